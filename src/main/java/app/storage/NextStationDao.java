/*
 * Stores the successor-station rows for a service in the estaciones_siguientes table and reads
 * them back by id. saveAll takes a synced list and sends each record either to
 * BaseRecordDao.deleteRecord, when it carries a deletion timestamp, or to save. save calls
 * findById first to choose between an insert and an update keyed on id. Every read and write goes
 * through the shared SyncDatabaseHelper instance for the given context.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionSiguiente;

import java.util.ArrayList;

public abstract class NextStationDao extends BaseRecordDao {

    /**
     * This is an upsert, so the existence lookup has to run before the write because it picks the
     * branch. The result is the row id from insert, which SQLiteDatabase.insert sets to -1 on
     * failure. On the update path the result is the item's own id, whatever number of rows the
     * update changed.
     */
    public static long save(Context context, EstacionSiguiente item) {
        EstacionSiguiente existing = findById(context, item.getId());

        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The id is written explicitly so the local row keeps the incoming record's key, which
        // later findById and update calls match on.
        contentValues.put("id", item.getId());
        contentValues.put("servicio_id", item.getIdServicio());
        contentValues.put("estacion_id", item.getIdEstacion());
        contentValues.put("estacion_siguiente_id", item.getIdEstacionSiguiente());
        contentValues.put("coste", item.getCoste());
        contentValues.put("distancia_siguiente", item.getDistancia());
        contentValues.put("created_at", item.getCreatedAt());
        contentValues.put("updated_at", item.getUpdatedAt());
        contentValues.put("deleted_at", item.getDeletedAt());
        contentValues.put("sede", item.getSede());

        if (existing == null) {
            return sqLiteDatabase.insert("estaciones_siguientes", null, contentValues);
        } else {
            sqLiteDatabase.update("estaciones_siguientes", contentValues, "id" + " = " + item.getId(), null);
            return item.getId();
        }
    }

    /**
     * Only the first row matching id is mapped to a new object. The cursor is closed on both the
     * found and the not-found path, and the method returns null when no row matches.
     */
    public static EstacionSiguiente findById(Context context, long id) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        String[] campos = new String[] { "*" };
        String condicion = "id = ? ";
        String[] argumentos = new String[] { String.valueOf(id) };
        @SuppressLint("Recycle") Cursor cur = db.getReadableDatabase().query("estaciones_siguientes", campos,
                condicion, argumentos, null, null, null, null);
        if(cur != null){
            if(cur.moveToFirst()) {
                EstacionSiguiente item = new EstacionSiguiente();
                item.setId(cur.getLong(cur.getColumnIndex("id")));
                item.setIdServicio(cur.getLong(cur.getColumnIndex("servicio_id")));
                item.setIdEstacion(cur.getLong(cur.getColumnIndex("estacion_id")));
                item.setIdEstacionSiguiente(cur.getLong(cur.getColumnIndex("estacion_siguiente_id")));
                // Cost and distance are read back as int, so any fractional part stored in these
                // columns is not carried into the object.
                item.setCoste(cur.getInt(cur.getColumnIndex("coste")));
                item.setDistancia(cur.getInt(cur.getColumnIndex("distancia_siguiente")));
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
     * A null list does nothing. An item whose deletedAt is non-null goes to deleteRecord and is
     * never passed to save, so this loop does not write a flagged record back as a live row.
     */
    public static void saveAll(Context context, ArrayList<EstacionSiguiente> list) {
        if(list != null) {
            for (EstacionSiguiente item : list) {
                if(item.getDeletedAt() != null) BaseRecordDao.deleteRecord(context, item, "estaciones_siguientes");
                else save(context, item);
            }
        }
    }
}
