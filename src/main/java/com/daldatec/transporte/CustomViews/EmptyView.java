/*
 * Inflates a vertical, centred layout holding one TextView and, at construction, fills it with a
 * text whose key comes from the first EmptyView XML attribute and is resolved through TextoDao.
 * Callers can later overwrite that label with a literal string or a string resource.
 */
package com.daldatec.transporte.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.daldatec.transporte.R;

import app.storage.TextoDao;

public class EmptyView extends LinearLayout
{
    private Context context;

    // Vistas
    private TextView textView;

    // Constructores
    public EmptyView(@NonNull final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupView(context, attrs, null, null);
    }

    private void setupView(Context context, AttributeSet attrs, Integer styleAttrDefault, Integer defStyleRes)
    {
        this.context = context;

        // Inflation has to come before findViewById, because textView belongs to the vs_empty_view
        // layout that is attached to this view here.
        View.inflate(context, R.layout.vs_empty_view, this);

        // Alineamiento de texto
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Localizacion de vistas
        textView = findViewById(R.id.textView);

        String mensaje = "";
        if (attrs != null)
        {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
            // Index 0 is the first entry of R.styleable.EmptyView. getString returns null
            // when the attribute is absent.
            mensaje = styledAttributes.getString(0);
            styledAttributes.recycle();
        }
        // An absent or empty key skips the lookup and leaves the label blank. Any other key is
        // passed to TextoDao.findOrDefault, and the getTexto() of its result is shown.
        mensaje = !TextUtils.isEmpty(mensaje) ? TextoDao.findOrDefault(context, mensaje).getTexto() : "";
        textView.setText(mensaje);
    }

    public void setEmptyViewText(String text)
    {
        textView.setText(text);
    }

    public void setEmptyViewText(@StringRes int stringText)
    {
        textView.setText(stringText);
    }
}
