/*
 * Maps transport lines between model objects and the lineas table of the SyncDatabaseHelper
 * database, and joins lineas with estaciones_lineas to relate lines to stations. Writes go through
 * saveLinea, an upsert keyed on id, either directly or via saveLineas, which routes records with a
 * deletedAt value to BaseRecordDao.deleteRecord. Reads build Linea objects, or LineDetail and
 * FaqListItem objects enriched through StationDao, IncidenciaDao and PuntoDao. getLinesByStation
 * fills the static linesByStation map on first use and returns that same map afterwards. Except
 * for searchLineaSummaries, listings sort by short-name length and then short name.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.Linea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import model.FaqListItem;
import model.LineDetail;

public abstract class LineStore extends BaseRecordDao {
    // Cached map of station id to the lines that stop at that station
    public static HashMap<Long, ArrayList<Linea>> linesByStation;

    /**
     * Inserts when findLineaById finds nothing and returns the new SQLite row id, or -1 on
     * failure; otherwise updates the row and returns linea.getId(). Both names are also written
     * after AppUtils.stripAccents into the *_limpio columns, which searchLineas and
     * searchLineaSummaries match with LIKE.
     */
    public static long saveLinea(Context ctx, Linea linea) {
        Linea existing = findLineaById(ctx, linea.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(ctx).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(linea.getId()));
        values.put("linea_id_FGV", Long.valueOf(linea.getIdFGV()));
        values.put("nombre_corto", linea.getNombreCorto());
        values.put("nombre_largo", linea.getNombreLargo());
        values.put("stops", linea.getStops());
        values.put("nombre_corto_limpio", AppUtils.stripAccents(linea.getNombreCorto()));
        values.put("nombre_largo_limpio", AppUtils.stripAccents(linea.getNombreLargo()));
        values.put("tipo", Long.valueOf(linea.getTipo()));
        values.put("color", linea.getColor());
        values.put("sede", linea.getSede());
        values.put("created_at", linea.getCreatedAt());
        values.put("updated_at", linea.getUpdatedAt());
        values.put("deleted_at", linea.getDeletedAt());
        values.put("forma_id", Long.valueOf(linea.getFormaId()));
        if (existing == null) {
            return db.insert("lineas", null, values);
        }
        db.update("lineas", values, "id = " + linea.getId(), null);
        return linea.getId();
    }

    /**
     * Queries only on the first call. A station with no joined lines gets no key, so callers
     * receive null from get() for it rather than an empty list.
     */
    public static HashMap<Long, ArrayList<Linea>> getLinesByStation(Context ctx) {
        if (linesByStation == null) {
            linesByStation = new HashMap<>();
            // SELECT * over the join returns the columns of both tables, so the line's id is read
            // through the identificador alias. Sorting by length first puts "L2" (length 2) ahead
            // of "L10" (length 3), where plain text order would not.
            String selectQuery = "SELECT *, lineas.id AS identificador  FROM lineas INNER JOIN estaciones_lineas ON lineas.id = estaciones_lineas.linea_id ORDER BY LENGTH(nombre_corto), nombre_corto";
            Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery(selectQuery, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        Linea row = new Linea();
                        row.setId(c.getLong(c.getColumnIndex("identificador")));
                        row.setIdFGV(c.getLong(c.getColumnIndex("linea_id_FGV")));
                        row.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                        row.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                        row.setStops(c.getString(c.getColumnIndex("stops")));
                        row.setColor(c.getString(c.getColumnIndex("color")));
                        row.setTipo(c.getLong(c.getColumnIndex("tipo")));
                        row.setSede(c.getString(c.getColumnIndex("sede")));
                        row.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                        row.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                        row.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                        row.setFormaId(c.getLong(c.getColumnIndex("forma_id")));
                        // A line serving several stations yields one joined row per station, so it
                        // becomes a separate Linea object in each of those stations' lists.
                        Long idEstacion = Long.valueOf(c.getLong(c.getColumnIndex("estacion_id")));
                        // The first row for a station creates its list and later rows append to
                        // it, so each list keeps the query's sort order.
                        if (linesByStation.keySet().contains(idEstacion)) {
                            ((ArrayList) linesByStation.get(idEstacion)).add(row);
                        } else {
                            linesByStation.put(idEstacion, new ArrayList<>());
                            ((ArrayList) linesByStation.get(idEstacion)).add(row);
                        }

                    } while (c.moveToNext());
                }
                c.close();
            }
        }
        return linesByStation;
    }

    /**
     * Returns the line with this primary key, or null when none exists; the cursor is closed
     * before either return.
     */
    public static Linea findLineaById(Context ctx, long id) {
        Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery("SELECT  * FROM lineas WHERE id = " + id, null);
        if (c != null) {
            if (c.moveToFirst()) {
                Linea linea = new Linea();
                linea.setId(c.getLong(c.getColumnIndex("id")));
                linea.setIdFGV(c.getLong(c.getColumnIndex("linea_id_FGV")));
                linea.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                linea.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                linea.setStops(c.getString(c.getColumnIndex("stops")));
                linea.setTipo(c.getLong(c.getColumnIndex("tipo")));
                linea.setColor(c.getString(c.getColumnIndex("color")));
                linea.setSede(c.getString(c.getColumnIndex("sede")));
                linea.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                linea.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                linea.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                linea.setFormaId(c.getLong(c.getColumnIndex("forma_id")));
                c.close();
                return linea;
            }
            c.close();
        }
        return null;
    }

    /**
     * Matches on linea_id_FGV rather than id; if several rows share that value, only the first row
     * the cursor yields is used.
     */
    public static Linea findLineaByFgvId(Context ctx, long idFgv) {
        Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery("SELECT  * FROM lineas WHERE linea_id_FGV = " + idFgv, null);
        if (c != null) {
            if (c.moveToFirst()) {
                Linea linea = new Linea();
                linea.setId(c.getLong(c.getColumnIndex("id")));
                linea.setIdFGV(c.getLong(c.getColumnIndex("linea_id_FGV")));
                linea.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                linea.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                linea.setStops(c.getString(c.getColumnIndex("stops")));
                linea.setTipo(c.getLong(c.getColumnIndex("tipo")));
                linea.setColor(c.getString(c.getColumnIndex("color")));
                linea.setSede(c.getString(c.getColumnIndex("sede")));
                linea.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                linea.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                linea.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                linea.setFormaId(c.getLong(c.getColumnIndex("forma_id")));
                c.close();
                return linea;
            }
            c.close();
        }
        return null;
    }

    /**
     * Uses the same row mapping as findLineaById. It then runs three lookups keyed on the row just
     * read: StationDao.searchByLine with null as its third argument, incidents by line id, and
     * points by forma_id. Returns null, skipping those lookups, when no line has this id.
     */
    public static LineDetail findLineaDetail(Context ctx, long id) {
        Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery("SELECT  * FROM lineas WHERE id = " + id, null);
        if (c != null) {
            if (c.moveToFirst()) {
                LineDetail lineDetail = new LineDetail();
                lineDetail.setId(c.getLong(c.getColumnIndex("id")));
                lineDetail.setIdFGV(c.getLong(c.getColumnIndex("linea_id_FGV")));
                lineDetail.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                lineDetail.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                lineDetail.setStops(c.getString(c.getColumnIndex("stops")));
                lineDetail.setColor(c.getString(c.getColumnIndex("color")));
                lineDetail.setTipo(c.getLong(c.getColumnIndex("tipo")));
                lineDetail.setSede(c.getString(c.getColumnIndex("sede")));
                lineDetail.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                lineDetail.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                lineDetail.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                lineDetail.setFormaId(c.getLong(c.getColumnIndex("forma_id")));
                lineDetail.setStations(StationDao.searchByLine(ctx, lineDetail.getId(), null));
                lineDetail.setIncidents(IncidenciaDao.findByLineaId(ctx, lineDetail.getId()));
                lineDetail.setPoints(PuntoDao.findByFormaId(ctx, lineDetail.getFormaId()));
                c.close();
                return lineDetail;
            }
            c.close();
        }
        return null;
    }

    /**
     * A null, empty or whitespace-only query drops both the WHERE clause and its arguments, so
     * every line is returned. Otherwise the query is uppercased, passed through
     * AppUtils.stripAccents and wrapped in % for a substring match, e.g. "alb" becomes "%ALB%".
     * Each result also loads stations, points and incidents, so every row costs several further
     * queries.
     */
    public static ArrayList<LineDetail> searchLineas(Context ctx, String query) {
        String[] selectArgs = (query == null || query.trim().length() <= 0) ? null : new String[]{
                "%" + AppUtils.stripAccents(query.toUpperCase()) + "%",
                "%" + AppUtils.stripAccents(query.toUpperCase()) + "%"};
        // The two ? placeholders pair with the two-element selectArgs. The clause and the
        // arguments use the same emptiness test, so they are present or absent together.
        String selectQuery = "SELECT  * FROM lineas" + ((query == null || query.trim().length() <= 0) ? "" : " WHERE UPPER(nombre_corto_limpio) LIKE ?  OR UPPER(nombre_largo_limpio) LIKE ? ") + " ORDER BY LENGTH(" + "nombre_corto" + "), " + "nombre_corto";
        Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery(selectQuery, selectArgs);
        ArrayList<LineDetail> returnList = new ArrayList<>();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    LineDetail lineDetail = new LineDetail();
                    // Joins the names of the first and last FGV station ids in the comma-separated
                    // stops text: stops "12,15,30" gives name(12) + " - " + name(30), and a single
                    // stop repeats one name. An empty or non-numeric entry makes Long.parseLong
                    // throw NumberFormatException, which ends the whole search.
                    lineDetail.setDescripcion(StationDao.findNameByFgvId(ctx, Long.parseLong(c.getString(c.getColumnIndex("stops")).split(",")[0])) + " - " + StationDao.findNameByFgvId(ctx, Long.parseLong(c.getString(c.getColumnIndex("stops")).split(",")[c.getString(c.getColumnIndex("stops")).split(",").length - 1])));
                    // The WHERE clause has already matched the query against the cleaned names,
                    // so every returned row is listed.
                    lineDetail.setId(c.getLong(c.getColumnIndex("id")));
                    lineDetail.setIdFGV(c.getLong(c.getColumnIndex("linea_id_FGV")));
                    lineDetail.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                    lineDetail.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                    lineDetail.setStops(c.getString(c.getColumnIndex("stops")));
                    lineDetail.setColor(c.getString(c.getColumnIndex("color")));
                    lineDetail.setTipo(c.getLong(c.getColumnIndex("tipo")));
                    lineDetail.setSede(c.getString(c.getColumnIndex("sede")));
                    lineDetail.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                    lineDetail.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                    lineDetail.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    lineDetail.setFormaId(c.getLong(c.getColumnIndex("forma_id")));
                    lineDetail.setStations(StationDao.searchByLine(ctx, lineDetail.getId(), null));
                    lineDetail.setPoints(PuntoDao.findByFormaId(ctx, lineDetail.getFormaId()));
                    returnList.add(lineDetail);
                    // Runs for every row, after its id has been set.
                    lineDetail.setIncidents(IncidenciaDao.findByLineaId(ctx, lineDetail.getId()));
                } while (c.moveToNext());
            }
            c.close();
        }
        return returnList;
    }

    /**
     * Calls toUpperCase and trim on the query before any check, so a null query throws
     * NullPointerException. A blank query passes null selection and arguments to query() and lists
     * every line. No ordering is requested, so rows come back in whatever order SQLite returns.
     */
    public static ArrayList<FaqListItem> searchLineaSummaries(Context ctx, String query) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase();
        // Requesting lineas.id as myID next to * gives the id a fixed column name to read below.
        String[] columns = {"lineas.id AS 'myID'", "*"};
        String[] selectArgs = {
                "%" + AppUtils.stripAccents(query.toUpperCase()) + "%",
                "%" + AppUtils.stripAccents(query.toUpperCase()) + "%"};

        Cursor c = db.query("lineas", columns, query.trim().length() == 0 ? null : "UPPER(nombre_corto_limpio) LIKE ? OR UPPER(nombre_largo_limpio) LIKE ? ", query.trim().length() == 0 ? null : selectArgs, null, null, null, null);
        ArrayList<FaqListItem> returnList = new ArrayList<>();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    FaqListItem lineSummary = new FaqListItem();
                    // Each item is flagged as a line and gets a null reference. Its description is
                    // built from the first and last stops in the same way as in searchLineas.
                    lineSummary.setIsLine(true);
                    lineSummary.setId(c.getLong(c.getColumnIndex("myID")));
                    lineSummary.setShortName(c.getString(c.getColumnIndex("nombre_corto")));
                    lineSummary.setLongName(c.getString(c.getColumnIndex("nombre_largo")));
                    lineSummary.setReference(null);
                    lineSummary.setDescription(StationDao.findNameByFgvId(ctx, Long.parseLong(c.getString(c.getColumnIndex("stops")).split(",")[0])) + " - " + StationDao.findNameByFgvId(ctx, Long.parseLong(c.getString(c.getColumnIndex("stops")).split(",")[c.getString(c.getColumnIndex("stops")).split(",").length - 1])));
                    returnList.add(lineSummary);
                } while (c.moveToNext());
            }
            c.close();
        }
        return returnList;
    }

    /**
     * Uses the same join and ordering as getLinesByStation, limited to one station and queried on
     * every call instead of reading the cache. Returns an empty list when the station has no
     * lines.
     */
    public static ArrayList<Linea> findLineasByEstacion(Context ctx, long idEstacion) {
        String selectQuery = "SELECT *, lineas.id AS identificador  FROM lineas INNER JOIN estaciones_lineas ON lineas.id = estaciones_lineas.linea_id WHERE estacion_id = " + idEstacion + " ORDER BY LENGTH(nombre_corto), nombre_corto";
        Cursor c = SyncDatabaseHelper.getInstance(ctx).getReadableDatabase().rawQuery(selectQuery, null);
        ArrayList<Linea> returnList = new ArrayList<>();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    Linea row = new Linea();
                    row.setId(c.getLong(c.getColumnIndex("identificador")));
                    row.setIdFGV(c.getLong(c.getColumnIndex("linea_id_FGV")));
                    row.setNombreLargo(c.getString(c.getColumnIndex("nombre_largo")));
                    row.setNombreCorto(c.getString(c.getColumnIndex("nombre_corto")));
                    row.setStops(c.getString(c.getColumnIndex("stops")));
                    row.setColor(c.getString(c.getColumnIndex("color")));
                    row.setTipo(c.getLong(c.getColumnIndex("tipo")));
                    row.setSede(c.getString(c.getColumnIndex("sede")));
                    row.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                    row.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                    row.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                    row.setFormaId(c.getLong(c.getColumnIndex("forma_id")));
                    returnList.add(row);
                } while (c.moveToNext());
            }
            c.close();
        }
        return returnList;
    }

    /**
     * Does not clear the table first, so stored lines missing from the list remain. A null list
     * throws NullPointerException at iterator().
     */
    public static void saveLineas(Context ctx, ArrayList<Linea> lineasList) {
        Iterator<Linea> it = lineasList.iterator();
        while (it.hasNext()) {
            Linea next = it.next();
            // Records with a deletedAt value go to BaseRecordDao.deleteRecord; the rest are
            // upserted one at a time through saveLinea, each with its own lookup.
            if (next.getDeletedAt() != null) {
                BaseRecordDao.deleteRecord(ctx, next, "lineas");
            } else {
                saveLinea(ctx, next);
            }
        }
    }
}
