/*
 * Mirrors news translations received from sync into the local noticias_translations table, through
 * the shared SyncDatabaseHelper instance. save first asks findById whether the id exists, to
 * choose between insert and update. It also writes accent-stripped copies of title, content and
 * description, which NoticiaDao.searchLocalized matches. deleteOrSaveAll walks a list, sending
 * rows that carry a deletion date to the inherited deleteRecord and the rest to save.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.NoticiaTranslation;

import java.util.ArrayList;

public abstract class NoticiaTranslationDao extends BaseRecordDao {

    /**
     * Guarda un objecto NoticiaTranslation.
     *
     * @param context  Contexto de la actividad
     * @param noticiaTranslation  Objeto a guardar
     * @return Long    ID del objecto en la base de datos interna
     */
    public static long save(Context context, NoticiaTranslation noticiaTranslation) {
        long id = noticiaTranslation.getId();
        // A null result means no row has this id yet, so the translation is inserted; any existing
        // row is overwritten in place instead, which keeps repeated syncs of the same record from
        // creating duplicates.
        NoticiaTranslation mNoticiaTranslation = findById(context, id);
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id",                   noticiaTranslation.getId());
        cv.put("noticia_id",           noticiaTranslation.getNoticiaId());
        cv.put("contenido",            noticiaTranslation.getContenido());
        // The *_limpio columns are what keyword search compares, after upper-casing, so each must
        // be written next to its original text or search results drift from what is displayed.
        cv.put("contenido_limpio",     AppUtils.stripAccents(noticiaTranslation.getContenido()));
        cv.put("titulo",               noticiaTranslation.getTitulo());
        cv.put("titulo_limpio",        AppUtils.stripAccents(noticiaTranslation.getTitulo()));
        cv.put("descripcion",          noticiaTranslation.getDescripcion());
        cv.put("descripcion_limpio",   AppUtils.stripAccents(noticiaTranslation.getDescripcion()));
        cv.put("locale",               noticiaTranslation.getLocale());
        cv.put("sede",                 noticiaTranslation.getSede());
        cv.put("created_at",           noticiaTranslation.getCreatedAt());
        cv.put("updated_at",           noticiaTranslation.getUpdatedAt());
        cv.put("deleted_at",           noticiaTranslation.getDeletedAt());
        if(mNoticiaTranslation == null){
            // SQLiteDatabase.insert returns the new rowid, or -1 on failure; because "id" is put
            // explicitly, a successful insert returns the same id the object carried.
            id  = db.insert("noticias_translations", null, cv);
        } else {
            db.update("noticias_translations", cv, "id = " + id, null);
            // The update branch returns the object's own id rather than the number of rows
            // changed.
            id  = noticiaTranslation.getId();
        }
        return id;
    }

    /**
     * Búsqueda de una traducción de noticia por ID.
     *
     * @param context  Contexto de la actividad
     * @param noticiaId ID
     * @return NoticiaTranslation|null
     */
    public static NoticiaTranslation findById(Context context, long noticiaId) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // The parameter is matched against the translation's own id column, not noticia_id, so
        // this finds one translation row, not the translations of a news item.
        Cursor c = db.rawQuery("SELECT  * FROM noticias_translations WHERE id = " + noticiaId, null);

        NoticiaTranslation mNoticiaTranslation = null;

        // With no matching row the cursor is closed and null returned, which save reads as the
        // insert case.
        if (c != null) {
            if (c.moveToFirst()) {
                mNoticiaTranslation = new NoticiaTranslation();
                mNoticiaTranslation.setId(c.getLong(c.getColumnIndex("id")));
                mNoticiaTranslation.setNoticiaId(c.getLong(c.getColumnIndex("noticia_id")));
                mNoticiaTranslation.setTitulo(c.getString(c.getColumnIndex("titulo")));
                mNoticiaTranslation.setContenido(c.getString(c.getColumnIndex("contenido")));
                mNoticiaTranslation.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                mNoticiaTranslation.setLocale(c.getString(c.getColumnIndex("locale")));
                mNoticiaTranslation.setSede(c.getString(c.getColumnIndex("sede")));
                mNoticiaTranslation.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                mNoticiaTranslation.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                mNoticiaTranslation.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
            } else {
                c.close();
            }
        }

        return mNoticiaTranslation;
    }

    /**
     * Se guarda y/o elimina el arrayList de las noticias translations de la base de datos interna.
     *
     * @param context                      Contexto de la actividad
     * @param noticiaTranslationsArray     Lista de traducciones de noticias
     */
    public static void deleteOrSaveAll(Context context, ArrayList noticiaTranslationsArray) {
        // Elements are cast while iterating, so an element of another type throws
        // ClassCastException and a null list throws NullPointerException.
        for (NoticiaTranslation noticiaTranslations : (ArrayList<NoticiaTranslation>) noticiaTranslationsArray) {
            // Any non-null deleted_at, whatever its content, routes the record to deletion.
            if (noticiaTranslations.getDeletedAt() != null) {
                deleteRecord(context, noticiaTranslations, "noticias_translations");
            } else {
                save(context, noticiaTranslations);
            }
        }
    }
}
