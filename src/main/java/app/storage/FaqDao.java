/*
 * Reads and writes FAQ rows in the local SQLite database obtained from SyncDatabaseHelper. Writes
 * touch only the faqs table: saveFaq upserts one record, using getFaqById to learn whether its id
 * is already stored, and saveAllFaqs sends each synced record to either deleteRecord or saveFaq.
 * The three display queries join faqs with faqs_translations. They keep only translations whose
 * locale matches the app language and only FAQs whose fecha_alta/fecha_baja window contains the
 * current moment, then map the rows into model.FaqListItem or model.FaqEntry objects.
 */
package app.storage;

import app.locale.DateFormatter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.Faq;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;
import java.util.Iterator;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

public abstract class FaqDao extends BaseRecordDao {

	/**
	 * Inserts when no row with this id exists yet, and otherwise overwrites every listed column of
	 * that row. The two branches return different things: insert returns the new SQLite row id, or
	 * -1 if the insert fails, while update returns the FAQ's own id. Saving FAQ 12 twice therefore
	 * returns the insert result the first time and 12 the second time.
	 */
	public static long saveFaq(Context context, Faq faq) {
		Faq localFaq = getFaqById(context, faq.getId());
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		ContentValues insertValues = new ContentValues();

		insertValues.put("id", faq.getId());
		insertValues.put("orden", faq.getOrden());
		insertValues.put("fecha_alta", faq.getFechaAlta());
		insertValues.put("fecha_baja", faq.getFechaBaja());
		insertValues.put("sede", faq.getSede());
		insertValues.put("created_at", faq.getCreatedAt());
		insertValues.put("updated_at", faq.getUpdatedAt());
		insertValues.put("deleted_at", faq.getDeletedAt());

		if(localFaq == null) {
			return db.insert("faqs", null, insertValues);
		} else {
			db.update("faqs", insertValues, "id = "+faq.getId(), null);
			return faq.getId();
		}
	}

