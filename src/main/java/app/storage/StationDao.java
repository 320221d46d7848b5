/*
 * Keeps the station table (estaciones) in step with synced data and serves lookups and text
 * searches over it. saveStation writes each station together with accent-stripped copies of its
 * name and address, and the search methods match against those copies. The detailed lookups build
 * EstacionDetalle objects and also attach the station's lines from LineStore and its accessibility
 * incidents from IncidenciaAccesibilidadDao, so each hit costs extra queries. saveAll is the sync
 * entry point that routes each record to a delete or an upsert.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.EstacionDetalle;
import model.FaqListItem;
import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

import com.daldatec.transporte.ObjetosComunicaciones.Estacion;

import java.util.ArrayList;
import java.util.Collections;

public abstract class StationDao extends BaseRecordDao {

    /**
     * Returns true only when a row with this id exists. It reads just the first row and closes the
     * cursor on both outcomes.
     */
    public static boolean exists(Context context, long productId) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        String[] campos = new String[] { "*" };
        String condicion = "id = ? ";
        String[] argumentos = new String[] { String.valueOf(productId) };
        @SuppressLint("Recycle") Cursor cur = db.getReadableDatabase().query("estaciones", campos,
                condicion, argumentos, null, null, null, null);
        if(cur != null){
            if(cur.moveToFirst()) {
                cur.close();
                return true;
            }
            cur.close();
        }
        return false;
    }

    /**
     * This is an upsert keyed on id. exists must run first because it chooses insert or update. It
     * returns the insert row id (-1 if SQLiteDatabase.insert fails), or the station's own id on
     * update.
     */
    public static long saveStation(Context context, Estacion est) {
        boolean existe = exists(context, est.getId());

        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", est.getId());
        contentValues.put("estacion_id_FGV", est.getIdFGV());
        contentValues.put("codigo", est.getCodigo());
        contentValues.put("latitud", est.getLatitud());
        contentValues.put("longitud", est.getLongitud());
        contentValues.put("direccion", est.getDireccion());
        // transbordo is stored from a boolean and read back elsewhere in this class with getInt,
        // which gives 1 or 0.
        contentValues.put("transbordo", est.isTransbordo());
        contentValues.put("nombre", est.getNombre());
        // These *_limpio columns hold the address and name after AppUtils.stripAccents. The search
        // methods run their LIKE filters on these columns, so a change to this normalization must
        // also match how the search text is prepared.
        contentValues.put("direccion_limpio", AppUtils.stripAccents(est.getDireccion()));
        contentValues.put("nombre_limpio", AppUtils.stripAccents(est.getNombre()));
        contentValues.put("sede", est.getSede());
        contentValues.put("created_at", est.getCreatedAt());
        contentValues.put("updated_at", est.getUpdatedAt());
        contentValues.put("deleted_at", est.getDeletedAt());
        contentValues.put("locale", est.getLocale());

        // When exists returned true, the update rewrites every column in contentValues for that
        // id, including the stripped copies.
        if (!existe) {
            return sqLiteDatabase.insert("estaciones", null, contentValues);
        } else {
            sqLiteDatabase.update("estaciones", contentValues, "id" + " = " + est.getId(), null);
            return est.getId();
        }
    }

    /**
     * Orders two stations by their names after both have been passed through
     * AppUtils.stripAccents. It uses String.compareTo, which compares UTF-16 code units one by
     * one, so the result is case-sensitive.
     */
    private static int compareByName(EstacionDetalle item1, EstacionDetalle item2) {
        return AppUtils.stripAccents(item1.getNombre()).compareTo(AppUtils.stripAccents(item2.getNombre()));
    }

    /**
     * Looks up a station by its estacion_id_FGV value rather than by its local id, and maps only
     * the first match. It returns null when nothing matches. The codigo column and the *_limpio
     * columns are not copied onto the result.
     */
    public static EstacionDetalle findByFgvId(Context context, long idFgv) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        String[] campos = new String[] { "*" };
        String condicion = "estacion_id_FGV = ? ";
        String[] argumentos = new String[] { String.valueOf(idFgv) };
        @SuppressLint("Recycle") Cursor cur = db.getReadableDatabase().query("estaciones", campos,
                condicion, argumentos, null, null, null, null);
        if(cur != null){
            if(cur.moveToFirst()) {
                EstacionDetalle item = new EstacionDetalle();
                item.setId(cur.getLong(cur.getColumnIndex("id")));
                item.setIdFGV(cur.getLong(cur.getColumnIndex("estacion_id_FGV")));
                item.setLatitud(cur.getDouble(cur.getColumnIndex("latitud")));
                item.setLongitud(cur.getDouble(cur.getColumnIndex("longitud")));
                item.setDireccion(cur.getString(cur.getColumnIndex("direccion")));
                item.setTransbordo(cur.getInt(cur.getColumnIndex("transbordo")));
                item.setSede(cur.getString(cur.getColumnIndex("sede")));
                item.setCreatedAt(cur.getString(cur.getColumnIndex("created_at")));
                item.setUpdatedAt(cur.getString(cur.getColumnIndex("updated_at")));
                item.setDeletedAt(cur.getString(cur.getColumnIndex("deleted_at")));
                item.setNombre(cur.getString(cur.getColumnIndex("nombre")));
                item.setLocale(cur.getString(cur.getColumnIndex("locale")));
                // Each found station triggers two more lookups keyed on the local id read just
                // above: its lines, and its accessibility incidents, which also receive the
                // station name.
                item.setLineas(LineStore.findLineasByEstacion(context, item.getId()));
                item.setIncidencias(IncidenciaAccesibilidadDao.findByStationId(context, item.getId(), item.getNombre()));

                cur.close();
                return item;
            }
            cur.close();
        }
        return null;
    }

    /**
     * This lookup is the same as findByFgvId but matches the local id column. It maps the same
     * fields, attaches lines and incidents, and returns null when no row exists.
     */
    public static EstacionDetalle findById(Context context, long id) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        String[] campos = new String[] { "*" };
        String condicion = "id = ? ";
        String[] argumentos = new String[] { String.valueOf(id) };
        @SuppressLint("Recycle") Cursor cur = db.getReadableDatabase().query("estaciones", campos,
                condicion, argumentos, null, null, null, null);
        if(cur != null){
            if(cur.moveToFirst()) {
                EstacionDetalle item = new EstacionDetalle();
                item.setId(cur.getLong(cur.getColumnIndex("id")));
                item.setIdFGV(cur.getLong(cur.getColumnIndex("estacion_id_FGV")));
                item.setLatitud(cur.getDouble(cur.getColumnIndex("latitud")));
                item.setLongitud(cur.getDouble(cur.getColumnIndex("longitud")));
                item.setDireccion(cur.getString(cur.getColumnIndex("direccion")));
                item.setTransbordo(cur.getInt(cur.getColumnIndex("transbordo")));
                item.setSede(cur.getString(cur.getColumnIndex("sede")));
                item.setCreatedAt(cur.getString(cur.getColumnIndex("created_at")));
                item.setUpdatedAt(cur.getString(cur.getColumnIndex("updated_at")));
                item.setDeletedAt(cur.getString(cur.getColumnIndex("deleted_at")));
                item.setNombre(cur.getString(cur.getColumnIndex("nombre")));
                item.setLocale(cur.getString(cur.getColumnIndex("locale")));
                item.setLineas(LineStore.findLineasByEstacion(context, item.getId()));
                item.setIncidencias(IncidenciaAccesibilidadDao.findByStationId(context, item.getId(), item.getNombre()));

                cur.close();
                return item;
            }
            cur.close();
        }
        return null;
    }

    /**
     * Returns stations whose stripped address or name contains the text. When the text is null or
     * only whitespace, the filter is empty and every station is returned. Each result gets its
     * lines attached. It also gets its incidents, unless withoutIncidencias is true, in which case
     * it gets an empty list and the per-station incident query is skipped.
     */
    public static ArrayList<EstacionDetalle> search(Context context, String text, boolean withoutIncidencias) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);

        String[] campos = new String[] { "*" };
        // The selection is built only for non-blank text. For "   ", trim() gives length 0, so the
        // condition is the empty string and the arguments below are passed as null.
        String condicion = (text != null && text.trim().length() != 0) ? " UPPER(direccion_limpio) like ? "
               + " OR UPPER(nombre_limpio) like ? " : "";
        // Both placeholders take the same pattern: "%" plus the upper-cased result of
        // stripAccents(text) plus "%". It matches anywhere in the upper-cased column value. The
        // array is built even for blank text, but it is passed to the query only when the text is
        // non-blank.
        String[] argumentos = new String[] { "%" + AppUtils.stripAccents(text).toUpperCase() + "%",
                "%" + AppUtils.stripAccents(text).toUpperCase() + "%" };

        // SQL already orders by nombre_limpio, but the list is re-sorted in Java below, so that
        // sort decides the final order.
        Cursor cur = db.getReadableDatabase().query("estaciones", campos,
                condicion, (text != null && text.trim().length() != 0) ? argumentos : null,
                null, null, "nombre_limpio", null);

        ArrayList<EstacionDetalle> retorno = new ArrayList<>();
        if(cur != null){
            if(cur.moveToFirst()) {
                do {
                    EstacionDetalle item = new EstacionDetalle();
                    item.setId(cur.getLong(cur.getColumnIndex("id")));
                    item.setIdFGV(cur.getLong(cur.getColumnIndex("estacion_id_FGV")));
                    item.setLatitud(cur.getDouble(cur.getColumnIndex("latitud")));
                    item.setLongitud(cur.getDouble(cur.getColumnIndex("longitud")));
                    item.setDireccion(cur.getString(cur.getColumnIndex("direccion")));
                    item.setTransbordo(cur.getInt(cur.getColumnIndex("transbordo")));
                    item.setSede(cur.getString(cur.getColumnIndex("sede")));
                    item.setCreatedAt(cur.getString(cur.getColumnIndex("created_at")));
                    item.setUpdatedAt(cur.getString(cur.getColumnIndex("updated_at")));
                    item.setDeletedAt(cur.getString(cur.getColumnIndex("deleted_at")));
                    item.setNombre(cur.getString(cur.getColumnIndex("nombre")));
                    item.setLocale(cur.getString(cur.getColumnIndex("locale")));
                    // Lines come from the collection that LineStore.getLinesByStation returns,
                    // looked up by station id, rather than from a per-station query as in
                    // findById. That collection is fetched again for each row.
                    item.setLineas(LineStore.getLinesByStation(context).get(item.getId()));
                    item.setIncidencias(withoutIncidencias ? new ArrayList<>()
                            : IncidenciaAccesibilidadDao.findByStationId(context, item.getId(), item.getNombre()));

                    retorno.add(item);
                } while (cur.moveToNext());
            }

            cur.close();
        }

        // This sort runs after the cursor is closed and defines the returned order, using
        // compareByName on the stripped names.
        Collections.sort(retorno, (object1, object2) -> compareByName(object1, object2));

        return retorno;
    }

    /**
     * Uses the same text filter as search, but builds lightweight FaqListItem entries flagged as
     * stations, with only id, name and address set. No ordering is requested, so rows come back in
     * whatever order SQLite returns.
     */
    public static ArrayList<FaqListItem> searchSummaries(Context context, String text) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);

        String[] campos = new String[] { "*" };
        String condicion = (text != null && text.trim().length() != 0) ? " UPPER(direccion_limpio) like ? "
                + " OR UPPER(nombre_limpio) like ? " : "";
        String[] argumentos = new String[] { "%" + AppUtils.stripAccents(text).toUpperCase() + "%",
                "%" + AppUtils.stripAccents(text).toUpperCase() + "%" };

        // For blank text, a null selection and null arguments make the query return all stations.
        Cursor cur = db.getReadableDatabase().query("estaciones", campos,
                (text != null && text.trim().length() != 0) ? condicion : null,
                (text != null && text.trim().length() != 0) ? argumentos : null, null, null, null, null);

        ArrayList<FaqListItem> retorno = new ArrayList<>();
        if(cur != null){
            if(cur.moveToFirst()) {
                do {
                    FaqListItem item = new FaqListItem();
                    item.setEstacion(true);
                    item.setId(cur.getLong(cur.getColumnIndex("id")));
                    item.setNombre(cur.getString(cur.getColumnIndex("nombre")));
                    // Description and detail are set to null explicitly, so these station entries
                    // carry neither.
                    item.setDescripcion(null);
                    item.setDetalle(null);
                    item.setDireccion(cur.getString(cur.getColumnIndex("direccion")));
                    retorno.add(item);
                } while (cur.moveToNext());
            }

            cur.close();
        }

        return retorno;
    }

    /**
     * Returns the stations linked to one line, optionally narrowed by the same stripped-text match
     * used in search. Each result has its lines and incidents loaded with separate queries. No
     * sort is applied.
     */
    public static ArrayList<EstacionDetalle> searchByLine(Context context, long lineaId, String text) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);

        String[] campos = new String[] { "*" };
        // The text filter is grouped so it only applies within the requested line
        String condicion = "linea_id = ? " +
                ((text != null && text.trim().length() != 0) ? " AND (UPPER(direccion_limpio) like ? "
                        + " OR UPPER(nombre_limpio) like ? )" : "");
        // The argument order must follow the placeholders: lineaId first, then the two identical
        // LIKE patterns. With blank text, only the single linea_id argument is supplied, to match
        // the shorter condition.
        String[] argumentos = (text != null && text.trim().length() != 0) ? new String[] { String.valueOf(lineaId),
                 "%" + AppUtils.stripAccents(text).toUpperCase() + "%",
                "%" + AppUtils.stripAccents(text).toUpperCase() + "%" } : new String[] { String.valueOf(lineaId) };

        // The join keeps only estaciones_lineas rows whose estacion_id points to an existing
        // station, and selects the columns of both tables.
        Cursor cur = db.getReadableDatabase().query("estaciones_lineas INNER JOIN estaciones ON estaciones_lineas.estacion_id = estaciones.id",
                campos, condicion, argumentos,
                null, null, null, null);

        ArrayList<EstacionDetalle> retorno = new ArrayList<>();
        if(cur != null){
            if(cur.moveToFirst()) {
                do {
                    EstacionDetalle item = new EstacionDetalle();
                    item.setId(cur.getLong(cur.getColumnIndex("id")));
                    item.setIdFGV(cur.getLong(cur.getColumnIndex("estacion_id_FGV")));
                    item.setLatitud(cur.getDouble(cur.getColumnIndex("latitud")));
                    item.setLongitud(cur.getDouble(cur.getColumnIndex("longitud")));
                    item.setDireccion(cur.getString(cur.getColumnIndex("direccion")));
                    item.setTransbordo(cur.getInt(cur.getColumnIndex("transbordo")));
                    item.setSede(cur.getString(cur.getColumnIndex("sede")));
                    item.setCreatedAt(cur.getString(cur.getColumnIndex("created_at")));
                    item.setUpdatedAt(cur.getString(cur.getColumnIndex("updated_at")));
                    item.setDeletedAt(cur.getString(cur.getColumnIndex("deleted_at")));
                    item.setNombre(cur.getString(cur.getColumnIndex("nombre")));
                    item.setLocale(cur.getString(cur.getColumnIndex("locale")));

                    item.setLineas(LineStore.findLineasByEstacion(context, item.getId()));
                    item.setIncidencias(IncidenciaAccesibilidadDao.findByStationId(context, item.getId(), item.getNombre()));
                    retorno.add(item);
                } while (cur.moveToNext());
            }

            cur.close();
        }

        return retorno;
    }

    /**
     * Returns just the nombre of the first station with this estacion_id_FGV, or null when none
     * matches. The cursor is closed in either case.
     */
    public static String findNameByFgvId(Context context, long idFgv) {
        final SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
        String[] campos = new String[] { "*" };
        String condicion = "estacion_id_FGV = ? ";
        String[] argumentos = new String[] { String.valueOf(idFgv) };
        Cursor cur = db.getReadableDatabase().query("estaciones", campos,
                condicion, argumentos, null, null, null, null);
        String nombre = null;
        if(cur != null){
            if(cur.moveToFirst()) {
                nombre = cur.getString(cur.getColumnIndex("nombre"));
            }
            cur.close();
        }
        return nombre;
    }

    /**
     * Sync entry point. An item with a non-null deletedAt is removed through
     * BaseRecordDao.deleteRecord, and any other item is upserted by saveStation. The list must not
     * be null, since the for-each loop dereferences it.
     */
    public static void saveAll(Context context, ArrayList<Estacion> list) {
        for (Estacion item : list) {
            if(item.getDeletedAt() != null) BaseRecordDao.deleteRecord(context, item, "estaciones");
            else saveStation(context, item);
        }
    }
}
