/*
 * Stores translated settings texts in the "configuraciones_translations" table. save upserts by id
 * after a findById lookup, and saveAll deletes records that carry deleted_at and saves the others.
 * findById rebuilds a row field by field, while findHorario returns only the horario text for the
 * language Lang reports.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.ConfiguracionTranslation;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;

public abstract class ConfiguracionTranslationDao extends BaseRecordDao {
    /**
     * Returns the insert's row id (-1 on failure) for a new record, or the translation's own id
     * after an update.
     */
    public static long save(Context context, ConfiguracionTranslation translation) {
        ConfiguracionTranslation current = findById(context, translation.getId());
        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        
        values.put("id", translation.getId());
        // configuracion_id is the link that ConfiguracionDao.getTranslation joins on against
        // configuraciones.id.
        values.put("configuracion_id", translation.getConfiguracion_id());
        values.put("lopd", translation.getLopd());
        values.put("reclamacion", translation.getReclamacion());
        values.put("aviso_legal", translation.getAvisoLegal());
        values.put("condiciones_venta", translation.getCondicionesVenta());
        values.put("horario", translation.getHorario());
        values.put("sugerencia", translation.getSugerencia());
        values.put("locale", translation.getLocale());
        values.put("sede", translation.getSede());
        values.put("created_at", translation.getCreatedAt());
        values.put("updated_at", translation.getUpdatedAt());
        values.put("deleted_at", translation.getDeletedAt());

        if (current == null) {
            return database.insert("configuraciones_translations", null, values);
        } else {
            // The id is a long, so the concatenated where clause holds only digits and an optional
            // minus sign.
            database.update("configuraciones_translations", values, "id = " + translation.getId(), null);
            return translation.getId();
        }
    }

    public static ConfiguracionTranslation findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // Binds the id as an argument and reads at most the first row.
        Cursor c = db.query("configuraciones_translations", new String[]{"*"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                ConfiguracionTranslation obj = new ConfiguracionTranslation();
                obj.setId(c.getLong(c.getColumnIndex("id")));
                obj.setConfiguracion_id(c.getLong(c.getColumnIndex("configuracion_id")));
                obj.setLopd(c.getString(c.getColumnIndex("lopd")));
                obj.setReclamacion(c.getString(c.getColumnIndex("reclamacion")));
                obj.setHorario(c.getString(c.getColumnIndex("horario")));
                obj.setSugerencia(c.getString(c.getColumnIndex("sugerencia")));
                obj.setLocale(c.getString(c.getColumnIndex("locale")));
                obj.setSede(c.getString(c.getColumnIndex("sede")));
                obj.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                obj.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                obj.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

                c.close();
                return obj;
            }
            c.close();
        }
        return null;
    }

    /**
     * Selects only the horario column, so the returned object has horario set and every other
     * field at its default. Locale matching upper-cases both sides, and with no ORDER BY the first
     * matching row in scan order is used.
     */
    public static ConfiguracionTranslation findHorario(Context context) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT horario FROM configuraciones_translations WHERE UPPER(locale) = '"+Lang.getLanguage(context).toUpperCase()+"'", null);

        // Returns null when the current language has no row or the cursor is null, and the cursor
        // is closed on both result paths.
        if (c != null) {
            if (c.moveToFirst()) {
                ConfiguracionTranslation obj = new ConfiguracionTranslation();
                obj.setHorario(c.getString(c.getColumnIndex("horario")));
                c.close();
                return obj;
            }
            c.close();
        }
        return null;
    }

    /**
     * Each element is cast to ConfiguracionTranslation, so a wrong type throws after the earlier
     * elements are already stored. Any non-null deleted_at deletes instead of saving.
     */
    public static void saveAll(Context context, ArrayList objects) {
        for (int i = 0; i < objects.size(); i++) {
            ConfiguracionTranslation current = (ConfiguracionTranslation) objects.get(i);
            
            if (current.getDeletedAt() != null) {
                deleteRecord(context, current, "configuraciones_translations");
                continue;
            }

            save(context, current);
        }
    }
}
