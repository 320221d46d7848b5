/*
 * Thin subclass of the AppCompat checkbox that adds no behaviour and requires inflation
 * attributes.
 */
package com.daldatec.transporte.CustomViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class MyCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatCheckBox(context, attrs)
