/*
 * Keeps document records in the "documentos" table and answers two list queries over them. save
 * stores the title and the description twice: once as given, and once passed through
 * AppUtils.stripAccents into the *_limpio columns. search matches those columns after running the
 * key through the same call and upper-casing it. findByTipoFichero and search both keep only
 * documents whose fecha_alta is not after the formatted current timestamp and whose fecha_baja is
 * null or not before it, in the language Lang reports. saveAll deletes records that carry
 * deleted_at and upserts the rest.
 */
package app.storage;

import model.FaqListItem;
import app.locale.DateFormatter;
import app.util.AppUtils;
import app.sync.db.SyncDatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.Documento;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;

public abstract class DocumentoDao extends BaseRecordDao {
    /**
     * Upsert by id: returns the insert's row id (-1 on failure) for a new document, or the
     * object's id after an update.
     */
    public static long save(Context context, Documento object) {
        Documento current = findById(context, object.getId());
        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("id", object.getId());
        values.put("tipo_fichero_id", object.getTipoFicheroId());
        values.put("categoria", object.getCategoria());
        values.put("fecha_alta", object.getFechaAlta());
        values.put("fecha_baja", object.getFechaBaja());
        values.put("url_fichero", object.getUrlFichero());
        values.put("sede", object.getSede());
        values.put("created_at", object.getCreateAt());
        values.put("updated_at", object.getUpdateAt());
        values.put("deleted_at", object.getDeletedAt());
        values.put("titulo", object.getTitulo());
        // The *_limpio copies are what search compares against. A title saved outside this method
        // without them would not be found by search.
        values.put("titulo_limpio", AppUtils.stripAccents(object.getTitulo()));
        values.put("descripcion", object.getDescripcion());
        values.put("descripcion_limpio", AppUtils.stripAccents(object.getDescripcion()));
        values.put("locale", object.getLocale());

        if (current == null) {
            return database.insert("documentos", null, values);
        } else {
            // The id is a long, so the concatenated clause holds only digits and an optional minus
            // sign.
            database.update("documentos", values, "id = " + object.getId(), null);
            return object.getId();
        }
    }

    public static Documento findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // Binds the id as an argument and maps only the first row. An empty result closes the
        // cursor and returns null.
        Cursor c = db.query("documentos", new String[]{"*"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                Documento obj = new Documento();
                obj.setId(c.getLong(c.getColumnIndex("id")));
                obj.setCategoria(c.getString(c.getColumnIndex("categoria")));
                obj.setFechaAlta(c.getString(c.getColumnIndex("fecha_alta")));
                obj.setFechaBaja(c.getString(c.getColumnIndex("fecha_baja")));
                obj.setUrlFichero(c.getString(c.getColumnIndex("url_fichero")));
                obj.setSede(c.getString(c.getColumnIndex("sede")));
                obj.setCreateAt(c.getString(c.getColumnIndex("created_at")));
                obj.setUpdateAt(c.getString(c.getColumnIndex("updated_at")));
                obj.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                obj.setTitulo(c.getString(c.getColumnIndex("titulo")));
                obj.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                obj.setLocale(c.getString(c.getColumnIndex("locale")));

                c.close();
                return obj;
            }

            c.close();
        }

