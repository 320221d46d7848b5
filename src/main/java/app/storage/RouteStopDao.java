/*
 * Persists rows linking a servicio_id and an estacion_id, with their orden, hora_llegada and
 * hora_salida, in the estaciones_trayectos table. syncAll is the entry point and wraps all writes
 * in one transaction. When the guest date setting equals "0", saveAll bulk inserts the whole list
 * in batches of up to 1000 rows. Otherwise each entry is deleted or upserted on its own. save and
 * saveAll take the database from syncAll so their writes join that transaction, and they fall back
 * to the helper's writable database when given null.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionTrayecto;

import app.prefs.SettingsStore;
import app.sync.db.SyncDatabaseHelper;

import java.util.ArrayList;

public abstract class RouteStopDao extends BaseRecordDao {
    /**
     * getById runs before db is resolved and always opens the helper's readable database itself.
     */
    public static long save(SQLiteDatabase db, Context mContext, EstacionTrayecto trayecto) {
        EstacionTrayecto estacionTrayecto = getById(mContext, trayecto.getId());
        if(db == null) {
            db = SyncDatabaseHelper.getInstance(mContext).getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("id", trayecto.getId());
        values.put("servicio_id", trayecto.getIdTrayecto());
        values.put("estacion_id", trayecto.getIdEstacion());
        values.put("orden", trayecto.getOrden());
        values.put("hora_llegada", trayecto.getHoraLLegada());
        values.put("hora_salida", trayecto.getHoraSalida());
        values.put("created_at", trayecto.getCreatedAt());
        values.put("updated_at", trayecto.getUpdatedAt());
        values.put("deleted_at", trayecto.getDeletedAt());
        values.put("sede", trayecto.getSede());
        // Returns the insert's row id (-1 on failure) for an unknown id, otherwise the trayecto id
        // after every listed column is updated.
        if(estacionTrayecto == null) {
            return db.insert("estaciones_trayectos", null, values);
        } else {
            db.update("estaciones_trayectos", values, "id = " + trayecto.getId(), null);
        }
        return trayecto.getId();
    }
    public static EstacionTrayecto getById(Context mContext, long id) {
        String query;
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getReadableDatabase();
        query =  "id = ? ";
        String [] o = new String[]{ String.valueOf(id)};
        Cursor cursor = db.query("estaciones_trayectos", new String[]{"*"}, query, o, null, null, null, null);
        // On a hit the cursor is closed before the model is returned; on a miss it is closed in
        // the else branch and null is returned.
        if (cursor != null && cursor.moveToFirst() != false) {


            EstacionTrayecto model = new EstacionTrayecto();
            model.setId(cursor.getLong(cursor.getColumnIndex("id")));
            model.setIdTrayecto(cursor.getLong(cursor.getColumnIndex("servicio_id")));
            model.setIdEstacion(cursor.getLong(cursor.getColumnIndex("estacion_id")));
            model.setOrden(cursor.getInt(cursor.getColumnIndex("orden")));
            model.setHoraLLegada(cursor.getString(cursor.getColumnIndex("hora_llegada")));
            model.setHoraSalida(cursor.getString(cursor.getColumnIndex("hora_salida")));
            model.setSede(cursor.getString(cursor.getColumnIndex("sede")));
            model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
            model.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
            model.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

            cursor.close();


            return model;

        } else {
            if (cursor != null ) {
                cursor.close();
            }
        }

        return null;
    }

    // Returns NULL for a null value, otherwise a quoted SQL string literal with single quotes doubled.
    private static String escape(Object value) {
        if (value == null) {
            return "NULL";
        }
        // For example, a sede of A'B is written into the statement as 'A''B'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds multi-row INSERT statements as text instead of binding values, so every string field
     * goes through escape while the numeric fields are appended directly.
     */
    public static void saveAll(SQLiteDatabase db, Context mContext, ArrayList<EstacionTrayecto> list) {
        if(db == null) {
            db = SyncDatabaseHelper.getInstance(mContext).getWritableDatabase();
        }

        StringBuilder query = new StringBuilder();
        String table = "estaciones_trayectos";
        for (int i = 0; i < list.size(); i++){
            // A new statement and column list start at each multiple of 1000; any other row is
            // appended after a comma.
            if(i == 0 || i % 1000 == 0) {
                query = new StringBuilder();
                query.append("INSERT INTO ").append(table).append(" ( ");
                query.append("id").append(", ");
                query.append("servicio_id").append(", ");
                query.append("estacion_id").append(", ");
                query.append("orden").append(", ");
                query.append("hora_llegada").append(", ");
                query.append("hora_salida").append(", ");
                query.append("sede").append(", ");
                query.append("created_at").append(", ");
                query.append("updated_at").append(" ) VALUES ");
            }else{
                query.append(" ,");
            }
            query.append(" (");
            query.append(list.get(i).getId()).append(", ");
            query.append(list.get(i).getIdTrayecto()).append(", ");
            query.append(list.get(i).getIdEstacion()).append(", ");
            query.append(list.get(i).getOrden()).append(", ");
            query.append(escape(list.get(i).getHoraLLegada())).append(", ");
            query.append(escape(list.get(i).getHoraSalida())).append(", ");
            query.append(escape(list.get(i).getSede())).append(", ");
            query.append(escape(list.get(i).getCreateAt())).append(", ");
            query.append(escape(list.get(i).getUpdateAt())).append(") ");
            // The statement runs after each 1000th row or at the last row, so 2500 entries give
            // three statements covering rows 0–999, 1000–1999 and 2000–2499; an empty list runs
            // none.
            if(((i+1) % 1000 == 0) || (i == list.size()-1)) {
                db.execSQL(query.toString());
            }
        }
    }

    public static void syncAll(Context mContext, ArrayList<EstacionTrayecto> list) {
        // A null list is skipped and no transaction is opened.
        if(list != null) {
            SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getWritableDatabase();
            db.beginTransaction();
            try {
                // The bulk path only inserts, while the other path honours deleted_at and updates
                // ids that already exist.
                if(SettingsStore.getGuestDate(mContext).equals("0")) {
                    saveAll(db, mContext, list);
                } else {
                    for (EstacionTrayecto trayecto:list) {
                        if (trayecto.getDeletedAt() != null) {
                            deleteRecord(mContext, trayecto, "estaciones_trayectos");
                        } else {
                            save(db, mContext, trayecto);
                        }
                    }
                }
                // Reached only if every write returned without throwing; endTransaction in finally
                // then commits, or rolls everything back if an exception escaped.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
