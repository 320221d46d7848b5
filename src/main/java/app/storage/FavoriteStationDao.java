/*
 * Keeps favourite stations in the favoritos_estaciones table, each row linking an estacion_id to a
 * usuario_id. Saving and the single-row lookup use the station and user pair, while the deletes
 * and isFavoriteStation match on station id alone and so cover all users. searchFavoriteStations
 * joins the favourites with the estaciones table and builds full model.EstacionDetalle objects.
 * For each row it pulls lines from LineStore and accessibility incidents from
 * IncidenciaAccesibilidadDao.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.Estacion;
import com.daldatec.transporte.ObjetosComunicaciones.FavoritoEstaciones;

import java.util.ArrayList;
import java.util.Iterator;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

public abstract class FavoriteStationDao extends BaseRecordDao {

	/**
	 * Returns true only if at least one row was removed, so false means the station had no
	 * favourite rows.
	 */
	public static boolean deleteFavoriteStationsByStationId(Context context, long estacionId) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		String whereClause = "estacion_id = " + estacionId;
		return db.delete("favoritos_estaciones", whereClause, null) > 0;
	}	

	/**
	 * Uses the same condition as deleteFavoriteStationsByStationId, keyed on the station object's
	 * id, but discards the count of removed rows.
	 */
	public static void deleteFavoriteStation(Context context, Estacion station) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		String whereClause = "estacion_id = " + station.getId();
		db.delete("favoritos_estaciones", whereClause, null);
	}

	/**
	 * Returns true as soon as one row exists for the station, regardless of user. The cursor is
	 * closed on both paths.
	 */
	public static boolean isFavoriteStation(Context context, long stationId) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();
		String sql = "SELECT  * FROM favoritos_estaciones WHERE estacion_id = " + stationId;

		Cursor c = db.rawQuery(sql, null);

		if (c != null) {
			if (c.moveToFirst()) {
				c.close();
				return true;
			}
			c.close();
		}

		return false;
	}

	/**
	 * Existence is decided by the station and user pair, but the update targets the row whose id
	 * matches the incoming record. Insert returns the new row id, and update returns that id.
	 */
	public static long saveFavoriteStation(Context context, FavoritoEstaciones favoritoEstaciones) {
		FavoritoEstaciones local = getFavoriteStation(context, favoritoEstaciones.getEstacionId(), favoritoEstaciones.getUsuarioId());
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		ContentValues insertValues = new ContentValues();

		insertValues.put("id", favoritoEstaciones.getId());
		insertValues.put("estacion_id", favoritoEstaciones.getEstacionId());
		insertValues.put("usuario_id", favoritoEstaciones.getUsuarioId());
		insertValues.put("created_at", favoritoEstaciones.getCreatedAt());
		insertValues.put("updated_at", favoritoEstaciones.getUpdatedAt());
		insertValues.put("deleted_at", favoritoEstaciones.getDeletedAt());

		if(local == null) {
			return db.insert("favoritos_estaciones", null, insertValues);
		} else {
			db.update("favoritos_estaciones", insertValues, "id = "+favoritoEstaciones.getId(), null);
			return favoritoEstaciones.getId();
		}
	}
	
	
	/**
	 * When the filter is empty after trimming, such as "  ", no where clause is used and every
	 * favourite station is returned. Otherwise the filter goes through AppUtils.stripAccents, is
	 * upper-cased and wrapped in %, and is matched against direccion_limpio or nombre_limpio.
	 * Results are sorted by nombre.
	 */
	public static ArrayList searchFavoriteStations(Context context, String filter) {

		ArrayList estaciones = new ArrayList();

		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();
		String where = null;
		if (filter != null && filter.trim().length() != 0) {
			where  = "UPPER(direccion_limpio) like ? OR UPPER(nombre_limpio) like ? "; 			
		}

		String orderBy = "nombre";

		String[] whereArgs = new String[2];
		whereArgs[0] = "%"+AppUtils.stripAccents(filter).toUpperCase()+"%";
		whereArgs[1] = "%"+AppUtils.stripAccents(filter).toUpperCase()+"%";

		String[] columns = new String[]{"*"};

		// The repeated filter test passes where and whereArgs only together, so the two arguments
		// are never bound without their two ? marks.
		Cursor c = db.query("favoritos_estaciones INNER JOIN estaciones ON favoritos_estaciones.estacion_id = estaciones.id",
				columns, (filter != null && filter.trim().length() != 0) ? where : null, (filter != null && filter.trim().length() != 0) ? whereArgs : null, null, null, orderBy,  null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {

					model.EstacionDetalle station = new model.EstacionDetalle();
					station.setId(c.getLong(c.getColumnIndex("id")));
					station.setIdFGV(c.getLong(c.getColumnIndex("estacion_id_FGV")));
					station.setLatitud(c.getDouble(c.getColumnIndex("latitud")));
					station.setLongitud(c.getDouble(c.getColumnIndex("longitud")));
					station.setDireccion(c.getString(c.getColumnIndex("direccion")));
					station.setSede(c.getString(c.getColumnIndex("sede")));
					station.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
					station.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
					station.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));
					station.setNombre(c.getString(c.getColumnIndex("nombre")));
					station.setLocale(c.getString(c.getColumnIndex("locale")));

					// Each row costs two more lookups, one for its lines and one for its
					// accessibility incidents. Both use the station id read above, and the
					// incident lookup also uses the name.
					station.setLineas(LineStore.findLineasByEstacion(context, station.getId()));
					station.setIncidencias(IncidenciaAccesibilidadDao.findByStationId(context, station.getId(), station.getNombre()));

					estaciones.add(station);

				} while (c.moveToNext());
			}
			c.close();
		}
		return estaciones;
	}

	/**
	 * Matches both station and user, and returns the first such row or null.
	 */
	public static FavoritoEstaciones getFavoriteStation(Context context, long stationId, long userId) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();

		String selection = "estacion_id = ? AND usuario_id = ?";
		String[] selectionArgs = new String[]{String.valueOf(stationId), String.valueOf(userId)};

		Cursor c = db.query("favoritos_estaciones", new String[]{"*"}, selection, selectionArgs, null,
				null, null, null);

		if (c != null) {
			if (c.moveToFirst()) {
				FavoritoEstaciones favoritoEstaciones = new FavoritoEstaciones();


				favoritoEstaciones.setId(c.getLong(c.getColumnIndex("id")));
				favoritoEstaciones.setEstacionId(c.getLong(c.getColumnIndex("estacion_id")));
				favoritoEstaciones.setUsuarioId(c.getLong(c.getColumnIndex("usuario_id")));
				favoritoEstaciones.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
				favoritoEstaciones.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
				favoritoEstaciones.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

				c.close();
				return favoritoEstaciones;
			}
			c.close();
		}

		return null;
	}
	
	// Records marked as deleted are removed; the rest are inserted or updated.
	public static void saveAllFavoriteStations(Context context, ArrayList favoritoEstaciones) {
		// Each item is cast to FavoritoEstaciones, so the list should hold only that type.
		for (Iterator iterator = favoritoEstaciones.iterator(); iterator.hasNext();) {
			FavoritoEstaciones favoritoEstacion = (FavoritoEstaciones) iterator.next();
			if(favoritoEstacion.getDeletedAt() != null) {
				deleteRecord(context, favoritoEstacion, "favoritos_estaciones");
			} else {
				saveFavoriteStation(context, favoritoEstacion);
			}
		}
	}	
	
	/**
	 * Removes every favourite station of every user in one statement.
	 */
	public static void clearFavoriteStations(Context context) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		db.execSQL("delete from favoritos_estaciones");
	}

}
