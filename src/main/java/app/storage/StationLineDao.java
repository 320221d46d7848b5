/*
 * Stores the links between stations and lines in the estaciones_lineas table. searchByLine in
 * StationDao later joins against this table through estacion_id. saveAll routes each synced record
 * to BaseRecordDao.deleteRecord when its deletedAt is set, and to save otherwise. save uses
 * findById to choose between insert and update, and all access uses the SyncDatabaseHelper
 * singleton.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionLineas;

import java.util.ArrayList;

public abstract class StationLineDao extends BaseRecordDao {

    /**
     * This is an upsert, and the lookup must come before the write. It returns the insert row id
     * (-1 if SQLiteDatabase.insert fails), or the link's own id after an update, whether or not a
     * row changed.
     */
    public static long save(Context context, EstacionLineas item) {
        EstacionLineas existing = findById(context, item.getId());

        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", item.getId());
        // estacion_id and linea_id are the pair that searchByLine filters and joins on.
        contentValues.put("estacion_id", item.getEstacionId());
        contentValues.put("linea_id", item.getLineaId());
        contentValues.put("sede", item.getSede());
        contentValues.put("created_at", item.getCreatedAt());
        contentValues.put("updated_at", item.getUpdatedAt());
        contentValues.put("deleted_at", item.getDeletedAt());

        if (existing == null) {
            return sqLiteDatabase.insert("estaciones_lineas", null, contentValues);
        } else {
            sqLiteDatabase.update("estaciones_lineas", contentValues, "id" + " = " + item.getId(), null);
            return item.getId();
        }
    }

    /**
     * The first row with this id is mapped to a new object, or the method returns null. The cursor
     * is closed before either return.
     */
    public static EstacionLineas findById(Context context, long id) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        String[] campos = new String[] { "*" };
        String condicion = "id = ? ";
        String[] argumentos = new String[] { String.valueOf(id) };
        @SuppressLint("Recycle") Cursor cur = db.getReadableDatabase().query("estaciones_lineas", campos,
                condicion, argumentos, null, null, null, null);
        if(cur != null){
            if(cur.moveToFirst()) {
                EstacionLineas item = new EstacionLineas();
                item.setId(cur.getLong(cur.getColumnIndex("id")));
                item.setEstacionId(cur.getLong(cur.getColumnIndex("estacion_id")));
                item.setLineaId(cur.getLong(cur.getColumnIndex("linea_id")));
                item.setSede(cur.getString(cur.getColumnIndex("sede")));
                item.setCreatedAt(cur.getString(cur.getColumnIndex("created_at")));
                item.setUpdatedAt(cur.getString(cur.getColumnIndex("updated_at")));
                item.setDeletedAt(cur.getString(cur.getColumnIndex("deleted_at")));

                cur.close();
                return item;
            }
            cur.close();
        }
        return null;
    }

    /**
     * The list must be non-null here, since there is no guard. Each link flagged with a deletedAt
     * is deleted and skips save, and the others are upserted.
     */
    public static void saveAll(Context context, ArrayList<EstacionLineas> list) {
        for (EstacionLineas item : list) {
            if(item.getDeletedAt() != null) BaseRecordDao.deleteRecord(context, item, "estaciones_lineas");
            else save(context, item);
        }
    }
}
