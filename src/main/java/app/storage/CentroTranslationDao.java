/*
 * Persists centre translation records in the "centros_translations" table of the database that
 * SyncDatabaseHelper's shared instance opens. save first looks the id up through findById, then
 * inserts when no row exists and updates the existing row otherwise. saveAll walks a list,
 * removing records whose deleted_at is set through the inherited deleteRecord and saving the rest.
 * findById rebuilds one row as an object, column by column, and the class keeps no state of its
 * own between calls.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.CentroTranslation;

import java.util.ArrayList;

public abstract class CentroTranslationDao extends BaseRecordDao {
    /**
     * Returns the row id from SQLiteDatabase.insert for a new record (-1 if the insert fails), or
     * the object's own id after an update, whatever the number of rows the update touched.
     */
    public static long save(Context context, CentroTranslation translation) {
        CentroTranslation current = findById(context, translation.getId());

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", translation.getId());
        values.put("centro_id", translation.getCentroId());
        values.put("nombre", translation.getNombre());
        values.put("horario", translation.getHorario());
        values.put("locale", translation.getLocale());
        values.put("sede", translation.getSede());
        values.put("created_at", translation.getCreatedAt());
        values.put("updated_at", translation.getUpdatedAt());
        values.put("deleted_at", translation.getDeletedAt());

        if (current == null) {
            return database.insert("centros_translations", null, values);
        } else {
            // The id is a long, so the concatenated clause holds only digits and an optional minus
            // sign.
            database.update("centros_translations", values, "id = " + translation.getId(), null);
            return translation.getId();
        }
    }

    public static CentroTranslation findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // Binds the id as a selection argument and reads only the first matching row.
        Cursor c = db.query("centros_translations", new String[]{"*"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if ((c != null)) {
            // An empty result closes the cursor and falls through to return null.
            if (c.moveToFirst()) {

                CentroTranslation object = new CentroTranslation();
                object.setId(c.getLong(c.getColumnIndex("id")));
                object.setCentroId(c.getLong(c.getColumnIndex("centro_id")));
                object.setNombre(c.getString(c.getColumnIndex("nombre")));
                object.setHorario(c.getString(c.getColumnIndex("horario")));
                object.setLocale(c.getString(c.getColumnIndex("locale")));
                object.setSede(c.getString(c.getColumnIndex("sede")));
                object.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                object.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                object.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

                c.close();
                return object;
            }
            c.close();
        }
        return null;
    }
    
    /**
     * The raw list is cast element by element, so an element of another type throws
     * ClassCastException after the earlier elements have already been written. An empty list
     * writes nothing.
     */
    public static void saveAll(Context context, ArrayList objects) {
        for (int i = 0; i < objects.size(); i++) {
            CentroTranslation current = (CentroTranslation) objects.get(i);
            
            // Any non-null deleted_at, whatever its text, turns the record into a delete instead
            // of a save.
            if (current.getDeletedAt() != null) {
                deleteRecord(context, current, "centros_translations");
                continue;
            }

            save(context, current);
        }
    }
}
