/*
 * Stores per-language names for file types in tipos_ficheros_translations and answers the name
 * lookup FileTypeDao uses when it builds file types. Each row links a tipo_fichero_id to a locale,
 * and findNameByFileTypeId picks the row for the app's current language. save checks findById to
 * choose insert or update, and saveAll routes records with a deletion timestamp to deleteRecord
 * instead.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.TipoFicheroTranslation;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;

public abstract class FileTypeTranslationDao extends BaseRecordDao {

    public static long save(Context context, TipoFicheroTranslation item) {
        // A null result, meaning no row carries this id, selects insert. Otherwise the existing
        // row is overwritten in full.
        TipoFicheroTranslation existingItem = findById(context, item.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("nombre", item.getNombre());
        // Keeps the accent-stripped form from AppUtils.stripAccents next to the name, refreshed on
        // every save.
        values.put("nombre_limpio", AppUtils.stripAccents(item.getNombre()));
        values.put("tipo_fichero_id", item.getTipoFicheroId());
        values.put("locale", item.getLocale());
        values.put("sede", item.getSede());
        values.put("created_at", item.getCreatedAt());
        values.put("updated_at", item.getUpdatedAt());
        values.put("deleted_at", item.getDeletedAt());

        if (existingItem == null) {
            // Returns SQLite's row id for the new row, or -1 on failure. The update branch returns
            // the item's id.
            long newId = db.insert("tipos_ficheros_translations", null, values);
            return newId;
        }
        db.update("tipos_ficheros_translations", values, "id = " + item.getId(), null);
        return item.getId();
    }

    // Name of the file type in the current app language, or null if not translated
    public static String findNameByFileTypeId(Context context, long fileTypeId) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        String query = "SELECT  * FROM tipos_ficheros_translations WHERE tipo_fichero_id = " + fileTypeId;
        // Both sides are uppercased, so app language "en" matches stored "en", "EN" or "En". If
        // several rows match, the first one the cursor returns supplies the name.
        query += " AND UPPER(locale) = '" + Lang.getLanguage(context).toUpperCase() + "'";
        Cursor c = db.rawQuery(query, null);
        if (c != null) {
            if (c.moveToFirst()) {
                String nombre = c.getString(c.getColumnIndex("nombre"));
                c.close();
                return nombre;
            }
            c.close();
        }
        return null;
    }

    /**
     * Returns the full translation row with that id, or null when none exists. The cursor is
     * closed before either return.
     */
    public static TipoFicheroTranslation findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        String query = "SELECT  * FROM tipos_ficheros_translations WHERE id = " + id;
        Cursor c = db.rawQuery(query, null);
        if (c != null) {
            if (c.moveToFirst()) {
                TipoFicheroTranslation obj = new TipoFicheroTranslation();
                obj.setId(c.getLong(c.getColumnIndex("id")));
                obj.setNombre(c.getString(c.getColumnIndex("nombre")));
                obj.setTipoFicheroId(c.getLong(c.getColumnIndex("tipo_fichero_id")));
                obj.setLocale(c.getString(c.getColumnIndex("locale")));
                obj.setSede(c.getString(c.getColumnIndex("sede")));
                obj.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                obj.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                obj.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
                return obj;
            }
            c.close();
        }
        return null;
    }

    /**
     * Items are written one at a time with no shared transaction. Any non-null deleted_at sends
     * the item to deleteRecord for this table.
     */
    public static void saveAll(Context context, ArrayList<TipoFicheroTranslation> translations) {
        for(TipoFicheroTranslation item : translations) {
            if(item.getDeletedAt() != null) {
                deleteRecord(context, item, "tipos_ficheros_translations");
            } else {
                save(context, item);
            }
        }
    }
}