        return null;
    }

    /**
     * Returns Documento objects in a raw ArrayList: those of one file type, currently in force and
     * in the current language. The list is empty, never null, when nothing matches or the cursor
     * is null.
     */
    public static ArrayList findByTipoFichero(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        DateFormatter dateFormatter = DateFormatter.getInstance();
        // The same "yyyy-MM-dd HH:mm:ss" string is used for both bounds. The dates are compared as
        // text, which orders like time only because this fixed-width pattern puts the most
        // significant field first, so the stored dates must use the same pattern.
        String todaySystemFormat = dateFormatter.format("yyyy-MM-dd HH:mm:ss");

        // The four arguments map in order to tipo_fichero_id, the fecha_baja bound, the fecha_alta
        // bound and the upper-cased language. A null fecha_baja counts as never withdrawn.
        Cursor c = db.query("documentos", new String[]{"*"},
                "tipo_fichero_id = ? AND (fecha_baja >= ? OR fecha_baja is null) AND fecha_alta <= ? AND UPPER(locale) = ? ",
                new String[]{String.valueOf(id), todaySystemFormat, todaySystemFormat, Lang.getLanguage(context).toUpperCase()}, null, null, null, null);

        ArrayList<Documento> objects = new ArrayList<Documento>();

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    Documento obj = new Documento();
                    obj.setId(c.getLong(c.getColumnIndex("id")));
                    obj.setCategoria(c.getString(c.getColumnIndex("categoria")));
                    obj.setFechaAlta(c.getString(c.getColumnIndex("fecha_alta")));
                    obj.setFechaBaja(c.getString(c.getColumnIndex("fecha_baja")));
                    obj.setUrlFichero(c.getString(c.getColumnIndex("url_fichero")));
                    obj.setSede(c.getString(c.getColumnIndex("sede")));
                    obj.setCreateAt(c.getString(c.getColumnIndex("created_at")));
                    obj.setUpdateAt(c.getString(c.getColumnIndex("updated_at")));
                    obj.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    obj.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    obj.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    obj.setLocale(c.getString(c.getColumnIndex("locale")));
                    objects.add(obj);
                } while (c.moveToNext());
            }

            c.close();
        }

        return objects;
    }

    /**
     * Returns FaqListItem rows, not Documento objects, built from documents joined to their file
     * type and that type's translation. A null or blank key lists every active document in the
     * current language, and any other key also filters on a substring of the type name, title or
     * description.
     */
    public static ArrayList search(Context context, String key) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        DateFormatter dateFormatter = DateFormatter.getInstance();
        String todaySystemFormat = dateFormatter.format("yyyy-MM-dd HH:mm:ss");

        // documents.id is aliased as myID ahead of "*" because the join brings several id columns,
        // so reading "id" would not say which one. The argument array must match the placeholders:
        // seven with a key, four without. For example, key "bus" becomes "%BUS%" after
        // stripAccents and toUpperCase, and it matches a title containing "AUTOBUSES" once that
        // title is upper-cased. Only the blank check trims the key; the pattern keeps any
        // surrounding spaces. Both documentos.locale and the type translation's locale must equal
        // the current language.
        Cursor c = db.query("documentos INNER JOIN tipos_ficheros ON documentos.tipo_fichero_id=tipos_ficheros.id INNER JOIN tipos_ficheros_translations ON tipos_ficheros.id=tipos_ficheros_translations.tipo_fichero_id", new String[]{"documentos.id AS 'myID'",
                        "tipos_ficheros_translations.nombre_limpio as 'nombreTipoLimpio'",
                "*"},
                "(fecha_baja >= ? OR fecha_baja is null ) " +
                        "AND fecha_alta <= ?  AND UPPER(documentos.locale) = ? " +
                        (key != null && key.trim().length() != 0 ? " AND (UPPER(nombreTipoLimpio) like ?  OR UPPER(titulo_limpio) like ? OR UPPER(descripcion_limpio) like ?)" : "") + " AND UPPER(tipos_ficheros_translations.locale) = ?",
                key != null && key.trim().length() != 0 ? new String[]{todaySystemFormat, todaySystemFormat, Lang.getLanguage(context).toUpperCase(), "%"+AppUtils.stripAccents(key).toUpperCase()+"%", "%" + AppUtils.stripAccents(key).toUpperCase() + "%"
                        , "%" + AppUtils.stripAccents(key).toUpperCase() + "%"
                        , Lang.getLanguage(context).toUpperCase()
                } : new String[]{todaySystemFormat, todaySystemFormat, Lang.getLanguage(context).toUpperCase(), Lang.getLanguage(context).toUpperCase()}, null, null, null, null);

        ArrayList<FaqListItem> objects = new ArrayList<FaqListItem>();

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    FaqListItem obj = new FaqListItem();
                    // Every result starts visible, so any later filtering of the list sets this
                    // flag itself.
                    obj.setVisible(true);
                    obj.setId(c.getLong(c.getColumnIndex("myID")));
                    obj.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    // The type name comes from the accent-stripped nombre_limpio column through
                    // its alias, not from a separate display name.
                    obj.setNombreTipo(c.getString(c.getColumnIndex("nombreTipoLimpio")));
                    obj.setFechaAlta(c.getString(c.getColumnIndex("fecha_alta")));
                    obj.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    obj.setUrlFichero(c.getString(c.getColumnIndex("url_fichero")));
                    objects.add(obj);
                } while (c.moveToNext());
            }

            c.close();
        }

        return objects;
    }

    /**
     * Each element is cast to Documento, so a wrong type throws after the earlier elements are
     * already written. Any non-null deleted_at deletes the row instead of saving it.
     */
    public static void saveAll(Context context, ArrayList objects) {
        for (int i = 0; i < objects.size(); i++) {
            Documento current = (Documento) objects.get(i);

            if (current.getDeletedAt() != null) {
                deleteRecord(context, current, "documentos");
                continue;
            }

            save(context, current);
        }
    }
}
