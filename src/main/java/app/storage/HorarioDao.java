/*
 * Stores Horario records in the horarios table through the shared SyncDatabaseHelper database.
 * save reads the existing row with findById to decide whether to insert or update. findById
 * rebuilds a Horario from a cursor row. saveAll applies a synced batch in list order: records
 * carrying deleted_at go to the inherited deleteRecord with the table name, and the rest go to
 * save.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.Horario;

import java.util.ArrayList;

public abstract class HorarioDao extends BaseRecordDao {

    /**
     * Upserts on record.getId(). Both branches write the same nine columns, so an update replaces
     * every stored field, including deleted_at, with the incoming values. It returns insert's row
     * id (-1 on failure) for a new record, or the record's id after an update.
     */
    public static long save(Context context, Horario record){
        Horario r = HorarioDao.findById(context, record.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", record.getId());
        values.put("dia_semana", record.getDiaSemana());
        values.put("hora_salida", record.getHoraSalida());
        values.put("hora_llegada", record.getHoraLLegada());
        values.put("fecha", record.getFecha());
        values.put("sede", record.getSede());
        values.put("created_at", record.getCreatedAt());
        values.put("updated_at", record.getUpdatedAt());
        values.put("deleted_at", record.getDeletedAt());

        if(r == null){
            return db.insert("horarios", null, values);
        }else{
            db.update("horarios", values, "id = " + record.getId(), null);
            return record.getId();
        }
    }

    /**
     * Returns null when no row has this id. Otherwise it maps the first row, reading dia_semana as
     * an int and the time and date fields as strings. The cursor is closed before either return.
     */
    public static Horario findById(Context context, long id){
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query("horarios",
                new String[]{"*"},
                "id = ?",
                new String[]{String.valueOf(id)},
                null, null, null, null);

        if(c != null){
            if(c.moveToFirst()){
                Horario r = new Horario();
                r.setId(c.getLong(c.getColumnIndex("id")));
                r.setHoraSalida(c.getString(c.getColumnIndex("hora_salida")));
                r.setHoraLLegada(c.getString(c.getColumnIndex("hora_llegada")));
                r.setDiaSemana(c.getInt(c.getColumnIndex("dia_semana")));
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
     * Expects a non-null list. Each record is either deleted or saved on its own, and entries are
     * processed in list order, so a later duplicate id overrides an earlier one.
     */
    public static void saveAll(Context context, ArrayList<Horario> records) {
        for (Horario r : records) {
            if (r.getDeletedAt() != null) {
                deleteRecord(context, r, "horarios");
            } else {
                HorarioDao.save(context, r);
            }
        }
    }
}
