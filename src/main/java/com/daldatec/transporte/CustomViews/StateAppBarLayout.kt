/*
 * Turns the app bar's scroll offset into an observable collapse state and an observable offset,
 * both exposed read-only as LiveData. The layout registers itself as its own offset listener, and
 * each callback classifies the new offset before storing it, so the next callback can compare
 * against the previous value.
 */
package com.daldatec.transporte.CustomViews

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class StateAppBarLayout(context: Context, attrs: AttributeSet) : AppBarLayout(context, attrs), AppBarLayout.OnOffsetChangedListener {

    private val _state : MutableLiveData<State> = MutableLiveData(State.EXPANDED)
    val state : LiveData<State> = _state

    private val _verticalOffset : MutableLiveData<Int> = MutableLiveData(0)
    val verticalOffset : LiveData<Int> = _verticalOffset

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE_EXPANDING,
        IDLE_COLLAPSING
    }

    init {
        this.addOnOffsetChangedListener(this)
    }

    private fun setState(state: State) {
        // Skips redundant emissions so observers see only real state changes.
        if (_state.value != state) {
            _state.setValue(state)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when {
            verticalOffset == 0 -> setState(State.EXPANDED)
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> setState(State.COLLAPSED)
            else -> {
                // Offsets run from 0 down to minus the total scroll range, so a smaller value than
                // last time, such as -40 after -20, means moving toward collapse.
                val previousOffset = this.verticalOffset.value ?: 0
                setState(
                    if (previousOffset > verticalOffset)
                        State.IDLE_COLLAPSING
                    else
                        State.IDLE_EXPANDING
                )
            }
        }
        _verticalOffset.setValue(verticalOffset)
    }
}
