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

    /**
     * The resource string is used as the lookup key, not as the text shown.
     */
    public static final String loadText(int resId, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String txt = TextoDao.findOrDefault(context, context.getString(resId)).getTexto();
        Intrinsics.checkNotNullExpressionValue(txt, "fgvText");
        return txt;
    }

    /**
     * fontInt is an index into FontType values; an index out of range or a failing typeface load
     * is logged and the view keeps its current font.
     */
    public static final void setFont(TextView $this$setFont, int fontInt) {
        Intrinsics.checkNotNullParameter($this$setFont, "<this>");

        try {
            // Negative or too-large values throw here and end up in the catch below.
            FontType font = FontType.values()[fontInt];
            Typeface tf = font.getTypeface($this$setFont.getContext());
            Intrinsics.checkNotNullExpressionValue(tf, "font.getTypeface(context)");
            $this$setFont.setTypeface(tf);
        } catch (Throwable ignored) {
            Log.e("setFontFromDb", "Error al establecer la fuente custom: " + fontInt);
        }
    }

    /**
     * The view's tag is the key; a view without a tag is left unchanged.
     */
    public static final void setTextFromDb(TextView $this$setTextFromDb, Context context) {
        Intrinsics.checkNotNullParameter($this$setTextFromDb, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Object tag = $this$setTextFromDb.getTag();
            if (tag != null) {
                String str = tag.toString();
                if (str != null) {
                    DbText dbText = TextoDao.findOrDefault(context, str);

                    String $this$replaceText$default$iv = dbText.getTexto();
                    Intrinsics.checkNotNullExpressionValue($this$replaceText$default$iv, "dbText\n            .texto");
                    // Stored texts hold a literal backslash followed by n, which is turned into a
                    // real line break here.
                    String oldValue$iv = "\\n";
                    String newValue$iv = System.getProperty("line.separator");
                    Intrinsics.checkNotNullExpressionValue(newValue$iv, "getProperty(\"line.separator\")");
                    String texto = StringsKt.replace($this$replaceText$default$iv, oldValue$iv, newValue$iv, false);

                    // The accessibility text gets the same line break handling and becomes the
                    // content description.
                    String $this$replaceText$default$iv2 = dbText.getTextoAccesibilidad();
                    Intrinsics.checkNotNullExpressionValue($this$replaceText$default$iv2, "dbText\n            .textoAccesibilidad");
                    String oldValue$iv2 = "\\n";
                    String newValue$iv2 = System.getProperty("line.separator");
                    Intrinsics.checkNotNullExpressionValue(newValue$iv2, "getProperty(\"line.separator\")");
                    String textoAccesibilidad = StringsKt.replace($this$replaceText$default$iv2, oldValue$iv2, newValue$iv2, false);

                    $this$setTextFromDb.setText(texto);
                    $this$setTextFromDb.setContentDescription(textoAccesibilidad);
                    return;
                }
            }
            return;
        } catch (Throwable ignored) {
            Log.e("setTextByTag", "Error al establecer el texto de la DB/Cache", ignored);
        }
    }
}
