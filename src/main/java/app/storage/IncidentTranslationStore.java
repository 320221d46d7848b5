/*
 * Stores incident translation records in the incidencias_translations table of the
 * SyncDatabaseHelper database. saveTranslation upserts one record by id after findTranslation
 * checks whether that id is present. replaceTranslations rebuilds the table from a list: it wipes
 * the table through deleteAllTranslations, then sends records marked deleted to
 * BaseRecordDao.deleteRecord and the rest to saveTranslation.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.IncidenciaTranslation;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class IncidentTranslationStore extends BaseRecordDao {

    /**
     * A new id returns the row id from SQLiteDatabase.insert, or -1 on failure. An existing id is
     * updated and the method returns that id, without checking how many rows changed. Title and
     * description are stored both raw and through AppUtils.stripAccents.
     */
    public static long saveTranslation(Context ctx, IncidenciaTranslation translation) {
        IncidenciaTranslation existing = findTranslation(ctx, translation.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(ctx).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(translation.getId()));
        values.put("incidencia_id", Long.valueOf(translation.getIncidenciaId()));
        values.put("titulo", translation.getTitulo());
        values.put("titulo_limpio", AppUtils.stripAccents(translation.getTitulo()));
        values.put("descripcion", translation.getDescripcion());
        values.put("descripcion_limpia", AppUtils.stripAccents(translation.getDescripcion()));
        values.put("sede", translation.getSede());
        values.put("locale", translation.getLocale());
        values.put("created_at", translation.getCreatedAt());
        values.put("updated_at", translation.getUpdatedAt());
        values.put("deleted_at", translation.getDeletedAt());
        if (existing == null) {
            return db.insert("incidencias_translations", null, values);
        }
        // Matches on the primary key, so at most one row is rewritten.
        db.update("incidencias_translations", values, "id = " + translation.getId(), null);
        return translation.getId();
    }

    /**
     * Reads the single row with this primary key, including its incidencia_id, into a new object.
     * Returns null when no row matches, closing the cursor either way.
     */
    public static IncidenciaTranslation findTranslation(Context ctx, long id) {
        Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery("SELECT  * FROM incidencias_translations WHERE id = " + id, null);
        if (c != null) {
            if (c.moveToFirst()) {
                IncidenciaTranslation incidenciaTranslation = new IncidenciaTranslation();
                incidenciaTranslation.setId(c.getLong(c.getColumnIndex("id")));
                incidenciaTranslation.setIncidenciaId(c.getLong(c.getColumnIndex("incidencia_id")));
                incidenciaTranslation.setTitulo(c.getString(c.getColumnIndex("titulo")));
                incidenciaTranslation.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                incidenciaTranslation.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                incidenciaTranslation.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                incidenciaTranslation.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
                return incidenciaTranslation;
            }
            c.close();
        }
        return null;
    }

    /**
     * Because the table is emptied first, a null list leaves it empty. An id that appears twice in
     * the list is inserted by its first copy and then updated by the second.
     */
    public static void replaceTranslations(Context ctx, ArrayList<IncidenciaTranslation> list) {
        deleteAllTranslations(ctx);
        if (list != null) {
            Iterator<IncidenciaTranslation> it = list.iterator();
            while (it.hasNext()) {
                IncidenciaTranslation next = it.next();
                // A non-null deletedAt sends the record to BaseRecordDao.deleteRecord rather than
                // storing it.
                if (next.getDeletedAt() != null) {
                    BaseRecordDao.deleteRecord(ctx, next, "incidencias_translations");
                } else {
                    saveTranslation(ctx, next);
                }
            }
        }
    }

    /**
     * Deletes all rows unconditionally; replaceTranslations calls this before writing anything.
     */
    public static void deleteAllTranslations(Context ctx) {
        SyncDatabaseHelper.getInstance(ctx).getWritableDatabase().execSQL("delete from incidencias_translations");
    }
}
