/*
 * Stores HorarioEstacion rows, which link an estacion_id and a horario_id with an orden value, in
 * the horarios_estaciones table. save uses findById to decide between insert and update. saveAll
 * applies a synced batch in list order: entries marked with deleted_at go to the inherited
 * deleteRecord, and the others go to save.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.HorarioEstacion;

import java.util.ArrayList;

public abstract class HorarioEstacionDao extends BaseRecordDao {

    /**
     * Upsert keyed on the record id. A missing row is inserted, and the insert's row id is
     * returned (-1 on failure). An existing row has all seven columns overwritten, and the
     * record's id is returned.
     */
    public static long save(Context context, HorarioEstacion record){
        HorarioEstacion r = HorarioEstacionDao.findById(context, record.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", record.getId());
        values.put("estacion_id", record.getEstacionId());
        values.put("horario_id", record.getHorarioId());
        values.put("orden", record.getOrden());
        values.put("created_at", record.getCreatedAt());
        values.put("updated_at", record.getUpdatedAt());
        values.put("deleted_at", record.getDeletedAt());

        if(r == null){
            return db.insert("horarios_estaciones", null, values);
        }else{
            db.update("horarios_estaciones", values, "id = " + record.getId(), null);
            return record.getId();
        }
    }

    /**
     * Reads the first row with this id into a HorarioEstacion, with orden as an int and both
     * foreign ids as longs. Returns null when nothing matches; the cursor is closed in both cases.
     */
    public static HorarioEstacion findById(Context context, long id){
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query("horarios_estaciones",
                new String[]{"*"},
                "id = ?",
                new String[]{String.valueOf(id)},
                null,
                null,
                null,
                null);

        if(c != null){
            if(c.moveToFirst()){
                HorarioEstacion r = new HorarioEstacion();
                r.setId(c.getLong(c.getColumnIndex("id")));
                r.setEstacionId(c.getLong(c.getColumnIndex("estacion_id")));
                r.setHorarioId(c.getLong(c.getColumnIndex("horario_id")));
                r.setOrden(c.getInt(c.getColumnIndex("orden")));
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
     * Expects a non-null list. Order matters only for duplicate ids, where the last entry wins:
     * for example, a deleted copy after a live one removes the row.
     */
    public static void saveAll(Context context, ArrayList<HorarioEstacion> records) {
        for (HorarioEstacion r : records) {
            if (r.getDeletedAt() != null) {
                deleteRecord(context, r, "horarios_estaciones");
            } else {
                HorarioEstacionDao.save(context, r);
            }
        }
    }
}
