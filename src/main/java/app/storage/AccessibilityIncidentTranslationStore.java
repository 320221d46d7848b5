/*
 * Keeps accessibility-incident translation records in the incidencias_accesibilidad_translations
 * table of the SyncDatabaseHelper database. saveTranslation is an upsert keyed on id: it asks
 * findTranslation whether that id is already stored, then inserts or updates. replaceTranslations
 * rebuilds the table from a list. It empties the table through deleteAllTranslations, then passes
 * each record either to BaseRecordDao.deleteRecord or to saveTranslation.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.IncidenciaAccesibilidadTranslation;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AccessibilityIncidentTranslationStore extends BaseRecordDao {

    /**
     * For a new id this returns the row id from SQLiteDatabase.insert, which is -1 if the insert
     * fails. Otherwise it updates the row and returns the record's own id, whatever the update
     * affected. Title and description are each written twice, as given and after
     * AppUtils.stripAccents, in companion columns.
     */
    public static long saveTranslation(Context ctx, IncidenciaAccesibilidadTranslation translation) {
        IncidenciaAccesibilidadTranslation existing = findTranslation(ctx, translation.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(ctx).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(translation.getId()));
        values.put("incidencia_id", Long.valueOf(translation.getIncidenciasId()));
        values.put("titulo", translation.getTitulo());
        values.put("titulo_limpia", AppUtils.stripAccents(translation.getTitulo()));
        values.put("descripcion", translation.getDescripcion());
        values.put("descripcion_limpia", AppUtils.stripAccents(translation.getDescripcion()));
        values.put("sede", translation.getSede());
        values.put("locale", translation.getLocale());
        values.put("created_at", translation.getCreatedAt());
        values.put("updated_at", translation.getUpdatedAt());
        values.put("deleted_at", translation.getDeletedAt());
        if (existing == null) {
            return db.insert("incidencias_accesibilidad_translations", null, values);
        }
        // The id is a long concatenated into the WHERE text, so no argument array is passed.
        db.update("incidencias_accesibilidad_translations", values, "id = " + translation.getId(), null);
        return translation.getId();
    }

    /**
     * Builds a fresh object from the row with this primary key, or returns null when there is
     * none. The cursor is closed on both paths.
     */
    public static IncidenciaAccesibilidadTranslation findTranslation(Context ctx, long id) {
        Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery("SELECT  * FROM incidencias_accesibilidad_translations WHERE id = " + id, null);
        if (c != null) {
            if (c.moveToFirst()) {
                IncidenciaAccesibilidadTranslation incidenciaAccesibilidadTranslation = new IncidenciaAccesibilidadTranslation();
                incidenciaAccesibilidadTranslation.setId(c.getLong(c.getColumnIndex("id")));
                incidenciaAccesibilidadTranslation.setTitulo(c.getString(c.getColumnIndex("titulo")));
                incidenciaAccesibilidadTranslation.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                incidenciaAccesibilidadTranslation.setSede(c.getString(c.getColumnIndex("sede")));
                incidenciaAccesibilidadTranslation.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                incidenciaAccesibilidadTranslation.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                incidenciaAccesibilidadTranslation.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
                return incidenciaAccesibilidadTranslation;
            }
            c.close();
        }
        return null;
    }

    /**
     * The table is cleared first, so afterwards it holds only what this loop writes, and a null
     * list leaves it empty. Each saveTranslation here therefore inserts, unless the list repeats
     * an id: the first copy is inserted and the later one updates that row.
     */
    public static void replaceTranslations(Context ctx, ArrayList<IncidenciaAccesibilidadTranslation> list) {
        deleteAllTranslations(ctx);
        if (list != null) {
            Iterator<IncidenciaAccesibilidadTranslation> it = list.iterator();
            while (it.hasNext()) {
                IncidenciaAccesibilidadTranslation next = it.next();
                // Records with a non-null deletedAt are handed to BaseRecordDao.deleteRecord
                // instead of being stored.
                if (next.getDeletedAt() != null) {
                    BaseRecordDao.deleteRecord(ctx, next, "incidencias_accesibilidad_translations");
                } else {
                    saveTranslation(ctx, next);
                }
            }
        }
    }

    /**
     * Removes every row with no condition, which is what lets replaceTranslations start from an
     * empty table.
     */
    public static void deleteAllTranslations(Context ctx) {
        SyncDatabaseHelper.getInstance(ctx).getWritableDatabase().execSQL("delete from incidencias_accesibilidad_translations");
    }
}
