package com.daldatec.transporte.app.ui.module.test

import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.databinding.MainBinding
import com.daldatec.transporte.app.ui.view.common.base.BaseActivity
import viewmodel.TestBViewModel

class TestBActivity : BaseActivity<TestBViewModel, MainBinding>() {

    protected val viewModel: TestBViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater) = MainBinding.inflate(inflater)

    override fun onViewsReady() {
        super.onViewsReady()

        // The dialog is shown on every onViewsReady call, displaying the foo and bar values held by
        // the view model.
        AlertDialog.Builder(this).apply {
            setTitle("datos que llegan de A")
            setMessage("foo: ${viewModel.foo}, bar: ${viewModel.bar}")
            show()
        }
    }
}
