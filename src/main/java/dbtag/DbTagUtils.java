/*
 * Turns a view's tag into a text-table key and applies the stored text for that key. Any failure
 * is logged and swallowed, so one broken entry does not stop screen setup.
 */
package dbtag;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.storage.TextoDao;
import app.util2.ViewTextKt;

import model.DbText;

/**
 * Reads a view's text key from its tag and applies the stored text: text and content description
 * for a TextView, content description for other views.
 */
public final class DbTagUtils {

    private DbTagUtils() {
    }

    public static String getDbKey(View view) {
        Object tag = view.getTag();
        // Any tag type is accepted; its toString becomes the key.
        return tag == null ? null : tag.toString();
    }

    /**
     * Returns false when the view has no tag or its text cannot be looked up.
     */
    public static boolean hasDbTag(View view) {
        String key = getDbKey(view);
        if (key == null) return false;
        try {
            if (view instanceof TextView) {
                ViewTextKt.setTextFromDb((TextView) view, view.getContext());
            } else {
                // For a view that is not a TextView, only the entry's accessibility text is used.
                DbText dbText = TextoDao.findOrDefault(view.getContext(), key);
                view.setContentDescription(dbText.getTextoAccesibilidad());
            }
            return true;
        } catch (Throwable t) {
            Log.e("DbTagUtils", "Error al obtener el texto de la DB: " + key, t);
            return false;
        }
    }
}
