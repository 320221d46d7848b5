/*
 * Stores fare-price rows, each a zones string and a price tied to a tarifa id, in the
 * tarifas_tarifas table that TarifaDao.findAllWithTranslations joins on. save inserts or updates
 * after a findById lookup. findById maps the row through readFromCursor. saveAll deletes records
 * that have a deletion time and saves the rest.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.TarifaTarifa;

import java.util.ArrayList;

import app.sync.db.SyncDatabaseHelper;

abstract public class TarifaTarifaDao extends BaseRecordDao {

    /**
     * Maps the current cursor row into a TarifaTarifa; the caller must have positioned the cursor
     * on a row and remains responsible for closing it.
     */
    private static TarifaTarifa readFromCursor(Cursor cursor)
    {
        TarifaTarifa tarifaTarifa = new TarifaTarifa();

        tarifaTarifa.setId(cursor.getLong(cursor.getColumnIndex("id")));
        tarifaTarifa.setIdTarifa(cursor.getLong(cursor.getColumnIndex("tarifa_id")));
        tarifaTarifa.setZonas(cursor.getString(cursor.getColumnIndex("zonas")));
        tarifaTarifa.setPrecio(cursor.getFloat(cursor.getColumnIndex("precio")));
        tarifaTarifa.setSede(cursor.getString(cursor.getColumnIndex("sede")));
        tarifaTarifa.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
        tarifaTarifa.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        tarifaTarifa.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

        return tarifaTarifa;
    }

    /**
     * Returns insert's row id for a new id (-1 if Android reports failure), or the record's id
     * after its row is updated.
     */
    public static long save(Context context, TarifaTarifa tarifaTarifa)
    {
        TarifaTarifa tarifaTarifaTmp = TarifaTarifaDao.findById(context, tarifaTarifa.getId());

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues initialValues = new ContentValues();

        initialValues.put("id", tarifaTarifa.getId());
        // tarifa_id links the price to its fare; TarifaDao joins on this column, so a wrong value
        // moves the price into another fare's detail.
        initialValues.put("tarifa_id", tarifaTarifa.getIdTarifa());
        initialValues.put("zonas", tarifaTarifa.getZonas());
        initialValues.put("precio", tarifaTarifa.getPrecio());
        initialValues.put("created_at", tarifaTarifa.getCreatedAt());
        initialValues.put("updated_at", tarifaTarifa.getUpdatedAt());
        initialValues.put("deleted_at", tarifaTarifa.getDeletedAt());
        initialValues.put("sede", tarifaTarifa.getSede());

        if (tarifaTarifaTmp == null) {

            return db.insert("tarifas_tarifas", null, initialValues);
        }
        else {
            db.update("tarifas_tarifas", initialValues, "id = " + tarifaTarifa.getId(), null);

            return tarifaTarifa.getId();
        }
    }

    public static TarifaTarifa findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM tarifas_tarifas WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {

            // moveToFirst must succeed before readFromCursor reads any column; otherwise null is
            // returned after the cursor is closed.
            if (cursor.moveToFirst()) {
                TarifaTarifa tarifaTarifa = TarifaTarifaDao.readFromCursor(cursor);

                cursor.close();

                return tarifaTarifa;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * The list must be non-null and hold only TarifaTarifa elements; deleted records lose their
     * row by id, and the others are inserted or updated.
     */
    public static void saveAll(Context context, ArrayList tarifasTarifas)
    {
        for (Object object : tarifasTarifas) {
            TarifaTarifa tarifaTarifa = (TarifaTarifa) object;
            
            if (tarifaTarifa.getDeletedAt() != null) {

                BaseRecordDao.deleteRecord(context, tarifaTarifa, "tarifas_tarifas");
            }
            else {
                TarifaTarifaDao.save(context, tarifaTarifa);
            }
        }
    }
}
