package app.storage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;
import app.util.ImageDownloader;

import com.daldatec.transporte.ObjetosComunicaciones.Noticia;
import com.daldatec.transporte.app.core.localization.Lang;

import config.AppPaths;
import model.AddStationItem;
import model.FaqListItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * DAO for noticias. Saving a news item may first download its image on a background thread, and
 * the localized reads join with noticias_translations using the current language.
 */
public abstract class NoticiaDao extends BaseRecordDao {

    /**
     * Guarda un objecto Noticia.
     *
     * @param context  Contexto de la actividad
     * @param noticia  Objeto a guardar
     * @return Long    ID del objecto en la base de datos interna
     */
    private static long save(Context context, Noticia noticia) {
        long id = noticia.getId();
        Noticia mNoticia = findById(context, id);
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id",                   noticia.getId());
        // The noticia_id_FGV column is stored next to the local id and read back by every query in
        // this class.
        cv.put("noticia_id_FGV",       noticia.getIdFGV());
        cv.put("url",                  noticia.getUrl());
        cv.put("fecha_publicacion",    noticia.getFechaPublicacion());
        cv.put("fecha_notificacion",   noticia.getFechaNotificacion());
        cv.put("url_imagen",           noticia.getUrlImagen());
        cv.put("grupo_notificacion",   noticia.getGrupoNotificacion());
        cv.put("sede",                 noticia.getSede());
        cv.put("created_at",           noticia.getCreatedAt());
        cv.put("updated_at",           noticia.getUpdatedAt());
        cv.put("deleted_at",           noticia.getDeletedAt());
        cv.put("locale",               noticia.getLocale());
        if(mNoticia == null){
            // Returns the rowid from insert(), or -1 if it fails.
            id  = db.insert("noticias", null, cv);
        } else {
            db.update("noticias", cv, "id = " + id, null);
            id  = noticia.getId();
        }
        return id;
    }

    /**
     * Descarga la imagen de la noticia, si la tiene, y guarda la noticia.
     *
     * @param activity Actividad
     * @param noticia  Noticia con la URL de la imagen
     */
    public static void downloadImageAndSave(final Activity activity, final Noticia noticia){
        // Both a null value and the literal text "null" count as no image.
        if (noticia.getUrlImagen() == null || noticia.getUrlImagen().equals("null")) {
            saveWithoutImage(activity, noticia);
        } else {
            final String imagePath =
                    AppPaths.imagesDir + "imagen_noticia_" + noticia.getId();
            // The extension is whatever follows the URL's last dot; for ".../foto.jpg" it is
            // "jpg". A URL with a query string or no dot produces an odd extension.
            final String[] extensionArray = noticia.getUrlImagen().split("\\.");
            String extension = extensionArray[extensionArray.length -1];
            final String filePath = imagePath +"." + extension;
            // The download runs off the main thread, so this method returns before the item is
            // saved; the save happens later through downloadImage.
            Thread t = new Thread(() -> downloadImage(noticia, filePath, activity));
            t.start();
        }
    }

    /**
     * Guarda la noticia con la ruta local de la imagen en la base de datos interna.
     *
     * @param activity Actividad
     * @param noticia  Noticia con los datos
     * @param path     Ruta de la imagen descargada
     */
    private static void saveWithImageUrl(Noticia noticia, String path, Activity activity) {
        // The remote URL is replaced by the local file path before saving, so from then on
        // url_imagen holds a file path.
        noticia.setUrlImagen(path);
        save(activity, noticia);
    }

    /**
     * Guarda la noticia sin imagen en la base de datos interna.
     *
     * @param activity Actividad
     * @param noticia  Noticia con los datos
     */
    private static void saveWithoutImage(Activity activity, Noticia noticia) {
        save(activity, noticia);
    }

    /**
     * Descarga la imagen de la noticia y la guarda desde el hilo de la interfaz.
     *
     * @param noticia    Noticia con la URL de la imagen
     * @param filePath  Ruta donde se guarda la imagen descargada
     * @param activity  Actividad
     */
    private static void downloadImage(final Noticia noticia, final String filePath, final Activity activity)  {
        boolean downloaded;
        // downloadFile blocks, so this method must run on a worker thread.
        downloaded = ImageDownloader.downloadFile(noticia.getUrlImagen(), filePath);

        if (downloaded) {
            // The save is posted to the activity's UI thread, so the database write does not
            // happen on the download thread.
            activity.runOnUiThread(() -> saveWithImageUrl(noticia, filePath, activity));
        } else {
            // If the download fails, the news item is still saved, keeping its original remote
            // URL.
            activity.runOnUiThread(() -> saveWithoutImage(activity, noticia));
        }
    }


