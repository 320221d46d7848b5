/*
 * Keeps document types in tipos_documentos and offers lookups by id, by codigo and over the whole
 * table. save reads the row by id through findById to decide between insert and update.
 * findByCodigo and findAll build TipoDocumento objects from the same columns that save writes.
 * saveAll applies a synced batch, removing records that carry a deletion date through the
 * inherited deleteRecord and saving the rest.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import com.daldatec.transporte.ObjetosComunicaciones.TipoDocumento;

import java.util.ArrayList;

public abstract class TipoDocumentoDao extends BaseRecordDao
{
    public static long save(Context context, TipoDocumento tipoDocumento)
    {
        // A null lookup sends the record to insert; a match overwrites that row.
        TipoDocumento existing = findById(context, tipoDocumento.getId());

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        // These column names must match the ones read in findByCodigo, findById and findAll, each
        // of which maps the cursor by column name.
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", tipoDocumento.getId());
        contentValues.put("codigo", tipoDocumento.getCodigo());
        contentValues.put("nombre", tipoDocumento.getNombre());
        contentValues.put("sede", tipoDocumento.getSede());
        contentValues.put("created_at", tipoDocumento.getCreatedAt());
        contentValues.put("updated_at", tipoDocumento.getUpdatedAt());
        contentValues.put("deleted_at", tipoDocumento.getDeletedAt());

        if ( existing == null )
        {
            // Returns SQLite's new row ID, or -1 if the insert failed. The update path returns the
            // record id instead.
            return database.insert("tipos_documentos", null, contentValues);
        }
        else
        {
            // Only the row whose numeric id matches is changed.
            database.update("tipos_documentos", contentValues, "id = " + tipoDocumento.getId(), null);
        }

        return tipoDocumento.getId();
    }

    /**
     * codigo is a lookup key separate from id. If several rows share a code, only the first row
     * the cursor returns is used, and no order is set.
     */
    public static TipoDocumento findByCodigo(Context context, long codigo)
    {
        String selectQuery = "SELECT  * FROM tipos_documentos" +
                " WHERE codigo = " + codigo;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if ( cursor != null )
        {
            if (cursor.moveToFirst())
            {
                TipoDocumento tipoDocumento = new TipoDocumento();
                tipoDocumento.setId(cursor.getLong(cursor.getColumnIndex("id")));
                tipoDocumento.setCodigo(cursor.getLong(cursor.getColumnIndex("codigo")));
                tipoDocumento.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                tipoDocumento.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                tipoDocumento.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                tipoDocumento.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                tipoDocumento.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return tipoDocumento;
            }

            // Reached when no row has this code: the cursor is closed and null is returned.
            cursor.close();
        }

        return null;
    }

    /**
     * save calls this to decide between insert and update; a null result means the id is not
     * stored.
     */
    public static TipoDocumento findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM tipos_documentos" +
                " WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if ( cursor != null )
        {
            if (cursor.moveToFirst())
            {
                TipoDocumento tipoDocumento = new TipoDocumento();
                tipoDocumento.setId(cursor.getLong(cursor.getColumnIndex("id")));
                tipoDocumento.setCodigo(cursor.getLong(cursor.getColumnIndex("codigo")));
                tipoDocumento.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                tipoDocumento.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                tipoDocumento.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                tipoDocumento.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                tipoDocumento.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return tipoDocumento;
            }

            cursor.close();
        }

        return null;
    }

    public static ArrayList findAll(Context context)
    {
        // Applies no filter on deleted_at and no ORDER BY, so the row order is whatever SQLite
        // yields.
        String selectQuery = "SELECT  * FROM tipos_documentos";

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The list exists before the cursor is checked, so an empty table and a null cursor both
        // return an empty list, never null.
        ArrayList<TipoDocumento> tipos = new ArrayList<>();

        if ( cursor != null )
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    TipoDocumento tipoDocumento = new TipoDocumento();
                    tipoDocumento.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    tipoDocumento.setCodigo(cursor.getLong(cursor.getColumnIndex("codigo")));
                    tipoDocumento.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                    tipoDocumento.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                    tipoDocumento.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    tipoDocumento.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    tipoDocumento.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                    tipos.add(tipoDocumento);
                }
                while (cursor.moveToNext());
            }

            // The cursor is closed after the last row is copied, whether or not any row was found.
            cursor.close();
        }

        return tipos;
    }

    /**
     * Guarda los registros recibidos y elimina los que tienen fecha de borrado
     * @param context contexto de la aplicación
     * @param registros lista de TipoDocumento
     */
    public static void saveAll(Context context, ArrayList registros)
    {
        // Elements are cast to TipoDocumento one at a time. A wrong type throws ClassCastException
        // after earlier records have already been written.
        for (TipoDocumento registro : (ArrayList<TipoDocumento>) registros)
        {
            if ( registro.getDeletedAt() != null )
            {
                deleteRecord(context, registro, "tipos_documentos");
            }
            else
            {
                save(context, registro);
            }
        }
    }
}
