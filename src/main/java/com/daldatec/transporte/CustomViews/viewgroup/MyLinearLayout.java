package com.daldatec.transporte.CustomViews.viewgroup;

import app.util.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Linear Layout personalizado de la aplicación.
 * - Aplica la descripción de contenido y el tinte de fondo.
 */
public class MyLinearLayout extends LinearLayout
{
    /**
     * On construction, translates the content description and tints the background.
     */
    public MyLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupViews(context, attrs, null);
    }

    private void setupViews(Context context, AttributeSet attrs, Integer defaultValue)
    {
        AppUtils.translateContentDescription(context, this);
        AppUtils.tintBackground(context, this);
    }
}
