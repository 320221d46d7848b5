/*
 * Records, per servicio_id and estacion_id, the transbordo, transbordo_oficial, primer_tren and
 * ultimo_tren values in the estaciones_trenes table. saveAll walks a synced list, passing entries
 * with a deletion timestamp to deleteRecord and upserting the rest through save. save uses getById
 * to choose between insert and update.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionTren;

import app.sync.db.SyncDatabaseHelper;

import java.util.ArrayList;

public abstract class TrainStopDao extends BaseRecordDao {
    /**
     * Returns the insert's row id (-1 on failure) for a new id, otherwise the model id after every
     * column, including a null deleted_at, is overwritten.
     */
    public static long save(Context mContext, EstacionTren estacionTren) {
        EstacionTren tren = getById(mContext, estacionTren.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", estacionTren.getId());
        values.put("servicio_id", estacionTren.getIdServicio());
        values.put("estacion_id", estacionTren.getIdEstacion());
        values.put("transbordo", estacionTren.getTransbordo());
        values.put("transbordo_oficial", estacionTren.getTransbordoOficial());
        values.put("primer_tren", estacionTren.getPrimerTren());
        values.put("ultimo_tren", estacionTren.getUltimoTren());
        values.put("created_at", estacionTren.getCreatedAt());
        values.put("updated_at", estacionTren.getUpdatedAt());
        values.put("deleted_at", estacionTren.getDeletedAt());
        values.put("sede", estacionTren.getSede());

        if(tren == null) {
            return db.insert("estaciones_trenes", null, values);
        } else {
            db.update("estaciones_trenes", values, "id = " + estacionTren.getId(), null);
        }
        return estacionTren.getId();
    }
    public static EstacionTren getById(Context mContext, long id) {
        String query;
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getReadableDatabase();
        query = "id = ? ";
        String [] o = new String[]{ String.valueOf(id)};
        Cursor cursor = db.query("estaciones_trenes", new String[]{"*"}, query, o, null, null, null, null);
        // A hit maps the first matching row and closes the cursor; a miss closes it and returns
        // null.
        if (cursor != null && cursor.moveToFirst() != false) {
            EstacionTren model = new EstacionTren();
            model.setId(cursor.getLong(cursor.getColumnIndex("id")));
            model.setIdServicio(cursor.getLong(cursor.getColumnIndex("servicio_id")));
            model.setIdEstacion(cursor.getLong(cursor.getColumnIndex("estacion_id")));
            // transbordo and transbordo_oficial are read as ints and the other non-id fields as
            // strings.
            model.setTransbordo(cursor.getInt(cursor.getColumnIndex("transbordo")));
            model.setTransbordoOficial(cursor.getInt(cursor.getColumnIndex("transbordo_oficial")));
            model.setPrimerTren(cursor.getString(cursor.getColumnIndex("primer_tren")));
            model.setUltimoTren(cursor.getString(cursor.getColumnIndex("ultimo_tren")));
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
    public static void saveAll( Context mContext, ArrayList<EstacionTren> list) {
        // A null list writes nothing; otherwise entries are applied in order, so the last entry
        // for a repeated id wins.
        if(list != null) {
            for (EstacionTren tren:list) {
                if(tren.getDeletedAt() != null) {
                    deleteRecord(mContext, tren, "estaciones_trenes");
                } else {
                    save(mContext, tren);
                }
            }
        }
    }
}
