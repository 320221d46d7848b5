/*
 * Keeps the app's local SQLite database in step with the server. installDatabase copies a prebuilt
 * database from the app assets when the file is missing or its recorded version is older than
 * AppPaths.dbVersion. The SQLiteOpenHelper callbacks define the schema and rebuild it on upgrade.
 * startSync hands a downloaded Sincronizacion payload to a background thread, and importSyncData
 * writes it table group by table group through the storage DAOs. Along the way it posts localized
 * progress text to a ProgressDialog on the UI thread, then tells the registered SyncCallback on
 * the main thread when the import is done. The static instance, the listener field and the text
 * cache reloaded through TextoDao are shared between these paths.
 */
package app.sync.db;

import sync.SyncCallback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.daldatec.transporte.R;
import com.daldatec.transporte.ObjetosComunicaciones.Datos;
import com.daldatec.transporte.ObjetosComunicaciones.Sincronizacion;

import config.AppPaths;

import app.storage.AccessibilityDao;
import app.storage.AccessibilityTranslationDao;
import app.storage.CenterDao;
import app.storage.CentroTranslationDao;
import app.storage.ConfiguracionDao;
import app.storage.ConfiguracionTranslationDao;
import app.storage.DocumentoDao;
import app.storage.FaqDao;
import app.storage.FaqTranslationDao;
import app.storage.FavoriteRouteDao;
import app.storage.FavoriteStationDao;
import app.storage.FechaServicioDao;
import app.storage.FileTypeDao;
import app.storage.FileTypeTranslationDao;
import app.storage.GraphicAspectDao;
import app.storage.HorarioDao;
import app.storage.HorarioEstacionDao;
import app.storage.LineStore;
import app.storage.LineaEmtsDao;
import app.storage.LineaParadaEmtsDao;
import app.storage.MensajeDao;
import app.storage.NextStationDao;
import app.storage.NoticiaDao;
import app.storage.NoticiaTranslationDao;
import app.storage.ParadaEmtsDao;
import app.storage.PreviousStationDao;
import app.storage.PuntoDao;
import app.storage.PuntoInteresDao;
import app.storage.RouteStopDao;
import app.storage.ServicioDao;
import app.storage.StationDao;
import app.storage.StationLineDao;
import app.storage.StopEmtDao;
import app.storage.TarifaDao;
import app.storage.TarifaTarifaDao;
import app.storage.TarifaTranslationDao;
import app.storage.TarifaUmbralDao;
import app.storage.TextoDao;
import app.storage.TextoTranslationDao;
import app.storage.TipoDocumentoDao;
import app.storage.TrainStopDao;
import app.storage.UserDao;

import app.prefs.SettingsStore;
import app.util.AppExecutors;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Helper del sincronizador a base de datos.
 */

public class SyncDatabaseHelper extends SQLiteOpenHelper {

    /**
     * One name serves as the asset to copy, the file under the app's database directory that the
     * helper opens, and the files removed from external storage. It is built from a fixed prefix,
     * AppPaths.appName in lower case, and a ".db" suffix.
     */
    private static final String databaseName = "fgv" + AppPaths.appName.toLowerCase() + ".db";
    public static String legacyDbName = "mysqlite";
    /**
     * Filled lazily by getInstance and kept for the life of the process.
     */
    public static SyncDatabaseHelper instance;
    /**
     * Receives onFinished after an import. When it is null the import still runs but nothing is
     * notified.
     */
    public SyncCallback listener;
    /**
     * Kept from the constructor; the import path itself works with the Activity passed to
     * startSync.
     */
    public Context context;

    /**
     * Passes schema version 7 and no cursor factory. When the helper opens a file with no version,
     * SQLiteOpenHelper calls onCreate. When it opens a file with a lower version, it calls
     * onUpgrade with that older number.
     */
    public SyncDatabaseHelper(Context context) {
        super(context, databaseName, null, 7);
        this.context = context;
    }

