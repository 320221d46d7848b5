/*
 * Deletes the row whose id matches a record from a caller-named table in the shared sync database;
 * the subclasses' saveAll methods use it for records with a deletion time.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.ObjetoPadre;

import app.sync.db.SyncDatabaseHelper;

abstract public class BaseRecordDao {

    public static void deleteRecord(Context context, ObjetoPadre obj, String table)
    {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete(table, "id = " + obj.getId(), null);
    }
}
