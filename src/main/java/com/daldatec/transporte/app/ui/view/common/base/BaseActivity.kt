/*
 * Gives every activity the same start-up sequence and a coroutine scope tied to its lifecycle.
 * onCreate inflates the binding and sets it as content. setUp then dispatches the current intent,
 * calls findViews with the binding root and calls onViewsReady. onReady runs afterwards in a
 * lifecycle coroutine once the activity is at least created.
 */
package com.daldatec.transporte.app.ui.view.common.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel
import kotlin.coroutines.CoroutineContext

/**
 * Base component for every 'activity' in the app
 */

abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity(), CoroutineScope{
    // ------ properties
    protected lateinit var binding: VB
    /**
     * Coroutines started with launch are cancelled when the activity is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext
    // ------ lifecycle
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The cast is unchecked, so createBinding must return the VB type the subclass declares.
        binding = createBinding(layoutInflater) as VB
        super.setContentView(binding.root)
        setUp()
        lifecycleScope.launchWhenCreated {
            onReady()
        }
    }
    override fun onNewIntent(intent: Intent?){
        super.onNewIntent(intent)
        // Intents that arrive later are handled in a coroutine on lifecycleScope rather than
        // synchronously.
        launch {
            intent?.let { handleIntent(it) }
        }
    }

    fun dispatchIntent() {
        intent?.let { handleIntent(it) }
    }

    open fun handleIntent(intent: Intent) {
    }

    // ------ override
    /**
     * Retorna el viewBinding para crear la vista de este componente
     */
    open abstract fun createBinding(inflater: LayoutInflater): ViewBinding

    /**
     * Todos los viewBinding usarán un callback para referenciar sus vistas
     */
    open fun findViews(v: View?) {

    }

    protected open fun setUp(){
        // The intent is handled before findViews, so handleIntent overrides cannot rely on views
        // found there.
        dispatchIntent()
        findViews(binding.root)
        onViewsReady()
    }

    open fun onViewsReady(){
    }

    /**
     * Para servicios/componentes que quieran asegurarse de hacer
     * un cierto setup después de que la activity esté lista.
     *
     * Similar a onViewsReady
     */
    open fun onReady(){

    }
}