    /**
     * Busca una noticia a partir de su ID (la misma de la tabla).
     *
     * @param context  Contexto de la actividad
     * @param noticiaId ID
     * @return AddStationItem|null
     */
    public static AddStationItem findLocalizedById(Context context, String noticiaId){

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // The language goes directly into the SQL as text, while the id is bound as a parameter.
        // If noticiaId is null, the first translated news item is returned.
        Cursor c = db.rawQuery(
                "SELECT  * FROM noticias " +
                        "INNER JOIN noticias_translations ON noticias.id = noticias_translations.noticia_id " +
                        "WHERE UPPER(noticias_translations.locale) = '" + Lang.getLanguage(context).toUpperCase() + "' " +
                        (noticiaId == null ? "" : " AND noticias.id = ?"),
                noticiaId == null ? null : new String[]{noticiaId}
        );

        AddStationItem item = null;

        if (c != null) {
            if (c.moveToFirst()) {
                item = new AddStationItem();
                // After the join, "id" may come from either table; getColumnIndex picks one of the
                // same-named columns.
                item.setId(c.getLong(c.getColumnIndex("id")));
                item.setIdFGV(c.getLong(c.getColumnIndex("noticia_id_FGV")));
                item.setFechaPublicacion(c.getString(c.getColumnIndex("fecha_publicacion")));
                item.setFechaNotificacion(c.getString(c.getColumnIndex("fecha_notificacion")));
                item.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                item.setContenido(c.getString(c.getColumnIndex("contenido")));
                item.setUrlImagen(c.getString(c.getColumnIndex("url_imagen")));
                item.setGrupoNotificacion(c.getString(c.getColumnIndex("grupo_notificacion")));
                // The description is set twice with the same value.
                item.setTitulo(c.getString(c.getColumnIndex("titulo")));
                item.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                c.close();
            } else {
                c.close();
            }
        }

        return item;
    }

    /**
     * Búsqueda de una noticia por ID.
     *
     * @param context  Contexto de la actividad
     * @param noticiaId ID
     * @return Noticia|null
     */
    public static Noticia findById(Context context, long noticiaId) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        Cursor c = db.rawQuery("SELECT  * FROM noticias WHERE id = " + noticiaId, null);

        Noticia mNoticia = null;

        if (c != null) {
            if (c.moveToFirst()) {
                mNoticia = new Noticia();
                mNoticia.setId(c.getLong(c.getColumnIndex("id")));
                mNoticia.setIdFGV(c.getLong(c.getColumnIndex("noticia_id_FGV")));
                mNoticia.setFechaPublicacion(c.getString(c.getColumnIndex("fecha_publicacion")));
                mNoticia.setFechaNotificacion(c.getString(c.getColumnIndex("fecha_notificacion")));
                mNoticia.setUrlImagen(c.getString(c.getColumnIndex("url_imagen")));
                mNoticia.setGrupoNotificacion(c.getString(c.getColumnIndex("grupo_notificacion")));
                mNoticia.setSede(c.getString(c.getColumnIndex("sede")));
                mNoticia.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                mNoticia.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                mNoticia.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                mNoticia.setLocale(c.getString(c.getColumnIndex("locale")));
                c.close();
            } else {
                c.close();
            }
        }

