/*
 * Maps each font style to its typeface through FontUtils, so the declaration order fixes each
 * style's attribute value.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Font styles a view can ask for in its XML attributes (the ordinal is the attribute value).
 */
public enum FontType {
    NORMAL,
    BOLD,
    F02;

    public Typeface getTypeface(Context context) {
        switch (this) {
            case BOLD:
                return FontUtils.getBoldTypeface(context);
            case F02:
                return FontUtils.getF02Typeface(context);
            // NORMAL lands here, and F02 also resolves to the regular font through getF02Typeface.
            default:
                return FontUtils.getRegularTypeface(context);
        }
    }
}
