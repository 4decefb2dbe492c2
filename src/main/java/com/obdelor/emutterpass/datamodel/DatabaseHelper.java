package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.BabyPicture;
import com.obdelor.emutterpass.datamodel.objects.CommonCode;
import com.obdelor.emutterpass.datamodel.objects.CoverImage;
import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.datamodel.objects.Handbook;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.LaboratoryChild;
import com.obdelor.emutterpass.datamodel.objects.Medication;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.datamodel.objects.Notification;
import com.obdelor.emutterpass.datamodel.objects.Patient;
import com.obdelor.emutterpass.datamodel.objects.UsPicture;
import com.obdelor.emutterpass.datamodel.objects.Video;
import com.obdelor.emutterpass.datamodel.objects.VideoCategory;
import com.obdelor.emutterpass.datamodel.objects.VideoVersion;
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	// constructor
	public DatabaseHelper(Context context) {
		// Version 6 is handed to SQLiteOpenHelper, which compares it with the version stored in
		// the database file when it is opened. Raising it makes the helper run its upgrade path on
		// existing installs, so any schema change has to come with a higher number here.
		super(context, "emutterpass.sqlite", null, 6);
	}


	/*
	 * MutterPassConfig table
	 */

	// MutterPassConfig delete
	public long deleteMutterPassConfigNotIn(ArrayList<String> c) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The id list is spliced into the WHERE text rather than bound, which is why no selection
		// args are passed. Every MutterPassConfig row whose rId is not in the list is removed. The
		// return value is the number of rows deleted.
		return db.delete("MutterPassConfig", "rId NOT IN " + Util.toSqlList(c), null);
	}


	/*
	 * AuditLog table
	 */

	// AuditLog query
	public ArrayList<AuditLog> getUnencryptedAuditLogs() {
		ArrayList<AuditLog> list = new ArrayList<AuditLog>();

		SQLiteDatabase db = this.getReadableDatabase();
		// The bound argument is the text "false". Only rows whose Encrypted value compares equal
		// to that string are returned, so writers must store the flag in the same text form.
		Cursor c = db.query("AuditLog", new String[] { "*" },
                "Encrypted=?", new String[] { String.valueOf(false) },
				null, null, null);

		// With no matching rows moveToFirst is false, an empty list is returned, and the cursor is
		// still closed.
		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				// getColumnIndex returns -1 for an unknown column, and reading that index throws.
				// Every name here must exist in the AuditLog table.
				list.add(new AuditLog(c.getString(c.getColumnIndex("rId"))
						, c.getString(c.getColumnIndex("regUserId"))
						, c.getString(c.getColumnIndex("regUserDate"))
						, c.getString(c.getColumnIndex("updateDate"))
						, c.getString(c.getColumnIndex("Action"))
						, c.getString(c.getColumnIndex("Date"))
						, c.getString(c.getColumnIndex("DeviceId"))
						, c.getString(c.getColumnIndex("Encrypted"))
						, c.getString(c.getColumnIndex("PatientInternalId"))
						, c.getString(c.getColumnIndex("Type"))
				));
				c.moveToNext();
		}
		c.close();
		return list;
	}


	/*
	 * UsPictures table
	 */

	// UsPictures query
	public ArrayList<UsPicture> getUsPicturesByDate(String value) {
		ArrayList<UsPicture> list = new ArrayList<UsPicture>();

		SQLiteDatabase db = this.getReadableDatabase();
		// The date is matched as an exact string, so the caller's value must use the same text
		// format as the stored rows.
		Cursor c = db.query("UsPictures", new String[] { "*" }, "date=?",
				new String[] { value }, null, null, null);

		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				list.add(new UsPicture(c.getString(c.getColumnIndex("rId"))
						, c.getString(c.getColumnIndex("regUserId"))
						, c.getString(c.getColumnIndex("regUserDate"))
						, c.getString(c.getColumnIndex("updateDate"))
						, c.getString(c.getColumnIndex("usPictureId"))
						, c.getString(c.getColumnIndex("patientInternId"))
						, c.getString(c.getColumnIndex("pregnancyId"))
						, c.getString(c.getColumnIndex("date"))
						, c.getString(c.getColumnIndex("jpgFileName"))
						, c.getString(c.getColumnIndex("imageLabel"))
				));
				c.moveToNext();
			}
		c.close();
		return list;
	}


	/*
	 * Handbook table
	 */

	// Handbook update
	public String updateHandbook(Handbook o) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Passing false keeps rId out of the values. The key is only used in the WHERE clause and
		// is never rewritten by an update.
		ContentValues values = toContentValues(o,false);
		values.put("nameEn", o.getNameEn());
		values.put("nameDe", o.getNameDe());
		// Both cover images must be non-null, or building the values throws before anything is
		// written. The table stores only their ids.
		values.put("coverImageEnId", o.getCoverImageEn().getId());
		values.put("coverImageDeId", o.getCoverImageDe().getId());
		values.put("pdfEn", o.getPdfEn());
		values.put("pdfDe", o.getPdfDe());
		// The order value is stored in the Sorting column, with a capital S, in this table.
		values.put("Sorting", o.getOrder());
		// updating row
		db.update("Handbook", values, "rId=?",
				new String[] { o.getRId() });
		// The update's row count is discarded. The rId is returned even when no row matched and
		// nothing was written.
		return o.getRId();
	}


	/*
	 * BabyPictures table
	 */

	// BabyPictures query
	public BabyPicture getBabyPicture(String value) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("BabyPictures", new String[] { "*" }, "rId=?",
				new String[] { value }, null, null, null);

		BabyPicture ret = null;
		// On an empty result moveToFirst leaves the cursor after the last row, so the check below
		// returns null. If several rows share the rId, only the first is used.
		c.moveToFirst();
		if (!c.isAfterLast())
			ret = new BabyPicture(c.getString(c.getColumnIndex("rId"))
					, c.getString(c.getColumnIndex("regUserId"))
					, c.getString(c.getColumnIndex("regUserDate"))
					, c.getString(c.getColumnIndex("updateDate"))
					, c.getString(c.getColumnIndex("babyPictureInternalId"))
					, c.getString(c.getColumnIndex("patientInternId"))
					, c.getString(c.getColumnIndex("pregnancyId"))
					, c.getString(c.getColumnIndex("dateOfBirth"))
					, c.getString(c.getColumnIndex("jpgFileName"))
                    , c.getString(c.getColumnIndex("imageLabel"))
			);
		c.close();
		return ret;
	}


	/*
	 * Video table
	 */

	// Video query
	public Video getVideo(String value) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("Video", new String[] { "*" }, "rId=?",
				new String[] { value }, null, null, null);

		Video ret = null;
		c.moveToFirst();
		if (!c.isAfterLast())
			ret = new Video(c.getString(c.getColumnIndex("rId"))
					, c.getString(c.getColumnIndex("regUserId"))
					, c.getString(c.getColumnIndex("regUserDate"))
					, c.getString(c.getColumnIndex("updateDate"))
					, c.getString(c.getColumnIndex("nameEn"))
					, c.getString(c.getColumnIndex("nameDe"))
					, c.getInt(c.getColumnIndex("sort"))
					, c.getString(c.getColumnIndex("categoryId"))
			);
		c.close();
		return ret;
	}


	/*
	 * Laboratory table
	 */

	// Laboratory update
	public String updateLaboratory(Laboratory o) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = toContentValues(o,false);
		// Keep common fields
		values.put("laborInternalId", o.getInternalId());
		values.put("patientInternId", o.getPatientInternId());
		values.put("pregnancyId", o.getPregnancyId());
		// Keep fields for actual object
		values.put("laborDate", o.getDate());
		values.put("laborParameter", o.getParameter());
		values.put("laborParameterCode", o.getParameterCode());
		values.put("laborValue", o.getValue());
		values.put("laborUnits", o.getUnits());
		// Column names are per table. Here it is laborRefrence, while LaboratoryChild writes
		// laborReference. Each key must match its own table exactly, or the update fails for an
		// unknown column.
		values.put("laborRefrence", o.getReference());
		values.put("laborAbnormal", o.getAbnormal());
		values.put("sorting", o.getSorting());
		// updating row
		db.update("Laboratory", values, "rId=?",
				new String[] { o.getRId() });
		return o.getRId();
	}


	/*
	 * Patient table
	 */

	// Patient delete
	public long deletePatientNotIn(ArrayList<String> c) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every Patient row whose rId is absent from the list, with the ids spliced into
		// the SQL text. The return value is the count of deleted rows.
		return db.delete("Patient", "rId NOT IN " + Util.toSqlList(c), null);
	}


	/*
	 * BabyPictures table
	 */

	// BabyPictures queryBirthDates
	public ArrayList<String> getBabyPictureBirthDates() {
		ArrayList<String> list = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		// The distinct flag returns each dateOfBirth once. No order is given, so the list order is
		// whatever SQLite yields.
		Cursor c = db.query(true, "BabyPictures", new String[] { "dateOfBirth" }, null,
				null, null, null, null, null);

		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				list.add(c.getString(c.getColumnIndex("dateOfBirth")));
				c.moveToNext();
			}
		c.close();
		return list;
	}


	/*
	 * VideoCategory table
	 */

	// VideoCategory query
	public VideoCategory getVideoCategory(String value) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("VideoCategory", new String[] { "*" }, "rId=?",
				new String[] { value }, null, null, null);

		VideoCategory ret = null;
		c.moveToFirst();
		if (!c.isAfterLast())
			ret = new VideoCategory(c.getString(c.getColumnIndex("rId"))
					, c.getString(c.getColumnIndex("regUserId"))
					, c.getString(c.getColumnIndex("regUserDate"))
					, c.getString(c.getColumnIndex("updateDate"))
					, c.getString(c.getColumnIndex("nameEn"))
					, c.getString(c.getColumnIndex("nameDe"))
					, c.getInt(c.getColumnIndex("sort"))
			);
		c.close();
		return ret;
	}


	/*
	 * LaboratoryChild table
	 */

	// LaboratoryChild update
	public String updateLaboratoryChild(LaboratoryChild o) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = toContentValues(o,false);
		// Keep common fields
		values.put("entbindungKindId", o.getEntbindungKindId());
		values.put("laborInternalId", o.getInternalId());
		values.put("patientInternIdMother", o.getPatientInternIdMother());
		values.put("pregnancyIdMother", o.getPregnancyIdMother());
		// Keep fields for actual object
		values.put("laborDate", o.getDate());
		values.put("laborParameter", o.getParameter());
		values.put("laborParameterCode", o.getParameterCode());
		values.put("laborValue", o.getValue());
		values.put("laborUnits", o.getUnits());
		values.put("laborReference", o.getReference());
		values.put("laborAbnormal", o.getAbnormal());
		values.put("twinIndex", o.getTwinIndex());
		values.put("sorting", o.getSorting());
		// updating row
		db.update("LaboratoryChild", values, "rId=?",
				new String[] { o.getRId() });
		return o.getRId();
	}


	/*
	 * PdfCategory table
	 */

	// PdfCategory delete
	public long deletePdfCategoryNotIn(ArrayList<String> c) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes PdfCategory rows whose rId is not in the list and returns the count removed.
		return db.delete("PdfCategory", "rId NOT IN " + Util.toSqlList(c), null);
	}


	/*
	 * BabyPictures table
	 */

	// BabyPictures query
	public ArrayList<BabyPicture> getBabyPictures() {
		ArrayList<BabyPicture> list = new ArrayList<BabyPicture>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("BabyPictures", new String[] { "*" }, null, null, null, null, null);

		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				list.add(new BabyPicture(c.getString(c.getColumnIndex("rId"))
						, c.getString(c.getColumnIndex("regUserId"))
						, c.getString(c.getColumnIndex("regUserDate"))
						, c.getString(c.getColumnIndex("updateDate"))
						, c.getString(c.getColumnIndex("babyPictureInternalId"))
						, c.getString(c.getColumnIndex("patientInternId"))
						, c.getString(c.getColumnIndex("pregnancyId"))
						, c.getString(c.getColumnIndex("dateOfBirth"))
						, c.getString(c.getColumnIndex("jpgFileName"))
                        , c.getString(c.getColumnIndex("imageLabel"))
				));
				c.moveToNext();
			}
		c.close();
		return list;
	}


	/*
	 * VideoCategory table
	 */

	// VideoCategory queryAll
	public ArrayList<VideoCategory> getVideoCategories() {
		ArrayList<VideoCategory> list = new ArrayList<VideoCategory>();

		SQLiteDatabase db = this.getReadableDatabase();
		// Categories come back in ascending sort order, and callers rely on this order for
		// display.
		Cursor c = db.query("VideoCategory", new String[] { "*" }, null, null, null, null,
                "sort ASC");

		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				list.add(new VideoCategory(c.getString(c.getColumnIndex("rId"))
						, c.getString(c.getColumnIndex("regUserId"))
						, c.getString(c.getColumnIndex("regUserDate"))
						, c.getString(c.getColumnIndex("updateDate"))
						, c.getString(c.getColumnIndex("nameEn"))
						, c.getString(c.getColumnIndex("nameDe"))
						, c.getInt(c.getColumnIndex("sort"))
				));
				c.moveToNext();
			}
		c.close();
		return list;
	}


	/*
	 * Medication table
	 */

	// Medication update
	public String updateMedication(Medication o) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = toContentValues(o,false);
		// Keep common fields
		values.put("medicationInternalId", o.getInternalId());
		values.put("pregnancyId", o.getPregnancyId());
		// Keep fields for actual object
		values.put("medicationName", o.getMedicationName());
		values.put("startDate", o.getStartDate());
		values.put("endDate", o.getEndDate());
		values.put("durationDays", o.getDurationDays());
		values.put("noEnd", o.getNoEnd());
		values.put("dosisText", o.getDosisText());
		// updating row
		db.update("Medication", values, "rId=?",
				new String[] { o.getRId() });
		return o.getRId();
	}


	/*
	 * BabyPictures table
	 */

	// BabyPictures queryByBirthDate
	public ArrayList<BabyPicture> getBabyPicturesByBirthDate(String value) {
		ArrayList<BabyPicture> list = new ArrayList<BabyPicture>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("BabyPictures", new String[] { "*" }, "dateOfBirth=?",
				new String[] { value }, null, null, null);

		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				list.add(new BabyPicture(c.getString(c.getColumnIndex("rId"))
						, c.getString(c.getColumnIndex("regUserId"))
						, c.getString(c.getColumnIndex("regUserDate"))
						, c.getString(c.getColumnIndex("updateDate"))
						, c.getString(c.getColumnIndex("babyPictureInternalId"))
						, c.getString(c.getColumnIndex("patientInternId"))
						, c.getString(c.getColumnIndex("pregnancyId"))
						, c.getString(c.getColumnIndex("dateOfBirth"))
						, c.getString(c.getColumnIndex("jpgFileName"))
                        , c.getString(c.getColumnIndex("imageLabel"))
				));
				c.moveToNext();
			}
		c.close();
		return list;
	}


	/*
	 * Video table
	 */

	// Video queryByCategory
	public ArrayList<Video> getVideosByCategory(String value) {
		ArrayList<Video> list = new ArrayList<Video>();

		SQLiteDatabase db = this.getReadableDatabase();
		// Only videos of the given category are returned, in ascending sort order.
		Cursor c = db.query("Video", new String[] { "*" }, "categoryId=?",
				new String[] { value }, null, null, "sort ASC");

		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				list.add(new Video(c.getString(c.getColumnIndex("rId"))
						, c.getString(c.getColumnIndex("regUserId"))
						, c.getString(c.getColumnIndex("regUserDate"))
						, c.getString(c.getColumnIndex("updateDate"))
						, c.getString(c.getColumnIndex("nameEn"))
						, c.getString(c.getColumnIndex("nameDe"))
						, c.getInt(c.getColumnIndex("sort"))
						, c.getString(c.getColumnIndex("categoryId"))
				));
				c.moveToNext();
			}
		c.close();
		return list;
	}


	/*
	 * Note table
	 */

	// Note update
	public String updateNote(Note o) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = toContentValues(o, false);
		// Keep fields
		values.put("title", o.getTitle());
		values.put("description", o.getText());
		// End date is always stored as 0
		values.put("endDate", 0);
		// Dates are stored as epoch milliseconds, for example one second after the epoch is stored
		// as 1000. A null date is stored as 0, so readers treat 0 as "not set".
		values.put("startReminderTime", o.getStartDate() != null ? o.getStartDate().getTime() : 0L);
		values.put("endReminderTime", o.getEndDate() != null ? o.getEndDate().getTime() : 0L);
		values.put("reminderTime", o.getRemindDate() != null ? o.getRemindDate().getTime() : 0L);
		// The creationDate column receives the done date, not a creation time.
		values.put("creationDate", o.getDoneDate() != null ? o.getDoneDate().getTime() : 0L);
		// Frequency and state are stored as their numeric value. A null enum is written as 0,
		// which readers cannot tell apart from a real value of 0.
		values.put("frequency", o.getFrequency() != null ? o.getFrequency().getValue() : 0);
		values.put("state", o.getState() != null ? o.getState().getValue() : 0);
		// updating row
		db.update("Note", values, "rId=?",
				new String[] { o.getRId() });
		return o.getRId();
	}


	/*
	 * PdfVersion table
	 */

	// PdfVersion delete
	public long deletePdfVersionNotIn(ArrayList<String> c) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes PdfVersion rows whose rId is not in the list and returns the count removed.
		return db.delete("PdfVersion", "rId NOT IN " + Util.toSqlList(c), null);
	}

    // CommonCode query
	public CommonCode getCommonCode(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("CommonCode", new String[] { "*" }, "rId=?",
				new String[] { id }, null, null, null);

		CommonCode ret = null;
		c.moveToFirst();
		if (!c.isAfterLast())
			ret = new CommonCode(c.getString(c.getColumnIndex("rId"))
					, c.getString(c.getColumnIndex("regUserId"))
					, c.getString(c.getColumnIndex("regUserDate"))
					, c.getString(c.getColumnIndex("updateDate"))
					, c.getString(c.getColumnIndex("languageId"))
					, c.getString(c.getColumnIndex("codeKey"))
					, c.getString(c.getColumnIndex("code"))
					, c.getString(c.getColumnIndex("codeCaption"))
					, c.getString(c.getColumnIndex("codeExtra1"))
					, c.getString(c.getColumnIndex("codeExtra2"))
					, c.getString(c.getColumnIndex("codeExtra3"))
					, c.getString(c.getColumnIndex("sorting"))
					, c.getString(c.getColumnIndex("codeNormal"))
					, c.getString(c.getColumnIndex("inUse"))
					, c.getString(c.getColumnIndex("codeGroup"))
					, c.getString(c.getColumnIndex("codeCaptionReport"))
					, c.getString(c.getColumnIndex("startDate"))
			);
		c.close();
		return ret;
	}

	/*
	 * VideoVersion table
	 */

	// VideoVersion query
	public VideoVersion getVideoVersion(String value) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("VideoVersion", new String[] { "*" }, "rId=?",
				new String[] { value }, null, null, null);

		VideoVersion ret = null;
		c.moveToFirst();
		if (!c.isAfterLast())
			ret = new VideoVersion(c.getString(c.getColumnIndex("rId"))
					, c.getString(c.getColumnIndex("regUserId"))
					, c.getString(c.getColumnIndex("regUserDate"))
					, c.getString(c.getColumnIndex("updateDate"))
					, c.getString(c.getColumnIndex("language"))
					, c.getString(c.getColumnIndex("languageTextEn"))
					, c.getString(c.getColumnIndex("languageTextDe"))
					, c.getString(c.getColumnIndex("url"))
					, c.getString(c.getColumnIndex("title"))
					, c.getString(c.getColumnIndex("thumbnail"))
					, c.getLong(c.getColumnIndex("lastDownload"))
					, c.getLong(c.getColumnIndex("lastModification"))
					, c.getString(c.getColumnIndex("videoId"))
			);
		c.close();
		return ret;
	}


	/*
	 * Notification table
	 */

	// Notification update
	public String updateNotification(Notification o) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = toContentValues(o, false);
		// Keep fields
		values.put("Text", o.getMessage());
		// Unlike Note there is no null guard here. A Notification without a date throws before the
		// update runs.
		values.put("Date", o.getDate().getTime());
		values.put("Type", o.getTypeCode());
		values.put("Read", o.getRead());
		// The NoteId column is filled from the timestamp getter.
		values.put("NoteId", o.getTimestamp());
		// updating row
		db.update("Notifications", values, "rId=?",
				new String[] { o.getRId() });
		return o.getRId();
	}


	/*
	 * Pdf table
	 */

	// Pdf delete
	public long deletePdfNotIn(ArrayList<String> c) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes Pdf rows whose rId is not in the list and returns the count removed.
		return db.delete("Pdf", "rId NOT IN " + Util.toSqlList(c), null);
	}


	/*
	 * Common functions
	 */

	// Prepare object to save in the database
	public final ContentValues toContentValues(DatabaseObject o,boolean includeRowId) {
		// Only the bookkeeping columns shared by every DatabaseObject are set here. Callers add
		// their table-specific columns afterwards.
		ContentValues values = new ContentValues();
		values.put("regUserId", o.getRegUserId());
		values.put("updateDate", o.getUpdateDate());
		values.put("regUserDate", o.getRegUserDate());
		// Only include the row id when requested
		if (includeRowId)
			values.put("rId", o.getRId());
		return values;
	}


	/*
	 * VideoVersion table
	 */

	// VideoVersion queryByVideo
	public ArrayList<VideoVersion> getVideoVersionsByVideoId(String value) {
		ArrayList<VideoVersion> list = new ArrayList<VideoVersion>();

		SQLiteDatabase db = this.getReadableDatabase();
		// Versions are ordered by language with text comparison, so the order is alphabetical by
		// the stored language value.
		Cursor c = db.query("VideoVersion", new String[] { "*" }, "videoId=?",
				new String[] { value }, null, null, "language ASC");

		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				list.add(new VideoVersion(c.getString(c.getColumnIndex("rId"))
						, c.getString(c.getColumnIndex("regUserId"))
						, c.getString(c.getColumnIndex("regUserDate"))
						, c.getString(c.getColumnIndex("updateDate"))
						, c.getString(c.getColumnIndex("language"))
						, c.getString(c.getColumnIndex("languageTextEn"))
						, c.getString(c.getColumnIndex("languageTextDe"))
						, c.getString(c.getColumnIndex("url"))
						, c.getString(c.getColumnIndex("title"))
						, c.getString(c.getColumnIndex("thumbnail"))
						, c.getLong(c.getColumnIndex("lastDownload"))
						, c.getLong(c.getColumnIndex("lastModification"))
						, c.getString(c.getColumnIndex("videoId"))
				));
				c.moveToNext();
			}
		c.close();
		return list;
	}


	/*
	 * Patient table
	 */

	// Patient update
	public String updatePatient(Patient o) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = toContentValues(o, false);
		// Keep fields
		values.put("patientInternId", o.getInternalId());
		values.put("patientIdentificationId", o.getPatientIdentificationId());
		values.put("bloodGroup", o.getBloodGroup());
		values.put("rehsusFactor", o.getRehsusFactor());
		values.put("unitId", o.getUnitId());
		// updating row
		db.update("Patient", values, "rId=?",
				new String[] { o.getRId() });
		return o.getRId();
	}


	/*
	 * CoverImage table
	 */

	// CoverImage query
	public CoverImage getCoverImage(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The int id is converted to text for binding. In SQLite an integer rId column still
		// matches the text "5" for id 5, because the column's integer affinity converts the text
		// before comparing.
		Cursor c = db.query("CoverImage", new String[] { "*" }, "rId=?",
				new String[] { String.valueOf(id) }, null, null, null);

		CoverImage ret = null;
		c.moveToFirst();
		if (!c.isAfterLast())
			ret = new CoverImage(c.getInt(c.getColumnIndex("rId"))
					, c.getString(c.getColumnIndex("ThumbnailUrl"))
					, c.getString(c.getColumnIndex("Url"))
			);
		c.close();
		return ret;
	}

}
