/*
 * Stores and queries incidencias, some of which are joined with their per-locale text in
 * incidencias_translations and with their line in lineas. save and findById work on the bare
 * incidencias table. The list queries join all three tables and keep only translation rows whose
 * locale matches Lang.getLanguage, compared in upper case. replaceAll empties incidencias through
 * deleteAll before saving the new batch, so anything missing from that batch is gone afterwards.
 * Every reader returns an empty list, never null, when nothing matches.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import model.FaqListItem;
import model.IncidenciaDetalle;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.Incidencia;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;

public abstract class IncidenciaDao extends BaseRecordDao {

    /**
     * Upsert keyed on s.getId(). It returns the inserted row id (-1 on failure) for a new
     * incidencia, or s.getId() after an update, which overwrites all seven columns.
     */
    public static long save(Context context, Incidencia s){
        Incidencia temp = IncidenciaDao.findById(context, s.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", s.getId());
        values.put("linea_id", s.getLineaId());
        values.put("fecha", s.getFecha());
        values.put("sede", s.getSede());
        values.put("created_at", s.getCreatedAt());
        values.put("updated_at", s.getUpdatedAt());
        values.put("deleted_at", s.getDeletedAt());

        if(temp == null){
            return db.insert("incidencias", null, values);
        }else{
            db.update("incidencias", values, "id = " + s.getId(), null);
            return s.getId();
        }
    }

    /**
     * Reads only the incidencias table, with no join, so translated text and line names are not
     * filled in. Returns null when no row has this id.
     */
    public static Incidencia findById(Context context, long id){
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query("incidencias",
                new String[]{"*"},
                "id = ? ",
                new String[]{String.valueOf(id)},
                null, null, null, null);

        if(c != null){
            if(c.moveToFirst()){

                Incidencia r = new Incidencia();
                r.setId(c.getLong(c.getColumnIndex("id")));
                r.setFecha(c.getString(c.getColumnIndex("fecha")));
                r.setSede(c.getString(c.getColumnIndex("sede")));
                r.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                r.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                r.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
                return r;
            }
            c.close();
        }

        return null;
    }

    /**
     * Inner joins drop any incidencia with no translation in the current locale or no matching
     * line. For example, with language "es" the filter keeps rows whose locale is "es" or "ES".
     * Results are ordered by the line's nombre_largo.
     */
    public static ArrayList<IncidenciaDetalle> findAll(Context context){
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query("incidencias INNER JOIN incidencias_translations ON incidencias.id = incidencias_translations.incidencia_id INNER JOIN lineas ON incidencias.linea_id = lineas.id",
                new String[]{"incidencias.id AS 'myID'", "*"},
                "UPPER(incidencias_translations.locale) = ?",
                new String[]{Lang.getLanguage(context).toUpperCase()},
                null,
                null,
                "lineas.nombre_largo",
                null);

        ArrayList<IncidenciaDetalle> incidencias = new ArrayList<>();

        if(c != null){
            if(c.moveToFirst()){
                do{
                    IncidenciaDetalle r = new IncidenciaDetalle();
                    // With "*" over three joined tables several columns share names such as
                    // created_at; getColumnIndex resolves to one of them, which need not be the
                    // incidencia's own. The alias myID keeps the incidencia id readable.
                    r.setId(c.getLong(c.getColumnIndex("myID")));
                    r.setFecha(c.getString(c.getColumnIndex("fecha")));
                    r.setSede(c.getString(c.getColumnIndex("sede")));
                    r.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                    r.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                    r.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    r.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    r.setColor(c.getString(c.getColumnIndex("color")));
                    r.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                    r.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                    r.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    incidencias.add(r);
                }while(c.moveToNext());
            }
            c.close();
        }

        return incidencias;
    }

    /**
     * Same three-table join and locale filter as findAll, narrowed to one line and with no ORDER
     * BY, so row order is whatever SQLite returns. Color is not read here.
     */
    public static ArrayList<IncidenciaDetalle> findByLineaId(Context context, long id){
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query("incidencias INNER JOIN incidencias_translations ON incidencias.id = incidencias_translations.incidencia_id INNER JOIN lineas ON incidencias.linea_id = lineas.id",
                new String[]{"incidencias.id AS 'myID'", "*"},
                "linea_id = ? AND UPPER(incidencias_translations.locale) = ?",
                new String[]{String.valueOf(id), Lang.getLanguage(context).toUpperCase()},
                null,
                null,
                null,
                null);

        ArrayList<IncidenciaDetalle> incidencias = new ArrayList<>();

        if(c != null){
            if(c.moveToFirst()){
                do{
                    IncidenciaDetalle r = new IncidenciaDetalle();
                    r.setId(c.getLong(c.getColumnIndex("myID")));
                    r.setFecha(c.getString(c.getColumnIndex("fecha")));
                    r.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    r.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                    r.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                    r.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    r.setSede(c.getString(c.getColumnIndex("sede")));
                    r.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                    r.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                    r.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    incidencias.add(r);
                }while(c.moveToNext());
            }
            c.close();
        }

        return incidencias;
    }

    /**
     * Builds the WHERE clause and its arguments step by step. With a blank or null prop it returns
     * every incidencia in the current locale. Otherwise it also requires a LIKE match in the
     * title, the description or either line name. Each result is marked highlighted.
     */
    public static ArrayList<FaqListItem> search(Context context, String prop) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        String table = "incidencias INNER JOIN incidencias_translations ON incidencias.id = incidencias_translations.incidencia_id INNER JOIN lineas ON incidencias.linea_id = lineas.id";
        String[] columns = new String[] { "incidencias.id AS 'myID'","*" };
        String where = " UPPER(incidencias_translations.locale) = ? ";
        // This condition must stay identical to the one that chooses whereArgs below. Otherwise
        // the number of ? placeholders and arguments would differ and the query would fail.
        if (prop != null && prop.trim().length() != 0) {
            where += " AND (UPPER(incidencias_translations.titulo_limpio) like ?  OR UPPER(incidencias_translations.descripcion_limpia) like ? OR UPPER(lineas.nombre_corto_limpio) like ?  OR UPPER(lineas.nombre_largo_limpio) like ? )";
        }

        String[] whereArgs;
        // When prop is present the clause has five placeholders: the locale and four LIKE
        // patterns, each matching prop without accents anywhere in the text.
        if (prop != null && prop.trim().length() != 0) {
            // prop is trimmed only for the emptiness test, not for the pattern. For example, " bus
            // " becomes "% BUS %", which needs spaces around the word in the text.
            whereArgs = new String[]{
                    Lang.getLanguage(context).toUpperCase(),
                    "%" + AppUtils.stripAccents(prop).toUpperCase() + "%",
                    "%" + AppUtils.stripAccents(prop).toUpperCase() + "%",
                    "%" + AppUtils.stripAccents(prop).toUpperCase() + "%",
                    "%" + AppUtils.stripAccents(prop).toUpperCase() + "%"
            };
        } else {
            whereArgs = new String[]{ Lang.getLanguage(context).toUpperCase() };
        }

        // No ORDER BY is given, so results come in SQLite's row order.
        Cursor c = db.query(table, columns, where, whereArgs, null, null, null, null);

        ArrayList<FaqListItem> resultados = new ArrayList<>();

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    FaqListItem r = new FaqListItem();
                    r.setHighlighted(true);
                    r.setId(c.getLong(c.getColumnIndex("myID")));
                    r.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                    r.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    r.setFecha(c.getString(c.getColumnIndex("fecha")));
                    r.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    resultados.add(r);
                } while (c.moveToNext());
            }
            c.close();
        }

        return resultados;
    }

    /**
     * Same query as findByLineaId: one line, current locale and no ordering. It also reads color
     * and sets it on each result.
     */
    public static ArrayList<IncidenciaDetalle> findByLineaWithTranslations(Context context, long idLinea) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query(
                "incidencias INNER JOIN incidencias_translations ON incidencias.id = incidencias_translations.incidencia_id INNER JOIN lineas ON incidencias.linea_id = lineas.id",
                new String[]{"incidencias.id AS 'myID'", "*"},
                "linea_id =  ? AND UPPER(incidencias_translations.locale) = ?",
                new String[]{
                        String.valueOf(idLinea),
                        Lang.getLanguage(context).toUpperCase()
                },
                null,
                null,
                null,
                null);

        ArrayList<IncidenciaDetalle> incidencias = new ArrayList<>();

        if(c != null){
            if(c.moveToFirst()){
                do{
                    IncidenciaDetalle r = new IncidenciaDetalle();
                    r.setId(c.getLong(c.getColumnIndex("myID")));
                    r.setFecha(c.getString(c.getColumnIndex("fecha")));
                    r.setSede(c.getString(c.getColumnIndex("sede")));
                    r.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                    r.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                    r.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    r.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                    r.setColor(c.getString(c.getColumnIndex("color")));
                    r.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                    r.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                    r.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    incidencias.add(r);
                }while(c.moveToNext());
            }
            c.close();
        }

        return incidencias;
    }

    /*
     * Returns an array with total number of incidences by each line
     */
    public static ArrayList<IncidenciaDetalle> countByLinea(Context context) {

        // Groups the joined rows by nombre_corto and counts them, so total is the number of
        // translation rows in the current locale for each line. titulo and color come from one row
        // of the group that SQLite picks.
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // Sorting by LENGTH first and then by name puts short codes first. For example, L1, L10
        // and L2 come back as L1, L2, L10.
        String query =
                "SELECT linea_id, " +
                        "titulo, " +
                        "nombre_corto," +
                        "color, " +
                        "COUNT(*) AS 'total' " +
                        "FROM incidencias INNER JOIN incidencias_translations ON incidencias.id = incidencias_translations.incidencia_id INNER JOIN lineas ON incidencias.linea_id = lineas.id " +
                        "WHERE UPPER(incidencias_translations.locale) = ? " +
                        " GROUP BY nombre_corto ORDER BY LENGTH(nombre_corto), nombre_corto";
        Cursor c = db.rawQuery(query, new String[]{Lang.getLanguage(context).toUpperCase()});

        ArrayList<IncidenciaDetalle> countsArray = new ArrayList<IncidenciaDetalle>();

        if(c != null){
            if(c.moveToFirst()){
                do{
                    IncidenciaDetalle r = new IncidenciaDetalle();
                    r.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                    r.setTotal(c.getInt(c.getColumnIndex("total")));
                    r.setTitulo(c.getString(c.getColumnIndex("titulo")));
                    r.setLineaId(c.getLong(c.getColumnIndex("linea_id")));
                    r.setColor(c.getString(c.getColumnIndex("color")));
                    countsArray.add(r);
                }while(c.moveToNext());
            }
            c.close();
        }

        return countsArray;
    }

    /**
     * Deletes every incidencia first and then applies the batch. Entries with deleted_at still go
     * to deleteRecord after the wipe, and the rest are saved. A null list leaves the table empty.
     */
    public static void replaceAll(Context context, ArrayList<Incidencia> incidencias){
        IncidenciaDao.deleteAll(context);
        if(incidencias != null) {
            for (Incidencia s : incidencias) {
                if (s.getDeletedAt() != null) {
                    deleteRecord(context, s, "incidencias");
                } else {
                    IncidenciaDao.save(context, s);
                }
            }
        }
    }

    /**
     * Empties only the incidencias table. Rows in incidencias_translations and lineas are not
     * touched.
     */
    public static void deleteAll(Context context){
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL("delete from incidencias");
    }
}
