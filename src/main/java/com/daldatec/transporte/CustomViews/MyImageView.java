package com.daldatec.transporte.CustomViews;

import dbtag.DbTagUtils;
import dbtag.DbTagged;

import com.daldatec.transporte.R;

import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Vista de imagen personalizada de la aplicación.
 * - Implementa {@link DbTagged} para obtener la referencia el elemento en la base de datos.
 * - Obtiene de los atributos los valores personalizados que se han indicado:
 *      0 - Indica si la imagen es tinteable o no. (0:false 1:true)
 */
public class MyImageView extends AppCompatImageView implements DbTagged
{
    /**
     * Constructor por parametros.
     *
     * @param context
     * @param attrs
     */
    public MyImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Método que realiza la inicializacion de atributos de la vista.
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs)
    {
        // The result is discarded. The check only runs during construction.
        hasDbTag();
        // The background tint is always applied. The image tint depends on attribute 0.
        AppUtils.tintBackground(context, this);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
        // Defaults to false, so the image is left untinted unless the attribute sets it.
        boolean isImageViewTintable = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();
        if (isImageViewTintable)
            AppUtils.tintImage(context, this);
    }

    /**
     * Método que comprueba si la vista tiene asignada una key en el valor del Tag o no.
     *
     * @return En caso de que tenga la key asignada en su Tag devuelve true, en caso contrario false.
     */
    public boolean hasDbTag()
    {
        if (getTag() == null) return false;
        return DbTagUtils.hasDbTag(this);
    }

    /**
     * Método para obtener la key de referencia en base de datos.
     *
     * @return Referencia en base de datos.
     */
    @Override
    public String getDbKey()
    {
        return DbTagUtils.getDbKey(this);
    }
}
