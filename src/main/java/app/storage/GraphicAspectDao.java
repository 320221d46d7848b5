/*
 * Stores graphic-aspect records in aspectos_graficos and applies each one to the running app as it
 * is saved. Each save writes the primary colour into SettingsStore and starts a background
 * download of the regular and bold font files, after which FontUtils reloads the fonts. save
 * accepts a caller's database handle so that saveAll can run its writes inside one transaction.
 * findById reads a single record back, and saveAll sends records with a deletion timestamp to
 * deleteRecord.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import app.sync.db.SyncDatabaseHelper;
import fonts.FontUtils;
import app.prefs.SettingsStore;
import app.util.ImageDownloader;

import com.daldatec.transporte.ObjetosComunicaciones.AspectoGrafico;

import java.util.ArrayList;

public abstract class GraphicAspectDao extends BaseRecordDao {
    public static long save(SQLiteDatabase db, Context context, AspectoGrafico item) {
        // The existence check uses the helper's readable handle, not the db argument, and runs
        // before db is resolved.
        AspectoGrafico existingItem = findById(context, item.getId());

        // A null db means the caller holds no transaction, so the helper's writable database is
        // used. saveAll passes its own handle so the insert or update joins its transaction.
        if(db == null) {
            db = SyncDatabaseHelper.getInstance(context)
                    .getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("version_minima", item.getVersionMinima());
        values.put("url_fuente", item.getFuenteTipografica());
        values.put("url_fuente_bold", item.getFuenteTipograficaBold());
        values.put("color_primario", item.getColorPrimario());
        values.put("color_secundario", item.getColorSecundario());
        values.put("fecha_aplicacion", item.getFechaAplicacion());
        values.put("validado", item.getValidado());
        values.put("sede", item.getSede());
        values.put("created_at", item.getCreatedAt());
        values.put("updated_at", item.getUpdatedAt());
        values.put("deleted_at", item.getDeletedAt());

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and that
        // happens before the row is written. Inside saveAll the exception skips
        // setTransactionSuccessful, so the saves already made through db roll back. The colour is
        // applied on every save, insert or update, so the last item saved in a batch sets it.
        SettingsStore.setPrimaryColor(
                context, Color.parseColor(item.getColorPrimario())
        );
        // Font files are fetched off the calling thread
        new Thread(() -> downloadFonts(item, context)).start();

        // The colour and the font download are triggered before this write, so they take effect
        // even if the insert or update afterwards fails.
        if (existingItem == null) {
            long newId = db.insert("aspectos_graficos", null, values);
            return newId;
        }
        db.update("aspectos_graficos", values, "id = " + item.getId(), null);
        return item.getId();
    }

    /**
     * Synchronized on the class, so downloads started by several saves run one after another
     * rather than writing the same two files at once. Fonts are reloaded only after both downloads
     * return.
     */
    private static synchronized void downloadFonts(AspectoGrafico aspect, Context context) {
        // The target path is the app's external files directory, then FontUtils.fontDir, then the
        // file name; the bold font uses the same folder.
        ImageDownloader.downloadFile(
                aspect.getFuenteTipografica(),
                context.getExternalFilesDir(null)  + "/" +
                        FontUtils.fontDir + "/" + FontUtils.regularFontFile);
        ImageDownloader.downloadFile(
                aspect.getFuenteTipograficaBold(),
                context.getExternalFilesDir(null)  + "/" +
                        FontUtils.fontDir + "/" + FontUtils.boldFontFile);
        FontUtils.loadFonts(context);
    }

    /**
     * Returns the record with that id, or null when there is none. validado is read back as an
     * int.
     */
    public static AspectoGrafico findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        Cursor c = db.query(
                "aspectos_graficos",
                new String[]{"*"},
                "id = ? ",
                new String[]{String.valueOf(id)},
                null,
                null,
                null,
                null
        );
        if (c != null) {
            if (c.moveToFirst()) {
                AspectoGrafico obj = new AspectoGrafico();
                obj.setId(c.getLong(c.getColumnIndex("id")));
                obj.setVersionMinima(c.getString(c.getColumnIndex("version_minima")));
                obj.setFuenteTipografica(c.getString(c.getColumnIndex("url_fuente")));
                obj.setFuenteTipograficaBold(c.getString(c.getColumnIndex("url_fuente_bold")));
                obj.setColorPrimario(c.getString(c.getColumnIndex("color_primario")));
                obj.setColorSecundario(c.getString(c.getColumnIndex("color_secundario")));
                obj.setFechaAplicacion(c.getString(c.getColumnIndex("fecha_aplicacion")));
                obj.setValidado(c.getInt(c.getColumnIndex("validado")));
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

    public static void saveAll(Context context, ArrayList<AspectoGrafico> aspects) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getWritableDatabase();
        // The transaction covers saves through db; deletes go through deleteRecord with the
        // context alone. endTransaction runs even when a save throws.
        db.beginTransaction();
        try {
            for(AspectoGrafico item : aspects) {
                if(item.getDeletedAt() != null) {
                    deleteRecord(context, item, "aspectos_graficos");
                } else {
                    save(db, context, item);
                }
            }
            // Reached only after every item has been handled. An exception earlier leaves the
            // transaction unmarked, so endTransaction rolls back the saves made through db.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
