package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.Linea;
import com.daldatec.transporte.ObjetosComunicaciones.LineaEMTS;

import java.util.ArrayList;

/**
 * DAO for the lineas_emts table; all methods are static and every call opens the database through
 * the SyncDatabaseHelper singleton.
 */
public abstract class LineaEmtsDao extends BaseRecordDao {

    /**
     * Guarda un objecto LineaEMTS.
     *
     * @param context      Contexto de la actividad
     * @param lineaEMTS    Objeto a guardar
     * @return Long        ID del objecto en la base de datos interna
     */
    public static long save(Context context, LineaEMTS lineaEMTS) {
        long id = lineaEMTS.getId();
        // The existence check runs first and decides between insert and update; a row with this id
        // makes the save an update, otherwise it is inserted.
        Linea mLineaEMTS = findById(context, id);
        SQLiteDatabase db   = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues cv    = new ContentValues();
        // The id is written explicitly, so local rows keep the same id as the source object
        // instead of getting a new one from the database.
        cv.put("id",         lineaEMTS.getId());
        cv.put("codigo",     lineaEMTS.getCodigo());
        cv.put("nombre",     lineaEMTS.getNombre());
        cv.put("sede",     lineaEMTS.getSede());
        cv.put("created_at", lineaEMTS.getCreatedAt());
        cv.put("updated_at", lineaEMTS.getUpdatedAt());
        cv.put("deleted_at", lineaEMTS.getDeletedAt());
        if(mLineaEMTS == null){
            // On insert the returned value is the rowid from insert(), which is -1 if the insert
            // fails, so callers may get -1 instead of the object's id.
            id  = db.insert("lineas_emts", null, cv);
        } else {
            // The update matches only on id; every column in cv is overwritten, including
            // deleted_at.
            db.update("lineas_emts", cv, "id = " + id, null);
            // On update the object's own id is returned, not the number of affected rows.
            id  = lineaEMTS.getId();
        }
        return id;
    }

    /**
     * Busca un objeto LineaEmts.
     *
     * @param context       Contexto de la actividad
     * @param lineaEMTSId   ID (la misma de la tabla)
     * @return Linea        Objeto Linea o null
     */
    public static Linea findById(Context context, long lineaEMTSId) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // At most the first matching row is read; id is expected to be unique.
        Cursor c = db.rawQuery("SELECT  * FROM lineas_emts WHERE id = " + lineaEMTSId, null);

        Linea mLineaEMTS = null;

        if (c != null) {
            if (c.moveToFirst()) {
                mLineaEMTS = new Linea();
                mLineaEMTS.setId(c.getLong(c.getColumnIndex("id")));
                // The table's nombre column maps to nombreLargo and codigo to nombreCorto, because
                // the result is a Linea and not a LineaEMTS.
                mLineaEMTS.setNombreLargo(c.getString(c.getColumnIndex("nombre")));
                mLineaEMTS.setNombreCorto(c.getString(c.getColumnIndex("codigo")));
                mLineaEMTS.setSede(c.getString(c.getColumnIndex("sede")));
                mLineaEMTS.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                mLineaEMTS.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                mLineaEMTS.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
            } else {
                c.close();
            }
        }

        return mLineaEMTS;
    }

    /**
     * Buscar lineas de emts por ID de estación
     *
     * @param context       Contexto de la actividad
     * @param mEstacionEMTSId ID de la estación
     * @return Lista de objetos LineaEMTS
     */
    static public ArrayList findByEstacion(Context context, long mEstacionEMTSId) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // The aliases give unambiguous names for the line's own columns,
        // since SELECT * over three joined tables can return repeated column names.
        Cursor c = db.rawQuery(
                "SELECT  *, " +
                "lineas_emts.id AS 'mId', " +
                "lineas_emts.created_at AS 'mCreatedAt', " +
                "lineas_emts.updated_at AS 'mUpdatedAt', " +
                "lineas_emts.deleted_at AS 'mDeletedAt', " +
                "lineas_emts.sede AS 'mSede', " +
                "lineas_emts.nombre AS 'nombreLinea', " +
                "lineas_emts.codigo AS 'mCodigo' " +
                "FROM lineas_emts " +
                "INNER JOIN lineas_paradas_emts " +
                "ON lineas_emts.id = lineas_paradas_emts.linea_id " +
                "INNER JOIN estaciones_paradas_emts " +
                "ON lineas_paradas_emts.parada_id = estaciones_paradas_emts.parada_id " +
                "WHERE estaciones_paradas_emts.estacion_id = " + mEstacionEMTSId,
                null
        );

        ArrayList<LineaEMTS> mLineas = new ArrayList<>();

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    LineaEMTS mLinea = new LineaEMTS();
                    // The plain "id" column is ambiguous after the join, so the line's own id,
                    // sede and timestamps are read through their aliases.
                    mLinea.setId(c.getLong(c.getColumnIndex("mId")));
                    mLinea.setNombre(c.getString(c.getColumnIndex("nombreLinea")));
                    mLinea.setCodigo(c.getString(c.getColumnIndex("mCodigo")));
                    mLinea.setSede(c.getString(c.getColumnIndex("mSede")));
                    mLinea.setCreatedAt(c.getString(c.getColumnIndex("mCreatedAt")));
                    mLinea.setUpdatedAt(c.getString(c.getColumnIndex("mUpdatedAt")));
                    mLinea.setDeletedAt(c.getString(c.getColumnIndex("mDeletedAt")));

                    mLineas.add(mLinea);

                } while (c.moveToNext());
            }

            c.close();
        }

        // Returns an empty list, never null, when there are no matches.
        return mLineas;
    }

    /**
     * Guarda o elimina cada elemento de la lista según tenga fecha de borrado.
     *
     * @param context        Contexto de la actividad
     * @param lineaEMTSArray ArrayList con los datos a procesar
     */
    public static void deleteOrSaveAll(Context context, ArrayList lineaEMTSArray) {
        // The raw list is cast unchecked; an element of another type fails with ClassCastException
        // at this point.
        for (LineaEMTS linea : (ArrayList<LineaEMTS>) lineaEMTSArray) {
            // Any non-null deleted_at, whatever its value, makes this a deletion; a null list
            // throws NullPointerException.
            if (linea.getDeletedAt() != null) {
                deleteRecord(context, linea, "lineas_emts");
            } else {
                save(context, linea);
            }
        }
    }
}
