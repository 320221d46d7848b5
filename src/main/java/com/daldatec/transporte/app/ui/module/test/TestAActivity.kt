/*
 * Test screen that inflates DrawerContentBinding through the FgvActivity base and shows a short
 * "prueba" toast each time the action button is tapped.
 */
package com.daldatec.transporte.app.ui.module.test

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.viewModels
import app.databinding.DrawerContentBinding
import com.daldatec.transporte.app.ui.view.base.FgvActivity
import viewmodel.TestAViewModel

class TestAActivity: FgvActivity<TestAViewModel, DrawerContentBinding>() {

    private val viewModel: TestAViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater) = DrawerContentBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.actionButton.setOnClickListener {
            Toast.makeText(this, "prueba", Toast.LENGTH_SHORT).show()
        }
    }
}
