package com.daldatec.transporte.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dbtag.DbTagUtils;
import dbtag.DbTagged;

/**
 * FloatingActionButton de la aplicación.
 * - Implementa {@link DbTagged } para poder referenciar el elemento en la base de datos.
 */
public class MyFloatingActionButton extends FloatingActionButton implements DbTagged
{
    /**
     * Constructor.
     *
     * @param context
     * @param attrs
     */
    public MyFloatingActionButton(Context context, AttributeSet attrs)
    {
        // The tag is checked during construction. The result of that check is not used.
        super(context, attrs);
        initDbTag();
    }

    /**
     * Método para inicializar la referencia a la base de datos.
     */
    private void initDbTag()
    {
        hasDbTag();
    }

    /**
     * Método para obtener la key de referencia a la base de datos.
     *
     * @return Referencia a la base de datos.
     */
    @Override
    public String getDbKey()
    {
        return DbTagUtils.getDbKey(this);
    }

    /**
     * Método que comprueba si la vista tiene asignado un valor en su Tag o no.
     *
     * @return En caso de que tenga Tag con valor devuelve true, en caso contrario false.
     */
    public boolean hasDbTag()
    {
        if (getTag() == null) return false;
        // Delegated to DbTagUtils only when a tag is present. A null tag returns false
        // immediately.
        return DbTagUtils.hasDbTag(this);
    }
}
