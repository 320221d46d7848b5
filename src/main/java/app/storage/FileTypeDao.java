/*
 * Persists file types in the tipos_ficheros table and reads them back with their name taken from
 * FileTypeTranslationDao for the current app language, not from the stored nombre column. Reads
 * skip any type that lacks a translation in that language, so findById can return null for an
 * existing row and findAll can return fewer entries than the table holds. saveAll applies a synced
 * batch, sending records with a deletion timestamp to deleteRecord and saving the rest.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.TipoFichero;

import java.util.ArrayList;

public abstract class FileTypeDao extends BaseRecordDao {

    public static long save(Context context, TipoFichero item) {
        // Looks up the row by id first so save knows whether to insert or update, whether or not
        // the type has a name in the current language yet.
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getWritableDatabase();
        // queryNumEntries counts the rows with this id. Any count above zero selects the update
        // branch.
        boolean exists = DatabaseUtils.queryNumEntries(db, "tipos_ficheros", "id = ?", new String[]{String.valueOf(item.getId())}) > 0;
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("nombre", item.getNombre());
        // Stores the text AppUtils.stripAccents derives from the name next to the name itself, so
        // both columns are rewritten together on every save.
        values.put("nombre_limpio", AppUtils.stripAccents(item.getNombre()));
        values.put("sede", item.getSede());
        values.put("created_at", item.getCreatedAt());
        values.put("updated_at", item.getUpdatedAt());
        values.put("deleted_at", item.getDeletedAt());

        if (!exists) {
            // Returns the row id SQLite assigns, or -1 if the insert fails. The update branch
            // returns the item's id instead.
            long newId = db.insert("tipos_ficheros", null, values);
            return newId;
        }
        db.update("tipos_ficheros", values, "id = " + item.getId(), null);
        return item.getId();
    }

    // Returns null when there is no translated name for the current language
    public static TipoFichero findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        String query = "SELECT  * FROM tipos_ficheros WHERE id = " + id;
        Cursor c = db.rawQuery(query, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // A separate translation query runs for the row's id. The translated name replaces
                // the stored nombre in the returned object.
                String nombre = FileTypeTranslationDao.findNameByFileTypeId(
                        context, c.getLong(c.getColumnIndex("id"))
                );
                if(nombre != null) {
                    TipoFichero obj = new TipoFichero();
                    obj.setId(c.getLong(c.getColumnIndex("id")));
                    obj.setNombre(nombre);
                    obj.setSede(c.getString(c.getColumnIndex("sede")));
                    obj.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                    obj.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                    obj.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    c.close();
                    return obj;
                }
            }
            // Reached both when no row matched and when the row had no translation, so the cursor
            // is closed on either path.
            c.close();
        }
        return null;
    }

    public static ArrayList findAll(Context context) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        String query = "SELECT  * FROM tipos_ficheros";
        Cursor c = db.rawQuery(query, null);
        // Stays empty when the table is empty, the cursor is null, or no type has a translation in
        // the current language.
        ArrayList obj_arr = new ArrayList();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Each row triggers its own translation query, so reading N types costs N+1
                    // queries.
                    String nombre = FileTypeTranslationDao.findNameByFileTypeId(
                            context, c.getLong(c.getColumnIndex("id"))
                    );
                    if(nombre != null) {
                        TipoFichero obj = new TipoFichero();
                        obj.setId(c.getLong(c.getColumnIndex("id")));
                        obj.setNombre(nombre);
                        obj.setSede(c.getString(c.getColumnIndex("sede")));
                        obj.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                        obj.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                        obj.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                        obj_arr.add(obj);
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        return obj_arr;
    }

    /**
     * A non-null deleted_at means the item is removed from tipos_ficheros through deleteRecord.
     * Any other item is inserted or updated through save. An empty list writes nothing.
     */
    public static void saveAll(Context context, ArrayList<TipoFichero> filesType) {
        for(TipoFichero item : filesType) {
            if(item.getDeletedAt() != null) {
                deleteRecord(context, item, "tipos_ficheros");
            } else {
                save(context, item);
            }
        }
    }
}
