/*
 * Keeps favourite routes in the favoritos_trayectos table, each route being a pair of origin and
 * destination station ids. That pair identifies a route: getFavoriteRoute finds it,
 * saveFavoriteRoute uses it to choose insert or update, and deleteFavoriteRoute removes by it.
 * getAllFavoriteRoutes returns every stored route with both stations resolved through StationDao.
 * saveAllFavoriteRoutes applies a synced batch, and clearFavoriteRoutes empties the table.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.FavoritoTrayecto;

import java.util.ArrayList;
import java.util.Iterator;

import app.sync.db.SyncDatabaseHelper;

public abstract class FavoriteRouteDao extends BaseRecordDao {

	/**
	 * Removes every row with this origin and destination, whatever its usuario_id or id. Deleting
	 * a route that is not stored changes nothing.
	 */
	public static void deleteFavoriteRoute(Context context, FavoritoTrayecto route) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		String whereClause = "estacion_origen_id = " + route.getEstacionOrigenId() + " AND estacion_destino_id = " + route.getEstacionDestinoId();
		db.delete("favoritos_trayectos", whereClause, null);
	}

	/**
	 * Existence is checked by the station pair, but the update targets the row whose id equals the
	 * incoming record's id. Insert returns the new row id, or -1 on failure, and update returns
	 * that id.
	 */
	public static long saveFavoriteRoute(Context context, FavoritoTrayecto favoritoTrayecto) {
		FavoritoTrayecto local = getFavoriteRoute(context, favoritoTrayecto.getEstacionOrigenId(), favoritoTrayecto.getEstacionDestinoId());
		
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		ContentValues insertValues = new ContentValues();

		insertValues.put("id", favoritoTrayecto.getId());
		insertValues.put("usuario_id", favoritoTrayecto.getUsuarioId());
		insertValues.put("estacion_origen_id", favoritoTrayecto.getEstacionOrigenId());
		insertValues.put("estacion_destino_id", favoritoTrayecto.getEstacionDestinoId());
		insertValues.put("sede", favoritoTrayecto.getSede());
		insertValues.put("created_at", favoritoTrayecto.getCreatedAt());
		insertValues.put("updated_at", favoritoTrayecto.getUpdatedAt());
		insertValues.put("deleted_at", favoritoTrayecto.getDeletedAt());

		if(local == null) {
			return db.insert("favoritos_trayectos", null, insertValues);
		} else {
			db.update("favoritos_trayectos", insertValues, "id = "+favoritoTrayecto.getId(), null);
			return favoritoTrayecto.getId();
		}
	}

	/**
	 * Direction matters: a lookup with origin 3 and destination 7 does not find a route stored as
	 * 7 to 3. Returns the first matching row, or null when none matches.
	 */
	public static FavoritoTrayecto getFavoriteRoute(Context context, long estacionOrigenId, long estacionDestinoId) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();

		String selection = "estacion_origen_id = ? AND estacion_destino_id = ?";
		String[] selectionArgs = new String[]{String.valueOf(estacionOrigenId), String.valueOf(estacionDestinoId)};

		Cursor c = db.query("favoritos_trayectos", new String[]{"*"}, selection, selectionArgs, null,
				null, null, null);

		if (c != null) {
			if (c.moveToFirst()) {
				FavoritoTrayecto favoritoTrayecto = new FavoritoTrayecto();
				
				favoritoTrayecto.setId(c.getLong(c.getColumnIndex("id")));
				favoritoTrayecto.setUsuarioId(c.getLong(c.getColumnIndex("usuario_id")));
				favoritoTrayecto.setEstacionDestinoId(c.getLong(c.getColumnIndex("estacion_destino_id")));
				favoritoTrayecto.setEstacionOrigenId(c.getLong(c.getColumnIndex("estacion_origen_id")));
				favoritoTrayecto.setSede(c.getString(c.getColumnIndex("sede")));
				favoritoTrayecto.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
				favoritoTrayecto.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
				favoritoTrayecto.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

				c.close();
				return favoritoTrayecto;
			}
			c.close();
		}

		return null;
	}
	
	/**
	 * Returns the rows in table order, with no user filter, as model.FavoriteRoute objects. An
	 * empty table gives an empty list.
	 */
	public static ArrayList getAllFavoriteRoutes(Context context) {

		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();
		String sql = "SELECT  * FROM favoritos_trayectos";

		Cursor c = db.rawQuery(sql, null);
		
		ArrayList favoritoTrayectos = new ArrayList(); 

		if (c != null) {
			if (c.moveToFirst()) {
				do {

					model.FavoriteRoute favoritoTrayecto = new model.FavoriteRoute();

					favoritoTrayecto.setId(c.getLong(c.getColumnIndex("id")));
					favoritoTrayecto.setUsuarioId(c.getLong(c.getColumnIndex("usuario_id")));
					favoritoTrayecto.setEstacionDestinoId(c.getLong(c.getColumnIndex("estacion_destino_id")));
					favoritoTrayecto.setEstacionOrigenId(c.getLong(c.getColumnIndex("estacion_origen_id")));
					
					// Each row triggers two more StationDao.findById lookups, one per station, so
					// the cost grows with the number of stored routes.
					favoritoTrayecto.setEstacionOrigen(StationDao.findById(context, c.getLong(c.getColumnIndex("estacion_origen_id"))));
					favoritoTrayecto.setEstacionDestino(StationDao.findById(context, c.getLong(c.getColumnIndex("estacion_destino_id"))));
					
					favoritoTrayecto.setSede(c.getString(c.getColumnIndex("sede")));
					favoritoTrayecto.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
					favoritoTrayecto.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
					favoritoTrayecto.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

					favoritoTrayectos.add(favoritoTrayecto);

				} while (c.moveToNext());
			}
			c.close();
		}
		return favoritoTrayectos;
	}

	
	// Records marked as deleted are removed; the rest are inserted or updated.
	public static void saveAllFavoriteRoutes(Context context, ArrayList favoritoTrayectos) {
		// Each item is cast to FavoritoTrayecto, so the list should hold only that type.
		for (Iterator iterator = favoritoTrayectos.iterator(); iterator.hasNext();) {
			FavoritoTrayecto favoritoTrayecto = (FavoritoTrayecto) iterator.next();
			if(favoritoTrayecto.getDeletedAt() != null) {
				deleteRecord(context, favoritoTrayecto, "favoritos_trayectos");
			} else {
				saveFavoriteRoute(context, favoritoTrayecto);
			}
		}
	}		
	
	/**
	 * Deletes all rows, for every user, in one statement without going through deleteRecord.
	 */
	public static void clearFavoriteRoutes(Context context) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		db.execSQL("delete from favoritos_trayectos");
	}

}
