/*
 * Keeps user records in the usuario table. save inserts or updates by id, findById and findByEmail
 * map one row back to a Usuario, saveAll applies a synced batch, and deleteAll empties the table.
 * save relies on findById to choose between insert and update, and both finders fill the same
 * fields from the same columns. Records in a batch that carry a deletion timestamp go to
 * deleteRecord rather than save. Every method fetches its database handle from the
 * SyncDatabaseHelper singleton.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.db.SyncDatabaseHelper;

import com.daldatec.transporte.ObjetosComunicaciones.Usuario;

import java.util.ArrayList;

public abstract class UserDao extends BaseRecordDao {
    public static long save(Context context, Usuario user) {
        // A null result means no row has this id, so the insert branch runs. The lookup uses a
        // readable handle before the writable one is taken.
        Usuario existingUser = findById(context, user.getId());
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getWritableDatabase();
        // The update writes every listed column, so it replaces the whole stored row with the
        // object's current values rather than merging fields.
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("numero_abonado", user.getNumeroAbonado());
        values.put("email", user.getEmail());
        values.put("tipo_documento_id", user.getTipoDocumentoId());
        values.put("documento", user.getDocumento());
        values.put("nombre", user.getNombre());
        values.put("apellido1", user.getApellido1());
        values.put("apellido2", user.getApellido2());
        values.put("sexo", user.getSexo());
        values.put("fecha_nacimiento", user.getFechaNacimiento());
        values.put("direccion", user.getDireccion());
        values.put("poblacion", user.getPoblacion());
        values.put("provincia", user.getProvincia());
        values.put("codigo_postal", user.getCodigoPostal());
        values.put("telefono_fijo", user.getTelefonoFijo());
        values.put("telefono_movil", user.getTelefonoMovil());
        values.put("token_firebase", user.getTokenFirebase());
        values.put("sede", user.getSede());
        values.put("created_at", user.getCreatedAt());
        values.put("updated_at", user.getUpdatedAt());
        values.put("deleted_at", user.getDeletedAt());

        if (existingUser == null) {
            // Returns SQLite's new row id, or -1 if the insert fails. The update branch returns
            // the user's own id.
            long newId = db.insert("usuario", null, values);
            return newId;
        }
        db.update("usuario", values, "id = " + user.getId(), null);
        return user.getId();
    }

    /**
     * Returns null when no email matches or the cursor is null. The cursor is closed on both
     * paths.
     */
    public static Usuario findByEmail(Context context, String email) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        String query = "SELECT  * FROM usuario WHERE email like ?";
        // The text is wrapped in % wildcards and bound as a parameter, so any stored email
        // containing it matches. For the input "ana", emails with "ana" or "juana" anywhere both
        // match, and with several matches the first row the cursor returns is used. SQLite's LIKE
        // ignores ASCII letter case, and an underscore in the input matches any single character.
        Cursor c = db.rawQuery(query, new String[]{"%" + email + "%"});
        if (c != null) {
            if (c.moveToFirst()) {
                Usuario user = new Usuario();
                user.setId(c.getLong(c.getColumnIndex("id")));
                // numero_abonado is read as an int, while tipo_documento_id is read as a string.
                user.setNumeroAbonado(c.getInt(c.getColumnIndex("numero_abonado")));
                user.setEmail(c.getString(c.getColumnIndex("email")));
                user.setTipoDocumentoId(c.getString(c.getColumnIndex("tipo_documento_id")));
                user.setDocumento(c.getString(c.getColumnIndex("documento")));
                user.setNombre(c.getString(c.getColumnIndex("nombre")));
                user.setApellido1(c.getString(c.getColumnIndex("apellido1")));
                user.setApellido2(c.getString(c.getColumnIndex("apellido2")));
                user.setSexo(c.getString(c.getColumnIndex("sexo")));
                user.setFechaNacimiento(c.getString(c.getColumnIndex("fecha_nacimiento")));
                user.setDireccion(c.getString(c.getColumnIndex("direccion")));
                user.setPoblacion(c.getString(c.getColumnIndex("poblacion")));
                user.setProvincia(c.getString(c.getColumnIndex("provincia")));
                user.setCodigoPostal(c.getString(c.getColumnIndex("codigo_postal")));
                user.setTelefonoFijo(c.getString(c.getColumnIndex("telefono_fijo")));
                user.setTelefonoMovil(c.getString(c.getColumnIndex("telefono_movil")));
                user.setTokenFirebase(c.getString(c.getColumnIndex("token_firebase")));
                user.setSede(c.getString(c.getColumnIndex("sede")));
                // Timestamps are stored and read back as plain strings.
                user.setCreateAt(c.getString(c.getColumnIndex("created_at")));
                user.setUpdateAt(c.getString(c.getColumnIndex("updated_at")));
                user.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
                return user;
            }
            c.close();
        }
        return null;
    }

    /**
     * Uses the same column-to-field mapping as findByEmail, but matches exactly on id. Returns
     * null when no row has that id.
     */
    public static Usuario findById(Context context, long id) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context)
                .getReadableDatabase();
        String query = "SELECT  * FROM usuario WHERE id = " + id;
        Cursor c = db.rawQuery(query, null);
        if (c != null) {
            if (c.moveToFirst()) {
                Usuario user = new Usuario();
                user.setId(c.getLong(c.getColumnIndex("id")));
                user.setNumeroAbonado(c.getInt(c.getColumnIndex("numero_abonado")));
                user.setEmail(c.getString(c.getColumnIndex("email")));
                user.setTipoDocumentoId(c.getString(c.getColumnIndex("tipo_documento_id")));
                user.setDocumento(c.getString(c.getColumnIndex("documento")));
                user.setNombre(c.getString(c.getColumnIndex("nombre")));
                user.setApellido1(c.getString(c.getColumnIndex("apellido1")));
                user.setApellido2(c.getString(c.getColumnIndex("apellido2")));
                user.setSexo(c.getString(c.getColumnIndex("sexo")));
                user.setFechaNacimiento(c.getString(c.getColumnIndex("fecha_nacimiento")));
                user.setDireccion(c.getString(c.getColumnIndex("direccion")));
                user.setPoblacion(c.getString(c.getColumnIndex("poblacion")));
                user.setProvincia(c.getString(c.getColumnIndex("provincia")));
                user.setCodigoPostal(c.getString(c.getColumnIndex("codigo_postal")));
                user.setTelefonoFijo(c.getString(c.getColumnIndex("telefono_fijo")));
                user.setTelefonoMovil(c.getString(c.getColumnIndex("telefono_movil")));
                user.setTokenFirebase(c.getString(c.getColumnIndex("token_firebase")));
                user.setSede(c.getString(c.getColumnIndex("sede")));
                user.setCreateAt(c.getString(c.getColumnIndex("created_at")));
                user.setUpdateAt(c.getString(c.getColumnIndex("updated_at")));
                user.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
                c.close();
                return user;
            }
            c.close();
        }
        return null;
    }

    /**
     * No transaction is opened here, unlike GraphicAspectDao.saveAll. Each save stands on its own,
     * and an empty list does nothing.
     */
    public static void saveAll(Context context, ArrayList<Usuario> users) {
        for(Usuario item : users) {
            // Any non-null deleted_at sends the user to deleteRecord for the usuario table. Other
            // users are inserted or updated through save.
            if(item.getDeletedAt() != null) {
                deleteRecord(context, item, "usuario");
            } else {
                save(context, item);
            }
        }
    }

    /**
     * Removes every row from usuario in one statement, with no condition and no return value.
     * saveAll is the path for removing individual synced users.
     */
    public static void deleteAll(Context context) {
        SQLiteDatabase db = SyncDatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL("delete from usuario");
    }
}
