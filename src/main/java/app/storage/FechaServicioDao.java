/*
 * Stores FechaServicio records in the fechas_servicios table of the database opened through
 * SyncDatabaseHelper. save calls findById first and uses the result to choose between an insert
 * and an update of the same row. saveAll goes through a synced batch in list order. Records with a
 * deleted_at value go to the inherited deleteRecord; all others go to save.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.FechaServicio;

import java.util.ArrayList;

public abstract class FechaServicioDao extends BaseRecordDao {

    /**
     * Upserts by the record's id. For a new id it returns the row id from SQLiteDatabase.insert,
     * which is -1 if the insert fails. For an existing id it returns the record's own id, whatever
     * the update changed. Both paths write all seven columns, so an update also overwrites
     * deleted_at and sede.
     */
    public static long save(Context context, FechaServicio r){
        FechaServicio o = FechaServicioDao.findById(context, r.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", r.getId());
        values.put("servicio_id", r.getIdServicio());
        values.put("fecha", r.getFecha());
        values.put("created_at", r.getCreatedAt());
        values.put("updated_at", r.getUpdatedAt());
        values.put("deleted_at", r.getDeletedAt());
        values.put("sede", r.getSede());

        if(o == null){
            return db.insert("fechas_servicios", null, values);
        }else{
            db.update("fechas_servicios", values, "id = " + r.getId(), null);
            return r.getId();
        }
    }

    /**
     * Maps the first row with this id to a FechaServicio, or returns null when no row matches. The
     * cursor is closed on both paths.
     */
    public static FechaServicio findById(Context context, long id){
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query("fechas_servicios",
                new String[]{"*"},
                "id = ?  ",
                new String[]{String.valueOf(id)},
                null, null, null, null);

            if(c != null){
                if(c.moveToFirst()){
                    FechaServicio r = new FechaServicio();
                    r.setId(c.getLong(c.getColumnIndex("id")));
                    r.setIdServicio(c.getLong(c.getColumnIndex("servicio_id")));
                    r.setFecha(c.getString(c.getColumnIndex("fecha")));
                    r.setSede(c.getString(c.getColumnIndex("sede")));
                    r.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                    r.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                    r.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    c.close();
                    return r;
                }
                c.close();
            }

        return null;
    }

    /**
     * A null list does nothing. Entries are handled in order, so when two entries share an id the
     * later one decides the outcome. For example, a save followed by a deleted copy ends with the
     * row deleted.
     */
    public static void saveAll(Context context, ArrayList<FechaServicio> records) {
        if(records != null){
            for (FechaServicio r : records) {
                if (r.getDeletedAt() != null) {
                    deleteRecord(context, r, "fechas_servicios");
                } else {
                    FechaServicioDao.save(context, r);
                }
            }
        }
    }
}
