/*
 * Keeps accessibility incidents in the local SQLite database, which is reached through the
 * SyncDatabaseHelper singleton. Writes touch only the incidencias_accesibilidad table. Reads join
 * that table with incidencias_accesibilidad_translations for titles and descriptions, some also
 * join estaciones for station data, and most keep only rows whose locale matches Lang's current
 * language. replaceAll does a full refresh: it empties the base table, then saves each incoming
 * incident or passes it to BaseRecordDao.deleteRecord when it carries a deletion timestamp. Detail
 * and station lists return IncidenciaDetalle objects, while search returns FaqListItem objects.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.IncidenciaAccesibilidad;
import com.daldatec.transporte.app.core.localization.Lang;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;
import model.FaqListItem;
import model.IncidenciaDetalle;

import java.util.ArrayList;

public abstract class IncidenciaAccesibilidadDao extends BaseRecordDao {

	/**
	 * Works as an upsert. It returns the rowid from insert for a new incident
	 * (SQLiteDatabase.insert gives -1 on failure), or the incident's own id after an update.
	 */
	public static long save(Context context, IncidenciaAccesibilidad incidenciaAccesibilidad) {
		// Existence is decided through findById, which joins the translations table, so a base row
		// with no translation row is treated as absent and takes the insert path.
		IncidenciaDetalle incidenciaDetail = IncidenciaAccesibilidadDao.findById(context, incidenciaAccesibilidad.getId());

		SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
		SQLiteDatabase database = db.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("id", incidenciaAccesibilidad.getId());
		values.put("estacion_id", incidenciaAccesibilidad.getEstacionId());
		values.put("fecha", incidenciaAccesibilidad.getFecha());
		values.put("sede", incidenciaAccesibilidad.getSede());
		values.put("created_at", incidenciaAccesibilidad.getCreatedAt());
		values.put("updated_at", incidenciaAccesibilidad.getUpdatedAt());
		values.put("deleted_at", incidenciaAccesibilidad.getDeletedAt());

		if (incidenciaDetail == null) {
			return database.insert("incidencias_accesibilidad", null, values);
		} else {
			// The where clause is built by concatenating the numeric id, so no selection arguments
			// are passed.
			database.update("incidencias_accesibilidad", values, "id = " + incidenciaAccesibilidad.getId(), null);

			return incidenciaAccesibilidad.getId();
		}
	}

	/**
	 * Returns only the first joined row, or null when there is none. There is no locale filter, so
	 * the title and description come from whichever translation row SQLite returns first.
	 */
	public static IncidenciaDetalle findById(Context context, long id) {
		SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
		SQLiteDatabase database = db.getReadableDatabase();

		String query = "SELECT  * FROM incidencias_accesibilidad " +
			"INNER JOIN incidencias_accesibilidad_translations ON incidencias_accesibilidad.id = incidencias_accesibilidad_translations.incidencia_id " +
			"WHERE incidencias_accesibilidad.id = " + id;

		Cursor cursor = database.rawQuery(query, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				IncidenciaDetalle incidenciaDetail = new IncidenciaDetalle();

				incidenciaDetail.setId(cursor.getLong(cursor.getColumnIndex("id")));
				incidenciaDetail.setTitulo(cursor.getString(cursor.getColumnIndex("titulo")));
				incidenciaDetail.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
				incidenciaDetail.setFecha(cursor.getString(cursor.getColumnIndex("fecha")));
				incidenciaDetail.setSede(cursor.getString(cursor.getColumnIndex("sede")));
				incidenciaDetail.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
				incidenciaDetail.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
				incidenciaDetail.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
				// The cursor is closed on both the found and not-found paths, before returning.
				cursor.close();

				return incidenciaDetail;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * Yields one entry per incident translation in the current language. Incidents whose
	 * estacion_id has no match in estaciones are dropped by the inner join. The station name is
	 * read from the estaciones column nombre.
	 */
	public static ArrayList findAll(Context context) {
		SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
		SQLiteDatabase database = db.getReadableDatabase();

		// With SELECT * over three tables there are several id columns, so the alias myID pins the
		// incident's id. The language is uppercased and placed straight into the SQL text, so "es"
		// becomes the literal 'ES' matched against UPPER(locale).
		String query = "SELECT incidencias_accesibilidad.id AS 'myID', * FROM incidencias_accesibilidad " +
			"INNER JOIN incidencias_accesibilidad_translations ON incidencias_accesibilidad.id = incidencias_accesibilidad_translations.incidencia_id " +
			"INNER JOIN estaciones ON incidencias_accesibilidad.estacion_id = estaciones.id " +
			"WHERE UPPER(incidencias_accesibilidad_translations.locale) = '" + Lang.getLanguage(context).toUpperCase() + "'";
		Cursor cursor = database.rawQuery(query, null);

		ArrayList<IncidenciaDetalle> incidencias = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					IncidenciaDetalle incidenciaDetail = new IncidenciaDetalle();

					incidenciaDetail.setId(cursor.getLong(cursor.getColumnIndex("myID")));
					incidenciaDetail.setTitulo(cursor.getString(cursor.getColumnIndex("titulo")));
					incidenciaDetail.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
					incidenciaDetail.setFecha(cursor.getString(cursor.getColumnIndex("fecha")));
					incidenciaDetail.setSede(cursor.getString(cursor.getColumnIndex("sede")));
					incidenciaDetail.setNombreEstacion(cursor.getString(cursor.getColumnIndex("nombre")));
					incidenciaDetail.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
					incidenciaDetail.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
					incidenciaDetail.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

					incidencias.add(incidenciaDetail);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return incidencias;
	}

	/**
	 * Filters by station and language through bound arguments. It reads the titulo_limpia and
	 * descripcion_limpia columns rather than titulo and descripcion. There is no estaciones join,
	 * so the station name is whatever the caller passes in nombreEstacion.
	 */
	public static ArrayList findByStationId(Context context, long estacionId, String nombreEstacion) {
		SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
		SQLiteDatabase database = db.getReadableDatabase();

		// The join text goes in the table argument of query, and the column list puts the myID
		// alias ahead of * so the incident id can be read unambiguously.
		Cursor cursor = database.query("incidencias_accesibilidad " +
				"INNER JOIN incidencias_accesibilidad_translations ON incidencias_accesibilidad.id = incidencias_accesibilidad_translations.incidencia_id",
			new String[] {"incidencias_accesibilidad.id AS 'myID'", "*"},
			"estacion_id = ? AND UPPER(incidencias_accesibilidad_translations.locale) = ?",
			new String[] {String.valueOf(estacionId), Lang.getLanguage(context).toUpperCase()},  null, null, null, null);

		ArrayList<IncidenciaDetalle> incidencias = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					IncidenciaDetalle incidenciaDetail = new IncidenciaDetalle();

					incidenciaDetail.setId(cursor.getLong(cursor.getColumnIndex("myID")));
					incidenciaDetail.setTitulo(cursor.getString(cursor.getColumnIndex("titulo_limpia")));
					incidenciaDetail.setNombreEstacion(nombreEstacion);
					incidenciaDetail.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion_limpia")));
					incidenciaDetail.setFecha(cursor.getString(cursor.getColumnIndex("fecha")));
					incidenciaDetail.setSede(cursor.getString(cursor.getColumnIndex("sede")));
					incidenciaDetail.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
					incidenciaDetail.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
					incidenciaDetail.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

					incidencias.add(incidenciaDetail);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return incidencias;
	}

	/**
	 * A blank query such as "   " trims to length 0 and takes the locale-only branch. Otherwise
	 * the same pattern fills all four LIKE placeholders: the text is passed through
	 * AppUtils.stripAccents, uppercased and wrapped in %, so "ascensor" becomes "%ASCENSOR%". The
	 * columns are uppercased too, which makes the match case-insensitive on both sides.
	 */
	public static ArrayList search(Context context, String query) {
		SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
		SQLiteDatabase database = db.getReadableDatabase();

		// Without a search text only the locale is filtered; otherwise the text is matched against title, description and station
		Cursor cursor = database.query("incidencias_accesibilidad " +
				"INNER JOIN incidencias_accesibilidad_translations ON incidencias_accesibilidad.id = incidencias_accesibilidad_translations.incidencia_id " +
				"INNER JOIN estaciones ON incidencias_accesibilidad.estacion_id = estaciones.id",
			new String[] {"incidencias_accesibilidad.id AS 'myID'", "*"},
			"UPPER(incidencias_accesibilidad_translations.locale) = ? " +
				((query != null && query.trim().length() != 0) ?  " AND (UPPER(titulo_limpia) like ?  OR UPPER(descripcion_limpia) like ?  OR UPPER(estaciones.direccion_limpio) like ?  OR UPPER(estaciones.nombre_limpio) like ? )" : ""),
			((query != null && query.trim().length() != 0) ?
				 new String[] {Lang.getLanguage(context).toUpperCase(), "%" + AppUtils.stripAccents(query).toUpperCase() + "%",
					  "%" + AppUtils.stripAccents(query).toUpperCase() + "%", "%" + AppUtils.stripAccents(query).toUpperCase() + "%",
					  "%" + AppUtils.stripAccents(query).toUpperCase() + "%"} : new String[] {Lang.getLanguage(context).toUpperCase()}),
			null, null, null, null);


		// Each result is flagged with setIncidencia(true) and filled from the cleaned title and
		// description, the station nombre and fecha.
		ArrayList<FaqListItem> items = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					FaqListItem faqListItem = new FaqListItem();
					faqListItem.setIncidencia(true);
					faqListItem.setId(cursor.getLong(cursor.getColumnIndex("myID")));
					faqListItem.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
					faqListItem.setTitulo(cursor.getString(cursor.getColumnIndex("titulo_limpia")));
					faqListItem.setFecha(cursor.getString(cursor.getColumnIndex("fecha")));
					faqListItem.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion_limpia")));

					items.add(faqListItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return items;
	}

	/**
	 * After this runs, the base table holds only the rows saved from items. A null list leaves it
	 * empty. The translations table is not cleared here.
	 */
	public static void replaceAll(Context context, ArrayList<IncidenciaAccesibilidad> items) {
		IncidenciaAccesibilidadDao.deleteAll(context);

		if (items != null) {
			for (IncidenciaAccesibilidad incidencia : items) {
				// Items with a deletedAt value are not saved. They go to
				// BaseRecordDao.deleteRecord with this table's name.
				if (incidencia.getDeletedAt() != null) {
					BaseRecordDao.deleteRecord(context, incidencia, "incidencias_accesibilidad");
				} else {
					// Each save runs its own findById lookup, so if the list repeats an id, a
					// later copy updates the row the first copy wrote, as long as that id has a
					// translation row.
					IncidenciaAccesibilidadDao.save(context, incidencia);
				}
			}
		}
	}

	/**
	 * Removes every row of incidencias_accesibilidad but leaves the translations and estaciones
	 * tables untouched.
	 */
	public static void deleteAll(Context context) {
		SyncDatabaseHelper db = SyncDatabaseHelper.getInstance(context);
		SQLiteDatabase database = db.getWritableDatabase();
		database.execSQL("delete from incidencias_accesibilidad");
	}
}
