/*
 * Stores fare threshold rows, holding zones and a price per fare, in tarifas_umbrales and reads
 * them back by id. save calls findById first to pick insert or update. saveAll applies a received
 * batch, deleting records that carry a deletion date and saving the rest.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaUmbral;

import java.util.ArrayList;

public abstract class TarifaUmbralDao extends BaseRecordDao
{
    public static long save(Context context, TarifaUmbral tarifa)
    {
        // A null result means the id is not stored yet, so the row is inserted. Otherwise the
        // existing row is overwritten with every column below.
        TarifaUmbral existing = findById(context, tarifa.getId());

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", tarifa.getId());
        contentValues.put("tarifa_id", tarifa.getIdTarifa());
        contentValues.put("zonas", tarifa.getZonas());
        contentValues.put("precio", tarifa.getPrecio());
        contentValues.put("created_at", tarifa.getCreatedAt());
        contentValues.put("updated_at", tarifa.getUpdatedAt());
        contentValues.put("deleted_at", tarifa.getDeletedAt());
        contentValues.put("sede", tarifa.getSede());

        if ( existing == null )
        {
            // Returns the SQLite row ID of the new row, or -1 if the insert failed.
            return database.insert("tarifas_umbrales", null, contentValues);
        }
        else
        {
            // Only the row with this numeric id is updated. The method then returns the incoming
            // id, not a count of changed rows.
            database.update("tarifas_umbrales", contentValues, "id = " + tarifa.getId(), null);
        }

        return tarifa.getId();
    }

    public static TarifaUmbral findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM tarifas_umbrales WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if ( cursor != null )
        {
            if (cursor.moveToFirst())
            {
                TarifaUmbral tarifa = new TarifaUmbral();
                tarifa.setId(cursor.getLong(cursor.getColumnIndex("id")));
                tarifa.setIdTarifa(cursor.getLong(cursor.getColumnIndex("tarifa_id")));
                tarifa.setZonas(cursor.getString(cursor.getColumnIndex("zonas")));
                // precio is read with getFloat, so the caller receives it at float precision.
                tarifa.setPrecio(cursor.getFloat(cursor.getColumnIndex("precio")));
                tarifa.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                tarifa.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                tarifa.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                tarifa.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                // Closed before returning. The no-match path closes the cursor below and returns
                // null.
                cursor.close();

                return tarifa;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Guarda los registros recibidos y elimina los que tienen fecha de borrado
     * @param context contexto de la aplicación
     * @param registros lista de TarifaUmbral
     */
    public static void saveAll(Context context, ArrayList registros)
    {
        // Each element is cast to TarifaUmbral. A wrong type fails with ClassCastException partway
        // through, leaving earlier elements already applied.
        for (TarifaUmbral registro : (ArrayList<TarifaUmbral>) registros)
        {
            if ( registro.getDeletedAt() != null )
            {
                deleteRecord(context, registro, "tarifas_umbrales");
            }
            else
            {
                save(context, registro);
            }
        }
    }
}