    /**
     * The first call builds the helper from its context. Every later call returns that same object
     * and ignores the context it is given.
     */
    public static SyncDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SyncDatabaseHelper(context);
        }

        return instance;
    }

    /**
     * The message is dropped without error when there is no dialog or the dialog has been
     * dismissed, so a sync can outlive its dialog. It is only reached through showProgress, which
     * runs it on the UI thread.
     */
    private static void setDialogMessage(ProgressDialog dialog, String msg) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.setMessage(msg);
            }
        }
    }

    /**
     * Copies one asset into the directory given as destFile, keeping the asset name as the file
     * name. It reads in 1024-byte chunks until read reports the end of the stream; for example, a
     * 2500-byte asset is written as 1024, 1024 and 452 bytes. An IOException from opening, reading
     * or writing reaches the caller.
     */
    public static void copyAsset(Context context, String assetName, File destFile) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        // Parent directories are created only when the target file is absent, since an existing
        // file already implies they exist.
        File destinationFile = new File(destFile, assetName);

        if (!destinationFile.exists()) {
            destinationFile.getParentFile().mkdirs();
        }

        // FileOutputStream truncates any existing file, so a reinstall replaces the old database
        // bytes rather than appending to them.
        OutputStream out = new FileOutputStream(new File(destFile, assetName));


        // copy data
        byte[] buff = new byte[1024];
        int len;

        // read returns -1 at the end of the stream, which ends the loop. A zero-length read would
        // end it too.
        while ((len = in.read(buff)) > 0) {
            out.write(buff, 0, len);
        }


        in.close();
        out.close();
    }

    /**
     * Decides whether the asset database must be copied over the local file. Example: the file
     * exists, the stored version is 3 and AppPaths.dbVersion is 5, so installed becomes false and
     * the copy runs. With the same file and a stored version of 5, nothing is copied. A missing
     * file is always copied.
     */
    public static void installDatabase(Context cx) {
        File fDatabase = cx.getDatabasePath(databaseName);

        boolean installed = fDatabase.exists();

        if (installed) {
            // A missing "version" key reads as 0, so an existing file with no recorded version is
            // replaced whenever AppPaths.dbVersion is above 0.
            int currentDbVersion = cx.getSharedPreferences("db", Context.MODE_PRIVATE).getInt("version", 0);
            if (currentDbVersion < AppPaths.dbVersion) {
                installed = false;
            }
        }
        if (!installed) {
            // Copy the database...
            try {
                File destDir = fDatabase.getParentFile();

                // Writes into the directory that getDatabasePath resolves for the same name, so
                // the copy lands exactly where the helper will open its file.
                copyAsset(cx, databaseName, destDir);

                // La fecha de Guest no puede ser anterior a la minDate
                String guestDate = SettingsStore.getGuestDate(cx);
                // String.compareTo compares character by character. It orders the two dates
                // correctly only when both strings use the same zero-padded,
                // most-significant-first format. When the stored guest date sorts before the
                // minimum, it is raised to AppPaths.minGuestDate.
                if (guestDate.compareTo(AppPaths.minGuestDate) < 0) {
                    SettingsStore.setGuestDate(cx, AppPaths.minGuestDate);
                }

                // The version is recorded only once the copy succeeded, so a failed copy is tried
                // again on the next call.
                SharedPreferences.Editor prefs = cx.getSharedPreferences("db", Context.MODE_PRIVATE).edit();
                prefs.putInt("version", AppPaths.dbVersion);
                // commit writes the preferences synchronously, so the new version is on disk
                // before this method goes on.
                prefs.commit();
            } catch (IOException e) {
                // A failed copy is only logged, and no version is recorded.
                Log.e("SQLHelper", "Error al implantar la DB", e);
            }

        }

        // This cleanup runs on every call, whether or not a copy happened. The database file and
        // its "-journal" companion are removed from the root of external storage if they are
        // there.
        File dbOnSd = new File(Environment.getExternalStorageDirectory(), SyncDatabaseHelper.databaseName);
        if (dbOnSd.exists()) dbOnSd.delete();
        File dbJournalOnSd = new File(Environment.getExternalStorageDirectory(), SyncDatabaseHelper.databaseName + "-journal");
        if (dbJournalOnSd.exists()) dbJournalOnSd.delete();
    }

    /**
     * Replaces any earlier listener; the import reads this field only once it has finished.
     */
    public void setListener(SyncCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns at once and runs the whole import on a new plain thread, so the caller's thread is
     * not held by the database writes. The only completion signal is the listener. The Activity
     * serves as the Context for every DAO call and as the target for UI updates.
     */
    public void startSync(Activity invoker, Sincronizacion syncData, ProgressDialog dialog) {
        Logger.e("DB sync - START");
        new Thread(() -> importSyncData(syncData, invoker, dialog)).start();
    }

    /**
     * Runs on the main thread, posted from the end of importSyncData.
     */
    private void onSyncFinished() {
        listener.onFinished();
    }

    /**
     * Writes each section of the payload in a fixed order. Texts come first so that every later
     * progress message can be looked up from the freshly saved texts. Each DAO call stands on its
     * own, with no transaction spanning them. An exception thrown by any step ends this thread, so
     * the steps after it, the final cache reload and the listener call do not run.
     */
    private void importSyncData(Sincronizacion syncData, Activity act, ProgressDialog dialog) {
        Datos data = syncData.getDatos();

        //region Texts
        if (TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_config)).getTexto().length() > 0) {
            showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_config)).getTexto());
        }
        // Both the base texts and their translations are written before the cache reload below.
        TextoDao.saveAll(act, data.getTextos());
        TextoTranslationDao.saveAll(act, data.getTextosTranslation());
        // Reloads the text cache once both text tables are written and before any later progress
        // message is looked up.
        TextoDao.loadCache(act);
        //endregion

        //region Tarifas
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_tarifa)).getTexto());
        // Tariffs, their price rows, their thresholds and their translations are written one after
        // another in this order.
        TarifaDao.saveAll(act, data.getTarifa());
        TarifaTarifaDao.saveAll(act, data.getTarifasTarifas());
        TarifaUmbralDao.saveAll(act, data.getTarifasUmbrales());
        TarifaTranslationDao.saveAll(act, data.getTarifasTranslations());
        //endregion

        //region GraphicAspects
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_aspectos_graficos)).getTexto());
        GraphicAspectDao.saveAll(act, data.getAspectosGraficos());
        //endregion

        //region Centers
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_centro)).getTexto());
        // Center rows are stored before their translations, following the same
        // base-then-translations order used by the other sections.
        CenterDao.saveAll(act, data.getCentros());
        CentroTranslationDao.saveAll(act, data.getCentrosTranslations());
        //endregion

        //region Configurations
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_configuracion)).getTexto());
        ConfiguracionDao.saveAll(act, data.getConfiguraciones());
        ConfiguracionTranslationDao.saveAll(act, data.getConfiguracionesTranslations());
        //endregion

        //region Documents
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_documentos)).getTexto());
        // File types and their translations go first in this section, followed by users, documents
        // and document types.
        FileTypeDao.saveAll(act, data.getTiposFicheros());
        FileTypeTranslationDao.saveAll(act, data.getTiposFicherosTranslation());

        UserDao.saveAll(act, data.getUsuarios());
        DocumentoDao.saveAll(act, data.getDocumentos());
        TipoDocumentoDao.saveAll(act, data.getTiposDocumentos());
        //endregion

        //region Station
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_estaciones)).getTexto());
        // The station section writes neighbour links, stations, station-line links, accessibility
        // data with translations, route stops and train stops in this order. RouteStopDao is
        // reached through syncAll, unlike the saveAll calls around it.
        PreviousStationDao.saveAll(act, data.getEstacionAnteriores());
        NextStationDao.saveAll(act, data.getEstacionesSiguientes());
        StationDao.saveAll(act, data.getEstaciones());
        StationLineDao.saveAll(act, data.getEstacionesLineas());
        AccessibilityDao.saveAll(act, data.getEstacionesAccesibilidades());
        AccessibilityTranslationDao.saveAll(act, data.getEstacionesAccesibilidadesTranslations());
        RouteStopDao.syncAll(act, data.getEstacionesTrayectos());
        TrainStopDao.saveAll(act, data.getEstacionesTrenes());
        //endregion

        //region FAQs
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_faqs)).getTexto());
        // FAQ entries are stored before their translations.
        FaqDao.saveAllFaqs(act, data.getFaqs());
        FaqTranslationDao.saveAllFaqTranslations(act, data.getFaqTranslations());
        //endregion

        //region Favorites
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_favoritos)).getTexto());
        // Favourite stations and favourite routes for the user come from the same payload.
        FavoriteStationDao.saveAllFavoriteStations(act, data.getFavoritosEstaciones());
        FavoriteRouteDao.saveAllFavoriteRoutes(act, data.getFavoritoTrayectos());
        //endregion

        //region Schedules
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_horarios)).getTexto());
        // Schedules are stored before the rows that tie schedules to stations.
        HorarioDao.saveAll(act, data.getHorarios());
        HorarioEstacionDao.saveAll(act, data.getHorariosEstaciones());
        //endregion

        //region Legal
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_legal)).getTexto());
        //endregion

        //region Lines
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_lineas)).getTexto());
        // The Legal region only updates the progress message and writes no data; the Lines region
        // then saves the lines.
        LineStore.saveLineas(act, data.getLineas());
        // The lines-by-station cache may have been built before these rows were stored.
        LineStore.linesByStation = null;
        //endregion

        //region Messages
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_mensajes)).getTexto());
        // Messages, news, news translations, surrounding lines and line-stop links go through
        // deleteOrSaveAll, while the other tables use saveAll.
        MensajeDao.deleteOrSaveAll(act, data.getMensajes());
        //endregion

        //region News
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_noticias)).getTexto());
        NoticiaDao.deleteOrSaveAll(act, data.getNoticias());
        NoticiaTranslationDao.deleteOrSaveAll(act, data.getNoticiasTranslations());
        //endregion

        //region Interest Points
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_puntos_interes)).getTexto());
        // Points of interest are written in their own step, with their own progress message.
        PuntoInteresDao.saveAll(act, data.getPuntosInteres());
        //endregion

        //region Points
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_puntos)).getTexto());
        // The puntos table holds ordered coordinates keyed by forma_id_FGV, matching the forma_id
        // column of lineas.
        PuntoDao.saveAll(act, data.getPuntos());
        //endregion

        //region Surroundings
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_emts)).getTexto());
        LineaEmtsDao.deleteOrSaveAll(act, data.getLineasEMTS());
        // Surrounding stops are stored between the lines and the line-stop links, and the
        // station-stop links follow last.
        ParadaEmtsDao.saveAll(act, data.getParadasEMTS());
        LineaParadaEmtsDao.deleteOrSaveAll(act, data.getLineasParadasEMTS());
        StopEmtDao.saveAll(act, data.getEstacionesParadasEMTS());
        //endregion

        //region Services
        showProgress(act, dialog, TextoDao.findOrDefault(act, act.getString(R.string.sincronizador_mensaje_servicios)).getTexto());
        // Service dates are written before the services they belong to.
        FechaServicioDao.saveAll(act, data.getFechaServicios());
        ServicioDao.saveAll(act, data.getServicios());
        //endregion

        Logger.e("DB sync - END");
        //region Metodos post dowland
        TextoDao.loadCache(act);
        // The text cache is reloaded once more just above, after all tables are written. The
        // callback is then posted to the main thread so the listener can update UI directly.
        if (listener != null) AppExecutors.getMainThread().execute(this::onSyncFinished);
        //endregion
    }

    /**
     * Called from the sync thread. runOnUiThread moves the dialog update onto the UI thread, which
     * Android requires for any view change.
     */
    private void showProgress(Activity invoker, final ProgressDialog dialog, final String msg) {
        invoker.runOnUiThread(() -> setDialogMessage(dialog, msg));
    }

    /**
     * Every table that onCreate creates has a matching DROP here. IF EXISTS lets the drops run
     * against any older file, whichever of these tables it has. A table added to onCreate must
     * also be added here, or the CREATE TABLE would fail on upgrade because the name already
     * exists.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS localized_strings");
        db.execSQL("DROP TABLE IF EXISTS localized_strings_translations");
        db.execSQL("DROP TABLE IF EXISTS aspectos_graficos");
        db.execSQL("DROP TABLE IF EXISTS centros");
        db.execSQL("DROP TABLE IF EXISTS centros_translations");
        db.execSQL("DROP TABLE IF EXISTS configuraciones");
        db.execSQL("DROP TABLE IF EXISTS configuraciones_translations");
        db.execSQL("DROP TABLE IF EXISTS documentos");
        db.execSQL("DROP TABLE IF EXISTS estaciones");
        db.execSQL("DROP TABLE IF EXISTS estaciones_lineas");
        db.execSQL("DROP TABLE IF EXISTS estaciones_accesibilidades");
        db.execSQL("DROP TABLE IF EXISTS estaciones_accesibilidades_translations");
        db.execSQL("DROP TABLE IF EXISTS faqs");
        db.execSQL("DROP TABLE IF EXISTS faqs_translations");
        db.execSQL("DROP TABLE IF EXISTS favoritos_estaciones");
        db.execSQL("DROP TABLE IF EXISTS favoritos_trayectos");
        db.execSQL("DROP TABLE IF EXISTS horarios");
        db.execSQL("DROP TABLE IF EXISTS horarios_estaciones");

        db.execSQL("DROP TABLE IF EXISTS infos_contactos");

        db.execSQL("DROP TABLE IF EXISTS infos_contactos_translations");

        db.execSQL("DROP TABLE IF EXISTS infos_legales");

        db.execSQL("DROP TABLE IF EXISTS lineas");

        db.execSQL("DROP TABLE IF EXISTS mensajes");

        db.execSQL("DROP TABLE IF EXISTS noticias");
        db.execSQL("DROP TABLE IF EXISTS noticias_translations");
        db.execSQL("DROP TABLE IF EXISTS puntos_interes");
        db.execSQL("DROP TABLE IF EXISTS tipos_documentos");
        db.execSQL("DROP TABLE IF EXISTS tipos_ficheros");
        db.execSQL("DROP TABLE IF EXISTS tipos_ficheros_translations");
        db.execSQL("DROP TABLE IF EXISTS usuario");

        db.execSQL("DROP TABLE IF EXISTS puntos");
        db.execSQL("DROP TABLE IF EXISTS incidencias_accesibilidad");
        db.execSQL("DROP TABLE IF EXISTS incidencias_accesibilidad_translations");
        db.execSQL("DROP TABLE IF EXISTS incidencias");
        db.execSQL("DROP TABLE IF EXISTS incidencias_translations");
        db.execSQL("DROP TABLE IF EXISTS lineas_emts");
        db.execSQL("DROP TABLE IF EXISTS paradas_emts");
        db.execSQL("DROP TABLE IF EXISTS estaciones_paradas_emts");
        db.execSQL("DROP TABLE IF EXISTS lineas_paradas_emts");

        db.execSQL("DROP TABLE IF EXISTS estaciones_siguientes");
        db.execSQL("DROP TABLE IF EXISTS estaciones_anteriores");
        db.execSQL("DROP TABLE IF EXISTS estaciones_trayectos");
        db.execSQL("DROP TABLE IF EXISTS estaciones_trenes");
        db.execSQL("DROP TABLE IF EXISTS fechas_servicios");
        db.execSQL("DROP TABLE IF EXISTS servicios");

        db.execSQL("DROP TABLE IF EXISTS tarifas");

        db.execSQL("DROP TABLE IF EXISTS tarifas_tarifas");
        db.execSQL("DROP TABLE IF EXISTS tarifas_translations");
        db.execSQL("DROP TABLE IF EXISTS tarifas_umbrales");
    }

    /**
     * Runs only for a database file without a schema version. Each table has a local _ID INTEGER
     * PRIMARY KEY, which aliases the SQLite rowid, alongside a separate id column and created_at,
     * updated_at and deleted_at text columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //region Texts
        db.execSQL("CREATE TABLE localized_strings(_ID INTEGER PRIMARY KEY, id INTEGER, identificador TEXT, sede TEXT, requiere_accesibilidad INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT) ");
        // Translation rows point back to localized_strings through string_id and carry their own
        // locale, with a separate accessibility text.
        db.execSQL("CREATE TABLE localized_strings_translations(_ID INTEGER PRIMARY KEY, id INTEGER, string_id INTEGER, texto TEXT, texto_accesibilidad TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT, locale TEXT ) ");
        //endregion

        //region GraphicAspects
        db.execSQL("CREATE TABLE aspectos_graficos(_ID INTEGER PRIMARY KEY, id INTEGER, version_minima TEXT, url_fuente TEXT, url_fuente_bold TEXT, color_primario TEXT, color_secundario TEXT, fecha_aplicacion TEXT, validado INTEGER, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Centers
        db.execSQL("CREATE TABLE centros(_ID INTEGER PRIMARY KEY, id INTEGER, estacion TEXT, latitud REAL, longitud REAL, direccion TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Links each translated name and opening hours to a center through centro_id, one row per
        // locale.
        db.execSQL("CREATE TABLE centros_translations(_ID INTEGER PRIMARY KEY, id INTEGER, centro_id INTEGER, nombre TEXT, horario TEXT, locale TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Configurations
        db.execSQL("CREATE TABLE configuraciones(_ID INTEGER PRIMARY KEY, id INTEGER, telefono_contacto TEXT, minutos_max_trayecto INTEGER, frecuencia_actualizacion_diaria INTEGER, frecuencia_actualizacion_avisos INTEGER, horas_max_actualizar INTEGER, minutos_max_actualizar_avisos INTEGER, direccion TEXT, codigo_postal TEXT, email TEXT, facebook TEXT, twitter TEXT, youtube TEXT, url TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Holds the per-locale legal and contact texts for a configuration, linked by
        // configuracion_id.
        db.execSQL("CREATE TABLE configuraciones_translations(_ID INTEGER PRIMARY KEY, id INTEGER, configuracion_id INTEGER, lopd TEXT, reclamacion TEXT, sugerencia TEXT, horario TEXT, aviso_legal TEXT, condiciones_venta TEXT, locale TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Documents
        db.execSQL("CREATE TABLE documentos(_ID INTEGER PRIMARY KEY, id INTEGER, tipo_fichero_id TEXT, categoria TEXT, fecha_alta TEXT, fecha_baja TEXT, url_fichero TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT, titulo TEXT, titulo_limpio TEXT, descripcion TEXT, descripcion_limpio TEXT, locale TEXT ) ");
        //endregion

        //region Station
        db.execSQL("CREATE TABLE estaciones(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id_FGV INTEGER, codigo TEXT, latitud REAL, longitud REAL, direccion TEXT, transbordo INTEGER, nombre TEXT, direccion_limpio TEXT, nombre_limpio TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT, locale TEXT ) ");
        // Joins stations to lines; linea_id is declared TEXT here while estacion_id is INTEGER.
        db.execSQL("CREATE TABLE estaciones_lineas(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id INTEGER, linea_id TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        db.execSQL("CREATE TABLE estaciones_accesibilidades(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id INTEGER, nombre TEXT, icono TEXT, descripcion TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Accessibility translations link back through estacion_accesibilidad_id with one row per
        // locale.
        db.execSQL("CREATE TABLE estaciones_accesibilidades_translations(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_accesibilidad_id INTEGER, descripcion TEXT, sede TEXT, locale TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region FAQs
        db.execSQL("CREATE TABLE faqs(_ID INTEGER PRIMARY KEY, id INTEGER, orden INTEGER, fecha_alta TEXT, fecha_baja TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // FAQ translations keep each category, question and answer next to a "limpio"/"limpia"
        // companion column.
        db.execSQL("CREATE TABLE faqs_translations(_ID INTEGER PRIMARY KEY, id INTEGER, faq_id INTEGER, categoria TEXT, categoria_limpia TEXT, pregunta TEXT, pregunta_limpia TEXT, respuesta TEXT, respuesta_limpio TEXT, locale TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Favorites
        db.execSQL("CREATE TABLE favoritos_estaciones(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id INTEGER, usuario_id INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Favourite routes store origin and destination station ids as TEXT, while favourite
        // stations use an INTEGER estacion_id.
        db.execSQL("CREATE TABLE favoritos_trayectos(_ID INTEGER PRIMARY KEY, id INTEGER, usuario_id INTEGER, estacion_origen_id TEXT, estacion_destino_id TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Schedules
        db.execSQL("CREATE TABLE horarios(_ID INTEGER PRIMARY KEY, id INTEGER, dia_semana INTEGER, hora_salida TEXT, hora_llegada TEXT, fecha TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // orden gives a station's position within the schedule named by horario_id.
        db.execSQL("CREATE TABLE horarios_estaciones(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id INTEGER, horario_id INTEGER, orden INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Legal
        db.execSQL("CREATE TABLE infos_contactos(_ID INTEGER PRIMARY KEY, id INTEGER, telefono TEXT, url_redes_sociales REAL, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Per-locale phone text for a contact info row, linked by info_contacto_id.
        db.execSQL("CREATE TABLE infos_contactos_translations(_ID INTEGER PRIMARY KEY, id INTEGER, info_contacto_id INTEGER, texto_telefono TEXT, locale TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Like the contact tables above, this one is created here while the Legal import region
        // writes no rows.
        db.execSQL("CREATE TABLE infos_legales(_ID INTEGER PRIMARY KEY, id INTEGER, texto_legal TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT) ");
        //endregion

        //region Lines
        db.execSQL("CREATE TABLE lineas(_ID INTEGER PRIMARY KEY, id INTEGER, linea_id_FGV INTEGER, nombre_corto TEXT, nombre_largo TEXT, nombre_corto_limpio TEXT, nombre_largo_limpio TEXT, tipo INTEGER, color TEXT, stops TEXT, forma_id INTEGER, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Messages
        db.execSQL("CREATE TABLE mensajes(_ID INTEGER PRIMARY KEY, id INTEGER, usuario_id INTEGER, conversacion_participante_id INTEGER, url_adjunto TEXT, texto REAL, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region News
        db.execSQL("CREATE TABLE noticias(_ID INTEGER PRIMARY KEY, id INTEGER, noticia_id_FGV INTEGER, url TEXT, fecha_publicacion TEXT, fecha_notificacion TEXT, url_imagen TEXT, grupo_notificacion TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT, locale TEXT ) ");
        // News translations link to noticias through noticia_id and pair each text column with a
        // "limpio" companion.
        db.execSQL("CREATE TABLE noticias_translations(_ID INTEGER PRIMARY KEY, id INTEGER, noticia_id INTEGER, contenido TEXT, contenido_limpio TEXT, titulo TEXT, titulo_limpio TEXT, descripcion TEXT, descripcion_limpio TEXT, locale TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Interest Points
        db.execSQL("CREATE TABLE puntos_interes(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id INTEGER, codigo REAL, nombre TEXT, descripcion TEXT, direccion TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Document Types
        db.execSQL("CREATE TABLE tipos_documentos(_ID INTEGER PRIMARY KEY, id INTEGER, codigo INTEGER, nombre TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Files Types
        db.execSQL("CREATE TABLE tipos_ficheros(_ID INTEGER PRIMARY KEY, id INTEGER, nombre TEXT, nombre_limpio TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // File-type translations link to tipos_ficheros through tipo_fichero_id, declared TEXT.
        db.execSQL("CREATE TABLE tipos_ficheros_translations(_ID INTEGER PRIMARY KEY, id INTEGER, nombre TEXT, nombre_limpio TEXT, tipo_fichero_id TEXT, locale TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region User
        db.execSQL("CREATE TABLE usuario(_ID INTEGER PRIMARY KEY, id INTEGER, numero_abonado TEXT, email TEXT, tipo_documento_id INTEGER, documento TEXT, nombre INTEGER, apellido1 TEXT, apellido2 TEXT, sexo TEXT, fecha_nacimiento TEXT, direccion TEXT, poblacion TEXT, provincia TEXT, codigo_postal TEXT, telefono_fijo TEXT, telefono_movil TEXT, token_firebase TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Points
        db.execSQL("CREATE TABLE puntos(_ID INTEGER PRIMARY KEY, id INTEGER, forma_id_FGV INTEGER, orden INTEGER, latitud REAL, longitud REAL, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Incidents
        db.execSQL("CREATE TABLE incidencias_accesibilidad(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id INTEGER, fecha TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // The incidents tables are created and dropped by this helper, but the import in this
        // class writes none of them.
        db.execSQL("CREATE TABLE incidencias_accesibilidad_translations(_ID INTEGER PRIMARY KEY, id INTEGER, incidencia_id INTEGER, titulo TEXT, titulo_limpia TEXT, descripcion TEXT, descripcion_limpia TEXT, sede TEXT, locale TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        db.execSQL("CREATE TABLE incidencias(_ID INTEGER PRIMARY KEY, id INTEGER, linea_id INTEGER, fecha TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        db.execSQL("CREATE TABLE incidencias_translations(_ID INTEGER PRIMARY KEY, id INTEGER, incidencia_id INTEGER, titulo TEXT, titulo_limpio TEXT, descripcion TEXT, descripcion_limpia TEXT, sede TEXT, locale TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Surroundings
        db.execSQL("CREATE TABLE lineas_emts(_ID INTEGER PRIMARY KEY, id INTEGER, codigo TEXT, nombre TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Surrounding stops carry their own coordinates and code; estaciones_paradas_emts and
        // lineas_paradas_emts link them to stations and lines through parada_id.
        db.execSQL("CREATE TABLE paradas_emts(_ID INTEGER PRIMARY KEY, id INTEGER, latitud REAL, longitud REAL, codigo TEXT, nombre TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        db.execSQL("CREATE TABLE estaciones_paradas_emts(_ID INTEGER PRIMARY KEY, id INTEGER, estacion_id INTEGER, parada_id INTEGER, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        db.execSQL("CREATE TABLE lineas_paradas_emts(_ID INTEGER PRIMARY KEY, id INTEGER, linea_id INTEGER, parada_id INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Services
        db.execSQL("CREATE TABLE estaciones_siguientes(_ID INTEGER PRIMARY KEY, id INTEGER, servicio_id INTEGER, estacion_id INTEGER, estacion_siguiente_id INTEGER, coste INTEGER, distancia_siguiente INTEGER, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Each row names the station before estacion_id within one service, mirroring
        // estaciones_siguientes, which also holds cost and distance.
        db.execSQL("CREATE TABLE estaciones_anteriores(_ID INTEGER PRIMARY KEY, id INTEGER, servicio_id INTEGER, estacion_id INTEGER, estacion_anterior_id INTEGER, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // A service's stops in travel order, with arrival and departure times for each station.
        db.execSQL("CREATE TABLE estaciones_trayectos(_ID INTEGER PRIMARY KEY, id INTEGER, servicio_id INTEGER, estacion_id INTEGER, orden INTEGER, hora_llegada TEXT, hora_salida TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Per service and station: transfer flags and the first and last train times.
        db.execSQL("CREATE TABLE estaciones_trenes(_ID INTEGER PRIMARY KEY, id INTEGER, servicio_id INTEGER, estacion_id INTEGER, transbordo INTEGER, transbordo_oficial INTEGER, primer_tren TEXT, ultimo_tren TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        db.execSQL("CREATE TABLE fechas_servicios(_ID INTEGER PRIMARY KEY, id INTEGER, servicio_id INTEGER, fecha TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // Services carry a validity range and dias_semana; fechas_servicios above lists individual
        // dates by servicio_id.
        db.execSQL("CREATE TABLE servicios(_ID INTEGER PRIMARY KEY, id INTEGER, servicio_id_FGV INTEGER, fecha_inicio_validez TEXT, fecha_fin_validez TEXT, descripcion TEXT, dias_semana TEXT, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

        //region Tariffs
        db.execSQL("CREATE TABLE tarifas(_ID INTEGER PRIMARY KEY, id INTEGER, tarifa_id_FGV INTEGER, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        // SQLite maps the declared type DOUBLE to REAL affinity, so precio is stored as a
        // floating-point value.
        db.execSQL("CREATE TABLE tarifas_tarifas(_ID INTEGER PRIMARY KEY, id INTEGER, tarifa_id INTEGER, zonas INTEGER, precio DOUBLE, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT) ");
        db.execSQL("CREATE TABLE tarifas_translations(_ID INTEGER PRIMARY KEY, id INTEGER, tarifa_id TEXT, nombre TEXT, descripcion TEXT, integrado TEXT, uso TEXT, sede TEXT, locale TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        db.execSQL("CREATE TABLE tarifas_umbrales(_ID INTEGER PRIMARY KEY, id INTEGER, tarifa_id INTEGER, zonas INTEGER, precio DOUBLE, sede TEXT, created_at TEXT, updated_at TEXT, deleted_at TEXT ) ");
        //endregion

    }

    /**
     * The constructor passes 7, so SQLiteOpenHelper calls this only for files at versions 1 to 6.
     * For example, a file at version 5 has every table dropped and recreated empty, and it holds
     * no data until the next sync or asset copy fills it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != 7) {
            // The drops must come before onCreate, because its plain CREATE TABLE statements fail
            // when a table of the same name already exists.
            dropAllTables(db);
            onCreate(db);
        }
    }

}
