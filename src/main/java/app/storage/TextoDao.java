/*
 * Reads and writes localized UI strings. Base rows live in localized_strings and per-language text
 * lives in localized_strings_translations, joined on string_id. loadCache fills the shared
 * Fgv.valuesMap with every string of the current language, keyed by identifier, and getCache,
 * findByResource and findOrDefault serve lookups from that map, loading it on first use.
 * findByIdentifier and findReclamacionesSugerencias query the join directly instead of the map.
 * save, findById and saveAll work on the base table only; the translated text is written by
 * TextoTranslationDao.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.DbText;
import model.SuggestionEntry;
import app.sync.db.SyncDatabaseHelper;
import com.daldatec.transporte.ObjetosComunicaciones.Texto;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class TextoDao extends BaseRecordDao
{
    public static void loadCache(Context context)
    {
        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // The inner join keeps only strings that have a translation, and the locale filter keeps
        // only the language from Lang.getLanguage. Strings with no translation in that language
        // are therefore absent from the cache.
        Cursor cursor = database.query(
                "localized_strings INNER JOIN localized_strings_translations ON localized_strings.id = localized_strings_translations.string_id",
                new String[] {
                        "*"
                }, "localized_strings_translations.locale = ?", new String[]
                        {
                                Lang.getLanguage(context)
                        }, null, null, null, null);

        if (cursor != null)
        {
            // A new map replaces the old one before filling, so strings from a previous language
            // do not survive a reload. If the query returns no cursor, the previous map is kept.
            Fgv.valuesMap = new HashMap<>();

            if ( cursor.moveToFirst() )
            {
                do
                {
                    DbText texto = new DbText();
                    texto.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    texto.setIdentificador(cursor.getString(cursor.getColumnIndex("identificador")));
                    texto.setTexto(cursor.getString(cursor.getColumnIndex("texto")));
                    texto.setTextoAccesibilidad(cursor.getString(cursor.getColumnIndex("texto_accesibilidad")));
                    texto.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                    texto.setRequiereAccesibilidad(cursor.getInt(cursor.getColumnIndex("requiere_accesibilidad")));
                    texto.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    texto.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    texto.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    texto.setLocale(cursor.getString(cursor.getColumnIndex("locale")));

                    // Keyed by identificador. If two joined rows share an identifier, HashMap.put
                    // keeps whichever the cursor returns last.
                    Fgv.valuesMap.put(texto.getIdentificador(), texto);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    public static HashMap getCache(Context context)
    {
        // An empty map counts as not loaded. When the current language has no rows, every call
        // runs the query again.
        if ( Fgv.valuesMap == null || Fgv.valuesMap.size() == 0 )
        {
            loadCache(context);
        }

        return Fgv.valuesMap;
    }

    public static DbText findByResource(Context context, int resource)
    {
        HashMap map = getCache(context);
        // The resource id is resolved to its string value, and that value is the cache key.
        DbText texto = (DbText)map.get(context.getString(resource));

        if ( texto == null )
        {
            // On a missing key this returns a placeholder with id 0 and identifier "tag" instead
            // of null, so callers can read its fields without a null check.
            texto = new DbText();
            texto.setId(0);
            texto.setIdentificador("tag");
            texto.setTexto("");
            texto.setTextoAccesibilidad("");
            texto.setSede("A");
            texto.setRequiereAccesibilidad(0);
            texto.setCreatedAt("0");
            texto.setUpdatedAt("0");
            texto.setDeletedAt("0");
            texto.setLocale("ES");
        }

        return texto;
    }
    public static long save(Context context, Texto texto)
    {
        // This follows the same insert-or-update choice as the other DAOs: a null lookup inserts,
        // and a hit updates the row with this id.
        Texto existing = findById(context, texto.getId());

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        // Only base-table columns are written here. texto, texto_accesibilidad and locale belong
        // to the translation table and are left untouched.
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", texto.getId());
        contentValues.put("identificador", texto.getIdentificador());
        contentValues.put("sede", texto.getSede());
        contentValues.put("requiere_accesibilidad", texto.requiereAccesibilidad());
        contentValues.put("created_at", texto.getCreatedAt());
        contentValues.put("updated_at", texto.getUpdatedAt());
        contentValues.put("deleted_at", texto.getDeletedAt());

        if ( existing == null )
        {
            // Returns the new SQLite row ID, or -1 if the insert failed. The update path returns
            // the incoming id instead.
            return database.insert("localized_strings", null, contentValues);
        }
        else
        {
            database.update("localized_strings", contentValues,
                    "id = " + texto.getId(), null);
        }

        return texto.getId();
    }

    public static Texto findById(Context context, long id)
    {
        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // The id is passed as a bound argument here, unlike the concatenated raw SQL in the other
        // finders.
        Cursor cursor = database.query("localized_strings", new String[]
                {
                        "*"
                }, "id = ?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                Texto texto = new Texto();
                texto.setId(cursor.getLong(cursor.getColumnIndex("id")));
                texto.setIdentificador(cursor.getString(cursor.getColumnIndex("identificador")));
                texto.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                texto.setRequiereAccesibilidad(cursor.getInt(cursor.getColumnIndex("requiere_accesibilidad")));
                texto.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                texto.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                texto.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return texto;
            }

            cursor.close();
        }

        // Returns null when no row has this id, and save relies on that to choose an insert.
        return null;
    }

    public static DbText findByIdentifier(Context context, String identifier)
    {
        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // Queried directly on each call rather than through the cache, so it sees rows saved since
        // the cache was loaded.
        Cursor cursor = database.query(
                "localized_strings INNER JOIN localized_strings_translations ON localized_strings.id = localized_strings_translations.string_id",
                new String[] {
                    "*"
                }, "localized_strings.identificador = ? AND localized_strings_translations.locale = ?", new String[]
                        {
                                identifier,
                                Lang.getLanguage(context)
                        }, null, null, null, null);

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                DbText texto = new DbText();
                texto.setId(cursor.getLong(cursor.getColumnIndex("id")));
                texto.setIdentificador(cursor.getString(cursor.getColumnIndex("identificador")));
                texto.setTexto(cursor.getString(cursor.getColumnIndex("texto")));
                texto.setTextoAccesibilidad(cursor.getString(cursor.getColumnIndex("texto_accesibilidad")));
                texto.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                texto.setRequiereAccesibilidad(cursor.getInt(cursor.getColumnIndex("requiere_accesibilidad")));
                texto.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                texto.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                texto.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                texto.setLocale(cursor.getString(cursor.getColumnIndex("locale")));

                cursor.close();

                return texto;
            }

            cursor.close();
        }

        // A miss returns a new, unfilled DbText rather than null. Its field values are whatever
        // the DbText constructor sets.
        return new DbText();
    }

    public static DbText findOrDefault(Context context, String identifier)
    {
        try
        {
            // Anything thrown while reading the cache is caught below and turned into an unfilled
            // DbText. That includes a ClassCastException if the map holds another type.
            HashMap map = getCache(context);
            DbText texto = (DbText)map.get(identifier);

            if ( texto == null )
            {
                // Unlike findByResource, this placeholder keeps the requested identifier, so a
                // caller can still tell which string was missing.
                texto = new DbText();
                texto.setId(0);
                texto.setIdentificador(identifier);
                texto.setTexto("");
                texto.setTextoAccesibilidad("");
                texto.setSede("A");
                texto.setRequiereAccesibilidad(0);
                texto.setCreatedAt("0");
                texto.setUpdatedAt("0");
                texto.setDeletedAt("0");
                texto.setLocale("ES");
            }

            return texto;
        }
        catch (Throwable e)
        {
        }

        return new DbText();
    }

    public static ArrayList findReclamacionesSugerencias(Context context)
    {
        ArrayList<SuggestionEntry> suggestions = new ArrayList<>();
        // context.getString resolves a string resource by its numeric id. That string is then used
        // as a cache key, and the text found under it becomes part of the prefix.
        String identifier = context.getString(2131755492);
        // Worked example: if the looked-up text is "ABC", the prefix is
        // "reclamaciones_sugerencias_abc_". An identifier "reclamaciones_sugerencias_abc_12" then
        // yields suggestion id 12.
        String prefix = "reclamaciones_sugerencias_" + findOrDefault(context, identifier).getTexto().toLowerCase() + "_";

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // In a SQL LIKE pattern "_" matches any single character, so the query can also return
        // identifiers that differ from the prefix at those positions. The parse below drops them,
        // because replace leaves such an identifier unchanged and it does not parse as a number.
        Cursor cursor = database.query(
                "localized_strings INNER JOIN localized_strings_translations ON localized_strings.id = localized_strings_translations.string_id",
                new String[] {
                    "*"
                }, "localized_strings.identificador like ? AND localized_strings_translations.locale = ?", new String[]
                        {
                                prefix+"%",
                                Lang.getLanguage(context)
                        }, null, null, null, null);

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    try
                    {
                        SuggestionEntry suggestion = new SuggestionEntry();
                        // replace removes every occurrence of the prefix, not only the leading
                        // one. Whatever remains must parse as a long.
                        suggestion.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("identificador")).replace(prefix, "")));
                        suggestion.setTexto(cursor.getString(cursor.getColumnIndex("texto")));

                        suggestions.add(suggestion);
                    }
                    catch (Exception e)
                    {
                        // Se ignoran los identificadores cuyo sufijo no es numérico
                    }
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }

        // Returns an empty list when no identifier matches. Order follows the cursor, since no
        // ORDER BY is given.
        return suggestions;
    }

    /**
     * Guarda los registros recibidos y elimina los que tienen fecha de borrado
     * @param context contexto de la aplicación
     * @param registros lista de Texto
     */
    public static void saveAll(Context context, ArrayList registros)
    {
        // Elements are cast to Texto one by one. A wrong type throws partway through, after
        // earlier records have been written.
        for (Texto registro : (ArrayList<Texto>) registros)
        {
            // Records with a deletion date go to deleteRecord on localized_strings; all others go
            // through save.
            if ( registro.getDeletedAt() != null )
            {
                deleteRecord(context, registro, "localized_strings");
            }
            else
            {
                save(context, registro);
            }
        }
    }
}
