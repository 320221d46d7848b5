/*
 * Persists fare translation records in the tarifas_translations table of the sync database and
 * reads them back by id. save calls findById first and uses the result to choose between an insert
 * and an update, so both methods must agree on the table and the id column. saveAll walks a
 * received batch and sends each record either to the inherited deleteRecord or to save, depending
 * on whether it carries a deletion date.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaTranslation;

import java.util.ArrayList;

public abstract class TarifaTranslationDao extends BaseRecordDao
{
    public static long save(Context context, TarifaTranslation tarifa)
    {
        // The lookup decides the write path. A null result means no row has this id yet, so the
        // record is inserted; any hit makes it an update of that row.
        TarifaTranslation existing = findById(context, tarifa.getId());

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        // Each key is a column name of tarifas_translations. findById reads the same names back,
        // so renaming a column means changing both places.
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", tarifa.getId());
        contentValues.put("tarifa_id", tarifa.getIdTarifa());
        contentValues.put("nombre", tarifa.getNombre());
        contentValues.put("descripcion", tarifa.getDescripcion());
        contentValues.put("integrado", tarifa.getIntegrado());
        contentValues.put("uso", tarifa.getUso());
        contentValues.put("sede", tarifa.getSede());
        contentValues.put("locale", tarifa.getLocale());
        contentValues.put("created_at", tarifa.getCreatedAt());
        contentValues.put("updated_at", tarifa.getUpdatedAt());
        contentValues.put("deleted_at", tarifa.getDeletedAt());
        contentValues.put("locale", tarifa.getLocale());

        if ( existing == null )
        {
            // SQLiteDatabase.insert returns the new row ID, or -1 if the insert failed, so on
            // failure callers get -1 rather than the record id.
            return database.insert("tarifas_translations", null, contentValues);
        }
        else
        {
            // The id is a long concatenated into the WHERE clause, so only the row that findById
            // just found is rewritten.
            database.update("tarifas_translations", contentValues, "id = " + tarifa.getId(), null);
        }

        // On the update path the record's own id is returned, whatever number of rows the update
        // changed.
        return tarifa.getId();
    }

    public static TarifaTranslation findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM tarifas_translations WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if ( cursor != null )
        {
            // moveToFirst is false when no row matches. The cursor is still closed below and null
            // is returned, which is what makes save insert.
            if (cursor.moveToFirst())
            {
                TarifaTranslation tarifa = new TarifaTranslation();
                tarifa.setId(cursor.getLong(cursor.getColumnIndex("id")));
                tarifa.setIdTarifa(cursor.getLong(cursor.getColumnIndex("tarifa_id")));
                tarifa.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                tarifa.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
                tarifa.setIntegrado(cursor.getString(cursor.getColumnIndex("integrado")));
                tarifa.setUso(cursor.getString(cursor.getColumnIndex("uso")));
                tarifa.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                tarifa.setLocale(cursor.getString(cursor.getColumnIndex("locale")));
                tarifa.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                tarifa.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                tarifa.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                // The cursor is closed before returning on both the found and not-found paths, so
                // no cursor stays open.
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
     * @param registros lista de TarifaTranslation
     */
    public static void saveAll(Context context, ArrayList registros)
    {
        // The raw list is cast element by element. An element of another type throws
        // ClassCastException when the loop reaches it, after earlier elements have already been
        // written.
        for (TarifaTranslation registro : (ArrayList<TarifaTranslation>) registros)
        {
            // A non-null deletion date sends the record to deleteRecord with this table name;
            // every other record is inserted or updated through save.
            if ( registro.getDeletedAt() != null )
            {
                deleteRecord(context, registro, "tarifas_translations");
            }
            else
            {
                save(context, registro);
            }
        }
    }
}
