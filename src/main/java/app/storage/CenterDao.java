/*
 * Stores center records in the local centros table and reads them back, either one by id or as a
 * list joined with translations for the app's current language. save chooses between insert and
 * update by calling findById first, and both go through the same SyncDatabaseHelper singleton.
 * saveAll applies a synced batch: entries with a deletion timestamp go to deleteRecord, and the
 * rest go to save. findAllWithTranslations builds CenterInfo view objects rather than Centro
 * records.
 */
package app.storage;

import model.CenterInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.Centro;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;

public abstract class CenterDao extends BaseRecordDao {

    /**
     * For a new center, returns the row id that insert reports (-1 when SQLite rejects the
     * insert). After an update, returns the item's own id.
     */
    public static long save(Context context, Centro item) {
        // The existence check runs before the writable handle is taken. A null result means no row
        // has this id, which selects the insert branch below.
        Centro existingItem = findById(context, item.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("estacion", item.getEstacion());
        values.put("latitud", item.getLatitud());
        values.put("longitud", item.getLongitud());
        values.put("direccion", item.getDireccion());
        values.put("sede", item.getSede());
        values.put("created_at", item.getCreatedAt());
        values.put("updated_at", item.getUpdatedAt());
        values.put("deleted_at", item.getDeletedAt());

        if (existingItem == null) {
            long newId = db.insert("centros", null, values);
            return newId;
        }
        // The update rewrites every column put above, including id, on the row whose id equals the
        // item's id.
        db.update("centros", values, "id = " + item.getId(), null);
        return item.getId();
    }

    /**
     * Returns a Centro built from the first matching row, or null when no row has that id or the
     * cursor is null. The cursor is closed on both paths.
     */
    public static Centro findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        Cursor c = db.query(
                "centros",
                new String[]{"*"},
                "id = ?",
                new String[]{String.valueOf(id)},
                null,
                null,
                null,
                null
        );
        if (c != null) {
            if (c.moveToFirst()) {
                Centro obj = new Centro();
                obj.setId(c.getLong(c.getColumnIndex("id")));
                obj.setLatitud(c.getDouble(c.getColumnIndex("latitud")));
                obj.setLongitud(c.getDouble(c.getColumnIndex("longitud")));
                obj.setDireccion(c.getString(c.getColumnIndex("direccion")));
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

    // Centers joined with their translation for the current app language
    public static ArrayList findAllWithTranslations(Context context) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        // The inner join keeps only centers that have a translation row. The where clause keeps
        // only translations whose locale matches the app language after uppercasing both sides:
        // language "es" becomes "ES" and matches a stored "es" or "Es". A center with two
        // translation rows in that locale yields two entries.
        Cursor c = db.query(
                "centros INNER JOIN centros_translations ON centros.id = centros_translations.centro_id",
                new String[]{"*", "centros.id AS center_id"},
                "UPPER(centros_translations.locale) = ?",
                new String[]{Lang.getLanguage(context).toUpperCase()},
                null,
                null,
                null,
                null
        );
        // An empty list, not null, is returned when nothing matches or the cursor is null.
        ArrayList obj_arr = new ArrayList();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    CenterInfo obj = new CenterInfo();
                    // Reads the aliased center_id because "*" brings back an id column from both
                    // joined tables; the alias pins the value to centros.id.
                    obj.setId(c.getLong(c.getColumnIndex("center_id")));
                    obj.setAddress(c.getString(c.getColumnIndex("direccion")));
                    obj.setSchedule(c.getString(c.getColumnIndex("horario")));
                    obj.setName(c.getString(c.getColumnIndex("nombre")));
                    obj.setLatitude(c.getDouble(c.getColumnIndex("latitud")));
                    obj.setLongitude(c.getDouble(c.getColumnIndex("longitud")));
                    // Every entry starts unselected.
                    obj.setSelected(false);
                    obj_arr.add(obj);
                } while (c.moveToNext());
            }
            c.close();
        }
        return obj_arr;
    }

    /**
     * Items are handled in list order with no transaction. Any non-null deleted_at sends the item
     * to deleteRecord for the centros table instead of save. An empty list does nothing.
     */
    public static void saveAll(Context context, ArrayList<Centro> centers) {
        for(Centro item : centers) {
            if(item.getDeletedAt() != null) {
                deleteRecord(context, item, "centros");
            } else {
                save(context, item);
            }
        }
    }
}
