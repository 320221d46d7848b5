/*
 * A SeekBar that behaves like AppCompatSeekBar; the constructor calls its setup hook with a null
 * default, and the hook applies nothing.
 */
package com.daldatec.transporte.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Vista personalizada de SeekBar.
 */
public class MySeekBar extends AppCompatSeekBar
{
    public MySeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupAttributes(context, attrs, null);
    }

    private void setupAttributes(Context context, AttributeSet attrs, Integer defaultValue)
    {
        // No aplica atributos personalizados.
    }
}
