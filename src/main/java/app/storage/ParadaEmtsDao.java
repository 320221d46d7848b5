/*
 * Mirrors ParadaEMTS records into the paradas_emts table of the shared sync database. save writes
 * one record as an insert or an update, depending on whether findById finds its id. findById maps
 * a row back into an object. saveAll walks a synced list, deleting records that carry a deletion
 * time and saving the rest. Every call fetches the database from the SyncDatabaseHelper singleton,
 * so no connection is kept between calls.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.ParadaEMTS;

import java.util.ArrayList;

import app.sync.db.SyncDatabaseHelper;

abstract public class ParadaEmtsDao extends BaseRecordDao {

    /**
     * Returns the new row id from insert, which Android gives as -1 if the insert fails, or the
     * record's own id after an update.
     */
    public static long save(Context context, ParadaEMTS parada)
    {
        // A null result means no row has this id yet, which selects the insert branch below.
        ParadaEMTS paradaEmts = ParadaEmtsDao.findById(context, parada.getId());

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues initialValues = new ContentValues();

        // The id is stored explicitly, so local rows keep the ids the records arrive with, and
        // later lookups and deletes by id find them.
        initialValues.put("id", parada.getId());
        initialValues.put("codigo", parada.getCodigo());
        initialValues.put("nombre", parada.getNombre());
        initialValues.put("latitud", parada.getLatitud());
        initialValues.put("longitud", parada.getLongitud());
        initialValues.put("sede", parada.getSede());
        initialValues.put("created_at", parada.getCreatedAt());
        initialValues.put("updated_at", parada.getUpdatedAt());
        initialValues.put("deleted_at", parada.getDeletedAt());

        if (paradaEmts == null) {

            return db.insert("paradas_emts", null, initialValues);
        }
        else {
            db.update("paradas_emts", initialValues, "id = " + parada.getId(), null);

            return parada.getId();
        }
    }

    public static ParadaEMTS findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM paradas_emts WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The cursor is closed on both the found and the not-found paths; with no row the method
        // returns null.
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                ParadaEMTS parada = new ParadaEMTS();

                parada.setId(cursor.getLong(cursor.getColumnIndex("id")));
                parada.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                parada.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                parada.setLatitud(cursor.getDouble(cursor.getColumnIndex("latitud")));
                parada.setLongitud(cursor.getDouble(cursor.getColumnIndex("longitud")));
                parada.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                parada.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                parada.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                parada.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return parada;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * The list must not be null and must hold only ParadaEMTS objects, since each element is cast;
     * a non-null deletion time removes the row instead of saving it.
     */
    public static void saveAll(Context context, ArrayList paradas_emts)
    {
        for (Object object : paradas_emts) {
            ParadaEMTS parada = (ParadaEMTS) object;
            
            if (parada.getDeletedAt() != null) {

                BaseRecordDao.deleteRecord(context, parada, "paradas_emts");
            }
            else {
                ParadaEmtsDao.save(context, parada);
            }
        }
    }
}
