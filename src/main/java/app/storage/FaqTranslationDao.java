/*
 * Stores translated FAQ text in the faqs_translations table, which the FAQ queries join to faqs by
 * faq_id and filter by locale. saveFaqTranslation upserts one row, using getFaqTranslationById to
 * choose between insert and update. saveAllFaqTranslations applies a synced batch by deleting or
 * saving each record.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatec.transporte.ObjetosComunicaciones.FaqTranslation;

import java.util.ArrayList;
import java.util.Iterator;

import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;

public abstract class FaqTranslationDao extends BaseRecordDao {

	/**
	 * Besides the raw text, categoria, pregunta and respuesta are each also stored after passing
	 * through AppUtils.stripAccents, in a companion column. The FAQ search matches filters
	 * normalised the same way against pregunta_limpia and respuesta_limpio, so these copies are
	 * rebuilt on every save. Insert returns the new row id, while update returns the translation's
	 * own id.
	 */
	public static long saveFaqTranslation(Context context, FaqTranslation faqTranslation) {
		FaqTranslation localfaqTranslation = getFaqTranslationById(context, faqTranslation.getId());
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getWritableDatabase();
		ContentValues insertValues = new ContentValues();

		insertValues.put("id", faqTranslation.getId());
		insertValues.put("faq_id", faqTranslation.getFaqId());
		insertValues.put("categoria", faqTranslation.getCategoria());
		insertValues.put("categoria_limpia", AppUtils.stripAccents(faqTranslation.getCategoria()));
		insertValues.put("pregunta", faqTranslation.getPregunta());
		insertValues.put("pregunta_limpia", AppUtils.stripAccents(faqTranslation.getPregunta()));
		insertValues.put("respuesta", faqTranslation.getRespuesta());
		// This column ends in limpio, unlike the other two, and the FAQ search query refers to it
		// by exactly this name.
		insertValues.put("respuesta_limpio", AppUtils.stripAccents(faqTranslation.getRespuesta()));
		insertValues.put("locale", faqTranslation.getLocale());
		insertValues.put("sede", faqTranslation.getSede());
		insertValues.put("created_at", faqTranslation.getCreatedAt());
		insertValues.put("updated_at", faqTranslation.getUpdatedAt());
		insertValues.put("deleted_at", faqTranslation.getDeletedAt());

		if(localfaqTranslation == null) {
			return db.insert("faqs_translations", null, insertValues);
		} else {
			db.update("faqs_translations", insertValues, "id = "+faqTranslation.getId(), null);
			return faqTranslation.getId();
		}
	}

	/**
	 * Reads back only the raw text columns, not the normalised copies, and returns null when no
	 * row has the given id.
	 */
	public static FaqTranslation getFaqTranslationById(Context context, long messageId) {
		SQLiteDatabase db =  SyncDatabaseHelper.getInstance(context).getReadableDatabase();

		String selection = "id = ?";
		String[] selectionArgs = new String[]{String.valueOf(messageId)};

		Cursor c = db.query("faqs_translations", new String[]{"*"}, selection, selectionArgs, null,
				null, null, null);

		if (c != null) {
			if (c.moveToFirst()) {
				FaqTranslation faqTranslation = new FaqTranslation();
				
				faqTranslation.setId(c.getLong(c.getColumnIndex("id")));
				faqTranslation.setFaqId(c.getLong(c.getColumnIndex("faq_id")));
				faqTranslation.setCategoria(c.getString(c.getColumnIndex("categoria")));
				faqTranslation.setPregunta(c.getString(c.getColumnIndex("pregunta")));
				faqTranslation.setRespuesta(c.getString(c.getColumnIndex("respuesta")));
				faqTranslation.setLocale(c.getString(c.getColumnIndex("locale")));
				faqTranslation.setSede(c.getString(c.getColumnIndex("sede")));

				faqTranslation.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
				faqTranslation.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
				faqTranslation.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

				c.close();
				return faqTranslation;
			}
			c.close();
		}

		return null;
	}
	
	// Records marked as deleted are removed; the rest are inserted or updated.
	public static void saveAllFaqTranslations(Context context, ArrayList faqTranslations) {
		// Each item is cast to FaqTranslation, so the list should hold only that type.
		for (Iterator iterator = faqTranslations.iterator(); iterator.hasNext();) {
			FaqTranslation faqTranslation = (FaqTranslation) iterator.next();
			if(faqTranslation.getDeletedAt() != null) {
				deleteRecord(context, faqTranslation, "faqs_translations");
			} else {
				saveFaqTranslation(context, faqTranslation);
			}
		}
	}

}
