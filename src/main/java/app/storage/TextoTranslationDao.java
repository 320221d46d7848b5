/*
 * Stores the per-language text of localized strings in localized_strings_translations, with each
 * row tied to a base string through string_id. save uses findById to choose between insert and
 * update. saveAll applies a synced batch, deleting records with a deletion date and saving the
 * others. TextoDao joins these rows on string_id and filters them by locale to build its cache,
 * and nothing here updates Fgv.valuesMap, so cached text stays as loaded until loadCache runs
 * again.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import com.daldatec.transporte.ObjetosComunicaciones.TextoTranslation;

import java.util.ArrayList;

public abstract class TextoTranslationDao extends BaseRecordDao
{
    public static long save(Context context, TextoTranslation texto)
    {
        // A null result means this id is new and the row is inserted. Otherwise the stored row is
        // overwritten.
        TextoTranslation existing = findById(context, texto.getId());

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", texto.getId());
        // string_id links the text to its localized_strings row. TextoDao's inner join only
        // returns this text when that base row also exists.
        contentValues.put("string_id", texto.getStringId());
        contentValues.put("texto", texto.getTexto());
        contentValues.put("texto_accesibilidad", texto.getTextoAccesibilidad());
        contentValues.put("sede", texto.getSede());
        contentValues.put("created_at", texto.getCreatedAt());
        contentValues.put("updated_at", texto.getUpdatedAt());
        contentValues.put("deleted_at", texto.getDeletedAt());
        // locale is the column TextoDao filters on, so a row saved under a different locale is not
        // served for the current language.
        contentValues.put("locale", texto.getLocale());

        if ( existing == null )
        {
            // Returns SQLite's new row ID, or -1 if the insert failed.
            return database.insert("localized_strings_translations", null, contentValues);
        }
        else
        {
            // The numeric id is concatenated into the WHERE clause, so only that row changes. The
            // method then returns the incoming id.
            database.update("localized_strings_translations", contentValues,
                    "id = " + texto.getId(), null);
        }

        return texto.getId();
    }

    public static TextoTranslation findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM localized_strings_translations" +
                " WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if ( cursor != null )
        {
            // No match leaves moveToFirst false. The cursor is then closed below and null is
            // returned, which makes save insert.
            if (cursor.moveToFirst())
            {
                TextoTranslation strings_translations = new TextoTranslation();
                strings_translations.setId(cursor.getLong(cursor.getColumnIndex("id")));
                strings_translations.setStringId(cursor.getLong(cursor.getColumnIndex("string_id")));
                strings_translations.setTexto(cursor.getString(cursor.getColumnIndex("texto")));
                strings_translations.setTextoAccesibilidad(cursor.getString(cursor.getColumnIndex("texto_accesibilidad")));
                strings_translations.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                strings_translations.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                strings_translations.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                strings_translations.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                strings_translations.setLocale(cursor.getString(cursor.getColumnIndex("locale")));

                cursor.close();

                return strings_translations;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Guarda los registros recibidos y elimina los que tienen fecha de borrado
     * @param context contexto de la aplicación
     * @param registros lista de TextoTranslation
     */
    public static void saveAll(Context context, ArrayList registros)
    {
        // Each element must be a TextoTranslation. A wrong type throws ClassCastException after
        // earlier elements have already been applied.
        for (TextoTranslation registro : (ArrayList<TextoTranslation>) registros)
        {
            if ( registro.getDeletedAt() != null )
            {
                deleteRecord(context, registro, "localized_strings_translations");
            }
            else
            {
                save(context, registro);
            }
        }
    }
}
