/*
 * Horizontal tip banner that is visible only while the stored showTipBorradoTarjeta flag is true,
 * a user is logged in and hasTarjetas is set. Tapping the hide button writes false to that flag.
 */
package com.daldatec.transporte.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import databinding.TipBorradoTarjetaBinding
import app.util2.GlobalPrefs
import app.util3.SharedPreferenceDelegates
import com.daldatec.transporte.R
import com.daldatec.transporte.app.Fgv

class TipBorradoTarjeta @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttribute: Int = 0
) :
    LinearLayout(context, attributeSet, defStyleAttribute) {

    private val padding by lazy { context.resources.getDimensionPixelSize(R.dimen.smallPadding) }

    /**
     * The flag is stored in globalPrefs and defaults to true, and the trailing block re-evaluates
     * visibility.
     */
    private var showTip by SharedPreferenceDelegates.booleanPreference(
        GlobalPrefs.INSTANCE.globalPrefs,
        "showTipBorradoTarjeta",
        true
    ) {
        updateVisibility()
    }

    var hasTarjetas = false
        set(value) {
            field = value

            updateVisibility()
        }

    init {
        val binding = TipBorradoTarjetaBinding.inflate(LayoutInflater.from(context), this)

        orientation = HORIZONTAL

        setPadding(padding, padding, padding, padding)

        updateVisibility()

        binding.hideButton.setOnClickListener {
            showTip = false
        }
    }

    /**
     * Login state is read only here, so it is rechecked only from init, the hasTarjetas setter or
     * the preference block.
     */
    private fun updateVisibility() {
        visibility = if (showTip && Fgv.isLoggedIn() && hasTarjetas) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
