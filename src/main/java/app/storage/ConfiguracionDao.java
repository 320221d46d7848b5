/*
 * Reads and writes the settings records in the "configuraciones" table, plus a localized join with
 * "configuraciones_translations". fromCursor is the one row mapper, shared by get and findById.
 * save upserts by id after a findById lookup, and saveAll deletes records marked with deleted_at
 * and upserts the others. get never returns null: it gives the first row, or a blank Configuracion
 * when there is none. findById and getTranslation return null when nothing matches, and
 * getTranslation filters on the language reported by Lang, compared case-insensitively.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.Configuracion;
import com.daldatec.transporte.ObjetosComunicaciones.ConfiguracionTranslation;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfiguracionDao extends BaseRecordDao {
    /**
     * Maps the row the cursor is currently on and leaves positioning and closing to the caller.
     * Every column named here must be in the cursor's projection, which holds for both callers
     * because both select *.
     */
    private static Configuracion fromCursor(Cursor c) {
        Configuracion config = new Configuracion();
        config.setId(c.getLong(c.getColumnIndex("id")));
        // The column is telefono_contacto while the property is Telefono, and save writes to the
        // same column, so the pair stays consistent.
        config.setTelefono(c.getString(c.getColumnIndex("telefono_contacto")));
        config.setMinutosMaxTrayecto(c.getInt(c.getColumnIndex("minutos_max_trayecto")));
        config.setFrecuenciaActualizacionDiaria(c.getInt(c.getColumnIndex("frecuencia_actualizacion_diaria")));
        config.setFrecuenciaActualizacionAvisos(c.getInt(c.getColumnIndex("frecuencia_actualizacion_avisos")));
        config.setHorasMaxActualizar(c.getInt(c.getColumnIndex("horas_max_actualizar")));
        config.setDireccion(c.getString(c.getColumnIndex("direccion")));
        config.setCodigoPostal(c.getString(c.getColumnIndex("codigo_postal")));
        config.setEmail(c.getString(c.getColumnIndex("email")));
        config.setUrl(c.getString(c.getColumnIndex("url")));
        config.setFacebook(c.getString(c.getColumnIndex("facebook")));
        config.setTwitter(c.getString(c.getColumnIndex("twitter")));
        config.setYoutube(c.getString(c.getColumnIndex("youtube")));
        config.setSede(c.getString(c.getColumnIndex("sede")));
        config.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
        config.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
        config.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
        config.setMinutosMaxActualizarAvisos(c.getInt(c.getColumnIndex("minutos_max_actualizar_avisos")));
        return config;
    }
    
    /**
     * Upsert by id: returns the insert's row id (-1 on failure) for a new record, or the object's
     * id after an update.
     */
    public static long save(Context context, Configuracion object) {
        Configuracion current = findById(context, object.getId());

        SQLiteDatabase database = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", object.getId());
        values.put("telefono_contacto", object.getTelefono());
        values.put("minutos_max_trayecto", object.getMinutosMaxTrayecto());
        values.put("frecuencia_actualizacion_diaria", object.getFrecuenciaActualizacionDiaria());
        values.put("frecuencia_actualizacion_avisos", object.getFrecuenciaActualizacionAvisos());
        values.put("horas_max_actualizar", object.getHorasMaxActualizar());
        values.put("direccion", object.getDireccion());
        values.put("codigo_postal", object.getCodigoPostal());
        values.put("email", object.getEmail());
        values.put("url", object.getUrl());
        values.put("facebook", object.getFacebook());
        values.put("twitter", object.getTwitter());
        values.put("youtube", object.getYoutube());
        values.put("sede", object.getSede());
        values.put("created_at", object.getCreatedAt());
        values.put("updated_at", object.getUpdatedAt());
        values.put("deleted_at", object.getDeletedAt());
        values.put("minutos_max_actualizar_avisos", object.getMinutosMaxActualizarAvisos());

        if (current == null) {
            return database.insert("configuraciones", null, values);
        } else {
            database.update("configuraciones", values, "id = " + object.getId(), null);
            return object.getId();
        }
    }

    /**
     * Reads every row but keeps only the first one. The query has no ORDER BY, so the query alone
     * does not fix which row counts as first when the table holds several.
     */
    public static Configuracion get(Context context) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM configuraciones", null);

        // A null cursor gives the same blank object as an empty table, so callers can use the
        // result without a null check.
        if (c == null) {
            return new Configuracion();
        }

        List<Configuracion> objects = new ArrayList<Configuracion>();
        while (c.moveToNext()) {
            objects.add(fromCursor(c));
        }
        c.close();

        // The blank Configuracion carries only the class's default field values, not stored
        // settings.
        return objects.isEmpty() ? new Configuracion() : objects.get(0);
    }

    public static Configuracion findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // The id is a long concatenated into the SQL, so the clause holds only digits and an
        // optional minus sign.
        Cursor c = db.rawQuery("SELECT  * FROM configuraciones WHERE id = " + id, null);

        if ((c != null) && c.moveToFirst()) {
            Configuracion configuracion = fromCursor(c);
            c.close();
            return configuracion;
        }

        // The cursor is closed on the no-row path as well, before null is returned.
        if (c != null) {
            c.close();
        }

        return null;
    }

    /**
     * Joins each configuration to its translations and keeps the first row whose locale matches
     * Lang's language. Both sides are upper-cased, so a stored "es" matches a language of "ES".
     * Only lopd, aviso legal and condiciones de venta are copied, and every other field of the
     * result keeps its default.
     */
    public static ConfiguracionTranslation getTranslation(Context context) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT  configuraciones.*, " +
                "configuraciones_translations.lopd as 'lopd', " +
                "configuraciones_translations.aviso_legal as 'avisolegal', " +
                "configuraciones_translations.condiciones_venta as 'condiciones_venta' " +
                " FROM configuraciones INNER JOIN configuraciones_translations ON " +
                "configuraciones.id = configuraciones_translations.configuracion_id " +
                "WHERE UPPER(configuraciones_translations.locale) = '"+Lang.getLanguage(context).toUpperCase()+"'", null);
        
        // Returns null when there is no translation for the current language or the cursor is
        // null.
        if (c != null) {
            if (c.moveToFirst()) {
                ConfiguracionTranslation object = new ConfiguracionTranslation();
                // Columns are read by the aliases given in the SELECT ('lopd', 'avisolegal',
                // 'condiciones_venta'), so these names must change together with the query text.
                object.setLopd(c.getString(c.getColumnIndex("lopd")));
                object.setAvisoLegal(c.getString(c.getColumnIndex("avisolegal")));
                object.setCondicionesVenta(c.getString(c.getColumnIndex("condiciones_venta")));
                c.close();
                return object;
            }

            c.close();
        }
        return null;
    }

    public static void saveAll(Context context, ArrayList objects) {
        for (int i = 0; i < objects.size(); i++) {
            Configuracion current = (Configuracion) objects.get(i);

            if (current.getDeletedAt() != null) {
                deleteRecord(context, current, "configuraciones");
                continue;
            }

            save(context, current);
        }
    }
}
