package com.daldatec.transporte.CustomViews;

import app.util.AppUtils;

import dbtag.DbTagUtils;
import dbtag.DbTagged;

import com.daldatec.transporte.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import app.storage.TextoDao;

import fonts.FontType;
import fonts.FontUtils;

/**
 * Vista de texto personalizada de la aplicación.
 * - Implementa la interface {@link DbTagged} para poder referenciar el elemento en la base de datos.
 * - Obtiene los atributos de referencia a la base de datos ademas del atributo Hint y attrId :
 * 0 - Valor del Hint.
 * 1 - Fuente tipográfica que se aplicara al texto.
 */
public class MyTextView extends AppCompatTextView implements DbTagged
{
    /**
     * String del texto mostrado en el textview.
     */
    private String text;

    //--------------------------------------------------------------------------
    //+ CONSTRUCTORES

    /**
     * Constructor con contexto.
     *
     * @param context
     */
    public MyTextView(Context context)
    {
        super(context);
        // With no attributes, only the tag-based text and the tints are applied.
        initAttributes(context, null);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public MyTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    //--------------------------------------------------------------------------
    //+ CONSTRUCTORES
    //--------------------------------------------------------------------------
    //+ METODOS INIT

    /**
     * Método para inicializar atributos de configuración de la vista desde xml u otros.
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs)
    {
        // The programmatic constructor passes null, so font and hint are skipped for it.
        if (attrs != null)
        {
            try
            {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
                String hintStr = a.getString(0);

                //Obtencion de fuente tipografica a aplicar al texto
                int styleInt = a.getInt(1, FontType.NORMAL.ordinal());
                applyFont(context, FontType.values()[styleInt]);

                // The TypedArray is recycled only after both values have been read.
                a.recycle();
                if (!TextUtils.isEmpty(hintStr))
                    setHint(TextoDao.findOrDefault(getContext(), hintStr).getTexto());
            } catch (Throwable t)
            {
                Log.e("MyTextView", "Error al intentar obtener el hint de la db");
            }
        }
        // The tag text is loaded before tinting, so the text tint applies to the final text.
        loadDbText();
        AppUtils.tintBackground(context, this);
        AppUtils.tintText(context, this);
    }

    /**
     * Método para obtener el valor del texto de referencia en la base de datos
     * aplicarlo al TextView en caso de que el campo de referencia no sea nulo.
     *
     * @return En caso de que el textView tenga un campo de referencia para la base de datos
     * devuelve true, en caso contrario false.
     */
    public boolean loadDbText()
    {
        // Returns false with no side effect when there is no tag. A tag that DbTagUtils rejects
        // sets the placeholder "empty_text" instead.
        Object tag = getTag();
        if (tag == null) return false;
        boolean hasDbKey = DbTagUtils.hasDbTag(this);
        if (!hasDbKey) {
            setText("empty_text");
            Log.e("MyTextView", "No se ha podido poner el texto a " + tag);
        }
        return hasDbKey;
    }

    //--------------------------------------------------------------------------
    //+ METODOS CONFIGURACION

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

    /**
     * Método que dado un tipo de fuente y un componente de vista, ajustara
     * a un valor de Typeface la fuente del componente.
     *
     * @param context
     * @param fontType
     */
    public void applyFont(Context context, FontType fontType)
    {
        // Defaults to regular. A null or unlisted FontType keeps that default.
        Typeface font = FontUtils.getRegularTypeface(context);
        if (fontType != null)
        {
            switch (fontType)
            {
                case BOLD:
                    font = FontUtils.getBoldTypeface(context);
                    break;
                case F02:
                    font = FontUtils.getF02Typeface(context);
                    break;
                default:
                    break;
            }
        }
        this.setTypeface(font);
    }

    //--------------------------------------------------------------------------
    //+ METODOS CONFIGURACION
    //--------------------------------------------------------------------------
    //+ HACK

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // Si aún no hay texto asignado, se vuelve a intentar cargarlo de la base de datos
        if (text == null) loadDbText();
        // This retries while the cached text is still null, which covers views that got their tag
        // after construction.
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Caches the string form so getText and the focus retry can see whether text was set. A null
     * input is cached as null.
     */
    @Override
    public void setText(CharSequence s, BufferType type)
    {
        super.setText(s, type);
        this.text = s != null ? s.toString() : null;
    }

    /**
     * Returns the cached String, not the Editable or Spannable held by the TextView.
     */
    @Override
    public String getText()
    {
        return text;
    }

    //--------------------------------------------------------------------------
    //+ HACK
}
