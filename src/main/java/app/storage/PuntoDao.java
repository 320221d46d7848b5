/*
 * Keeps Punto records in the puntos table of the shared sync database and reads them back, either
 * singly by id or as the ordered set belonging to one forma id. save chooses insert or update from
 * a findById lookup. findById and findByFormaId map rows into objects using the same column set.
 * saveAll applies a synced list by deleting records with a deletion time and saving the others.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.Punto;

import java.util.ArrayList;

import app.sync.db.SyncDatabaseHelper;

abstract public class PuntoDao extends BaseRecordDao {

    /**
     * Returns the insert's row id for a new record (-1 from Android if the insert fails), or the
     * record's id when an existing row was updated.
     */
    public static long save(Context context, Punto punto)
    {
        // paradaEmts holds the stored Punto with this id, or null, which selects the insert
        // branch.
        Punto paradaEmts = PuntoDao.findById(context, punto.getId());

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues initialValues = new ContentValues();

        initialValues.put("id", punto.getId());
        // The forma id goes into forma_id_FGV, the column findByFormaId filters on.
        initialValues.put("forma_id_FGV", punto.getFormaId());
        initialValues.put("orden", punto.getOrden());
        initialValues.put("latitud", punto.getLatitud());
        initialValues.put("longitud", punto.getLongitud());
        initialValues.put("sede", punto.getSede());
        initialValues.put("created_at", punto.getCreatedAt());
        initialValues.put("updated_at", punto.getUpdatedAt());
        initialValues.put("deleted_at", punto.getDeletedAt());

        if (paradaEmts == null) {

            return db.insert("puntos", null, initialValues);
        }
        else {
            db.update("puntos", initialValues, "id = " + punto.getId(), null);

            return punto.getId();
        }
    }

    public static Punto findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM puntos WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {

            // Only the first matching row is read; null is returned, after the cursor is closed,
            // when none matches.
            if (cursor.moveToFirst()) {
                Punto punto = new Punto();

                punto.setId(cursor.getLong(cursor.getColumnIndex("id")));
                punto.setLatitud(cursor.getDouble(cursor.getColumnIndex("latitud")));
                punto.setLongitud(cursor.getDouble(cursor.getColumnIndex("longitud")));
                punto.setOrden(cursor.getInt(cursor.getColumnIndex("orden")));
                punto.setFormaId(cursor.getLong(cursor.getColumnIndex("forma_id_FGV")));
                punto.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                punto.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                punto.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                punto.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return punto;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Returns an empty list, never null, when no row matches; rows come sorted by orden, so stored
     * orden values 3, 1, 2 come back as points in order 1, 2, 3.
     */
    public static ArrayList findByFormaId(Context context, long formaId)
    {
        String selectQuery = "SELECT  * FROM puntos WHERE forma_id_FGV = " + formaId + " ORDER BY orden";

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList puntos = new ArrayList();

        if (cursor != null) {

            // moveToFirst fails on an empty result, which skips the do-while; otherwise the loop
            // would read a row that is not there.
            if (cursor.moveToFirst()) {
                do {
                    Punto punto = new Punto();

                    punto.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    punto.setLatitud(cursor.getDouble(cursor.getColumnIndex("latitud")));
                    punto.setLongitud(cursor.getDouble(cursor.getColumnIndex("longitud")));
                    punto.setOrden(cursor.getInt(cursor.getColumnIndex("orden")));
                    punto.setFormaId(cursor.getLong(cursor.getColumnIndex("forma_id_FGV")));
                    punto.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                    punto.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    punto.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    punto.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                    puntos.add(punto);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return puntos;
    }

    /**
     * Each element is cast to Punto, so the list must be non-null and hold only Punto objects;
     * records with a deletion time are deleted by id, and the rest are inserted or updated.
     */
    public static void saveAll(Context context, ArrayList puntos)
    {
        for (Object object : puntos) {
            Punto punto = (Punto) object;

            if (punto.getDeletedAt() != null) {

                BaseRecordDao.deleteRecord(context, punto, "puntos");
            }
            else {
                PuntoDao.save(context, punto);
            }
        }
    }
}