        return mNoticia;
    }
    /**
     * Busca todas las noticias.
     *
     * @param context  Contexto de la actividad
     * @return ArrayList<Noticias>
     */
    public static ArrayList findAllLocalized(Context context) {
        ArrayList<AddStationItem> mNoticiaArray = new ArrayList<>();

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // The language code is compared in upper case on both sides, so the match ignores case.
        String sql = "SELECT  * FROM noticias " +
                        "INNER JOIN noticias_translations ON noticias.id = noticias_translations.noticia_id " +
                        "WHERE UPPER(noticias_translations.locale) = '" + Lang.getLanguage(context).toUpperCase() + "'  " +
                        "ORDER BY fecha_publicacion";

        Cursor c = db.rawQuery(sql, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    AddStationItem item = new AddStationItem();
                    item.setId(c.getLong(c.getColumnIndex("id")));
                    item.setIdFGV(c.getLong(c.getColumnIndex("noticia_id_FGV")));
                    item.setFechaPublicacion(c.getString(c.getColumnIndex("fecha_publicacion")));
                    item.setFechaNotificacion(c.getString(c.getColumnIndex("fecha_notificacion")));
                    item.setUrlImagen(c.getString(c.getColumnIndex("url_imagen")));
                    item.setGrupoNotificacion(c.getString(c.getColumnIndex("grupo_notificacion")));
                    item.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    item.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    item.setContenido(c.getString(c.getColumnIndex("contenido")));

                    mNoticiaArray.add(item);
                } while (c.moveToNext());
            }
            c.close();
        }

        // Reversing the ascending order gives the newest items first.
        Collections.reverse(mNoticiaArray);
        return mNoticiaArray;
    }

    /**
     * Busqueda de noticias por palabra clave.
     *
     * @param context Contexto de la actividad
     * @param input   Frase a encontrar en el título, el contenido o la descripción
     * @return ArrayList  Lista de resultados
     */
    public static ArrayList searchLocalized(Context context, String input) {
        ArrayList<FaqListItem> mFaqListItemArray = new ArrayList<>();

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // myID gives an unambiguous news id from the translations table; the joined "*" brings
        // repeated id columns.
        String[] table   = new String[]{"noticias_translations.noticia_id AS 'myID'", "*"};
        String selection = " UPPER(noticias_translations.locale) = ? " +
                ((input == null || input.trim().length() == 0) ? "" :
                    " AND (" +
                            "UPPER(noticias_translations.titulo_limpio) like ? " +
                            " OR UPPER(noticias_translations.contenido_limpio) like ? " +
                            " OR UPPER(noticias_translations.descripcion_limpio) like ?" +
                            ") ");

        String[] selectionArgs;
        if (input == null || input.trim().length() == 0){
            selectionArgs = new String[1];
            selectionArgs[0] = Lang.getLanguage(context).toUpperCase();
        } else {
            selectionArgs = new String[4];
            selectionArgs[0] = Lang.getLanguage(context).toUpperCase();
            // The search term is accent-stripped and upper-cased to match the stored _limpio
            // columns; "Tránsito" becomes "%TRANSITO%". The % wildcards let it match anywhere in
            // the text.
            selectionArgs[1] = "%" + AppUtils.stripAccents(input).toUpperCase() + "%";
            selectionArgs[2] = "%" + AppUtils.stripAccents(input).toUpperCase() + "%";
            selectionArgs[3] = "%" + AppUtils.stripAccents(input).toUpperCase() + "%";
        }

        String table1 = "noticias INNER JOIN noticias_translations ON noticias.id = noticias_translations.noticia_id";

        Cursor c = db.query(
                table1,
                table,
                selection,
                selectionArgs,
                null,
                null,
                null,
                null
        );

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    FaqListItem faq = new FaqListItem();
                    faq.setExpanded(true);
                    faq.setId(c.getLong(c.getColumnIndex("myID")));
                    faq.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    faq.setUrlImagen(null);
                    // The date is formatted for display here, so the items do not carry the raw
                    // value.
                    faq.setFecha(AppUtils.formatDateDisplay(c.getString(c.getColumnIndex("fecha_publicacion"))));
                    faq.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    faq.setContenido(c.getString(c.getColumnIndex("contenido")));
                    mFaqListItemArray.add(faq);
                } while (c.moveToNext());
            }
            c.close();
        }

        return mFaqListItemArray;
    }

    /**
     * Busca todas las noticias ordenadas por fecha de publicación.
     *
     * @param context  Contexto de la actividad
     * @param ascending Si es true, la lista se devuelve en orden ascendente
     * @return ArrayList<Noticias> Listado de noticias
     */
    public static ArrayList findAllLocalizedOrdered(Context context, boolean ascending) {
        ArrayList<AddStationItem> mNoticiaArray = new ArrayList<>();

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        String sql = "SELECT  * FROM noticias " +
                     "INNER JOIN noticias_translations ON noticias.id = noticias_translations.noticia_id " +
                     "WHERE UPPER(noticias_translations.locale) = '" + Lang.getLanguage(context).toUpperCase() + "' " +
                     "ORDER BY fecha_publicacion DESC";

        Cursor c = db.rawQuery(sql, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    AddStationItem item = new AddStationItem();
                    item.setId(c.getLong(c.getColumnIndex("id")));
                    item.setIdFGV(c.getLong(c.getColumnIndex("noticia_id_FGV")));
                    item.setFechaPublicacion(c.getString(c.getColumnIndex("fecha_publicacion")));
                    item.setFechaNotificacion(c.getString(c.getColumnIndex("fecha_notificacion")));
                    item.setUrlImagen(c.getString(c.getColumnIndex("url_imagen")));
                    item.setGrupoNotificacion(c.getString(c.getColumnIndex("grupo_notificacion")));
                    item.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    item.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    item.setContenido(c.getString(c.getColumnIndex("contenido")));

                    mNoticiaArray.add(item);
                } while (c.moveToNext());
            }
            c.close();
        }

        if (ascending) Collections.reverse(mNoticiaArray);
        return mNoticiaArray;
    }

    /**
     * Se guarda y/o elimina el arrayList de las noticias de la base de datos interna.
     *
     * @param activity             Actividad
     * @param noticiaArrayList     Lista de noticias
     */
    public static void deleteOrSaveAll(Activity activity, ArrayList noticiaArrayList) {
        // The list is cast without checking its type. Saves go through downloadImageAndSave, which
        // may finish after this loop returns.
        for (Noticia noticia : (ArrayList<Noticia>) noticiaArrayList) {
            if (noticia.getDeletedAt() != null) {
                deleteRecord(activity, noticia, "noticias");
            } else {
                downloadImageAndSave(activity, noticia);
            }
        }
    }
}
