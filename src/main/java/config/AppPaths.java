/*
 * Holds the build-wide constants the app reads statically: server roots, client timeouts, site and
 * language codes, database and image settings, storage folders and store links. Every field is
 * static and most are computed once during class initialization, in textual order, so a field may
 * only use fields declared above it. Two values touch the device at load time: the files folder,
 * through the app context, and the public downloads folder.
 */
package config;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;

import com.daldatec.transporte.app.Fgv;

import java.io.File;

/**
 * Settings of this build: server roots, timeouts, names and folders.
 * <p>
 * Every server root derives from the system property "fgv.server" (default
 * "http://localhost:8080/"; a missing trailing slash is added). Roots holding "{idioma}" get the app
 * language put in by the callers.
 */
public final class AppPaths {

    public enum BuildType {DEBUG, RELEASE}

    /**
     * Kinds of content a shared link can point at.
     */
    public enum ContentType {NOTICIA}

    private AppPaths() {
    }

    /**
     * Read once at class load, so changing the fgv.server property afterwards has no effect;
     * withSlash turns a value such as "srv" into "srv/" so the roots below can append paths
     * without a separator.
     */
    public static final String SERVER = withSlash(System.getProperty("fgv.server", "http://localhost:8080/"));

    /** REST API root, e.g. http://localhost:8080/api/es/ once {idioma} is replaced. */
    public static final String apiUrl = SERVER + "api/{idioma}/";

    /** Root of the login (oauth/login) service. */
    public static final String tokenUrl = SERVER;

    /** Absolute URL of the form that registers a credit card while topping up a card. */
    public static final String RAIZ_ALTA_TARJETA_CREDITO = apiUrl + "compra-venta/alta-tarjeta";

    /** Read, connect and write timeout of the API clients. */
    public static final int timeoutSeconds = 60;

    public static final BuildType buildType = BuildType.RELEASE;

    /** Names the database, "fgv" + appName in lower case + ".db", and its bundled asset. */
    public static final String appName = "Metro";

    /** A stored database older than this version is replaced by the bundled one. */
    public static final int dbVersion = 1;

    /** The guest sync date is never older than the date of the bundled database. */
    public static final String minGuestDate = "0";

    /** Sede (operator site) code sent to the server and used in the push topics. */
    public static final String sedeId = "A";
    /**
     * appId and basePath hold the same value as sedeId under other names, so changing sedeId
     * changes them and brandCode together.
     */
    public static final String appId = sedeId;
    public static final String basePath = sedeId;
    /** "A" picks the operator's own logo. */
    public static final String brandCode = sedeId;

    /** Language variant of the bundled images; "v" picks the Valencian ones. */
    public static final String languageCode = "c";
    public static final String language = languageCode;

    /** Folder of the app files; SplashActivity puts BASE_PATH at it under the app files dir. */
    public static final String BASE_FOLDER = "fgv";
    /**
     * Computed during class initialization as the files folder plus "/fgv/"; it is not final, but
     * imagesDir below copies the value it holds at that moment, so a later assignment reaches only
     * code that reads BASE_PATH itself.
     */
    public static String BASE_PATH = appFilesDir() + "/" + BASE_FOLDER + "/";

    /** Images copied from the assets ("pinchos") and downloaded news images. */
    public static final String imagesDir = BASE_PATH + "imagenes/";
    /** Raise it to copy the bundled images again. */
    public static final int imagesVersion = 1;

    /** Public folders (Environment.DIRECTORY_*) the downloaded files go to. */
    public static final String DOWNLOADS = Environment.DIRECTORY_DOWNLOADS;
    public static final String DOCUMENTS_DIRECTORY = Environment.DIRECTORY_DOCUMENTS;
    /**
     * Evaluated at class load, so the first access to AppPaths already queries the public
     * downloads folder on external storage.
     */
    public static final String DOWNLOADS_PATH = Environment.getExternalStoragePublicDirectory(DOWNLOADS).getAbsolutePath();

    public static final Uri storeUri = Uri.parse("market://details?id=com.daldatec.transporte");
    public static final Uri storeWebUri = Uri.parse("https://play.google.com/store/apps/details?id=com.daldatec.transporte");

    /**
     * Both feature switches return a constant true, so every branch guarded by them runs.
     */
    public static boolean isCreditCardEnabled() {
        return true;
    }

    public static boolean isRecargaEnabled() {
        return true;
    }

    /**
     * Link to a piece of content on the server, for sharing. A news item is reached by its id;
     * origin, destination, date and time are for trips and not part of a news link.
     */
    public static String buildUrl(ContentType type, long origenId, long destinoId, String fecha, String hora, long id) {
        return SERVER + "noticias/" + id;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Called while the class initializes, so the result depends on whether Fgv.getAppContext
     * already returns the Application then; with no context, or when getExternalFilesDir returns
     * null because shared storage is unavailable, it falls back to the external storage root.
     */
    private static String appFilesDir() {
        Application app = Fgv.getAppContext();
        File dir = app != null ? app.getExternalFilesDir(null) : null;
        return (dir != null ? dir : Environment.getExternalStorageDirectory()).getAbsolutePath();
    }
}
