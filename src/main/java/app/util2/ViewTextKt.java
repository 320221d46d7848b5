/*
 * Fills TextViews with stored text and custom fonts. loadText and setTextFromDb both look up a key
 * through TextoDao.findOrDefault, the first keyed by a string resource's value and the second by
 * the view's tag. setFont picks a FontType by ordinal, and the two setters catch every failure and
 * only log it.
 */
package app.util2;

import model.DbText;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import app.storage.TextoDao;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import fonts.FontType;

public abstract class ViewTextKt {

    public static final String loadText(int resId, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String txt = TextoDao.findOrDefault(context, context.getString(resId)).getTexto();
        // Throws if the stored text is null, because loadText, unlike the setters, does not catch.
        Intrinsics.checkNotNullExpressionValue(txt, "fgvText");
        return txt;
    }

    public static final void setFont(TextView textView, int fontInt) {
        Intrinsics.checkNotNullParameter(textView, "<this>");

        try {
            // fontInt is an ordinal, so a value outside 0 to values().length - 1 throws, is caught
            // below, and leaves the current typeface in place.
            FontType font = FontType.values()[fontInt];
            Typeface tf = font.getTypeface(textView.getContext());
            Intrinsics.checkNotNullExpressionValue(tf, "font.getTypeface(context)");
            textView.setTypeface(tf);
        } catch (Throwable ignored) {
            Log.e("setFontFromDb", "Error al establecer la fuente custom: " + fontInt);
        }
    }

    public static final void setTextFromDb(TextView textView, Context context) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Object tag = textView.getTag();
            if (tag != null) {
                String str = tag.toString();
                if (str != null) {
                    DbText dbText = TextoDao.findOrDefault(context, str);

                    String textoDb = dbText.getTexto();
                    Intrinsics.checkNotNullExpressionValue(textoDb, "dbText\n            .texto");
                    // Matches the two characters backslash and n in the stored text, so a stored
                    // four-character text A, backslash, n, B becomes A and B on two lines joined
                    // by the system line separator.
                    String saltoEscrito = "\\n";
                    String saltoLinea = System.getProperty("line.separator");
                    Intrinsics.checkNotNullExpressionValue(saltoLinea, "getProperty(\"line.separator\")");
                    String texto = StringsKt.replace(textoDb, saltoEscrito, saltoLinea, false);

                    String textoAccesibilidadDb = dbText.getTextoAccesibilidad();
                    Intrinsics.checkNotNullExpressionValue(textoAccesibilidadDb, "dbText\n            .textoAccesibilidad");
                    String textoAccesibilidad = StringsKt.replace(textoAccesibilidadDb, saltoEscrito, saltoLinea, false);

                    // Both strings are checked and converted before anything is set, so a null
                    // accessibility text is caught below and leaves the view unchanged.
                    textView.setText(texto);
                    textView.setContentDescription(textoAccesibilidad);
                    return;
                }
            }
            return;
        } catch (Throwable ignored) {
            Log.e("setTextByTag", "Error al establecer el texto de la DB/Cache", ignored);
        }
    }
}
