/*
 * Keeps rows linking an estacion_id to a parada_id in the estaciones_paradas_emts table. saveAll
 * applies a synced list in order, handing entries with a deletion timestamp to deleteRecord and
 * upserting the rest via save. save calls getById first to choose between insert and update.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionesParadasEMTS;

import app.sync.db.SyncDatabaseHelper;

import java.util.ArrayList;

public abstract class StopEmtDao extends BaseRecordDao {
    /**
     * Returns the insert's row id (-1 on failure) when no row has this id, otherwise the model id
     * after all seven columns are overwritten.
     */
    public static long save(Context mContext, EstacionesParadasEMTS estacionesParadasEMTS) {
        EstacionesParadasEMTS emts = getById(mContext, estacionesParadasEMTS.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", estacionesParadasEMTS.getId());
        values.put("estacion_id", estacionesParadasEMTS.getEstacionId());
        values.put("parada_id", estacionesParadasEMTS.getParadaId());
        values.put("sede", estacionesParadasEMTS.getSede());
        values.put("created_at", estacionesParadasEMTS.getCreatedAt());
        values.put("updated_at", estacionesParadasEMTS.getUpdatedAt());
        values.put("deleted_at", estacionesParadasEMTS.getDeletedAt());
        if(emts == null) {
            return db.insert("estaciones_paradas_emts", null, values);
        } else {
            db.update("estaciones_paradas_emts", values, "id = " + estacionesParadasEMTS.getId(), null);
        }
        return estacionesParadasEMTS.getId();
    }
    public static EstacionesParadasEMTS getById(Context mContext, long id) {
        String query;
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getReadableDatabase();
        query = "id = ? ";
        String [] o = new String[]{ String.valueOf(id)};
        Cursor cursor = db.query("estaciones_paradas_emts", new String[]{"*"}, query, o, null, null, null, null);
        // The cursor is closed on both the hit and the miss path, and a miss returns null.
        if (cursor != null && cursor.moveToFirst() != false) {

            EstacionesParadasEMTS model = new EstacionesParadasEMTS();
            // Each column must exist in the table, since getColumnIndex returns -1 for an unknown
            // name and the getter then throws.
            model.setId(cursor.getLong(cursor.getColumnIndex("id")));
            model.setEstacionId(cursor.getLong(cursor.getColumnIndex("estacion_id")));
            model.setParadaId(cursor.getLong(cursor.getColumnIndex("parada_id")));
            model.setSede(cursor.getString(cursor.getColumnIndex("sede")));
            model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
            model.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
            model.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

            cursor.close();


            return model;

        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
    /**
     * The list must not be null, and for a duplicated id the values of its last entry remain.
     */
    public static void saveAll(Context mContext, ArrayList<EstacionesParadasEMTS> list) {
        for (EstacionesParadasEMTS emts:list) {
            if(emts.getDeletedAt() != null) {
                deleteRecord(mContext, emts, "estaciones_paradas_emts");
            } else {
                save(mContext, emts);
            }
        }
    }
}
