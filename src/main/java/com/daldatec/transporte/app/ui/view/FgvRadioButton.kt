/*
 * Radio button that, when created with XML attributes, applies a font type from its styleable and
 * then passes itself to setTextFromDb.
 */
package com.daldatec.transporte.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatRadioButton
import app.util2.ViewTextKt.setFont
import app.util2.ViewTextKt.setTextFromDb
import com.daldatec.transporte.R
import fonts.FontType

class FgvRadioButton(context: Context, attributeSet: AttributeSet?) :
    AppCompatRadioButton(context, attributeSet) {

    init {
        attributeSet?.applyStyledAttributes()
    }

    private fun AttributeSet.applyStyledAttributes() {
        try {
            context.obtainStyledAttributes(this, R.styleable.FgvRadioButton).apply {
                // Styleable index 0 selects the FontType, and NORMAL's ordinal is used when it is
                // unset.
                setFont(this@FgvRadioButton, getInt(0, FontType.NORMAL.ordinal))
                setTextFromDb(this@FgvRadioButton, context)
            }.recycle()
        } catch (exception: Throwable) {
            Log.e("FgvRbt", "error al setear/obtener propiedades del xml/db", exception)
        }
    }
}
