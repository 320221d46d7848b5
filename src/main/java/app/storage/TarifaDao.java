/*
 * Stores fare headers in the tarifas table and builds localized fare details by joining headers
 * with their translations, threshold prices and fare prices. save and findById handle one header
 * row, with save choosing insert or update from a lookup by id. saveAll applies a synced list and
 * deletes records that have a deletion time. findAllWithTranslations walks joined rows in
 * tarifa_id order; at each new id it opens a TarifaDetail through readTarifaDetail, then attaches
 * the prices from readTarifaTarifa and readTarifaUmbral, skipping empty and repeated ones.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.daldatec.transporte.ObjetosComunicaciones.Tarifa;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaTarifa;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaUmbral;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.sync.db.SyncDatabaseHelper;
import model.TarifaDetail;

abstract public class TarifaDao extends BaseRecordDao {

    /**
     * Builds a price from the aliased fare-price columns of one joined row; it returns null when
     * the price is not above 0 or the zones are empty, so a LEFT JOIN row with no fare price,
     * whose zones read as null, attaches nothing.
     */
    private static TarifaTarifa readTarifaTarifa(Cursor cursor, long idTarifa)
    {
        TarifaTarifa obj = new TarifaTarifa();

        obj.setIdTarifa(idTarifa);
        obj.setPrecio(cursor.getFloat(cursor.getColumnIndex("TARIFA_TARIFA_PRECIO")));
        obj.setZonas(cursor.getString(cursor.getColumnIndex("TARIFA_TARIFA_ZONAS")));

        if (obj.getPrecio() > 0 && !TextUtils.isEmpty(obj.getZonas())) {
            return obj;
        }

        return null;
    }

    /**
     * Same rule for the threshold-price columns: a price of 0 or below, or missing zones, gives
     * null.
     */
    private static TarifaUmbral readTarifaUmbral(Cursor cursor, long idTarifa)
    {
        TarifaUmbral obj = new TarifaUmbral();

        obj.setIdTarifa(idTarifa);
        obj.setPrecio(cursor.getFloat(cursor.getColumnIndex("TARIFA_UMBRAL_PRECIO")));
        obj.setZonas(cursor.getString(cursor.getColumnIndex("TARIFA_UMBRAL_ZONAS")));

        if (obj.getPrecio() > 0 && !TextUtils.isEmpty(obj.getZonas())) {
            return obj;
        }

        return null;
    }

    /**
     * Reads the aliased tarifa_id plus the translation and header columns of the current row; it
     * is called only for the first row of each fare, since these columns repeat on every joined
     * row of that fare.
     */
    private static TarifaDetail readTarifaDetail(Cursor cursor)
    {
        TarifaDetail obj = new TarifaDetail();

        obj.setId(cursor.getLong(cursor.getColumnIndex("tarifa_id")));
        obj.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
        obj.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
        obj.setIntegrado(cursor.getString(cursor.getColumnIndex("integrado")));
        obj.setUso(cursor.getString(cursor.getColumnIndex("uso")));
        obj.setLocale(cursor.getString(cursor.getColumnIndex("locale")));
        obj.setSede(cursor.getString(cursor.getColumnIndex("sede")));
        obj.setCreateAt(cursor.getString(cursor.getColumnIndex("created_at")));
        obj.setUpdateAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        obj.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

        return obj;

    }

    /**
     * Only the header columns are written; names, descriptions and prices are not stored here.
     * Returns insert's row id (-1 on failure) or, after an update, the fare's id.
     */
    public static long save(Context context, Tarifa tarifa)
    {
        Tarifa tarifaBd = TarifaDao.findById(context, tarifa.getId());

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues initialValues = new ContentValues();

        initialValues.put("id", tarifa.getId());
        initialValues.put("tarifa_id_FGV", tarifa.getIdTarifaFGV());
        initialValues.put("created_at", tarifa.getCreatedAt());
        initialValues.put("updated_at", tarifa.getUpdatedAt());
        initialValues.put("deleted_at", tarifa.getDeletedAt());
        initialValues.put("sede", tarifa.getSede());

        if (tarifaBd == null) {

            return db.insert("tarifas", null, initialValues);
        }
        else {
            db.update("tarifas", initialValues, "id = " + tarifa.getId(), null);

            return tarifa.getId();
        }
    }

    public static Tarifa findById(Context context, long id)
    {
        String selectQuery = "SELECT  * FROM tarifas WHERE id = " + id;

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                Tarifa tarifa = new Tarifa();

                tarifa.setId(cursor.getLong(cursor.getColumnIndex("id")));
                tarifa.setIdTarifaFGV(cursor.getLong(cursor.getColumnIndex("tarifa_id_FGV")));
                tarifa.setSede(cursor.getString(cursor.getColumnIndex("sede")));
                tarifa.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                tarifa.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                tarifa.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                cursor.close();

                return tarifa;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Returns a raw list of TarifaDetail, one per fare that has a translation in the current
     * language; the inner join leaves out fares without such a translation.
     */
    public static List findAllWithTranslations(Context context)
    {
        // The price and zone columns are aliased because both joined tables have columns named
        // precio and zonas; the last tarifa_id column, the one read, is the translation's. Because of the joins, one fare with 2 threshold prices and 3 fare
        // prices yields 6 rows.
        String selectQuery = "SELECT *, tarifas_umbrales.precio AS 'TARIFA_UMBRAL_PRECIO', tarifas_umbrales.zonas AS 'TARIFA_UMBRAL_ZONAS', tarifas_umbrales.rowid AS 'TARIFA_UMBRAL_ROWID', tarifas_tarifas.precio AS 'TARIFA_TARIFA_PRECIO', tarifas_tarifas.zonas AS 'TARIFA_TARIFA_ZONAS', tarifas_tarifas.rowid AS 'TARIFA_TARIFA_ROWID', tarifas_translations.tarifa_id AS 'tarifa_id', tarifas.sede AS 'sede', tarifas.created_at AS 'created_at', tarifas.updated_at AS 'updated_at', tarifas.deleted_at AS 'deleted_at'  FROM tarifas_translations " +
                "INNER JOIN tarifas ON tarifas.id = tarifas_translations.tarifa_id " +
                "LEFT JOIN tarifas_umbrales ON tarifas.id = tarifas_umbrales.tarifa_id " +
                "LEFT JOIN tarifas_tarifas ON tarifas.id = tarifas_tarifas.tarifa_id " +
                "WHERE UPPER(tarifas_translations.locale) = ? " +
                "ORDER BY tarifas_translations.tarifa_id";

        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();
        // Both the stored locale and the bound language are upper-cased, so a stored locale of
        // "es" matches a language of "es" or "ES".
        Cursor cursor = db.rawQuery(selectQuery, new String[] { Lang.getLanguage(context).toUpperCase() });

        ArrayList tarifas = new ArrayList();

        if (cursor == null) {
            return tarifas;
        }

        // 0 stands for no fare read yet, so the first row with a nonzero id opens the first
        // detail.
        long lastTarifaId = 0;

        // These sets hold the row ids of prices already attached to the current detail; in the
        // six-row example, each fare-price row id appears twice and each threshold row id three
        // times, and the sets end with 3 and 2 entries.
        Set<Long> seenTarifaTarifas = new HashSet<Long>();
        Set<Long> seenTarifaUmbrales = new HashSet<Long>();

        // Rows come ordered by tarifa_id; a new detail starts whenever the id changes.
        while (cursor.moveToNext()) {

            long tarifaId = cursor.getLong(cursor.getColumnIndex("tarifa_id"));

            // Both prices are read before the id check but attached after it, so a row that opens
            // a new detail adds its prices to that new detail.
            TarifaTarifa tarifaTarifa = readTarifaTarifa(cursor, tarifaId);
            TarifaUmbral tarifaUmbral = readTarifaUmbral(cursor, tarifaId);

            if (lastTarifaId != tarifaId) {
                TarifaDetail tarifaDetail = readTarifaDetail(cursor);

                tarifas.add(tarifaDetail);

                seenTarifaTarifas.clear();
                seenTarifaUmbrales.clear();
            }

            // The same price can come back on several rows of the join, so it is added only the
            // first time its row id is seen.
            if (tarifaTarifa != null && seenTarifaTarifas.add(cursor.getLong(cursor.getColumnIndex("TARIFA_TARIFA_ROWID")))) {
                ((TarifaDetail) tarifas.get(tarifas.size() - 1)).addTarifaTarifa(tarifaTarifa);
            }

            if (tarifaUmbral != null && seenTarifaUmbrales.add(cursor.getLong(cursor.getColumnIndex("TARIFA_UMBRAL_ROWID")))) {
                ((TarifaDetail) tarifas.get(tarifas.size() - 1)).addTarifaUmbral(tarifaUmbral);
            }

            // Rows for fares 5, 5, 7 thus give two details: the second row adds to fare 5, and the
            // third opens fare 7.
            lastTarifaId = tarifaId;
        }

        cursor.close();

        return tarifas;
    }

    /**
     * The list must be non-null and hold only Tarifa objects; a fare with a deletion time has its
     * tarifas row deleted, and only that table is touched.
     */
    public static void saveAll(Context context, ArrayList tarifas)
    {
        for (Object object : tarifas) {
            Tarifa tarifa = (Tarifa) object;
            
            if (tarifa.getDeletedAt() != null) {

                BaseRecordDao.deleteRecord(context, tarifa, "tarifas");
            }
            else {
                TarifaDao.save(context, tarifa);
            }
        }
    }
    
}
