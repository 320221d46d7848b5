/*
 * Stores the per-locale texts of accessibility records in estaciones_accesibilidades_translations,
 * the table AccessibilityDao joins on estacion_accesibilidad_id and filters by locale. saveAll
 * drives sync: entries with a deletion timestamp go to deleteRecord, and the others are upserted
 * by save, which calls getById to decide between insert and update. toContentValues and fromCursor
 * share the column list, so a new column belongs in both.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.EstacionesAccesibilidadesTranslations;

import app.sync.db.SyncDatabaseHelper;

import java.util.ArrayList;

public abstract class AccessibilityTranslationDao extends BaseRecordDao {
    /**
     * Writes every column, including the locale that the join's case-insensitive filter compares;
     * a null deleted_at is stored as null.
     */
    public static ContentValues toContentValues(EstacionesAccesibilidadesTranslations model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("estacion_accesibilidad_id", model.getEstacionAccesibilidadId());
        values.put("descripcion", model.getDescripcion());
        values.put("sede", model.getSede());
        values.put("locale", model.getLocale());
        values.put("created_at", model.getCreatedAt());
        values.put("updated_at", model.getUpdatedAt());
        values.put("deleted_at", model.getDeletedAt());
        return values;
    }

    /**
     * The cursor must be on a row that has all eight columns, otherwise getColumnIndex yields -1
     * and the read throws.
     */
    public static EstacionesAccesibilidadesTranslations fromCursor(Cursor cursor) {
        EstacionesAccesibilidadesTranslations model = new EstacionesAccesibilidadesTranslations();
        model.setId(cursor.getLong(cursor.getColumnIndex("id")));
        model.setEstacionAccesibilidadId(cursor.getLong(cursor.getColumnIndex("estacion_accesibilidad_id")));
        model.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
        model.setSede(cursor.getString(cursor.getColumnIndex("sede")));
        model.setLocale(cursor.getString(cursor.getColumnIndex("locale")));
        model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
        model.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        model.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
        return model;
    }
    /**
     * Returns the insert's row id (-1 on failure) for an unknown id, or the model id after
     * updating the existing row.
     */
    public static long save(Context mContext, EstacionesAccesibilidadesTranslations model) {
        EstacionesAccesibilidadesTranslations translation = getById(mContext, model.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = toContentValues(model);
        if(translation == null) {
            return db.insert("estaciones_accesibilidades_translations", null, values);
        } else {
            db.update("estaciones_accesibilidades_translations", values, "id = " + model.getId(), null);
        }
        return model.getId();
    }

    /**
     * A null result means no row has that id, which makes save insert.
     */
    public static EstacionesAccesibilidadesTranslations getById(Context mContext, long id) {
        String query;
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(mContext).getReadableDatabase();
        query = "id = ? ";
        String [] o = new String[]{ String.valueOf(id)};
        Cursor cursor = db.query("estaciones_accesibilidades_translations", new String[]{"*"}, query, o, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        EstacionesAccesibilidadesTranslations model = null;
        if(cursor.moveToFirst()) {
            model = fromCursor(cursor);
        }

        cursor.close();
        return model;

    }
    /**
     * Entries are applied one at a time in list order, so for a repeated id the last one wins; the
     * list must not be null.
     */
    public static void saveAll( Context mContext, ArrayList<EstacionesAccesibilidadesTranslations> list) {
        for (EstacionesAccesibilidadesTranslations model:list) {
            if(model.getDeletedAt() != null) {
                deleteRecord(mContext, model, "estaciones_accesibilidades_translations");
            } else {
                save(mContext, model);
            }
        }
    }
}
