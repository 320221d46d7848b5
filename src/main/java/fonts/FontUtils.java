/*
 * Caches the regular and bold typefaces read from font files in the external files folder, falling
 * back to the system defaults when a file is absent, empty or unreadable. loadFonts rereads both
 * files, for example after they are replaced, while the getters load lazily and retry on each call
 * until a file can be used. Every access to the two cached fields is synchronized on the class.
 * The many alias methods below all resolve to one of the two getters.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;

/**
 * The app's two fonts: a regular and a bold one, kept under FONTS_DIR in the external files dir.
 * SplashActivity copies them there from the assets, GraphicAspectDao replaces them with the ones
 * of the synced graphic aspect and calls loadFonts. Without a usable file the system fonts are
 * used.
 */
public final class FontUtils {

    public static final String TAG = "FontUtils";
    public static final String FONTS_DIR = "fonts";
    public static final String FONT_FILE = "fuente_regular.ttf";
    public static final String OTHER_FONT_FILE = "fuente_bold.ttf";

    public static final String fontDir = FONTS_DIR;
    public static final String regularFontFile = FONT_FILE;
    public static final String boldFontFile = OTHER_FONT_FILE;

    /**
     * Null means not loaded yet or no usable file; the getters then return Typeface.DEFAULT or
     * DEFAULT_BOLD without caching it.
     */
    private static Typeface regular;
    private static Typeface bold;

    private FontUtils() {
    }

    /**
     * (Re)reads both fonts from the files dir; a font without a usable file stays unset, so the
     * next use looks for the file again.
     */
    public static synchronized void loadFonts(Context context) {
        regular = load(context, FONT_FILE);
        bold = load(context, OTHER_FONT_FILE);
    }

    private static Typeface load(Context context, String fileName) {
        try {
            // Builds the path files folder/fonts/fileName; a zero-length file counts as absent, so
            // an empty file is never handed to createFromFile.
            File file = new File(context.getExternalFilesDir(null), FONTS_DIR + "/" + fileName);
            if (file.exists() && file.length() > 0) {
                return Typeface.createFromFile(file);
            }
        } catch (Throwable t) {
            Log.e(TAG, "No se ha podido cargar la fuente " + fileName, t);
        }
        return null;
    }

    public static synchronized Typeface getRegularTypeface(Context context) {
        // Retries the file on every call while regular is null, so a font file copied in after
        // startup is picked up without calling loadFonts.
        if (regular == null) regular = load(context, FONT_FILE);
        return regular != null ? regular : Typeface.DEFAULT;
    }

    public static synchronized Typeface getBoldTypeface(Context context) {
        if (bold == null) bold = load(context, OTHER_FONT_FILE);
        return bold != null ? bold : Typeface.DEFAULT_BOLD;
    }

    /**
     * F02 has no file of its own and shares the regular font.
     */
    public static Typeface getF02Typeface(Context context) {
        return getRegularTypeface(context);
    }

    // The names the screens use: texts take the regular font, titles and emphasis the bold one.

    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface typeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getRegular(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface regularTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getDefaultTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getTextTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getAlternateTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface bodyFont(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getBold(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface boldTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getTitleTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getEmphasisTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface titleFont(Context context) {
        return getBoldTypeface(context);
    }
}
