package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.LineasParadasEMTS;

import java.util.ArrayList;

/**
 * DAO for lineas_paradas_emts, the table that links lines to stops and that findByEstacion in
 * LineaEmtsDao joins.
 */
public abstract class LineaParadaEmtsDao extends BaseRecordDao {

    /**
     * Guarda un objecto LineasParadasEMTS.
     *
     * @param context          Contexto de la actividad
     * @param lineasParadasEMTS Objeto a guardar
     * @return Long            ID del objecto en la base de datos interna
     */
    public static long save(Context context, LineasParadasEMTS lineasParadasEMTS) {
        long id = lineasParadasEMTS.getId();
        // Checks whether the row exists so the save can choose between insert and update.
        LineasParadasEMTS mLineasParadasEMTS = findById(context, id);
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id",         lineasParadasEMTS.getId());
        cv.put("linea_id",   lineasParadasEMTS.getLineaId());
        cv.put("parada_id",  lineasParadasEMTS.getParadaId());
        cv.put("created_at", lineasParadasEMTS.getCreatedAt());
        cv.put("updated_at", lineasParadasEMTS.getUpdatedAt());
        cv.put("deleted_at", lineasParadasEMTS.getDeletedAt());
        if (mLineasParadasEMTS == null) {
            // insert() returns the new rowid, or -1 on failure.
            id = db.insert("lineas_paradas_emts", null, cv);
        } else {
            db.update("lineas_paradas_emts", cv, "id = " + id, null);
            // After an update, the caller's id is returned unchanged.
            id = lineasParadasEMTS.getId();
        }
        return id;
    }

    /**
     * Busca un objeto LineasParadasEMTS.
     *
     * @param context              Contexto de la actividad
     * @param lineasParadasEMTSId ID (la misma de la tabla)
     * @return LineasParadasEMTS  Objeto LineasParadasEMTS o null
     */
    public static LineasParadasEMTS findById(Context context, long lineasParadasEMTSId) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        // Looks up by primary key only; returns null when no row matches.
        Cursor c = db.rawQuery("SELECT  * FROM lineas_paradas_emts WHERE id = " + lineasParadasEMTSId, null);

        LineasParadasEMTS mLineasParadasEMTS = null;

        if (c != null) {
            if (c.moveToFirst()) {
                mLineasParadasEMTS = new LineasParadasEMTS();
                mLineasParadasEMTS.setId(c.getLong(c.getColumnIndex("id")));
                mLineasParadasEMTS.setLineaId(c.getLong(c.getColumnIndex("linea_id")));
                mLineasParadasEMTS.setParadaId(c.getLong(c.getColumnIndex("parada_id")));
                mLineasParadasEMTS.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                mLineasParadasEMTS.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                mLineasParadasEMTS.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
            } else {
                c.close();
            }
        }

        return mLineasParadasEMTS;
    }

    /**
     * Guarda o elimina cada elemento de la lista según tenga fecha de borrado.
     *
     * @param context                Contexto de la actividad
     * @param lineasParadasEMTSArray ArrayList con los datos a procesar
     */
    public static void deleteOrSaveAll(Context context, ArrayList lineasParadasEMTSArray) {
        // Each element is either deleted or saved depending on whether it has a deletion date; the
        // list is cast without checking its type.
        for (LineasParadasEMTS lineasParadasEMTS : (ArrayList<LineasParadasEMTS>) lineasParadasEMTSArray) {
            if (lineasParadasEMTS.getDeletedAt() != null) {
                // The deletion is done by BaseRecordDao.deleteRecord for the given table.
                deleteRecord(context, lineasParadasEMTS, "lineas_paradas_emts");
            } else {
                save(context, lineasParadasEMTS);
            }
        }
    }

}
