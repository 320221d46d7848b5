/*
 * Stores PuntoInteres records in the puntos_interes table of the shared sync database and reads
 * them back by id or by estacion id. save asks findById whether the id exists and then inserts or
 * updates. findById and findByEstacionId copy the same ten columns into objects. saveAll applies a
 * synced list by deleting records with a deletion time and saving the rest. Each method takes its
 * database from the SyncDatabaseHelper singleton on every call.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.PuntoInteres;

import java.util.ArrayList;

import app.sync.db.SyncDatabaseHelper;

abstract public class PuntoInteresDao extends BaseRecordDao {

    /**
     * Returns the row id given by insert for a new record (-1 if Android reports failure), or the
     * record's own id after updating an existing row.
     */
    public static long save(Context context, PuntoInteres puntoInteres)
    {
        // The lookup must come before the write: a null result means no row has this id and
        // selects insert, while anything else selects update.
        PuntoInteres paradaEmts = PuntoInteresDao.findById(context, puntoInteres.getId());

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues initialValues = new ContentValues();

        // The id is written explicitly rather than generated, so the local row keeps the id the
        // record arrived with, and deleteRecord can match it later.
        initialValues.put("id", puntoInteres.getId());
        initialValues.put("estacion_id", puntoInteres.getEstacionId());
        initialValues.put("codigo", puntoInteres.getCodigo());
        initialValues.put("nombre", puntoInteres.getNombre());
        initialValues.put("descripcion", puntoInteres.getDescripcion());
        initialValues.put("direccion", puntoInteres.getDireccion());
        initialValues.put("sede", puntoInteres.getSede());
        initialValues.put("created_at", puntoInteres.getCreatedAt());
        initialValues.put("updated_at", puntoInteres.getUpdatedAt());
        initialValues.put("deleted_at", puntoInteres.getDeletedAt());

        if (paradaEmts == null) {

            return db.insert("puntos_interes", null, initialValues);
        }
        else {
            // Every column, including id and deleted_at, is overwritten with the incoming values.
            db.update("puntos_interes", initialValues, "id = " + puntoInteres.getId(), null);

            return puntoInteres.getId();
        }
    }

    public static PuntoInteres findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM puntos_interes WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // With no matching row, the cursor is still closed and null is returned.
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                PuntoInteres puntoInteres = new PuntoInteres();

                puntoInteres.setId(cursor.getLong(cursor.getColumnIndex("id")));
                puntoInteres.setEstacionId(cursor.getLong(cursor.getColumnIndex("estacion_id")));
                puntoInteres.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                puntoInteres.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                puntoInteres.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
                puntoInteres.setDireccion(cursor.getString(cursor.getColumnIndex("direccion")));
                puntoInteres.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                puntoInteres.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                puntoInteres.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                puntoInteres.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return puntoInteres;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * No ORDER BY is given, so callers must not rely on row order; an estacion id with no points
     * gives an empty list, not null.
     */
    public static ArrayList findByEstacionId(Context context, long estacionId)
    {
        String selectQuery = "SELECT  * FROM puntos_interes WHERE estacion_id = " + estacionId;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList puntos = new ArrayList();

        if (cursor != null) {

            // The do-while reads the first row before advancing, and moveToFirst guards it so an
            // empty result adds nothing.
            if (cursor.moveToFirst()) {
                do {
                    PuntoInteres puntoInteres = new PuntoInteres();

                    puntoInteres.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    puntoInteres.setEstacionId(cursor.getLong(cursor.getColumnIndex("estacion_id")));
                    puntoInteres.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                    puntoInteres.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                    puntoInteres.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
                    puntoInteres.setDireccion(cursor.getString(cursor.getColumnIndex("direccion")));
                    puntoInteres.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                    puntoInteres.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    puntoInteres.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    puntoInteres.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                    puntos.add(puntoInteres);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return puntos;
    }

    /**
     * Elements are cast to PuntoInteres, so the list must be non-null and hold only that type; a
     * record with deleted_at set deletes its row by id, and if the row was never stored, the
     * delete removes nothing.
     */
    public static void saveAll(Context context, ArrayList puntosInteres)
    {
        for (Object object : puntosInteres) {
            PuntoInteres puntoInteres = (PuntoInteres) object;

            if (puntoInteres.getDeletedAt() != null) {

                BaseRecordDao.deleteRecord(context, puntoInteres, "puntos_interes");
            }
            else {
                PuntoInteresDao.save(context, puntoInteres);
            }
        }
    }
}
