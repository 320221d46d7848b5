/*
 * Stores Servicio records in the servicios table of the shared sync database. save looks the id up
 * with findById and inserts or updates accordingly. findById rebuilds an object from the row.
 * saveAll applies a synced list, deleting records that carry a deletion time and saving the
 * others.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.Servicio;

import java.util.ArrayList;

import app.sync.db.SyncDatabaseHelper;

abstract public class ServicioDao extends BaseRecordDao {

    /**
     * Returns insert's new row id for an unseen id (-1 on an Android insert failure), or the
     * service's own id after updating its row.
     */
    public static long save(Context context, Servicio servicio)
    {
        Servicio servicioDeBd = ServicioDao.findById(context, servicio.getId());

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues initialValues = new ContentValues();

        initialValues.put("id", servicio.getId());
        // servicio_id_FGV keeps the getIdServicioFGV value apart from the local id column, which
        // lookups and deletes use.
        initialValues.put("servicio_id_FGV", servicio.getIdServicioFGV());
        initialValues.put("fecha_inicio_validez", servicio.getFechaInicioValided());
        initialValues.put("fecha_fin_validez", servicio.getFechaFinValided());
        initialValues.put("descripcion", servicio.getDescripcion());
        initialValues.put("dias_semana", servicio.getDiasSemana());
        initialValues.put("created_at", servicio.getCreatedAt());
        initialValues.put("updated_at", servicio.getUpdatedAt());
        initialValues.put("deleted_at", servicio.getDeletedAt());
        initialValues.put("sede", servicio.getSede());

        // servicioDeBd is null only when no row has this id, so this branch decides between a
        // fresh row and overwriting every column of the existing one.
        if (servicioDeBd == null) {

            return db.insert("servicios", null, initialValues);
        }
        else {
            db.update("servicios", initialValues, "id = " + servicio.getId(), null);

            return servicio.getId();
        }
    }

    public static Servicio findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM servicios WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {

            // Only the first row is read; with none, the cursor is closed and null returned.
            if (cursor.moveToFirst()) {
                Servicio servicio = new Servicio();

                servicio.setId(cursor.getLong(cursor.getColumnIndex("id")));
                servicio.setIdServicioFGV(cursor.getLong(cursor.getColumnIndex("servicio_id_FGV")));
                servicio.setFechaInicioValided(cursor.getString(cursor.getColumnIndex("fecha_inicio_validez")));
                servicio.setFechaFinValided(cursor.getString(cursor.getColumnIndex("fecha_fin_validez")));
                servicio.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
                servicio.setDiasSemana(cursor.getString(cursor.getColumnIndex("dias_semana")));
                servicio.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                servicio.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                servicio.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                servicio.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return servicio;
            }

            cursor.close();
        }

        return null;
    }
    
    public static void saveAll(Context context, ArrayList servicios)
    {
        // Unlike the other saveAll methods here, a null list is accepted and does nothing; an
        // empty list likewise writes nothing.
        if (servicios != null) {
            for (Object object : servicios) {
                Servicio servicio = (Servicio) object;

                // A non-null deletion time deletes the row by id instead of saving, so
                // soft-deleted services are not kept locally.
                if (servicio.getDeletedAt() != null) {
                    BaseRecordDao.deleteRecord(context, servicio, "servicios");
                }
                else {
                    ServicioDao.save(context, servicio);
                }
            }
        }
    }
}
