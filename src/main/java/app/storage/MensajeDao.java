package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.Mensaje;

import java.util.ArrayList;

/**
 * DAO for the mensajes table; unlike the other DAOs, the full-list save first empties the table.
 */
public abstract class MensajeDao extends BaseRecordDao {

    /**
     * Guarda un objecto mensaje.
     *
     * @param context                Contexto de la actividad
     * @param mensaje                Objeto a guardar
     * @return Long                  ID del objecto en la base de datos interna
     */
    public static long save(Context context, Mensaje mensaje) {
        long id = mensaje.getId();
        // The lookup is needed even though deleteOrSaveAll has just cleared the table, because
        // save can also be called on its own.
        Mensaje mMensaje = findById(context, id);
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", mensaje.getId());
        cv.put("conversacion_participante_id", mensaje.getConversacionParticipanteId());
        cv.put("usuario_id", mensaje.getUsuarioId());
        cv.put("texto", mensaje.getTexto());
        cv.put("url_adjunto", mensaje.getUrlAdjunto());
        cv.put("sede", mensaje.getSede());
        cv.put("created_at", mensaje.getCreatedAt());
        cv.put("updated_at", mensaje.getUpdatedAt());
        cv.put("deleted_at", mensaje.getDeletedAt());
        if(mMensaje == null){
            // Returns the rowid from insert(), or -1 if the insert fails.
            id  = db.insert("mensajes", null, cv);
        } else {
            db.update("mensajes", cv, "id = " + id, null);
            id  = mensaje.getId();
        }
        return id;
    }

    /**
     * Busca un objeto mensaje.
     *
     * @param context                       Contexto de la actividad
     * @param mensajeId                     ID (la misma de la tabla)
     * @return Mensaje                      Objeto mensaje o null
     */
    public static Mensaje findById(Context context, long mensajeId) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getReadableDatabase();

        Cursor c = db.rawQuery("SELECT  * FROM mensajes WHERE id = " + mensajeId, null);

        Mensaje mMensaje = null;

        if (c != null) {
            if (c.moveToFirst()) {
                mMensaje = new Mensaje();
                mMensaje.setId(c.getLong(c.getColumnIndex("id")));
                mMensaje.setConversacionParticipanteId(c.getLong(c.getColumnIndex("conversacion_participante_id")));
                mMensaje.setUsuarioId(c.getLong(c.getColumnIndex("usuario_id")));
                mMensaje.setTexto(c.getString(c.getColumnIndex("texto")));
                mMensaje.setUrlAdjunto(c.getString(c.getColumnIndex("url_adjunto")));
                mMensaje.setSede(c.getString(c.getColumnIndex("sede")));
                // Mensaje uses setCreateAt and setUpdateAt, which differ in spelling from the
                // column names.
                mMensaje.setCreateAt(c.getString(c.getColumnIndex("created_at")));
                mMensaje.setUpdateAt(c.getString(c.getColumnIndex("updated_at")));
                mMensaje.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
            } else {
                c.close();
            }
        }

        return mMensaje;
    }

    /**
     * Guardado de los mensajes en la base de datos interna.
     *
     * @param context                Contexto de la actividad
     * @param mensajeArray           ArrayList con todos los mensajes.
     */
    public static void deleteOrSaveAll(Context context, ArrayList mensajeArray) {
        // The table is emptied before the null check, so a null list leaves no messages at all.
        // Afterwards the table holds only the messages in this list.
        clearAll(context);
        if (mensajeArray == null) {
            return;
        }
        for (Mensaje mensaje : (ArrayList<Mensaje>) mensajeArray) {
            if (mensaje.getDeletedAt() != null) {
                // Since the table is already empty, deleting here removes no stored row; messages
                // with a deletion date simply are not saved again.
                deleteRecord(context, mensaje, "mensajes");
            } else {
                save(context, mensaje);
            }
        }
    }

    /**
     * Borras todos los mensajes en la base de datos interna.
     *
     * @param context                Contexto de la actividad
     */
    public static void clearAll(Context context) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        // Deletes every row without a condition and without a transaction.
        db.execSQL("delete from " + "mensajes");
    }

}
