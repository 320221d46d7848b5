/*
 * Stores the predecessor-station rows for a service in the estaciones_anteriores table and reads
 * them back by id. The flow matches the successor DAO. saveAll sends deleted records to
 * BaseRecordDao.deleteRecord and the rest to save, and save uses findById to choose insert or
 * update. All access goes through the SyncDatabaseHelper singleton for the context.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionAnterior;

import java.util.ArrayList;

public abstract class PreviousStationDao extends BaseRecordDao {

    /**
     * This is an upsert, and the lookup must come before the write. It returns the insert row id
     * (-1 if SQLiteDatabase.insert fails), or the item's id after an update, even if no row
     * changed.
     */
    public static long save(Context context, EstacionAnterior item) {
        EstacionAnterior existing = findById(context, item.getId());

        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The caller-supplied id is stored as the key, so update and findById address the same row
        // the sync sent.
        contentValues.put("id", item.getId());
        contentValues.put("servicio_id", item.getIdServicio());
        contentValues.put("estacion_id", item.getIdEstacion());
        contentValues.put("estacion_anterior_id", item.getIdEstacionAnterior());
        contentValues.put("created_at", item.getCreatedAt());
        contentValues.put("updated_at", item.getUpdatedAt());
        contentValues.put("deleted_at", item.getDeletedAt());
        contentValues.put("sede", item.getSede());

        if (existing == null) {
            return sqLiteDatabase.insert("estaciones_anteriores", null, contentValues);
        } else {
            sqLiteDatabase.update("estaciones_anteriores", contentValues, "id" + " = " + item.getId(), null);
            return item.getId();
        }
    }

    /**
     * The first matching row becomes a new object, or the method returns null when none exists.
     * The cursor is closed on either path before returning.
     */
    public static EstacionAnterior findById(Context context, long id) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        String[] campos = new String[] { "*" };
        String condicion = "id = ? ";
        String[] argumentos = new String[] { String.valueOf(id) };
        @SuppressLint("Recycle") Cursor cur = db.getReadableDatabase().query("estaciones_anteriores", campos,
                condicion, argumentos, null, null, null, null);
        if(cur != null){
            if(cur.moveToFirst()) {
                EstacionAnterior item = new EstacionAnterior();
                item.setId(cur.getLong(cur.getColumnIndex("id")));
                item.setIdServicio(cur.getLong(cur.getColumnIndex("servicio_id")));
                item.setIdEstacion(cur.getLong(cur.getColumnIndex("estacion_id")));
                item.setIdEstacionAnterior(cur.getLong(cur.getColumnIndex("estacion_anterior_id")));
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
     * A null list is skipped. Each item with a non-null deletedAt is deleted through BaseRecordDao
     * and never reaches save.
     */
    public static void saveAll(Context context, ArrayList<EstacionAnterior> list) {
        if(list != null) {
            for (EstacionAnterior item : list) {
                if(item.getDeletedAt() != null) BaseRecordDao.deleteRecord(context, item, "estaciones_anteriores");
                else save(context, item);
            }
        }
    }
}
