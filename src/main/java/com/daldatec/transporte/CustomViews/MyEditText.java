/*
 * Sets an EditText's hint and initial text from TextoDao during inflation. The hint key comes from
 * the first MyEditText XML attribute, and the text key is the view's tag.
 */
package com.daldatec.transporte.CustomViews;

import com.daldatec.transporte.R;

import model.DbText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import app.storage.TextoDao;

public class MyEditText extends AppCompatEditText
{
    public MyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadTexts(context, attrs);
    }

    int[] attrIds = {android.R.attr.id, android.R.attr.background, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.tag};

    private void loadTexts(Context context, AttributeSet attrs)
    {
        // Any failure while reading the attribute or resolving the hint is logged and swallowed,
        // so the tag-based text below still runs.
        try
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
            String hintStr = a.getString(0);
            a.recycle();

            if (!TextUtils.isEmpty(hintStr))
                setHint(TextoDao.findOrDefault(getContext(), hintStr).getTexto());
        } catch (Throwable t)
        {
            Log.e("MyEditText", "Error al intentar obtener el hint de la db");
        }

        // A view without a tag keeps whatever text its XML gave it.
        if (getTag() == null) return;

        String key = getTag().toString();
        DbText dbText = TextoDao.findOrDefault(getContext(), key);

        // Literal backslash-n sequences in the stored text become the platform line separator. A
        // null result or null text is only logged.
        if (dbText != null && dbText.getTexto() != null)
            setText(dbText.getTexto().replace("\\n", System.getProperty("line.separator")));
        else Log.e("MyEditText", "No se ha podido poner el texto a " + getTag().toString());
    }
}
