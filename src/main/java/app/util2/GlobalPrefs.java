/*
 * Opens one SharedPreferences file named global when the class is first initialised and hands that
 * same object to every caller of getGlobalPrefs.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldatec.transporte.app.Fgv;

import kotlin.jvm.internal.Intrinsics;

public final class GlobalPrefs {

    public static final GlobalPrefs INSTANCE = new GlobalPrefs();
    private static final SharedPreferences globalPrefs;

    private GlobalPrefs() {
    }

    private final SharedPreferences openPrefs(Context context, String str) {
        return context.getSharedPreferences(str, 0);
    }

    static {
        // INSTANCE is declared above this block, and static initialisers run in textual order, so
        // it is already set here.
        GlobalPrefs globalPrefs2 = INSTANCE;
        Context context = Fgv.getAppContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplication()");
        globalPrefs = globalPrefs2.openPrefs(context, "global");
    }

    public final SharedPreferences getGlobalPrefs() {
        return globalPrefs;
    }
}
