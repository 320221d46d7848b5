/*
 * Maps accessibility records for stations between a model object and the
 * estaciones_accesibilidades table of the shared sync database, and reads them back localized.
 * Synced batches enter through saveAll, which hands each record carrying a deletion timestamp to
 * the base class's deleteRecord and upserts the rest through save. save looks the id up with
 * getById to choose between insert and update. getByStationId joins each record with its
 * translations table and keeps only rows whose locale matches the app language, and
 * toContentValues and fromCursor must list the same columns.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionesAccesibilidades;
import com.daldatec.transporte.app.core.localization.Lang;

import app.sync.db.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessibilityDao extends BaseRecordDao {
    /**
     * Every field is written, so an update overwrites all stored columns, and a null deleted_at is
     * stored as null.
     */
    public static ContentValues toContentValues(EstacionesAccesibilidades model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("estacion_id", model.getEstacionId());
        values.put("nombre", model.getNombre());
        values.put("icono", model.getIcono());
        values.put("descripcion", model.getDescripcion());
        values.put("sede", model.getSede());
        values.put("created_at", model.getCreatedAt());
        values.put("updated_at", model.getUpdatedAt());
        values.put("deleted_at", model.getDeletedAt());
        return values;
    }

    /**
     * The cursor must sit on a row holding all nine columns; getColumnIndex gives -1 for a missing
     * one, and the getter then throws.
     */
    public static EstacionesAccesibilidades fromCursor(Cursor cursor) {
        EstacionesAccesibilidades model = new EstacionesAccesibilidades();
        model.setId(cursor.getLong(cursor.getColumnIndex("id")));
        model.setEstacionId(cursor.getLong(cursor.getColumnIndex("estacion_id")));
        model.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
        model.setIcono(cursor.getString(cursor.getColumnIndex("icono")));
        model.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
        model.setSede(cursor.getString(cursor.getColumnIndex("sede")));
        model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
        model.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        model.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
        return model;
    }
    /**
     * Upsert keyed on the model id: when getById finds no row it returns the row id from insert
     * (-1 if the insert fails), otherwise it updates that row and returns the model id. The id is
     * a long, so concatenating it into the where clause yields a plain numeric literal.
     */
    public static long save(Context mContext, EstacionesAccesibilidades model) {
        EstacionesAccesibilidades estacionesAccesibilidades = getById(mContext, model.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = toContentValues(model);
        if(estacionesAccesibilidades == null) {
            return db.insert("estaciones_accesibilidades", null, values);
        } else {
            db.update("estaciones_accesibilidades", values, "id = " + model.getId(), null);
        }
        return model.getId();
    }

    public static List<EstacionesAccesibilidades> getByStationId(Context mContext, long stationId) {
        String query;
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getReadableDatabase();
        // The joined tables form the FROM clause, so each accessibility record yields one row per
        // translation that passes the filter.
        query =  "estaciones_accesibilidades INNER JOIN estaciones_accesibilidades_translations ON " +
                "estaciones_accesibilidades_translations.estacion_accesibilidad_id = " +
                "estaciones_accesibilidades.id";
        String [] where = new String[]{ "*"};
        // Both sides are upper-cased so the locale match ignores case, e.g. a stored locale of es
        // matches a language of ES.
        String clause = "estacion_id = ? AND  UPPER(estaciones_accesibilidades_translations." +
                "locale) = ?";
        String [] args = new String[]{ String.valueOf(stationId), Lang.getLanguage(mContext).toUpperCase()};
        Cursor cursor = db.query(query, where, clause, args, null, null, null, null);
        List<EstacionesAccesibilidades> accesibilidades = new ArrayList<>();
        if (cursor == null) {
            return accesibilidades;
        }
        while (cursor.moveToNext()) {
            EstacionesAccesibilidades model = fromCursor(cursor);
            if (model != null) {
                accesibilidades.add(model);
            }
        }
        cursor.close();
        return accesibilidades;
    }
    /**
     * Returns the first row with that id, or null when there is none; save relies on that null to
     * pick insert.
     */
    public static EstacionesAccesibilidades getById(Context mContext, long id) {
        String query;
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getReadableDatabase();
        query =  "id = ? ";
        String [] o = new String[]{ String.valueOf(id)};
        Cursor cursor = db.query("estaciones_accesibilidades", new String[]{"*"}, query, o, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        EstacionesAccesibilidades model = null;
        if(cursor.moveToFirst()) {
            model = fromCursor(cursor);
        }

        cursor.close();
        return model;

    }
    /**
     * Entries are applied one by one in list order, so for a repeated id the last entry wins; the
     * list must not be null.
     */
    public static void saveAll( Context mContext, ArrayList<EstacionesAccesibilidades> list) {
        for (EstacionesAccesibilidades model:list) {
            if(model.getDeletedAt() != null) {
                deleteRecord(mContext, model, "estaciones_accesibilidades");
            } else {
                save(mContext, model);
            }
        }
    }
}