	public static ArrayList searchFaqs(Context context, String filter) {
		ArrayList faqs = new ArrayList();
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();
		String where = "UPPER(faqs_translations.locale) = ? ";
		// The fields run most significant first and have a fixed width, so the text comparisons
		// against fecha_alta and fecha_baja below sort in date order. This only holds if the
		// stored dates use the same layout.
		String dateNow = DateFormatter.getInstance().formatNow("yyyy-MM-dd HH:mm:ss");
		where += " AND (fecha_baja >= ? OR fecha_baja is null) ";
		where += " AND (fecha_alta <= ? OR fecha_alta is null) ";

		// A null or all-blank filter adds no text condition, so every FAQ visible in the current
		// language and date window is returned.
		if (filter != null && filter.trim().length() != 0)
		where += " AND ( UPPER(faqs_translations.pregunta_limpia) like ? " + " OR UPPER(faqs_translations.respuesta_limpio) like ?) ";

		// Arguments are positional and follow the order of the ? marks in where: locale, then the
		// date for fecha_baja, then the date for fecha_alta. The two text patterns come last and
		// are present only when the filter clause was added.
		String[] whereArgs = new String[(filter != null && filter.trim().length() != 0) ? 5 : 3];
		if (filter != null && filter.trim().length() != 0) {
			whereArgs[0] = Lang.getLanguage(context).toUpperCase();
			whereArgs[1] = dateNow;
			whereArgs[2] = dateNow;
			// The filter goes through the same AppUtils.stripAccents that saveFaqTranslation uses
			// to fill pregunta_limpia and respuesta_limpio, then is upper-cased and wrapped in %.
			// A filter of "tarjeta" becomes %TARJETA% and matches anywhere in the question or the
			// answer.
			whereArgs[3] = "%" + AppUtils.stripAccents(filter).toUpperCase() + "%";
			whereArgs[4] = "%" + AppUtils.stripAccents(filter).toUpperCase() + "%";
		} else {
			whereArgs[0] = Lang.getLanguage(context).toUpperCase();
			whereArgs[1] = dateNow;
			whereArgs[2] = dateNow;
		}

		// Both joined tables have an id column, so faqs.id is exposed under the alias myID and
		// read back by that name rather than through the ambiguous id.
		String[] columns = new String[]{"faqs.id AS 'myID'", "*"};

		// No ORDER BY is passed, so search results come in whatever order SQLite yields, unlike
		// getAllFaqs.
		Cursor c = db.query("faqs INNER JOIN faqs_translations ON faqs.id = faqs_translations.faq_id",
				columns, where, whereArgs, null, null, null,  null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					model.FaqListItem faq = new model.FaqListItem();
					faq.setFromSearch(true);
					faq.setId(c.getLong(c.getColumnIndex("myID")));
					faq.setCategoria(null);
					faq.setFechaAlta(c.getString(c.getColumnIndex("fecha_alta")));
					faq.setFechaBaja(c.getString(c.getColumnIndex("fecha_baja")));
					faq.setRespuesta(c.getString(c.getColumnIndex("respuesta")));
					faq.setPregunta(c.getString(c.getColumnIndex("pregunta")));
					faqs.add(faq);

				} while (c.moveToNext());
			}
			c.close();
		}

		return faqs;
	}

	/**
	 * Reads faqs alone, with no translation or date filtering, and returns null when the id is
	 * absent. saveFaq relies on that null to choose insert over update.
	 */
	public static Faq getFaqById(Context context, long faqId) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();

		String selection = "id = ? ";
		String[] selectionArgs = new String[]{String.valueOf(faqId)};

		Cursor c = db.query("faqs", new String[]{"*"}, selection, selectionArgs, null,
				null, null, null);

		if (c != null) {
			if (c.moveToFirst()) {
				Faq faq = new Faq();

				faq.setId(c.getLong(c.getColumnIndex("id")));
				faq.setOrden(c.getInt(c.getColumnIndex("orden")));
				faq.setSede(c.getString(c.getColumnIndex("sede")));
				faq.setFechaBaja(c.getString(c.getColumnIndex("fecha_baja")));
				faq.setFechaAlta(c.getString(c.getColumnIndex("fecha_alta")));
				faq.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
				faq.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
				faq.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

				c.close();
				return faq;
			}
			c.close();
		}

		return null;
	}

	/**
	 * Returns every FAQ visible now in the app language as collapsed, unselected model.FaqEntry
	 * items, sorted by categoria and then orden. The inner join leaves out an FAQ with no
	 * translation in that language, and an empty list is returned when nothing matches.
	 */
	public static ArrayList getAllFaqs(Context context) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();
		String where = "UPPER(faqs_translations.locale) = ? ";
		String dateNow = DateFormatter.getInstance().formatNow("yyyy-MM-dd HH:mm:ss");
		where += " AND (fecha_baja >= ? OR fecha_baja is null) ";
		where += " AND (fecha_alta <= ? OR fecha_alta is null) ";
		
		String[] whereArgs = new String[3];
		whereArgs[0] = Lang.getLanguage(context).toUpperCase();
		whereArgs[1] = dateNow;
		whereArgs[2] = dateNow;

		String orderBy = "categoria, orden";
		
		String[] columns = new String[]{"faqs.id AS 'myID'", "*"};

		Cursor c = db.query("faqs INNER JOIN faqs_translations ON faqs.id = faqs_translations.faq_id",
				columns, where, whereArgs, null, null, orderBy,  null);

		ArrayList faqs = new ArrayList();   

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					model.FaqEntry faq = new model.FaqEntry();
					faq.setExpanded(false);
					faq.setSelected(false);
					faq.setId(c.getLong(c.getColumnIndex("myID")));
					faq.setFechaAlta(c.getString(c.getColumnIndex("fecha_alta")));
					faq.setFechaBaja(c.getString(c.getColumnIndex("fecha_baja")));
					faq.setCategoria(c.getString(c.getColumnIndex("categoria")));
					faq.setRespuesta(c.getString(c.getColumnIndex("respuesta")));
					faq.setPregunta(c.getString(c.getColumnIndex("pregunta")));
					faqs.add(faq);

				} while (c.moveToNext());
			}
			c.close();
		}

		return faqs;
	}

	/**
	 * Applies getAllFaqs' language and date filters plus an id match on the myID alias, and
	 * returns the first row or null. A null result also covers an FAQ that exists but lacks a
	 * translation in this language or lies outside its date window.
	 */
	public static model.FaqEntry getFaqEntryById(Context context, long faqId) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();
		String where = "UPPER(faqs_translations.locale) = ? ";
		String dateNow = DateFormatter.getInstance().formatNow("yyyy-MM-dd HH:mm:ss");
		where += " AND (fecha_baja >= ? OR fecha_baja is null) ";
		where += " AND (fecha_alta <= ? OR fecha_alta is null) ";
		where += " AND myID = ?";
		
		
		String[] whereArgs = new String[4];
		whereArgs[0] = Lang.getLanguage(context).toUpperCase();
		whereArgs[1] = dateNow;
		whereArgs[2] = dateNow;
		whereArgs[3] = String.valueOf(faqId);

		String orderBy = "categoria, orden";
		
		String[] columns = new String[]{"faqs.id AS 'myID'", "*"};

		Cursor c = db.query("faqs INNER JOIN faqs_translations ON faqs.id = faqs_translations.faq_id",
				columns, where, whereArgs, null, null, orderBy,  null);

		if (c != null) {
			if (c.moveToFirst()) {
				model.FaqEntry faq = new model.FaqEntry();
				faq.setExpanded(false);
				faq.setSelected(false);
				faq.setId(c.getLong(c.getColumnIndex("myID")));
				faq.setFechaAlta(c.getString(c.getColumnIndex("fecha_alta")));
				faq.setFechaBaja(c.getString(c.getColumnIndex("fecha_baja")));
				faq.setCategoria(c.getString(c.getColumnIndex("categoria")));
				faq.setRespuesta(c.getString(c.getColumnIndex("respuesta")));
				faq.setPregunta(c.getString(c.getColumnIndex("pregunta")));
				c.close();
				return faq;
			}
			c.close();
		}

		return null;
	}
	
	// Records marked as deleted are removed; the rest are inserted or updated.
	public static void saveAllFaqs(Context context, ArrayList faqs) {
		// Each item is cast to Faq, so the list should hold only Faq objects. Each record is
		// written by its own call, in list order.
		for (Iterator iterator = faqs.iterator(); iterator.hasNext();) {
			Faq faq = (Faq) iterator.next();
			if(faq.getDeletedAt() != null) {
				deleteRecord(context, faq, "faqs");
			} else {
				saveFaq(context, faq);
			}
		}
	}

}
