/*
 * Stores and reads every record type of the app in one SQLite file, schema version 6, moving data
 * between cursor rows and the model objects in the objects package. Writes share a single step:
 * toContentValues fills the three audit columns, and a type-specific method adds that table's own
 * columns before the insert or update. Note, Notifications, AuditLog and CoverImage get their keys
 * from SQLite AUTOINCREMENT, so their insert paths return or set the generated row id; all other
 * tables keep the rId the caller supplies. Pruning is done table by table against a list of ids to
 * keep, and pruning handbooks also removes cover images that no remaining handbook references.
 * onCreate writes the whole schema at once, while onUpgrade adds the tables each version step
 * introduced.
 */
package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisFamily;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPersonal;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancyChild;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.BabyPicture;
import com.obdelor.emutterpass.datamodel.objects.CommonCode;
import com.obdelor.emutterpass.datamodel.objects.CoverImage;
import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.datamodel.objects.Diagnosis;
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.datamodel.objects.GeburtMother;
import com.obdelor.emutterpass.datamodel.objects.Handbook;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.LaboratoryChild;
import com.obdelor.emutterpass.datamodel.objects.Medication;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.datamodel.objects.Notification;
import com.obdelor.emutterpass.datamodel.objects.Patient;
import com.obdelor.emutterpass.datamodel.objects.Pdf;
import com.obdelor.emutterpass.datamodel.objects.PdfCategory;
import com.obdelor.emutterpass.datamodel.objects.PdfVersion;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.datamodel.objects.PregnancyExaminations;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.datamodel.objects.UsBiometryFetus;
import com.obdelor.emutterpass.datamodel.objects.UsPicture;
import com.obdelor.emutterpass.datamodel.objects.Video;
import com.obdelor.emutterpass.datamodel.objects.VideoCategory;
import com.obdelor.emutterpass.datamodel.objects.VideoVersion;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufMutter;
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class is the central point to communicate with the database.
 *
 * Data access for the app's SQLite tables. Most save methods look the row up by id first and hand
 * an existing one to the matching update method, so saving twice does not create a duplicate. The
 * deleteUnlisted methods keep only the rows whose ids they are given.
 *
 * Methods which store/search the DB.
 *
 * Schema upgrades plus per-table read, update and prune operations on the app's SQLite database.
 * Each call opens a readable or writable handle through SQLiteOpenHelper. Single-row getters
 * return null when nothing matches, and list getters return an empty list.
 *
 * Plain per-table helpers over the app's SQLite database. Rows are read column by column by name
 * with getString, so every field comes back as text. Getters return null when no row matches, and
 * lists are empty, never null.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// constructor
	public DatabaseHelper(Context context) {
		// Passes the file name, no cursor factory and schema version 6 to SQLiteOpenHelper. The
		// helper compares this number with the version stored in the file: a new file runs
		// onCreate, and a lower stored version runs onUpgrade with that old number. Raising the
		// number therefore needs a new if (oldVersion < n) block in onUpgrade and the same table
		// added to onCreate, or fresh and upgraded installs end up with different schemas.
		super(context, "emutterpass.sqlite", null, 6);
	}


	/*
	 * MutterPassConfig table
	 */

	// MutterPassConfig delete
	public long deleteMutterPassConfigNotIn(ArrayList<String> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row whose rId is not in ids and returns the count that db.delete reports.
		// Util.toSqlList turns the list into the text of the IN clause, and no bound arguments are
		// used, so that helper's output alone decides which rows survive. A config row that is
		// missing from the list is deleted whether or not it was changed.
		return db.delete("MutterPassConfig", "rId NOT IN " + Util.toSqlList(ids), null);
	}


	/*
	 * AuditLog table
	 */

	// AuditLog query
	public ArrayList<AuditLog> getUnencryptedAuditLogs() {
		ArrayList<AuditLog> list = new ArrayList<AuditLog>();

		SQLiteDatabase db = this.getReadableDatabase();
		// String.valueOf(false) binds the text false, so only rows whose TEXT column Encrypted
		// holds exactly that text match. Rows holding NULL or any other text stay out of the list.
		// The selection has no ORDER BY, so entries come back in whatever order SQLite uses.
		Cursor c = db.query("AuditLog", new String[] { "*" },
                "Encrypted=?", new String[] { String.valueOf(false) },
				null, null, null);

		// moveToFirst returns false on an empty result, which skips the loop and returns the empty
		// list created above.
		if (c.moveToFirst())
			while (!c.isAfterLast()) {
				// Every column is read with getString, including the AUTOINCREMENT rId and the
				// Date column, so the AuditLog receives text only. The arguments are looked up by
				// column name, which means the constructor's parameter order, not the table's
				// column order, sets the order of this list.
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
		// Closing the cursor releases its row window. The database handle stays with
		// SQLiteOpenHelper and is handed out again on the next getReadableDatabase call.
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
		// The date column is matched by exact text equality, so the value must be in the same
		// format the pictures were saved with. listUsPictureDates returns the stored values in
		// exactly that form, ready to pass back here.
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
		// false keeps rId out of the values, so the primary key is never rewritten; the row to
		// change is chosen by the rId=? clause below. The three audit columns are overwritten from
		// the object.
		ContentValues values = toContentValues(o,false);
		values.put("nameEn", o.getNameEn());
		values.put("nameDe", o.getNameDe());
		// Stores only the numeric ids of the two CoverImage objects, so both must be non-null and
		// must already carry the id of a stored CoverImage row. saveCoverImage sets that id on
		// insert. getHandbook turns these ids back into objects through getCoverImage.
		values.put("coverImageEnId", o.getCoverImageEn().getId());
		values.put("coverImageDeId", o.getCoverImageDe().getId());
		values.put("pdfEn", o.getPdfEn());
		values.put("pdfDe", o.getPdfDe());
		// This table names its order column Sorting, with a capital S, where other tables use sort
		// or sorting. getAllHandbooks orders by this column.
		values.put("Sorting", o.getOrder());
		// updating row
		db.update("Handbook", values, "rId=?",
				new String[] { o.getId() });
		// Returns the object's id. The affected-row count from db.update is dropped, so the caller
		// cannot tell whether any row had this rId.
		return o.getId();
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
		// The boolean from moveToFirst is not used. On an empty result isAfterLast already reports
		// true, so ret stays null and no column is read from a row that does not exist. The other
		// single-row getters rely on the same behaviour.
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
		// Looks up by primary key, so at most one row matches. saveVideo calls this to choose
		// between insert and update.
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
		// false leaves rId out, so the existing key is kept and only the data and audit columns
		// change.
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
		// In this table the column is spelled laborRefrence, the same in onCreate, getLaboratory,
		// saveLaboratory and getAllLaboratories. LaboratoryChild spells it laborReference, so code
		// moved between the two must take on the other spelling.
		values.put("laborRefrence", o.getReference());
		values.put("laborAbnormal", o.getAbnormal());
		values.put("sorting", o.getSorting());
		// updating row
		db.update("Laboratory", values, "rId=?",
				new String[] { o.getId() });
		// Returns the object's id. The row count from the update is not passed on.
		return o.getId();
	}


	/*
	 * Patient table
	 */

	// Patient delete
	public long deletePatientNotIn(ArrayList<String> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Same keep-list delete as the other NotIn methods, applied to Patient. Any patient row
		// whose rId is absent from ids is removed, and the number removed is returned.
		return db.delete("Patient", "rId NOT IN " + Util.toSqlList(ids), null);
	}


	/*
	 * BabyPictures table
	 */

	// BabyPictures queryBirthDates
	public ArrayList<String> getBabyPictureBirthDates() {
		ArrayList<String> list = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		// The leading true makes this a SELECT DISTINCT on dateOfBirth alone, so each birth date
		// appears once however many pictures share it. For pictures dated A, A and B the list
		// holds A and B. There is no ORDER BY, so the order is the one SQLite produces. Each value
		// can be passed to getBabyPicturesByBirthDate.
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
		// Single-row lookup by primary key. saveVideoCategory uses it to choose between insert and
		// update.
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
		// false keeps rId out of the values. The row is chosen by the rId=? clause instead.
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
		// In this table the column is spelled laborReference, which differs from laborRefrence in
		// Laboratory. The name must match onCreate and getLaboratoryChild.
		values.put("laborReference", o.getReference());
		values.put("laborAbnormal", o.getAbnormal());
		// twinIndex is a TEXT column that tells apart the results of children from the same
		// delivery. It is written here and by saveLaboratoryChild, and read back by both child
		// getters.
		values.put("twinIndex", o.getTwinIndex());
		values.put("sorting", o.getSorting());
		// updating row
		db.update("LaboratoryChild", values, "rId=?",
				new String[] { o.getId() });
		return o.getId();
	}


	/*
	 * PdfCategory table
	 */

	// PdfCategory delete
	public long deletePdfCategoryNotIn(ArrayList<String> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Keep-list delete on PdfCategory. Categories missing from ids go, but their Pdf rows are
		// untouched by this call; deletePdfNotIn prunes those separately.
		return db.delete("PdfCategory", "rId NOT IN " + Util.toSqlList(ids), null);
	}


	/*
	 * BabyPictures table
	 */

	// BabyPictures query
	public ArrayList<BabyPicture> getBabyPictures() {
		ArrayList<BabyPicture> list = new ArrayList<BabyPicture>();

		SQLiteDatabase db = this.getReadableDatabase();
		// No selection and no ordering: every baby picture row is returned in SQLite's own order.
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
		// Ordered by the INTEGER sort column in ascending order, so categories come back in
		// display order. Rows with equal sort values have no fixed relative order.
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
		// false keeps the key out of the values. The data columns below replace the stored ones in
		// full, including any that are null on the object.
		ContentValues values = toContentValues(o,false);
		// Keep common fields
		values.put("medicationInternalId", o.getInternalId());
		values.put("pregnancyId", o.getPregnancyId());
		// Keep fields for actual object
		values.put("medicationName", o.getMedicationName());
		values.put("startDate", o.getStartDate());
		values.put("endDate", o.getEndDate());
		// Every Medication column is TEXT in onCreate, and getAllMedications and getMedication
		// read them back with getString. Whatever durationDays and noEnd hold therefore returns as
		// text.
		values.put("durationDays", o.getDurationDays());
		values.put("noEnd", o.getNoEnd());
		values.put("dosisText", o.getDosisText());
		// updating row
		db.update("Medication", values, "rId=?",
				new String[] { o.getId() });
		return o.getId();
	}


	/*
	 * BabyPictures table
	 */

	// BabyPictures queryByBirthDate
	public ArrayList<BabyPicture> getBabyPicturesByBirthDate(String value) {
		ArrayList<BabyPicture> list = new ArrayList<BabyPicture>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Exact text match on dateOfBirth. Values from getBabyPictureBirthDates are already in the
		// stored form and match directly.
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
		// Filters on categoryId and orders by sort ascending, giving one category's videos in
		// display order. The ids passed in are the rIds of VideoCategory rows.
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
		// false keeps the AUTOINCREMENT rId out of the values, so SQLite's key for the note never
		// changes.
		ContentValues values = toContentValues(o, false);
		// Keep fields
		values.put("title", o.getTitle());
		values.put("description", o.getText());
		// End date is always stored as 0
		values.put("endDate", 0);
		// Each date becomes epoch milliseconds through getTime, and a missing date is stored as 0.
		// For example, a start date of 5_000 ms is stored as 5000, while a null end date is stored
		// as 0. getNote and the list readers get these longs back unchanged.
		values.put("startReminderTime", o.getStartDate() != null ? o.getStartDate().getTime() : 0L);
		values.put("endReminderTime", o.getEndDate() != null ? o.getEndDate().getTime() : 0L);
		values.put("reminderTime", o.getRemindDate() != null ? o.getRemindDate().getTime() : 0L);
		// The done date is written into the creationDate column. getDoneNotes, getActiveNotes and
		// getAllNotes all sort on this column, newest first.
		values.put("creationDate", o.getDoneDate() != null ? o.getDoneDate().getTime() : 0L);
		// Enum values are stored as their numeric codes, and a null frequency or state becomes 0.
		// getActiveNotes and getDoneNotes compare state against the DONE code.
		values.put("frequency", o.getFrequency() != null ? o.getFrequency().getCode() : 0);
		values.put("state", o.getState() != null ? o.getState().getCode() : 0);
		// updating row
		db.update("Note", values, "rId=?",
				new String[] { o.getId() });
		return o.getId();
	}


	/*
	 * PdfVersion table
	 */

	// PdfVersion delete
	public long deletePdfVersionNotIn(ArrayList<String> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Keep-list delete on PdfVersion. The ids are the rIds of version rows, not pdfId values.
		return db.delete("PdfVersion", "rId NOT IN " + Util.toSqlList(ids), null);
	}

    // CommonCode query
	public CommonCode getCommonCode(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Every column comes back as text through name lookups, so the argument order follows the
		// CommonCode constructor rather than the table. The schema lists startDate before
		// codeCaptionReport, while the constructor takes them the other way round.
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
		// Primary key lookup. saveVideoVersion uses it to choose between insert and update.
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
		// false keeps the AUTOINCREMENT rId out of the values, so only the content columns and
		// audit fields change.
		ContentValues values = toContentValues(o, false);
		// Keep fields
		values.put("Text", o.getMessage());
		// getDate() is called without a null check, so a Notification needs a date before it is
		// saved. The value is stored as epoch milliseconds in the INTEGER Date column that
		// getPastReminderNotifications compares.
		values.put("Date", o.getDate().getTime());
		values.put("Type", o.getTypeCode());
		values.put("Read", o.getRead());
		// The NoteId column receives getTimestamp(). loadNotificationsByNoteId matches rows on
		// this column.
		values.put("NoteId", o.getTimestamp());
		// updating row
		db.update("Notifications", values, "rId=?",
				new String[] { o.getId() });
		return o.getId();
	}


	/*
	 * Pdf table
	 */

	// Pdf delete
	public long deletePdfNotIn(ArrayList<String> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Keep-list delete on Pdf. Version rows linked through pdfId are pruned separately by
		// deletePdfVersionNotIn.
		return db.delete("Pdf", "rId NOT IN " + Util.toSqlList(ids), null);
	}


	/*
	 * Common functions
	 */

	// Prepare object to save in the database
	public final ContentValues toContentValues(DatabaseObject o,boolean includeRowId) {
		ContentValues values = new ContentValues();
		// Every table except CoverImage carries the audit columns regUserId, updateDate and
		// regUserDate. They are filled once here, and the caller adds its own columns to the
		// values returned.
		values.put("regUserId", o.getRegUserId());
		values.put("updateDate", o.getUpdateDate());
		values.put("regUserDate", o.getRegUserDate());
		// Only include the row id when requested
		if (includeRowId)
			values.put("rId", o.getId());
		return values;
	}


	/*
	 * VideoVersion table
	 */

	// VideoVersion queryByVideo
	public ArrayList<VideoVersion> getVideoVersionsByVideoId(String value) {
		ArrayList<VideoVersion> list = new ArrayList<VideoVersion>();

		SQLiteDatabase db = this.getReadableDatabase();
		// Filters on videoId and orders by language text in ascending order, giving one stable
		// list of versions per video.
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
		// false leaves rId out, so the update touches only the data and audit columns.
		ContentValues values = toContentValues(o, false);
		// Keep fields
		values.put("patientInternId", o.getInternalId());
		values.put("patientIdentificationId", o.getPatientIdentificationId());
		values.put("bloodGroup", o.getBloodGroup());
		// rehsusFactor is the column's spelling in onCreate and loadPatient. A key in
		// ContentValues has to name an existing column exactly.
		values.put("rehsusFactor", o.getRehsusFactor());
		values.put("unitId", o.getUnitId());
		// updating row
		db.update("Patient", values, "rId=?",
				new String[] { o.getId() });
		return o.getId();
	}


	/*
	 * CoverImage table
	 */

	// CoverImage query
	public CoverImage getCoverImage(int id) {
		// The int id is bound as text. The INTEGER affinity of rId makes SQLite convert it back to
		// a number for the comparison, so id 7 matches the row with rId 7.
		SQLiteDatabase db = this.getReadableDatabase();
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


    /**
     * Finds a postpartum child record through the entbindungKindId column instead of rId. If
     * several rows share that value, only the first row SQLite returns is used. Every column is
     * read as text by name and passed by position, so this argument list must stay in step with
     * the WochenbettVerlaufKind constructor. Returns null when nothing matches.
     */
    public WochenbettVerlaufKind getWochenbettVerlaufKindByKindId(final String kindId) {
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor cursor = db.query("WochenbettVerlaufKind", new String[]{"*"}, "entbindungKindId=?", new String[]{kindId}, null, null, null);
        cursor.moveToFirst();
        // isAfterLast is true for an empty result, so the ternary yields null without reading any
        // column.
        final WochenbettVerlaufKind wochenbettVerlaufKind = !cursor.isAfterLast() ? new WochenbettVerlaufKind(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("bemerkungen")), cursor.getString(cursor.getColumnIndex("bilirubin")), cursor.getString(cursor.getColumnIndex("bilirubinMessungenJSON")), cursor.getString(cursor.getColumnIndex("bilirubinTcB")), cursor.getString(cursor.getColumnIndex("blutgruppe")), cursor.getString(cursor.getColumnIndex("direkterCoombstest")), cursor.getString(cursor.getColumnIndex("entbindungKindId")), cursor.getString(cursor.getColumnIndex("entlassungDatum")), cursor.getString(cursor.getColumnIndex("entlassungGewicht")), cursor.getString(cursor.getColumnIndex("ernahrungAbgepumptMitZusatznahrung")), cursor.getString(cursor.getColumnIndex("ernahrungAbgepumptOhneZusatznahrung")), cursor.getString(cursor.getColumnIndex("ernahrungAdaptierteMilch")), cursor.getString(cursor.getColumnIndex("ernahrungVollgestillt")), cursor.getString(cursor.getColumnIndex("ernahrungZusatznahrung")), cursor.getString(cursor.getColumnIndex("gehorscreeningLinksBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningLinksNichtBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningRechtsBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningRechtsNichtBestanden")), cursor.getString(cursor.getColumnIndex("gewichtMessungenJSON")), cursor.getString(cursor.getColumnIndex("guthrieJa")), cursor.getString(cursor.getColumnIndex("guthrieNein")), cursor.getString(cursor.getColumnIndex("herzfehlerscreeningBestanden")), cursor.getString(cursor.getColumnIndex("herzfehlerscreeningNichtBestanden")), cursor.getString(cursor.getColumnIndex("huftUltraschallKontrolleBeimKinderarzt")), cursor.getString(cursor.getColumnIndex("huftUltraschallLinksKontrollBedurftig")), cursor.getString(cursor.getColumnIndex("huftUltraschallLinksUnauffallig")), cursor.getString(cursor.getColumnIndex("huftUltraschallPlanned")), cursor.getString(cursor.getColumnIndex("huftUltraschallRechtsKontrollBedurftig")), cursor.getString(cursor.getColumnIndex("huftUltraschallRechtsUnauffallig")), cursor.getString(cursor.getColumnIndex("kinderArztJSON")), cursor.getString(cursor.getColumnIndex("konakionIV")), cursor.getString(cursor.getColumnIndex("konakionPO")), cursor.getString(cursor.getColumnIndex("kontrolleBeiKinderArztGeplanntInWochen")), cursor.getString(cursor.getColumnIndex("nabelgrundFeucht")), cursor.getString(cursor.getColumnIndex("nabelgrundGranulatomatos")), cursor.getString(cursor.getColumnIndex("nabelgrundSchmierig")), cursor.getString(cursor.getColumnIndex("nabelgrundTrocken")), cursor.getString(cursor.getColumnIndex("nabelklammerNichtVorhanden")), cursor.getString(cursor.getColumnIndex("nabelklammerVorhanden")), cursor.getString(cursor.getColumnIndex("nabelrandGerotet")), cursor.getString(cursor.getColumnIndex("nabelrandLasion")), cursor.getString(cursor.getColumnIndex("nabelrandReizlos")), cursor.getString(cursor.getColumnIndex("nabelstumpfFeucht")), cursor.getString(cursor.getColumnIndex("nabelstumpfTrocken")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("phototherapieGestopptAm")), cursor.getString(cursor.getColumnIndex("pulsoxymetrieJa")), cursor.getString(cursor.getColumnIndex("pulsoxymetrieNein")), cursor.getString(cursor.getColumnIndex("stoffwechshelscreeningGemacht")), cursor.getString(cursor.getColumnIndex("tcBMessungenJSON")), cursor.getString(cursor.getColumnIndex("twinIndex")), cursor.getString(cursor.getColumnIndex("vitaminDRezeptGegeben")), cursor.getString(cursor.getColumnIndex("vitaminKErsteDosisGegeben")), cursor.getString(cursor.getColumnIndex("vitaminKZweiteDosisGegeben")), cursor.getString(cursor.getColumnIndex("wochenbettVerlaufKindInternalId"))) : null;
        cursor.close();
        return wochenbettVerlaufKind;
    }

    /**
     * Looks up the postpartum child record by its own rId.
     */
    public WochenbettVerlaufKind getWochenbettVerlaufKindById(final String id) {
        final SQLiteDatabase db = getReadableDatabase();
        // Same column mapping as getWochenbettVerlaufKindByKindId, but keyed on the primary key,
        // so at most one row can match. insertWochenbettVerlaufKind calls this to choose between
        // insert and update.
        final Cursor cursor = db.query("WochenbettVerlaufKind", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();
        final WochenbettVerlaufKind wochenbettVerlaufKind = !cursor.isAfterLast() ? new WochenbettVerlaufKind(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("bemerkungen")), cursor.getString(cursor.getColumnIndex("bilirubin")), cursor.getString(cursor.getColumnIndex("bilirubinMessungenJSON")), cursor.getString(cursor.getColumnIndex("bilirubinTcB")), cursor.getString(cursor.getColumnIndex("blutgruppe")), cursor.getString(cursor.getColumnIndex("direkterCoombstest")), cursor.getString(cursor.getColumnIndex("entbindungKindId")), cursor.getString(cursor.getColumnIndex("entlassungDatum")), cursor.getString(cursor.getColumnIndex("entlassungGewicht")), cursor.getString(cursor.getColumnIndex("ernahrungAbgepumptMitZusatznahrung")), cursor.getString(cursor.getColumnIndex("ernahrungAbgepumptOhneZusatznahrung")), cursor.getString(cursor.getColumnIndex("ernahrungAdaptierteMilch")), cursor.getString(cursor.getColumnIndex("ernahrungVollgestillt")), cursor.getString(cursor.getColumnIndex("ernahrungZusatznahrung")), cursor.getString(cursor.getColumnIndex("gehorscreeningLinksBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningLinksNichtBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningRechtsBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningRechtsNichtBestanden")), cursor.getString(cursor.getColumnIndex("gewichtMessungenJSON")), cursor.getString(cursor.getColumnIndex("guthrieJa")), cursor.getString(cursor.getColumnIndex("guthrieNein")), cursor.getString(cursor.getColumnIndex("herzfehlerscreeningBestanden")), cursor.getString(cursor.getColumnIndex("herzfehlerscreeningNichtBestanden")), cursor.getString(cursor.getColumnIndex("huftUltraschallKontrolleBeimKinderarzt")), cursor.getString(cursor.getColumnIndex("huftUltraschallLinksKontrollBedurftig")), cursor.getString(cursor.getColumnIndex("huftUltraschallLinksUnauffallig")), cursor.getString(cursor.getColumnIndex("huftUltraschallPlanned")), cursor.getString(cursor.getColumnIndex("huftUltraschallRechtsKontrollBedurftig")), cursor.getString(cursor.getColumnIndex("huftUltraschallRechtsUnauffallig")), cursor.getString(cursor.getColumnIndex("kinderArztJSON")), cursor.getString(cursor.getColumnIndex("konakionIV")), cursor.getString(cursor.getColumnIndex("konakionPO")), cursor.getString(cursor.getColumnIndex("kontrolleBeiKinderArztGeplanntInWochen")), cursor.getString(cursor.getColumnIndex("nabelgrundFeucht")), cursor.getString(cursor.getColumnIndex("nabelgrundGranulatomatos")), cursor.getString(cursor.getColumnIndex("nabelgrundSchmierig")), cursor.getString(cursor.getColumnIndex("nabelgrundTrocken")), cursor.getString(cursor.getColumnIndex("nabelklammerNichtVorhanden")), cursor.getString(cursor.getColumnIndex("nabelklammerVorhanden")), cursor.getString(cursor.getColumnIndex("nabelrandGerotet")), cursor.getString(cursor.getColumnIndex("nabelrandLasion")), cursor.getString(cursor.getColumnIndex("nabelrandReizlos")), cursor.getString(cursor.getColumnIndex("nabelstumpfFeucht")), cursor.getString(cursor.getColumnIndex("nabelstumpfTrocken")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("phototherapieGestopptAm")), cursor.getString(cursor.getColumnIndex("pulsoxymetrieJa")), cursor.getString(cursor.getColumnIndex("pulsoxymetrieNein")), cursor.getString(cursor.getColumnIndex("stoffwechshelscreeningGemacht")), cursor.getString(cursor.getColumnIndex("tcBMessungenJSON")), cursor.getString(cursor.getColumnIndex("twinIndex")), cursor.getString(cursor.getColumnIndex("vitaminDRezeptGegeben")), cursor.getString(cursor.getColumnIndex("vitaminKErsteDosisGegeben")), cursor.getString(cursor.getColumnIndex("vitaminKZweiteDosisGegeben")), cursor.getString(cursor.getColumnIndex("wochenbettVerlaufKindInternalId"))) : null;
        cursor.close();
        return wochenbettVerlaufKind;
    }

    /**
     * false keeps rId out of the values. Only the names, sort order and category link are
     * rewritten along with the audit columns.
     */
    public String updatePdf(final Pdf pdf) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = toContentValues(pdf, false);
        values.put("nameEn", pdf.getNameEn());
        values.put("nameDe", pdf.getNameDe());
        // Integer.valueOf boxes the int order for ContentValues. The INTEGER sort column is what
        // loadPdfsByCategory orders by.
        values.put("sort", Integer.valueOf(pdf.getOrder()));
        values.put("categoryId", pdf.getCategoryId());
        db.update("Pdf", values, "rId=?", new String[]{pdf.getId()});
        return pdf.getId();
    }

    /**
     * Reads from the table named Diagnoses. saveDiagnosis relies on the null result here to take
     * its insert branch.
     */
    public Diagnosis getDiagnosis(final String id) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor cursor = db.query("Diagnoses", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();
        final Diagnosis diagnosis =
                !cursor.isAfterLast() ?
                        new Diagnosis(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")),
                                cursor.getString(cursor.getColumnIndex("diagnoseInternalId")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("caseId")),
                                cursor.getString(cursor.getColumnIndex("diagnoseTyp")), cursor.getString(cursor.getColumnIndex("diagnoseText")), cursor.getString(cursor.getColumnIndex("diagnoseDate")), cursor.getString(cursor.getColumnIndex("sorting")))
                        : null;
        cursor.close();
        return diagnosis;
    }

    /**
     * Primary key lookup. insertWochenbettVerlaufMutter calls this to decide between insert and
     * update. Every field, including the JSON columns, comes back as text.
     */
    public WochenbettVerlaufMutter getWochenbettVerlaufMutter(final String id) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor cursor = db.query("WochenbettVerlaufMutter", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();
        final WochenbettVerlaufMutter wochenbettVerlaufMutter =
                !cursor.isAfterLast() ?
                        new WochenbettVerlaufMutter(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")),
                                cursor.getString(cursor.getColumnIndex("ambulanteHebamme")), cursor.getString(cursor.getColumnIndex("blasenfunktion")), cursor.getString(cursor.getColumnIndex("dammBeiAustritt")), cursor.getString(cursor.getColumnIndex("entlassungsdatum")), cursor.getString(cursor.getColumnIndex("fundusstandBeiAustrit")), cursor.getString(cursor.getColumnIndex("haemorrhoiden")), cursor.getString(cursor.getColumnIndex("impfungJSON")), cursor.getString(cursor.getColumnIndex("koerpertemperatur")), cursor.getString(cursor.getColumnIndex("mammaBefundeJSON")), cursor.getString(cursor.getColumnIndex("medikamenteImSpitalJSON")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("postpartaleKontrolleBei")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("psychischeVerfassung")), cursor.getString(cursor.getColumnIndex("rhesusprophylaxe")), cursor.getString(cursor.getColumnIndex("sektionahtBeiAustritt")), cursor.getString(cursor.getColumnIndex("stillmassnahmenJSON")), cursor.getString(cursor.getColumnIndex("stilltaetigkeit")), cursor.getString(cursor.getColumnIndex("stuhlfunktion")), cursor.getString(cursor.getColumnIndex("vorgeseheneAntikonzeption")), cursor.getString(cursor.getColumnIndex("wochenbettVerlauf")), cursor.getString(cursor.getColumnIndex("wochenbettKomplikationen")))
                        : null;
        cursor.close();
        return wochenbettVerlaufMutter;
    }

    /**
     * Writes names and sort order to PdfCategory. savePdfCategory routes an existing rId here.
     */
    public String updatePdfCategory(final PdfCategory pdfCategory) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = toContentValues(pdfCategory, false);
        values.put("nameEn", pdfCategory.getNameEn());
        values.put("nameDe", pdfCategory.getNameDe());
        // The int order is boxed into the INTEGER sort column, which loadAllPdfCategories orders
        // by in ascending order.
        values.put("sort", Integer.valueOf(pdfCategory.getOrder()));
        db.update("PdfCategory", values, "rId=?", new String[]{pdfCategory.getId()});
        return pdfCategory.getId();
    }

    /**
     * The declared return type is the raw ArrayList, and every element added is a Diagnosis. No
     * ORDER BY is used, so callers receive the rows in SQLite's order.
     */
    public ArrayList getAllDiagnoses() {
        final ArrayList<Diagnosis> result = new ArrayList<>();
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor cursor = db.query("Diagnoses", new String[]{"*"}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(new Diagnosis(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("diagnoseInternalId")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("caseId")), cursor.getString(cursor.getColumnIndex("diagnoseTyp")), cursor.getString(cursor.getColumnIndex("diagnoseText")), cursor.getString(cursor.getColumnIndex("diagnoseDate")), cursor.getString(cursor.getColumnIndex("sorting"))));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Returns every postpartum mother record, built with the same column mapping as
     * getWochenbettVerlaufMutter, in SQLite's row order.
     */
    public ArrayList getAllWochenbettVerlaufMutter() {
        final ArrayList<WochenbettVerlaufMutter> result = new ArrayList<>();
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor cursor = db.query("WochenbettVerlaufMutter", new String[]{"*"}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(new WochenbettVerlaufMutter(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("ambulanteHebamme")), cursor.getString(cursor.getColumnIndex("blasenfunktion")), cursor.getString(cursor.getColumnIndex("dammBeiAustritt")), cursor.getString(cursor.getColumnIndex("entlassungsdatum")), cursor.getString(cursor.getColumnIndex("fundusstandBeiAustrit")), cursor.getString(cursor.getColumnIndex("haemorrhoiden")), cursor.getString(cursor.getColumnIndex("impfungJSON")), cursor.getString(cursor.getColumnIndex("koerpertemperatur")), cursor.getString(cursor.getColumnIndex("mammaBefundeJSON")), cursor.getString(cursor.getColumnIndex("medikamenteImSpitalJSON")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("postpartaleKontrolleBei")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("psychischeVerfassung")), cursor.getString(cursor.getColumnIndex("rhesusprophylaxe")), cursor.getString(cursor.getColumnIndex("sektionahtBeiAustritt")), cursor.getString(cursor.getColumnIndex("stillmassnahmenJSON")), cursor.getString(cursor.getColumnIndex("stilltaetigkeit")), cursor.getString(cursor.getColumnIndex("stuhlfunktion")), cursor.getString(cursor.getColumnIndex("vorgeseheneAntikonzeption")), cursor.getString(cursor.getColumnIndex("wochenbettVerlauf")), cursor.getString(cursor.getColumnIndex("wochenbettKomplikationen"))));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * checkForUpdate decides whether lastDownload is rewritten. The other fields are always
     * replaced.
     */
    public String updatePdfVersion(final PdfVersion pdfVersion, final boolean checkForUpdate) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = toContentValues(pdfVersion, false);
        values.put("language", pdfVersion.getLanguage());
        values.put("languageTextEn", pdfVersion.getLanguageTextEn());
        values.put("languageTextDe", pdfVersion.getLanguageTextDe());
        values.put("url", pdfVersion.getUrl());
        // With checkForUpdate false the column is left out of the values, so the stored
        // lastDownload survives the update. With true it becomes the creation date in
        // milliseconds, or 0 when that date is null. For example, a creation date of 8_000 ms
        // stores 8000.
        if (checkForUpdate) {
            values.put("lastDownload", Long.valueOf(pdfVersion.getCreationDate() != null ? pdfVersion.getCreationDate().getTime() : 0L));
        }
        // lastModification is always rewritten. A null date becomes 0.
        values.put("lastModification", Long.valueOf(pdfVersion.getLastModification() != null ? pdfVersion.getLastModification().getTime() : 0L));
        values.put("pdfId", pdfVersion.getPdfId());
        db.update("PdfVersion", values, "rId=?", new String[]{pdfVersion.getId()});
        return pdfVersion.getId();
    }

    public ArrayList getDoneNotes() {
        final ArrayList<Note> result = new ArrayList<>();
        final SQLiteDatabase db = getReadableDatabase();
        // Selects notes whose state code equals the DONE code and orders them by creationDate,
        // newest first. The save methods fill that column from the done date. The code is bound as
        // text, and the INTEGER affinity of state makes the comparison numeric.
        final Cursor cursor = db.query("Note", new String[]{"*"}, "state=?", new String[]{String.valueOf(Note.State.DONE.getCode())}, null, null, "creationDate DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(new Note(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("description")), cursor.getLong(cursor.getColumnIndex("startReminderTime")), cursor.getLong(cursor.getColumnIndex("endReminderTime")), cursor.getLong(cursor.getColumnIndex("reminderTime")), cursor.getLong(cursor.getColumnIndex("creationDate")), cursor.getInt(cursor.getColumnIndex("frequency")), cursor.getInt(cursor.getColumnIndex("state"))));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    public String saveAnamnesisFamily(final AnamnesisFamily record) {
        // an existing record is updated instead of inserted again
        if (loadAnamnesisFamily(record.getId()) != null) {
            // An existing row is updated through updateAnamnesisFamily, and its returned id is
            // passed through unchanged.
            return updateAnamnesisFamily(record);
        } else {
            final SQLiteDatabase db = getWritableDatabase();
            // true includes rId, so the new row keeps the record's own id as its TEXT key and a
            // later save with the same id takes the update branch.
            final ContentValues values = toContentValues(record, true);
            values.put("patientInternId", record.getPatientInternId());
            values.put("anamnesisText", record.getAnamnesisText());
            db.insert("AnamnesisFamily", null, values);
            // Returns the record's id whether or not db.insert succeeded. Insert reports failure
            // only through its -1 result, which is not used here.
            return record.getId();
        }
    }

    public String updatePregnancy(final Pregnancy pregnancy) {
        final SQLiteDatabase db = getWritableDatabase();
        // false keeps rId out of the values. The row is matched by the rId=? clause, not by the
        // pregnancyId column, which is rewritten like any other field.
        final ContentValues values = toContentValues(pregnancy, false);
        values.put("patientInternId", pregnancy.getPatientInternId());
        // pregnancyId is a data column, separate from rId. findPregnancy looks records up by this
        // column.
        values.put("pregnancyId", pregnancy.getPregnancyId());
        values.put("deliveryDate", pregnancy.getDeliveryDate());
        values.put("fetalCount", pregnancy.getFetalCount());
        values.put("twinAmnionity", pregnancy.getTwinAmnionity());
        values.put("twinChorionity", pregnancy.getTwinChorionity());
        values.put("doctorName", pregnancy.getDoctorName());
        values.put("pregnancyCourse", pregnancy.getPregnancyCourse());
        values.put("ettRisk21", pregnancy.getEttRisk21());
        values.put("ettRisk1318", pregnancy.getEttRisk1318());
        values.put("karyotyp", pregnancy.getKaryotyp());
        values.put("fetalDnaResult", pregnancy.getFetalDnaResult());
        values.put("weightBeforePregnancy", pregnancy.getWeightBeforePregnancy());
        values.put("nextAppointment", pregnancy.getNextAppointment());
        values.put("fetalAnatomyCode", pregnancy.getFetalAnatomyCode());
        values.put("bmiBeforePregnancy", pregnancy.getBmiBeforePregnancy());
        values.put("realDeliveryDate", pregnancy.getRealDeliveryDate());
        values.put("pregnancyIsOver", pregnancy.getPregnancyIsOver());
        db.update("Pregnancy", values, "rId=?", new String[]{pregnancy.getId()});
        return pregnancy.getId();
    }

    /**
     * Primary key lookup. saveGeburtKind uses the null result to take its insert branch.
     */
    public GeburtKind getGeburtKind(final String id) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor cursor = db.query("GeburtKind", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();
        final GeburtKind geburtKind =
                !cursor.isAfterLast() ?
                        new GeburtKind(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("apgar")),
                                cursor.getString(cursor.getColumnIndex("entbindungKindId")), cursor.getString(cursor.getColumnIndex("fehlbildungJSON")), cursor.getString(cursor.getColumnIndex("geburtsDatumUndZeit")), cursor.getString(cursor.getColumnIndex("geburtsGewicht")), cursor.getString(cursor.getColumnIndex("geburtsLaenge")), cursor.getString(cursor.getColumnIndex("geschlecht")), cursor.getString(cursor.getColumnIndex("kopfumfang")), cursor.getString(cursor.getColumnIndex("lageDesKindes")), cursor.getString(cursor.getColumnIndex("nabelarterienpHJSON")), cursor.getString(cursor.getColumnIndex("neonatologieNoetig")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("standort")), cursor.getString(cursor.getColumnIndex("vorname")))
                        : null;
        cursor.close();
        return geburtKind;
    }

    public String saveAnamnesisPersonal(final AnamnesisPersonal record) {
        // an existing record is updated instead of inserted again
        if (getAnamnesisPersonal(record.getId()) != null) {
            return updateAnamnesisPersonal(record);
        } else {
            final SQLiteDatabase db = getWritableDatabase();
            // true includes rId, so the record's own id becomes the TEXT key that
            // getAnamnesisPersonal later finds.
            final ContentValues values = toContentValues(record, true);
            values.put("patientInternId", record.getPatientInternId());
            values.put("anamnesisText", record.getAnamnesisText());
            db.insert("AnamnesisPersonal", null, values);
            return record.getId();
        }
    }

    public String updatePregnancyExaminations(final PregnancyExaminations pregnancyExaminations) {
        final SQLiteDatabase db = getWritableDatabase();
        // false keeps rId out of the values. The row is selected by the rId=? clause.
        final ContentValues values = toContentValues(pregnancyExaminations, false);
        values.put("pregnancyControlId", pregnancyExaminations.getPregnancyControlId());
        values.put("pregnancyId", pregnancyExaminations.getPregnancyId());
        values.put("controlDate", pregnancyExaminations.getControlDate());
        values.put("controlWeek", pregnancyExaminations.getControlWeek());
        values.put("controlDay", pregnancyExaminations.getControlDay());
        // The columns are spelled bloodPreasureSyst and bloodPreasureDiast in the schema, while
        // the getters say BloodPressure. The column names must stay as they are for
        // getPregnancyExamination to read the values back.
        values.put("bloodPreasureSyst", pregnancyExaminations.getBloodPressureSystolic());
        values.put("bloodPreasureDiast", pregnancyExaminations.getBloodPressureDiastolic());
        values.put("bishopScore", pregnancyExaminations.getBishopScore());
        values.put("weight", pregnancyExaminations.getWeight());
        values.put("weightIncrease", pregnancyExaminations.getWeightIncrease());
        values.put("urinProtein", pregnancyExaminations.getUrinProtein());
        values.put("doctorMessage", pregnancyExaminations.getDoctorMessage());
        values.put("doctorName", pregnancyExaminations.getDoctorName());
        db.update("PregnancyExaminations", values, "rId=?", new String[]{pregnancyExaminations.getId()});
        return pregnancyExaminations.getId();
    }

    public GeburtKind getGeburtKindByKindId(final String kindId) {
        final SQLiteDatabase db = getReadableDatabase();
        // Looks up by entbindungKindId rather than rId. Only the first matching row is turned into
        // a GeburtKind, and null comes back when there is none.
        final Cursor cursor = db.query("GeburtKind", new String[]{"*"}, "entbindungKindId=?", new String[]{kindId}, null, null, null);
        cursor.moveToFirst();
        final GeburtKind geburtKind =
                !cursor.isAfterLast() ?
                        new GeburtKind(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("apgar")),
                                cursor.getString(cursor.getColumnIndex("entbindungKindId")), cursor.getString(cursor.getColumnIndex("fehlbildungJSON")), cursor.getString(cursor.getColumnIndex("geburtsDatumUndZeit")), cursor.getString(cursor.getColumnIndex("geburtsGewicht")), cursor.getString(cursor.getColumnIndex("geburtsLaenge")), cursor.getString(cursor.getColumnIndex("geschlecht")), cursor.getString(cursor.getColumnIndex("kopfumfang")), cursor.getString(cursor.getColumnIndex("lageDesKindes")), cursor.getString(cursor.getColumnIndex("nabelarterienpHJSON")), cursor.getString(cursor.getColumnIndex("neonatologieNoetig")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("standort")), cursor.getString(cursor.getColumnIndex("vorname")))
                        : null;
        cursor.close();
        return geburtKind;
    }


    public String saveAnamnesisPregnancy(AnamnesisPregnancy anamnesisPregnancy) {
        // getAnamnesisPregnancy returns null for an unknown id, and only then does the insert
        // branch run.
        if (getAnamnesisPregnancy(anamnesisPregnancy.getId())!=null) {
            return updateAnamnesisPregnancy(anamnesisPregnancy);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true keeps the caller's rId as the key. listAnamnesisPregnancyChildren links
            // children back to the parent through anamnesePregnancyId.
            ContentValues values = toContentValues(anamnesisPregnancy, true);
            values.put("patientInternId", anamnesisPregnancy.getPatientInternId());
            values.put("anamnesisText", anamnesisPregnancy.getAnamnesisText());
            values.put("pregnancyYear", anamnesisPregnancy.getPregnancyYear());
            values.put("pregnancyOutcomeCode", anamnesisPregnancy.getPregnancyOutcomeCode());
            values.put("deliveryPlace", anamnesisPregnancy.getDeliveryPlace());
            values.put("childrenCount", anamnesisPregnancy.getChildrenCount());
            values.put("gestationWeek", anamnesisPregnancy.getGestationWeek());
            // orginalAnamnesisId is the schema's spelling. getAnamnesisPregnancy and
            // listAnamnesisPregnancies read the same name.
            values.put("orginalAnamnesisId", anamnesisPregnancy.getOriginalAnamnesisId());

            db.insert("AnamnesisPregnancy", null, values);

            return anamnesisPregnancy.getId();
        }
    }

    public String updateUsBiometry(UsBiometry usBiometry) {
        SQLiteDatabase db = this.getWritableDatabase();
        // false keeps rId out of the values. The row is chosen by the rId clause, whose two string
        // parts join to rId=?.
        ContentValues values = toContentValues(usBiometry, false);
        values.put("internalUsBiometryId", usBiometry.getInternalUsBiometryId());
        values.put("pregnancyId", usBiometry.getPregnancyId());
        values.put("examinationDate", usBiometry.getExaminationDate());
        values.put("week", usBiometry.getWeek());
        values.put("day", usBiometry.getDay());
        values.put("cervicalLength", usBiometry.getCervicalLength());

        // The concatenation produces the same rId=? clause the other updates use, and the id is
        // bound as an argument.
        db.update("UsBiometry", values, "rId" + "=?", new String[]{usBiometry.getId()});

        return usBiometry.getId();
    }

    public long deletePregnanciesNotIn(ArrayList<String> pregnancyIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on Pregnancy, returning the number of rows removed. Records in other
        // tables that carry a removed pregnancyId are untouched by this call.
        return db.delete("Pregnancy", "rId NOT IN " + Util.toSqlList(pregnancyIds), null);
    }

    public ArrayList<GeburtKind> getAllGeburtKinds() {
        ArrayList<GeburtKind> allGeburtKinds = new ArrayList<GeburtKind>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Every birth record is read, with no filter and no ordering.
        Cursor cursor = db.query("GeburtKind", new String[]{"*"},
                null, null, null, null, null);

        // The result of moveToFirst is not needed. An empty cursor is already after the last row,
        // so the loop does not run.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GeburtKind t = new GeburtKind(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("apgar")),
                    cursor.getString(cursor.getColumnIndex("entbindungKindId")),
                    cursor.getString(cursor.getColumnIndex("fehlbildungJSON")),
                    cursor.getString(cursor.getColumnIndex("geburtsDatumUndZeit")),
                    cursor.getString(cursor.getColumnIndex("geburtsGewicht")),
                    cursor.getString(cursor.getColumnIndex("geburtsLaenge")),
                    cursor.getString(cursor.getColumnIndex("geschlecht")),
                    cursor.getString(cursor.getColumnIndex("kopfumfang")),
                    cursor.getString(cursor.getColumnIndex("lageDesKindes")),
                    cursor.getString(cursor.getColumnIndex("nabelarterienpHJSON")),
                    cursor.getString(cursor.getColumnIndex("neonatologieNoetig")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("standort")),
                    cursor.getString(cursor.getColumnIndex("vorname")));
            allGeburtKinds.add(t);
            cursor.moveToNext();
        }
        cursor.close();
        return allGeburtKinds;
    }

    public String saveAnamnesisPregnancyChild(AnamnesisPregnancyChild anamnesisPregnancyChild) {
        // getAnamnesisPregnancyChild decides between insert and update using the primary key.
        if (getAnamnesisPregnancyChild(anamnesisPregnancyChild.getId())!=null) {
            return updateAnamnesisPregnancyChild(anamnesisPregnancyChild);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId, so the child row keeps the caller's id.
            ContentValues values = toContentValues(anamnesisPregnancyChild, true);
            // anamnesePregnancyId links the child to its AnamnesisPregnancy row.
            // listAnamnesisPregnancyChildren filters on this column.
            values.put("anamnesePregnancyId", anamnesisPregnancyChild.getAnamnesePregnancyId());
            values.put("twinId", anamnesisPregnancyChild.getTwinId());
            values.put("weight", anamnesisPregnancyChild.getWeight());
            values.put("sex", anamnesisPregnancyChild.getSex());
            values.put("firstName", anamnesisPregnancyChild.getFirstName());
            values.put("childOutcomeCode", anamnesisPregnancyChild.getChildOutcomeCode());
            values.put("laterDevelopment", anamnesisPregnancyChild.getLaterDevelopment());
            // anamnesisChildOrginalId is the schema's spelling, and getAnamnesisPregnancyChild
            // reads that same name.
            values.put("anamnesisChildOrginalId", anamnesisPregnancyChild.getAnamnesisChildOriginalId());

            db.insert("AnamnesisPregnancyChild", null, values);

            return anamnesisPregnancyChild.getId();
        }
    }

    public String updateUsBiometryFetus(UsBiometryFetus usBiometryFetus) {
        SQLiteDatabase db = this.getWritableDatabase();
        // false keeps rId out of the values. Every biometry column below replaces its stored
        // value.
        ContentValues values = toContentValues(usBiometryFetus, false);
        values.put("usBiometryFetalId", usBiometryFetus.getFetalId());
        values.put("internalUsBiometryId", usBiometryFetus.getInternalBiometryId());
        values.put("fetusTwinId", usBiometryFetus.getFetusTwinId());
        // usBiometryMpId, together with pregnancyId, is the pair that findUsBiometryFetus and
        // listUsBiometryFetus filter on.
        values.put("usBiometryMpId", usBiometryFetus.getMpId());
        values.put("pregnancyId", usBiometryFetus.getPregnancyId());
        values.put("fetusHeadCircumference", usBiometryFetus.getFetusHeadCircumference());
        values.put("fetusAbdomenCircumference", usBiometryFetus.getFetusAbdomenCircumference());
        values.put("fetusFemurLength", usBiometryFetus.getFetusFemurLength());
        values.put("fetusWeight", usBiometryFetus.getFetusWeight());
        values.put("fetusLength", usBiometryFetus.getFetusLength());
        values.put("fetusPositionCode", usBiometryFetus.getFetusPositionCode());
        values.put("fetusVisusCode", usBiometryFetus.getFetusVisusCode());
        values.put("placentaCode", usBiometryFetus.getPlacentaCode());
        values.put("amnioticFluidCode", usBiometryFetus.getAmnioticFluidCode());
        values.put("fetusCrl", usBiometryFetus.getFetusCrl());
        values.put("fetusNt", usBiometryFetus.getFetusNt());

        db.update("UsBiometryFetus", values, "rId" + "=?", new String[]{usBiometryFetus.getId()});

        return usBiometryFetus.getId();
    }

    public GeburtMother getGeburtMother(String id) {
        GeburtMother mother = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup. saveGeburtMother routes an existing id to updateGeburtMother when
        // this returns a row.
        Cursor cursor = db.query("GeburtMother", new String[]{"*"},
                "rId" + "=?", new String[]{id}, null, null, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            mother = new GeburtMother(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("blutverlust")),
                    cursor.getString(cursor.getColumnIndex("blutverlustEinheit")),
                    cursor.getString(cursor.getColumnIndex("geburtsArt")),
                    cursor.getString(cursor.getColumnIndex("geburtsverlauf")),
                    cursor.getString(cursor.getColumnIndex("geburtsverletzungenJSON")),
                    cursor.getString(cursor.getColumnIndex("operationenJSON")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")));
        }
        cursor.close();
        return mother;
    }

    public String saveAuditLog(AuditLog auditLog) {
        // An empty id marks a log entry that has not been stored yet, so the lookup is skipped and
        // a new row is inserted. A non-empty id with no matching row is inserted as well.
        if (!auditLog.getId().isEmpty() && getAuditLog(auditLog.getId())!=null) {
            return updateAuditLog(auditLog);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // false leaves rId out even when the object carries an id, so AUTOINCREMENT always
            // picks the key of the new row.
            ContentValues values = toContentValues(auditLog, false);
            values.put("Action", auditLog.getAction());
            values.put("Date", auditLog.getTimestamp());
            values.put("DeviceId", auditLog.getDeviceId());
            // The Encrypted column is filled from getSynced(). getUnencryptedAuditLogs selects on
            // this column's text.
            values.put("Encrypted", auditLog.getSynced());
            values.put("PatientInternalId", auditLog.getPatientId());
            values.put("Type", auditLog.getType());

            long id = db.insert("AuditLog", null, values);

            // Returns the generated row id as text, or -1 if db.insert failed, not the object's
            // id. A later save carrying this id takes the update branch.
            return String.valueOf(id);
        }
    }

    public String updateUsPicture(UsPicture usPicture) {
        SQLiteDatabase db = this.getWritableDatabase();
        // false keeps rId out of the values. The picture is re-linked to patient and pregnancy
        // with the values on the object.
        ContentValues values = toContentValues(usPicture, false);
        values.put("usPictureId", usPicture.getPictureId());
        values.put("patientInternId", usPicture.getPatientInternId());
        values.put("pregnancyId", usPicture.getPregnancyId());
        values.put("date", usPicture.getDate());
        values.put("jpgFileName", usPicture.getJpgFileName());
        values.put("imageLabel", usPicture.getImageLabel());

        // The table is named UsPictures, in the plural. The row is selected by rId.
        db.update("UsPictures", values, "rId" + "=?", new String[]{usPicture.getId()});

        return usPicture.getId();
    }

    public long deletePregnancyExaminationsNotIn(ArrayList<String> pregnancyExaminationIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on PregnancyExaminations. The ids are row keys, not pregnancyControlId
        // values.
        return db.delete("PregnancyExaminations", "rId NOT IN " + Util.toSqlList(pregnancyExaminationIds), null);
    }

    public ArrayList<GeburtMother> getAllGeburtMothers() {
        ArrayList<GeburtMother> allGeburtMothers = new ArrayList<GeburtMother>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Every delivery record of the mother is read, in SQLite's row order.
        Cursor cursor = db.query("GeburtMother", new String[]{"*"},
                null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GeburtMother t = new GeburtMother(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("blutverlust")),
                    cursor.getString(cursor.getColumnIndex("blutverlustEinheit")),
                    cursor.getString(cursor.getColumnIndex("geburtsArt")),
                    cursor.getString(cursor.getColumnIndex("geburtsverlauf")),
                    cursor.getString(cursor.getColumnIndex("geburtsverletzungenJSON")),
                    cursor.getString(cursor.getColumnIndex("operationenJSON")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")));
            allGeburtMothers.add(t);
            cursor.moveToNext();
        }
        cursor.close();
        return allGeburtMothers;
    }

    public String saveBabyPicture(BabyPicture babyPicture) {
        // getBabyPicture returns null for an unknown id, which sends the record to the insert
        // branch.
        if (getBabyPicture(babyPicture.getId())!=null) {
            return updateBabyPicture(babyPicture);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the key. deleteStaleBabyPictures later compares against these
            // ids.
            ContentValues values = toContentValues(babyPicture, true);
            values.put("babyPictureInternalId", babyPicture.getBabyPictureId());
            // patientInternId is filled from getPatientId(), here and in updateBabyPicture alike.
            values.put("patientInternId", babyPicture.getPatientId());
            values.put("pregnancyId", babyPicture.getPregnancyId());
            values.put("dateOfBirth", babyPicture.getDateOfBirth());
            values.put("jpgFileName", babyPicture.getJpgFileName());
            values.put("imageLabel", babyPicture.getImageLabel());

            db.insert("BabyPictures", null, values);

            return babyPicture.getId();
        }
    }

    public String updateVideo(Video video) {
        SQLiteDatabase db = this.getWritableDatabase();
        // false keeps rId out of the values. Only names, sort and category are rewritten along
        // with the audit columns.
        ContentValues values = toContentValues(video, false);
        values.put("nameEn", video.getNameEn());
        values.put("nameDe", video.getNameDe());
        // The sort column takes getPosition(), which Video uses for its order. getVideosByCategory
        // sorts on this value.
        values.put("sort", video.getPosition());
        values.put("categoryId", video.getCategoryId());

        db.update("Video", values, "rId" + "=?", new String[]{video.getId()});

        return video.getId();
    }

    public Handbook getHandbook(String id) {
        Handbook handbook = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup. saveHandbook uses the null result to choose its insert branch.
        Cursor cursor = db.query("Handbook", new String[]{"*"},
                "rId" + "=?", new String[]{id}, null, null, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            // The cover image ids are read with getInt, although the columns are TEXT. SQLite
            // converts stored digits, so an id written from CoverImage.getId() round-trips as the
            // same number.
            int coverImageEnId = cursor.getInt(cursor.getColumnIndex("coverImageEnId"));
            int coverImageDeId = cursor.getInt(cursor.getColumnIndex("coverImageDeId"));
            // Each cover image is fetched by its own getCoverImage query while this cursor is
            // still open. A missing CoverImage row gives null for that image. The audit columns
            // are not passed to this constructor.
            handbook = new Handbook(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("nameEn")),
                    cursor.getString(cursor.getColumnIndex("nameDe")),
                    getCoverImage(coverImageEnId),
                    getCoverImage(coverImageDeId),
                    cursor.getString(cursor.getColumnIndex("pdfEn")),
                    cursor.getString(cursor.getColumnIndex("pdfDe")),
                    cursor.getInt(cursor.getColumnIndex("Sorting")));
        }
        cursor.close();
        return handbook;
    }

    public String saveCommonCode(CommonCode commonCode) {
        // getCommonCode returns null for an unknown id, which leads to the insert below. A known
        // id goes to updateCommonCode.
        if (getCommonCode(commonCode.getId())!=null) {
            return updateCommonCode(commonCode);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the TEXT key. deleteStaleCommonCodes keeps rows by this id.
            ContentValues values = toContentValues(commonCode, true);
            values.put("languageId", commonCode.getLanguageId());
            values.put("codeKey", commonCode.getCodeKey());
            values.put("code", commonCode.getCode());
            values.put("codeCaption", commonCode.getCodeCaption());
            values.put("codeExtra1", commonCode.getCodeExtra1());
            values.put("codeExtra2", commonCode.getCodeExtra2());
            values.put("codeExtra3", commonCode.getCodeExtra3());
            values.put("sorting", commonCode.getSorting());
            values.put("codeNormal", commonCode.getCodeNormal());
            values.put("inUse", commonCode.getInUse());
            values.put("codeGroup", commonCode.getCodeGroup());
            values.put("codeCaptionReport", commonCode.getCodeCaptionReport());
            values.put("startDate", commonCode.getStartDate());

            db.insert("CommonCode", null, values);

            return commonCode.getId();
        }
    }

    public String updateVideoCategory(VideoCategory videoCategory) {
        SQLiteDatabase db = this.getWritableDatabase();
        // false keeps rId out of the values. Names and position replace the stored values.
        ContentValues values = toContentValues(videoCategory, false);
        values.put("nameEn", videoCategory.getNameEn());
        values.put("nameDe", videoCategory.getNameDe());
        // The sort column takes getPosition(). getVideoCategories orders by it in ascending order.
        values.put("sort", videoCategory.getPosition());

        db.update("VideoCategory", values, "rId" + "=?", new String[]{videoCategory.getId()});

        return videoCategory.getId();
    }

    public ArrayList<Handbook> getAllHandbooks() {
        ArrayList<Handbook> allHandbooks = new ArrayList<Handbook>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Orders by Sorting, a TEXT column, so values compare as text. For example, "10" sorts
        // before "9", and values of different lengths only line up numerically if they have the
        // same number of digits.
        Cursor cursor = db.query("Handbook", new String[]{"*"},
                null, null, null, null, "Sorting");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each row triggers two extra queries for its cover images, so n handbooks cost 2n + 1
            // queries in all.
            int coverImageEnId = cursor.getInt(cursor.getColumnIndex("coverImageEnId"));
            int coverImageDeId = cursor.getInt(cursor.getColumnIndex("coverImageDeId"));
            Handbook h = new Handbook(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("nameEn")),
                    cursor.getString(cursor.getColumnIndex("nameDe")),
                    getCoverImage(coverImageEnId),
                    getCoverImage(coverImageDeId),
                    cursor.getString(cursor.getColumnIndex("pdfEn")),
                    cursor.getString(cursor.getColumnIndex("pdfDe")),
                    cursor.getInt(cursor.getColumnIndex("Sorting")));
            allHandbooks.add(h);
            cursor.moveToNext();
        }
        cursor.close();
        return allHandbooks;
    }

    public String saveCoverImage(CoverImage coverImage) {
        // getCoverImage looks up the object's current int id. A new image whose id has no row goes
        // to the insert branch.
        if (getCoverImage(coverImage.getId())!=null) {
            return updateCoverImage(coverImage);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // A plain ContentValues is used instead of toContentValues because CoverImage has no
            // audit columns. rId is left out so AUTOINCREMENT assigns it.
            ContentValues values = new ContentValues();
            values.put("ThumbnailUrl", coverImage.getThumbnailUrl());
            values.put("Url", coverImage.getUrl());

            // The long row id is narrowed to int and written back into the object. After this call
            // coverImage.getId() holds the stored key, which saveHandbook records in
            // coverImageEnId and coverImageDeId. A failed insert yields -1.
            int id = (int) db.insert("CoverImage", null, values);
            coverImage.setId(id);

            return String.valueOf(coverImage.getId());
        }
    }

    public String updateVideoVersion(VideoVersion videoVersion, boolean updateLastDownload) {
        SQLiteDatabase db = this.getWritableDatabase();
        // false keeps rId out of the values. updateLastDownload controls whether the download time
        // is rewritten.
        ContentValues values = toContentValues(videoVersion, false);
        values.put("language", videoVersion.getLanguage());
        values.put("languageTextEn", videoVersion.getLanguageTextEn());
        values.put("languageTextDe", videoVersion.getLanguageTextDe());
        values.put("url", videoVersion.getUrl());
        values.put("title", videoVersion.getTitle());
        values.put("thumbnail", videoVersion.getThumbnailUrl());
        // With updateLastDownload false the stored lastDownload is kept. With true it becomes the
        // creation date in milliseconds, or 0 when that date is null.
        if (updateLastDownload) {
            values.put("lastDownload", videoVersion.getCreationDate() != null ? videoVersion.getCreationDate().getTime() : 0L);
        }
        values.put("lastModification", videoVersion.getLastModification() != null ? videoVersion.getLastModification().getTime() : 0L);
        values.put("videoId", videoVersion.getVideoId());

        db.update("VideoVersion", values, "rId" + "=?", new String[]{videoVersion.getId()});

        return videoVersion.getId();
    }

    public long deleteUsBiometriesNotIn(ArrayList<String> usBiometryIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on UsBiometry. Fetus rows that share an internalUsBiometryId are pruned
        // only by deleteUnlistedUsBiometryFetuses.
        return db.delete("UsBiometry", "rId NOT IN " + Util.toSqlList(usBiometryIds), null);
    }

    public Laboratory getLaboratory(String id) {
        Laboratory laboratory = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup. saveLaboratory uses it to decide between insert and update.
        Cursor cursor = db.query("Laboratory", new String[]{"*"},
                "rId" + "=?", new String[]{id}, null, null, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            laboratory = new Laboratory(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("laborInternalId")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("laborDate")),
                    cursor.getString(cursor.getColumnIndex("laborParameter")),
                    cursor.getString(cursor.getColumnIndex("laborParameterCode")),
                    cursor.getString(cursor.getColumnIndex("laborValue")),
                    cursor.getString(cursor.getColumnIndex("laborUnits")),
                    cursor.getString(cursor.getColumnIndex("laborRefrence")),
                    cursor.getString(cursor.getColumnIndex("laborAbnormal")),
                    cursor.getString(cursor.getColumnIndex("sorting")));
        }
        cursor.close();
        return laboratory;
    }

    public String saveDiagnosis(Diagnosis diagnosis) {
        // getDiagnosis returns null for an unknown id, which leads to the insert below.
        if (getDiagnosis(diagnosis.getId())!=null) {
            return updateDiagnosis(diagnosis);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId, so the diagnosis keeps its own id as the key that
            // deleteDiagnosesNotIn later matches.
            ContentValues values = toContentValues(diagnosis, true);
            values.put("diagnoseInternalId", diagnosis.getInternalId());
            values.put("patientInternId", diagnosis.getPatientInternId());
            values.put("pregnancyId", diagnosis.getPregnancyId());
            values.put("caseId", diagnosis.getCaseId());
            values.put("diagnoseTyp", diagnosis.getDiagnoseTyp());
            values.put("diagnoseText", diagnosis.getDiagnoseText());
            values.put("diagnoseDate", diagnosis.getDiagnoseDate());
            values.put("sorting", diagnosis.getSorting());

            db.insert("Diagnoses", null, values);

            return diagnosis.getId();
        }
    }

    public String updateWochenbettVerlaufKind(WochenbettVerlaufKind wochenbettVerlaufKind) {
        SQLiteDatabase db = this.getWritableDatabase();
        // false keeps rId out of the values. Every postpartum field is replaced, including
        // entbindungKindId, which getWochenbettVerlaufKindByKindId searches on.
        ContentValues values = toContentValues(wochenbettVerlaufKind, false);
        values.put("bemerkungen", wochenbettVerlaufKind.getBemerkungen());
        values.put("bilirubin", wochenbettVerlaufKind.getBilirubin());
        values.put("bilirubinMessungenJSON", wochenbettVerlaufKind.getBilirubinMessungenJSON());
        values.put("bilirubinTcB", wochenbettVerlaufKind.getBilirubinTcB());
        values.put("blutgruppe", wochenbettVerlaufKind.getBlutgruppe());
        values.put("direkterCoombstest", wochenbettVerlaufKind.getDirekterCoombstest());
        values.put("entbindungKindId", wochenbettVerlaufKind.getEntbindungKindId());
        values.put("entlassungDatum", wochenbettVerlaufKind.getEntlassungDatum());
        values.put("entlassungGewicht", wochenbettVerlaufKind.getEntlassungGewicht());
        // The column names drop the umlaut (ernahrung, gehorscreening, huft, unauffallig), while
        // the getter names use ae or keep the umlaut. The keys must match the schema spelling, not
        // the getter.
        values.put("ernahrungAbgepumptMitZusatznahrung", wochenbettVerlaufKind.getErnaehrungAbgepumptMitZusatznahrung());
        values.put("ernahrungAbgepumptOhneZusatznahrung", wochenbettVerlaufKind.getErnaehrungAbgepumptOhneZusatznahrung());
        values.put("ernahrungAdaptierteMilch", wochenbettVerlaufKind.getErnaehrungAdaptierteMilch());
        values.put("ernahrungVollgestillt", wochenbettVerlaufKind.getErnaehrungVollgestillt());
        values.put("ernahrungZusatznahrung", wochenbettVerlaufKind.getErnaehrungZusatznahrung());
        values.put("gehorscreeningLinksBestanden", wochenbettVerlaufKind.getGehoerscreeningLinksBestanden());
        values.put("gehorscreeningLinksNichtBestanden", wochenbettVerlaufKind.getGehoerscreeningLinksNichtBestanden());
        values.put("gehorscreeningRechtsBestanden", wochenbettVerlaufKind.getGehoerscreeningRechtsBestanden());
        values.put("gehorscreeningRechtsNichtBestanden", wochenbettVerlaufKind.getGehoerscreeningRechtsNichtBestanden());
        values.put("gewichtMessungenJSON", wochenbettVerlaufKind.getGewichtMessungenJSON());
        values.put("guthrieJa", wochenbettVerlaufKind.getGuthrieJa());
        values.put("guthrieNein", wochenbettVerlaufKind.getGuthrieNein());
        values.put("herzfehlerscreeningBestanden", wochenbettVerlaufKind.getHerzfehlerscreeningBestanden());
        values.put("herzfehlerscreeningNichtBestanden", wochenbettVerlaufKind.getHerzfehlerscreeningNichtBestanden());
        values.put("huftUltraschallKontrolleBeimKinderarzt", wochenbettVerlaufKind.getHuftUltraschallKontrolleBeimKinderarzt());
        values.put("huftUltraschallLinksKontrollBedurftig", wochenbettVerlaufKind.getHuftUltraschallLinksKontrollbedarf());
        values.put("huftUltraschallLinksUnauffallig", wochenbettVerlaufKind.getHuftUltraschallLinksUnauffällig());
        values.put("huftUltraschallPlanned", wochenbettVerlaufKind.getHuftUltraschallPlanned());
        values.put("huftUltraschallRechtsKontrollBedurftig", wochenbettVerlaufKind.getHuftUltraschallRechtsKontrollbedarf());
        values.put("huftUltraschallRechtsUnauffallig", wochenbettVerlaufKind.getHuftUltraschallRechtsUnauffällig());
        values.put("kinderArztJSON", wochenbettVerlaufKind.getKinderArztJSON());
        values.put("konakionIV", wochenbettVerlaufKind.getKonakionIv());
        values.put("konakionPO", wochenbettVerlaufKind.getKonakionPo());
        values.put("kontrolleBeiKinderArztGeplanntInWochen", wochenbettVerlaufKind.getKontrolleBeiKinderArztGeplanntInWochen());
        values.put("nabelgrundFeucht", wochenbettVerlaufKind.getNabelgrundFeucht());
        values.put("nabelgrundGranulatomatos", wochenbettVerlaufKind.getNabelgrundGranulatomatös());
        values.put("nabelgrundSchmierig", wochenbettVerlaufKind.getNabelgrundSchmierig());
        values.put("nabelgrundTrocken", wochenbettVerlaufKind.getNabelgrundTrocken());
        values.put("nabelklammerNichtVorhanden", wochenbettVerlaufKind.getNabelklammerNichtVorhanden());
        values.put("nabelklammerVorhanden", wochenbettVerlaufKind.getNabelklammerVorhanden());
        values.put("nabelrandGerotet", wochenbettVerlaufKind.getNabelrandGerötet());
        values.put("nabelrandLasion", wochenbettVerlaufKind.getNabelrandLäsion());
        values.put("nabelrandReizlos", wochenbettVerlaufKind.getNabelrandReizlos());
        values.put("nabelstumpfFeucht", wochenbettVerlaufKind.getNabelstumpfFeucht());
        values.put("nabelstumpfTrocken", wochenbettVerlaufKind.getNabelstumpfTrocken());
        values.put("patientInternId", wochenbettVerlaufKind.getPatientInternId());
        values.put("phototherapieGestopptAm", wochenbettVerlaufKind.getPhototherapieGestopptAm());
        values.put("pulsoxymetrieJa", wochenbettVerlaufKind.getPulsoxymetrieJa());
        values.put("pulsoxymetrieNein", wochenbettVerlaufKind.getPulsoxymetrieNein());
        values.put("stoffwechshelscreeningGemacht", wochenbettVerlaufKind.getStoffwechselscreeningGemacht());
        values.put("tcBMessungenJSON", wochenbettVerlaufKind.getTcBMessungenJSON());
        values.put("twinIndex", wochenbettVerlaufKind.getTwinIndex());
        values.put("vitaminDRezeptGegeben", wochenbettVerlaufKind.getVitaminDRezeptGegeben());
        values.put("vitaminKErsteDosisGegeben", wochenbettVerlaufKind.getVitaminKErsteDosisGegeben());
        values.put("vitaminKZweiteDosisGegeben", wochenbettVerlaufKind.getVitaminKZweiteDosisGegeben());
        values.put("wochenbettVerlaufKindInternalId", wochenbettVerlaufKind.getWochenbettVerlaufKindInternalId());

        db.update("WochenbettVerlaufKind", values, "rId" + "=?", new String[]{wochenbettVerlaufKind.getId()});

        return wochenbettVerlaufKind.getId();
    }

    public LaboratoryChild getLaboratoryChild(String id) {
        LaboratoryChild laboratoryChild = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup. saveLaboratoryChild uses it to choose between insert and update.
        Cursor cursor = db.query("LaboratoryChild", new String[]{"*"},
                "rId" + "=?", new String[]{id}, null, null, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            laboratoryChild = new LaboratoryChild(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("laborInternalId")),
                    cursor.getString(cursor.getColumnIndex("entbindungKindId")),
                    cursor.getString(cursor.getColumnIndex("patientInternIdMother")),
                    cursor.getString(cursor.getColumnIndex("pregnancyIdMother")),
                    cursor.getString(cursor.getColumnIndex("laborDate")),
                    cursor.getString(cursor.getColumnIndex("laborParameter")),
                    cursor.getString(cursor.getColumnIndex("laborParameterCode")),
                    cursor.getString(cursor.getColumnIndex("laborValue")),
                    cursor.getString(cursor.getColumnIndex("laborUnits")),
                    cursor.getString(cursor.getColumnIndex("laborReference")),
                    cursor.getString(cursor.getColumnIndex("laborAbnormal")),
                    cursor.getString(cursor.getColumnIndex("sorting")),
                    cursor.getString(cursor.getColumnIndex("twinIndex")));
        }
        cursor.close();
        return laboratoryChild;
    }


    public String saveGeburtKind(GeburtKind kind) {

        // An existing rId returns early through updateGeburtKind. The insert below runs only when
        // no row has this key.
        if (getGeburtKind(kind.getId()) != null) {
            return updateGeburtKind(kind);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // true includes rId, so the new birth record keeps the caller's key.
        values = toContentValues(kind, true);
        values.put("apgar", kind.getApgar());
        // entbindungKindId comes from getDeliveryChildId(). getGeburtKindByKindId and the
        // postpartum child lookup both use this column to reach the same child.
        values.put("entbindungKindId", kind.getDeliveryChildId());
        values.put("fehlbildungJSON", kind.getMalformations());
        values.put("geburtsDatumUndZeit", kind.getBirthDateTime());
        values.put("geburtsGewicht", kind.getBirthWeight());
        values.put("geburtsLaenge", kind.getBirthLength());
        values.put("geschlecht", kind.getGender());
        values.put("kopfumfang", kind.getHeadCircumference());
        values.put("lageDesKindes", kind.getChildPosition());
        values.put("nabelarterienpHJSON", kind.getUmbilicalArteryPh());
        values.put("neonatologieNoetig", kind.getNeonatologyNeeded());
        values.put("patientInternId", kind.getPatientInternId());
        values.put("pregnancyId", kind.getPregnancyId());
        values.put("standort", kind.getLocation());
        values.put("vorname", kind.getFirstName());
        db.insert("GeburtKind", null, values);
        return kind.getId();
    }

    public String updateWochenbettVerlaufMutter(WochenbettVerlaufMutter mutter) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // false keeps rId out of the values. All postpartum mother fields are replaced.
        values = toContentValues(mutter, false);
        values.put("ambulanteHebamme", mutter.getHomeMidwife());
        values.put("blasenfunktion", mutter.getBladderFunction());
        values.put("dammBeiAustritt", mutter.getPerineumAtDischarge());
        values.put("entlassungsdatum", mutter.getDischargeDate());
        // fundusstandBeiAustrit is the schema's spelling. getWochenbettVerlaufMutter and the
        // insert use the same key.
        values.put("fundusstandBeiAustrit", mutter.getUterusFundusAtDischarge());
        values.put("haemorrhoiden", mutter.getHaemorrhoids());
        values.put("impfungJSON", mutter.getVaccinationJson());
        values.put("koerpertemperatur", mutter.getBodyTemperature());
        values.put("mammaBefundeJSON", mutter.getBreastFindingsJson());
        values.put("medikamenteImSpitalJSON", mutter.getHospitalMedicationsJson());
        values.put("postpartaleKontrolleBei", mutter.getPostpartumControl());
        values.put("patientInternId", mutter.getPatientInternId());
        values.put("pregnancyId", mutter.getPregnancyId());
        values.put("psychischeVerfassung", mutter.getPsychologicalCondition());
        values.put("rhesusprophylaxe", mutter.getRhesusProphylaxis());
        values.put("sektionahtBeiAustritt", mutter.getIncisionSeamAtDischarge());
        values.put("stillmassnahmenJSON", mutter.getBreastfeedingMeasuresJson());
        values.put("stilltaetigkeit", mutter.getBreastfeedingActivity());
        values.put("stuhlfunktion", mutter.getBowelFunction());
        values.put("vorgeseheneAntikonzeption", mutter.getPlannedContraception());
        values.put("wochenbettVerlauf", mutter.getPuerperiumCourse());
        values.put("wochenbettKomplikationen", mutter.getPuerperalComplications());
        db.update("WochenbettVerlaufMutter", values, "rId=?", new String[]{mutter.getId()});
        return mutter.getId();
    }

    /**
     * @return the distinct child ids that have laboratory entries
     */
    public ArrayList getLaboratoryChildKindIds() {

        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // DISTINCT on entbindungKindId only, so two lab rows for the same child yield one id. Each
        // id can be passed to getLaboratoryChildrenByKindId. No order is given.
        Cursor cursor = db.query(true, "LaboratoryChild", new String[]{"entbindungKindId"},
                null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(cursor.getColumnIndex("entbindungKindId")));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public String saveGeburtMother(GeburtMother mother) {

        // getGeburtMother returns null for an unknown id, which leads to the insert below.
        if (getGeburtMother(mother.getId()) != null) {
            return updateGeburtMother(mother);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // true includes rId as the TEXT key.
        values = toContentValues(mother, true);
        values.put("blutverlust", mother.getBloodLoss());
        values.put("patientInternId", mother.getPatientInternId());
        values.put("blutverlustEinheit", mother.getBloodLossUnit());
        values.put("geburtsArt", mother.getBirthType());
        values.put("geburtsverlauf", mother.getBirthCourse());
        values.put("geburtsverletzungenJSON", mother.getBirthInjuries());
        values.put("operationenJSON", mother.getOperations());
        values.put("patientInternId", mother.getPatientInternId());
        values.put("pregnancyId", mother.getPregnancyId());
        db.insert("GeburtMother", null, values);
        return mother.getId();
    }

    public long deleteUnlistedUsBiometryFetuses(ArrayList ids) {
        // Deletes every UsBiometryFetus row whose rId is not in ids. The list must therefore hold
        // the full set of rows to keep, not only the changed ones. The where clause is built as
        // text by Util.toSqlList with no bound arguments. Returns the number of rows removed.
        return getWritableDatabase().delete("UsBiometryFetus", "rId NOT IN " + Util.toSqlList(ids), null);
    }

    public ArrayList getLaboratoryChildrenByKindId(String kindId) {

        LaboratoryChild child;
        ArrayList<LaboratoryChild> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters on the child link and returns every lab row for that child, in SQLite's order.
        Cursor cursor = db.query("LaboratoryChild", new String[]{"*"}, "entbindungKindId=?",
                new String[]{kindId}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            child = new LaboratoryChild(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("laborInternalId")),
                    cursor.getString(cursor.getColumnIndex("entbindungKindId")),
                    cursor.getString(cursor.getColumnIndex("patientInternIdMother")),
                    cursor.getString(cursor.getColumnIndex("pregnancyIdMother")),
                    cursor.getString(cursor.getColumnIndex("laborDate")),
                    cursor.getString(cursor.getColumnIndex("laborParameter")),
                    cursor.getString(cursor.getColumnIndex("laborParameterCode")),
                    cursor.getString(cursor.getColumnIndex("laborValue")),
                    cursor.getString(cursor.getColumnIndex("laborUnits")),
                    cursor.getString(cursor.getColumnIndex("laborReference")),
                    cursor.getString(cursor.getColumnIndex("laborAbnormal")),
                    cursor.getString(cursor.getColumnIndex("sorting")),
                    cursor.getString(cursor.getColumnIndex("twinIndex")));
            list.add(child);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public String saveHandbook(Handbook handbook) {

        // An existing handbook returns early through updateHandbook.
        if (getHandbook(handbook.getId()) != null) {
            return updateHandbook(handbook);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(handbook, true);
        values.put("nameEn", handbook.getNameEn());
        values.put("nameDe", handbook.getNameDe());
        // getCoverImageEn() and getCoverImageDe() must be non-null and should already hold stored
        // keys. saveCoverImage sets those keys on insert, so a new image has to be saved before
        // the handbook that points to it.
        values.put("coverImageEnId", handbook.getCoverImageEn().getId());
        values.put("coverImageDeId", handbook.getCoverImageDe().getId());
        values.put("pdfEn", handbook.getPdfEn());
        values.put("pdfDe", handbook.getPdfDe());
        values.put("Sorting", handbook.getOrder());
        db.insert("Handbook", null, values);
        return handbook.getId();
    }

    /**
     * Save the laboratory item in Sqlite
     *
     * @param lab item
     * @return id
     */
    public String saveLaboratory(Laboratory lab) {

        // getLaboratory returns null for an unknown id, which leads to the insert below.
        if (getLaboratory(lab.getId()) != null) {
            return updateLaboratory(lab);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(lab, true);
        values.put("laborInternalId", lab.getInternalId());
        values.put("patientInternId", lab.getPatientInternId());
        values.put("pregnancyId", lab.getPregnancyId());
        values.put("laborDate", lab.getDate());
        values.put("laborParameter", lab.getParameter());
        values.put("laborParameterCode", lab.getParameterCode());
        values.put("laborValue", lab.getValue());
        values.put("laborUnits", lab.getUnits());
        // Uses the laborRefrence spelling of this table, as updateLaboratory does.
        values.put("laborRefrence", lab.getReference());
        values.put("laborAbnormal", lab.getAbnormal());
        values.put("sorting", lab.getSorting());
        db.insert("Laboratory", null, values);
        return lab.getId();
    }

    /**
     * Returns all laboratory entries
     *
     * @return a list of laboratory objects
     */
    public ArrayList getAllLaboratories() {

        Laboratory laboratory;
        ArrayList<Laboratory> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Every maternal lab row is read, with no filter and no order.
        Cursor cursor = db.query("Laboratory", new String[]{"*"},
                null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            laboratory = new Laboratory(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("laborInternalId")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("laborDate")),
                    cursor.getString(cursor.getColumnIndex("laborParameter")),
                    cursor.getString(cursor.getColumnIndex("laborParameterCode")),
                    cursor.getString(cursor.getColumnIndex("laborValue")),
                    cursor.getString(cursor.getColumnIndex("laborUnits")),
                    cursor.getString(cursor.getColumnIndex("laborRefrence")),
                    cursor.getString(cursor.getColumnIndex("laborAbnormal")),
                    cursor.getString(cursor.getColumnIndex("sorting")));
            list.add(laboratory);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public long deleteUnlistedUsPictures(ArrayList ids) {
        // Keep-list delete on UsPictures. The image files named in jpgFileName are not touched by
        // this database call.
        return getWritableDatabase().delete("UsPictures", "rId NOT IN " + Util.toSqlList(ids), null);
    }

    public String saveLaboratoryChild(LaboratoryChild child) {

        // getLaboratoryChild returns null for an unknown id, which leads to the insert below.
        if (getLaboratoryChild(child.getId()) != null) {
            return updateLaboratoryChild(child);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // true includes rId as the TEXT key.
        values = toContentValues(child, true);
        values.put("entbindungKindId", child.getEntbindungKindId());
        values.put("laborInternalId", child.getInternalId());
        values.put("patientInternIdMother", child.getPatientInternIdMother());
        values.put("pregnancyIdMother", child.getPregnancyIdMother());
        values.put("laborDate", child.getDate());
        values.put("laborParameter", child.getParameter());
        values.put("laborParameterCode", child.getParameterCode());
        values.put("laborValue", child.getValue());
        values.put("laborUnits", child.getUnits());
        values.put("laborReference", child.getReference());
        values.put("laborAbnormal", child.getAbnormal());
        values.put("twinIndex", child.getTwinIndex());
        values.put("sorting", child.getSorting());
        db.insert("LaboratoryChild", null, values);
        return child.getId();
    }

    /**
     * Save the medication entry
     *
     * @param med item
     * @return id
     */
    public String saveMedication(Medication med) {

        // getMedication returns null for an unknown id, which leads to the insert below.
        if (getMedication(med.getId()) != null) {
            return updateMedication(med);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // true includes rId, so the medication keeps the caller's key for later saves and pruning.
        values = toContentValues(med, true);
        values.put("medicationInternalId", med.getInternalId());
        values.put("pregnancyId", med.getPregnancyId());
        values.put("medicationName", med.getMedicationName());
        values.put("startDate", med.getStartDate());
        values.put("endDate", med.getEndDate());
        values.put("durationDays", med.getDurationDays());
        values.put("noEnd", med.getNoEnd());
        values.put("dosisText", med.getDosisText());
        db.insert("Medication", null, values);
        return med.getId();
    }

    public ArrayList getAllMedications() {

        Medication medication;
        ArrayList<Medication> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Every medication row is read, unfiltered and unordered.
        Cursor cursor = db.query("Medication", new String[]{"*"}, null, null,
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            medication = new Medication(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("medicationInternalId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("medicationName")),
                    cursor.getString(cursor.getColumnIndex("startDate")),
                    cursor.getString(cursor.getColumnIndex("endDate")),
                    cursor.getString(cursor.getColumnIndex("durationDays")),
                    cursor.getString(cursor.getColumnIndex("noEnd")),
                    cursor.getString(cursor.getColumnIndex("dosisText")));
            list.add(medication);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public Medication getMedication(String id) {

        Medication medication;
        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup, returning the first and only match.
        Cursor cursor = db.query("Medication", new String[]{"*"}, "rId=?", new String[]{id},
                null, null, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            medication = new Medication(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("medicationInternalId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("medicationName")),
                    cursor.getString(cursor.getColumnIndex("startDate")),
                    cursor.getString(cursor.getColumnIndex("endDate")),
                    cursor.getString(cursor.getColumnIndex("durationDays")),
                    cursor.getString(cursor.getColumnIndex("noEnd")),
                    cursor.getString(cursor.getColumnIndex("dosisText")));
        } else {
            // Explicit null on an empty result, the same outcome the other getters reach through
            // their initial value.
            medication = null;
        }
        cursor.close();
        return medication;
    }

    /**
     * Returns the medication and appointment notifications whose date has already passed,
     * newest first.
     *
     * @return a list of notification objects
     */
    public ArrayList getPastReminderNotifications() {

        Notification notification;
        ArrayList<Notification> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The current time is taken once, in milliseconds, when the query is built, and the test
        // is strict, so a notification dated exactly now is left out. The bound values are text,
        // and the INTEGER affinity of Date and Type makes SQLite compare them as numbers. For
        // example, with now at 10_000, MEDICATION rows dated 9_500 and 2_000 come back in that
        // order, while one dated 10_500 does not.
        Cursor cursor = db.query("Notifications", new String[]{"*"},
                "Date<? AND (Type=? OR Type=? )",
                new String[]{String.valueOf(new Date().getTime()),
                        String.valueOf(Notification.Type.MEDICATION.getCode()),
                        String.valueOf(Notification.Type.APPOINTMENT.getCode())},
                null, null, "Date DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            notification = new Notification(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("Text")),
                    cursor.getLong(cursor.getColumnIndex("Date")),
                    cursor.getInt(cursor.getColumnIndex("Type")),
                    cursor.getInt(cursor.getColumnIndex("Read")) == 1,
                    cursor.getLong(cursor.getColumnIndex("NoteId")));
            list.add(notification);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * @return every notification
     */
    public ArrayList<Notification> getAllNotifications() {

        Notification notification;
        ArrayList<Notification> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Every notification of every type is read, with no filter and no ordering.
        Cursor cursor = db.query("Notifications", new String[]{"*"}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            notification = new Notification(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("Text")),
                    cursor.getLong(cursor.getColumnIndex("Date")),
                    cursor.getInt(cursor.getColumnIndex("Type")),
                    cursor.getInt(cursor.getColumnIndex("Read")) == 1,
                    cursor.getLong(cursor.getColumnIndex("NoteId")));
            list.add(notification);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Save the note entry
     *
     * @param item item
     * @return id
     */
    public String saveNoteItem(Note item) {

        // An empty id marks a note that has not been stored yet, so the lookup is skipped. A
        // non-empty id with a stored row goes to updateNote.
        if (!item.getId().isEmpty() && getNote(item.getId()) != null) {
            return updateNote(item);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // false leaves rId out, so AUTOINCREMENT assigns the note's key.
        values = toContentValues(item, false);
        values.put("title", item.getTitle());
        values.put("description", item.getText());
        // endDate gets 0 on insert as well, as in updateNote.
        values.put("endDate", 0);
        // The date fields are stored as epoch milliseconds, with 0 for a missing date, using the
        // same conversion as updateNote.
        values.put("startReminderTime", (item.getStartDate() != null ?
                item.getStartDate().getTime() : 0L));
        values.put("endReminderTime", (item.getEndDate() != null ?
                item.getEndDate().getTime() : 0L));
        values.put("reminderTime", (item.getRemindDate() != null ?
                item.getRemindDate().getTime() : 0L));
        values.put("creationDate", (item.getDoneDate() != null ?
                item.getDoneDate().getTime() : 0L));
        values.put("frequency", (item.getFrequency() != null ?
                item.getFrequency().getCode() : 0));
        values.put("state", (item.getState() != null ?
                item.getState().getCode() : 0));
        long rowId = db.insert("Note", null, values);
        // Returns the generated row id as text, or -1 if the insert failed. That value is the
        // note's key for later updates, deletes and NoteId links.
        return String.valueOf(rowId);
    }

    public String deleteNoteItem(Note item) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only the Note row with this key. This method leaves Notifications rows
        // untouched, including those whose NoteId matches.
        db.delete("Note", "rId=?", new String[]{item.getId()});
        return item.getId();
    }

    public Note getNote(String id) {

        Note item = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup. saveNoteItem uses it to choose update or insert.
        Cursor cursor = db.query("Note", new String[]{"*"}, "rId=?", new String[]{id},
                null, null, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            item = new Note(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getLong(cursor.getColumnIndex("startReminderTime")),
                    cursor.getLong(cursor.getColumnIndex("endReminderTime")),
                    cursor.getLong(cursor.getColumnIndex("reminderTime")),
                    cursor.getLong(cursor.getColumnIndex("creationDate")),
                    cursor.getInt(cursor.getColumnIndex("frequency")),
                    cursor.getInt(cursor.getColumnIndex("state")));
        }
        cursor.close();
        return item;
    }

    public String saveNotification(Notification notification) {

        // Same empty-id rule as saveNoteItem. An empty id always inserts.
        if (!notification.getId().isEmpty() && getNotification(notification.getId()) != null) {
            return updateNotification(notification);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // false leaves rId out, so AUTOINCREMENT assigns the key.
        values = toContentValues(notification, false);
        values.put("Text", notification.getMessage());
        values.put("Date", notification.getDate().getTime());
        values.put("Type", notification.getTypeCode());
        values.put("Read", notification.getRead());
        values.put("NoteId", notification.getTimestamp());
        long rowId = db.insert("Notifications", null, values);
        // Returns the generated row id as text, or -1 if the insert failed.
        return String.valueOf(rowId);
    }

    public String deleteNotification(Notification notification) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes the single notification with this key and returns the id the caller passed in.
        db.delete("Notifications", "rId=?", new String[]{notification.getId()});
        return notification.getId();
    }

    /**
     * @return all notes, newest first
     */
    public ArrayList getAllNotes() {

        ArrayList<Note> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Every note is read, ordered by creationDate, newest first. Notes whose done date was
        // null share the value 0 and sort last.
        Cursor cursor = db.query("Note", new String[]{"*"}, null, null,
                null, null, "creationDate DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(
                    new Note(
                            cursor.getString(cursor.getColumnIndex("rId")),
                            cursor.getString(cursor.getColumnIndex("regUserId")),
                            cursor.getString(cursor.getColumnIndex("regUserDate")),
                            cursor.getString(cursor.getColumnIndex("updateDate")),
                            cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getString(cursor.getColumnIndex("description")),
                            cursor.getLong(cursor.getColumnIndex("startReminderTime")),
                            cursor.getLong(cursor.getColumnIndex("endReminderTime")),
                            cursor.getLong(cursor.getColumnIndex("reminderTime")),
                            cursor.getLong(cursor.getColumnIndex("creationDate")),
                            cursor.getInt(cursor.getColumnIndex("frequency")),
                            cursor.getInt(cursor.getColumnIndex("state"))
                    ));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public String savePatient(Patient patient) {

        // The lookup runs before the writable handle is opened. Its result alone decides the
        // branch.
        Patient p = loadPatient(patient.getId());
        // The writable handle is opened on both branches, but only the insert uses it. The update
        // branch gets its own handle inside updatePatient.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        if (p != null) {
            return updatePatient(patient);
        } else {
            values = toContentValues(patient, true);
            values.put("patientInternId", patient.getInternalId());
            values.put("patientIdentificationId", patient.getPatientIdentificationId());
            values.put("bloodGroup", patient.getBloodGroup());
            values.put("rehsusFactor", patient.getRehsusFactor());
            values.put("unitId", patient.getUnitId());
            db.insert("Patient", null, values);
            return patient.getId();
        }
    }

    public long deleteUnlistedAnamnesisPersonal(ArrayList ids) {
        // Keep-list delete on AnamnesisPersonal, returning the number of rows removed.
        return getWritableDatabase().delete("AnamnesisPersonal", "rId NOT IN " + Util.toSqlList(ids), null);
    }

    /**
     * @return notes whose state is not done, newest first
     */
    public ArrayList getActiveNotes() {

        ArrayList<Note> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // state != DONE excludes done notes. A row whose state is NULL is excluded too, since
        // comparing NULL gives NULL, not true. The save methods never write NULL here, because a
        // null state is stored as 0.
        Cursor cursor = db.query("Note", new String[]{"*"},
                "state!=?",
                new String[]{
                        "" + Note.State.DONE.getCode()},
                null, null,
                "creationDate DESC"
        );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(
                    new Note(
                            cursor.getString(cursor.getColumnIndex("rId")),
                            cursor.getString(cursor.getColumnIndex("regUserId")),
                            cursor.getString(cursor.getColumnIndex("regUserDate")),
                            cursor.getString(cursor.getColumnIndex("updateDate")),
                            cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getString(cursor.getColumnIndex("description")),
                            cursor.getLong(cursor.getColumnIndex("startReminderTime")),
                            cursor.getLong(cursor.getColumnIndex("endReminderTime")),
                            cursor.getLong(cursor.getColumnIndex("reminderTime")),
                            cursor.getLong(cursor.getColumnIndex("creationDate")),
                            cursor.getInt(cursor.getColumnIndex("frequency")),
                            cursor.getInt(cursor.getColumnIndex("state"))
                    ));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public String savePdf(Pdf pdf) {

        // loadPdf decides between the update and the insert below.
        Pdf v = loadPdf(pdf.getId());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        if (v != null) {
            return updatePdf(pdf);
        } else {
            // true includes rId as the TEXT key.
            values = toContentValues(pdf, true);
            values.put("nameEn", pdf.getNameEn());
            values.put("nameDe", pdf.getNameDe());
            values.put("sort", pdf.getOrder());
            values.put("categoryId", pdf.getCategoryId());
            db.insert("Pdf", null, values);
            return pdf.getId();
        }
    }

    public long deleteUnlistedAnamnesisFamilies(ArrayList ids) {
        // Keep-list delete on AnamnesisFamily.
        return getWritableDatabase().delete("AnamnesisFamily", "rId NOT IN " + Util.toSqlList(ids), null);
    }

    public long deleteUnlistedVideoCategories(ArrayList ids) {
        // Keep-list delete on VideoCategory. Videos in removed categories are pruned separately by
        // deleteStaleVideos.
        return getWritableDatabase().delete("VideoCategory", "rId NOT IN " + Util.toSqlList(ids), null);
    }

    public Notification getNotification(String id) {

        Notification notification = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup on the AUTOINCREMENT key. The text id is converted to a number by the
        // column's INTEGER affinity.
        Cursor cursor = db.query("Notifications", new String[]{"*"}, "rId=?", new String[]{id},
                null, null, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            notification = new Notification(cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("Text")),
                    cursor.getLong(cursor.getColumnIndex("Date")),
                    cursor.getInt(cursor.getColumnIndex("Type")),
                    cursor.getInt(cursor.getColumnIndex("Read")) == 1,
                    cursor.getLong(cursor.getColumnIndex("NoteId")));
        }
        cursor.close();
        return notification;
    }

    public String savePdfCategory(PdfCategory category) {

        // Same insert-or-update rule, keyed on category.getId(). Sort order comes from getOrder()
        // as for entries saved by savePdf.
        if (loadPdfCategory(category.getId()) != null) {
            return updatePdfCategory(category);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        // true keeps the caller's rId as the key, so loadPdfCategory finds the category on the
        // next save.
        values = toContentValues(category, true);
        values.put("nameEn", category.getNameEn());
        values.put("nameDe", category.getNameDe());
        values.put("sort", category.getOrder());
        db.insert("PdfCategory", null, values);
        return category.getId();
    }


    public ArrayList loadNotificationsByNoteId(String noteId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // NoteId is an INTEGER column, and noteId arrives as text. The column's affinity turns the
        // bound text into a number, so "42" matches a stored 42. No order is given.
        Cursor cursor = db.query("Notifications", new String[]{"*"}, "NoteId=?", new String[]{noteId}, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Notification o = new Notification(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("Text")), cursor.getLong(cursor.getColumnIndex("Date")), cursor.getInt(cursor.getColumnIndex("Type")), cursor.getInt(cursor.getColumnIndex("Read")) == 1, cursor.getLong(cursor.getColumnIndex("NoteId")));
            list.add(o);

            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    public String savePdfVersion(PdfVersion pdfVersion, boolean updateLastDownload) {
        // loadPdfVersion decides between update and insert. updateLastDownload is passed through
        // to the update as its checkForUpdate flag.
        PdfVersion pv = loadPdfVersion(pdfVersion.getId());
        if (pv != null) {
            return updatePdfVersion(pdfVersion, updateLastDownload);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(pdfVersion, true);

            values.put("language", pdfVersion.getLanguage());

            values.put("languageTextEn", pdfVersion.getLanguageTextEn());

            values.put("languageTextDe", pdfVersion.getLanguageTextDe());

            values.put("url", pdfVersion.getUrl());

            // On insert with updateLastDownload false, lastDownload is not set at all, so the new
            // row holds NULL in that column.
            if (updateLastDownload) {
                values.put("lastDownload", pdfVersion.getCreationDate() != null ? pdfVersion.getCreationDate().getTime() : 0L);
            }

            values.put("lastModification", pdfVersion.getLastModification() != null ? pdfVersion.getLastModification().getTime() : 0L);

            values.put("pdfId", pdfVersion.getPdfId());

            db.insert("PdfVersion", null, values);
            return pdfVersion.getId();
        }
    }

    public ArrayList loadMedicationAndAppointmentNotifications() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every medication and appointment notification, past or future, unordered.
        // getPastReminderNotifications adds the time filter and ordering.
        Cursor cursor = db.query("Notifications", new String[]{"*"}, "Type=? OR Type=?", new String[]{String.valueOf(Notification.Type.MEDICATION.getCode()), String.valueOf(Notification.Type.APPOINTMENT.getCode())}, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Notification o = new Notification(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("Text")), cursor.getLong(cursor.getColumnIndex("Date")), cursor.getInt(cursor.getColumnIndex("Type")), cursor.getInt(cursor.getColumnIndex("Read")) == 1, cursor.getLong(cursor.getColumnIndex("NoteId")));
            list.add(o);

            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    public String savePregnancy(Pregnancy pregnancy) {
        // loadPregnancy checks the primary key, not the pregnancyId column.
        Pregnancy p = loadPregnancy(pregnancy.getId());

        if (p != null) {
            return updatePregnancy(pregnancy);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true keeps the caller's rId as the key. pregnancyId is stored below as an ordinary
            // column.
            ContentValues values = toContentValues(pregnancy, true);

            values.put("patientInternId", pregnancy.getPatientInternId());
            values.put("pregnancyId", pregnancy.getPregnancyId());
            values.put("deliveryDate", pregnancy.getDeliveryDate());
            values.put("fetalCount", pregnancy.getFetalCount());
            values.put("twinAmnionity", pregnancy.getTwinAmnionity());
            values.put("twinChorionity", pregnancy.getTwinChorionity());
            values.put("doctorName", pregnancy.getDoctorName());
            values.put("pregnancyCourse", pregnancy.getPregnancyCourse());
            values.put("ettRisk21", pregnancy.getEttRisk21());
            values.put("ettRisk1318", pregnancy.getEttRisk1318());
            values.put("karyotyp", pregnancy.getKaryotyp());
            values.put("fetalDnaResult", pregnancy.getFetalDnaResult());
            values.put("weightBeforePregnancy", pregnancy.getWeightBeforePregnancy());
            values.put("nextAppointment", pregnancy.getNextAppointment());
            values.put("fetalAnatomyCode", pregnancy.getFetalAnatomyCode());
            values.put("bmiBeforePregnancy", pregnancy.getBmiBeforePregnancy());
            values.put("realDeliveryDate", pregnancy.getRealDeliveryDate());
            values.put("pregnancyIsOver", pregnancy.getPregnancyIsOver());


            db.insert("Pregnancy", null, values);
            return pregnancy.getId();
        }
    }

    // Removes every row whose rId is not in the given list.
    public long deleteStaleAnamnesisPregnancies(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("AnamnesisPregnancy", "rId NOT IN " + Util.toSqlList(rIds), null);
    }




    public long deleteStaleVideoVersions(ArrayList rIds) {
        // Keep-list delete on VideoVersion.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("VideoVersion", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public Patient loadPatient(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Patient", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        Patient ret = null;
        // The loop breaks after its first pass, so it reads at most one row. Because rId is the
        // primary key, only one row can match anyway.
        while (!cursor.isAfterLast()) {

            ret = new Patient(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("patientIdentificationId")), cursor.getString(cursor.getColumnIndex("bloodGroup")), cursor.getString(cursor.getColumnIndex("rehsusFactor")), cursor.getString(cursor.getColumnIndex("unitId")));
            break;
        }
        cursor.close();
        return ret;
    }

    public String savePregnancyExaminations(PregnancyExaminations pregnancyExaminations) {
        // getPregnancyExamination decides between update and insert.
        PregnancyExaminations pe = getPregnancyExamination(pregnancyExaminations.getId());

        if (pe != null) {
            return updatePregnancyExaminations(pregnancyExaminations);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the TEXT key.
            ContentValues values = toContentValues(pregnancyExaminations, true);

            values.put("pregnancyControlId", pregnancyExaminations.getPregnancyControlId());
            values.put("pregnancyId", pregnancyExaminations.getPregnancyId());
            values.put("controlDate", pregnancyExaminations.getControlDate());
            values.put("controlWeek", pregnancyExaminations.getControlWeek());
            values.put("controlDay", pregnancyExaminations.getControlDay());
            values.put("bloodPreasureSyst", pregnancyExaminations.getBloodPressureSystolic());
            values.put("bloodPreasureDiast", pregnancyExaminations.getBloodPressureDiastolic());
            values.put("bishopScore", pregnancyExaminations.getBishopScore());
            values.put("weight", pregnancyExaminations.getWeight());
            values.put("weightIncrease", pregnancyExaminations.getWeightIncrease());
            values.put("urinProtein", pregnancyExaminations.getUrinProtein());
            values.put("doctorMessage", pregnancyExaminations.getDoctorMessage());
            values.put("doctorName", pregnancyExaminations.getDoctorName());

            db.insert("PregnancyExaminations", null, values);
            return pregnancyExaminations.getId();
        }
    }

    public long deleteStaleAnamnesisPregnancyChildren(ArrayList rIds) {
        // Keep-list delete on AnamnesisPregnancyChild. Children are not removed along with a
        // deleted parent AnamnesisPregnancy unless their own rIds are left out of the list.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("AnamnesisPregnancyChild", "rId NOT IN " + Util.toSqlList(rIds), null);
    }





    public long deleteStaleVideos(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on Video. Versions pointing at a removed video remain until
        // deleteStaleVideoVersions runs.
        return db.delete("Video", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public Pdf loadPdf(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Pdf", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        Pdf ret = null;
        // Reads only the first row, then breaks, the same single-row pattern as loadPatient.
        while (!cursor.isAfterLast()) {

            ret = new Pdf(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("nameEn")), cursor.getString(cursor.getColumnIndex("nameDe")), cursor.getInt(cursor.getColumnIndex("sort")), cursor.getString(cursor.getColumnIndex("categoryId")));
            break;
        }
        cursor.close();
        return ret;
    }

    public String saveUsBiometry(UsBiometry usBiometry) {
        // getUsBiometry decides between update and insert.
        if (getUsBiometry(usBiometry.getId()) != null) {
            return updateUsBiometry(usBiometry);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the TEXT key.
            ContentValues values = toContentValues(usBiometry, true);

            values.put("internalUsBiometryId", usBiometry.getInternalUsBiometryId());
            values.put("pregnancyId", usBiometry.getPregnancyId());
            values.put("examinationDate", usBiometry.getExaminationDate());
            values.put("week", usBiometry.getWeek());
            values.put("day", usBiometry.getDay());
            values.put("cervicalLength", usBiometry.getCervicalLength());

            db.insert("UsBiometry", null, values);
            return usBiometry.getId();
        }
    }

    public long deleteStaleAntiDProphylaxes(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on AntiDProphylaxis, returning the number of rows removed.
        return db.delete("AntiDProphylaxis", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public PdfCategory loadPdfCategory(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("PdfCategory", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        PdfCategory ret = null;
        // Single pass over at most one row, keyed on the primary key.
        while (!cursor.isAfterLast()) {

            ret = new PdfCategory(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("nameEn")), cursor.getString(cursor.getColumnIndex("nameDe")), cursor.getInt(cursor.getColumnIndex("sort")));
            break;
        }
        cursor.close();
        return ret;
    }

    public String saveUsBiometryFetus(UsBiometryFetus usBiometryFetus) {
        // getUsBiometryFetus decides between update and insert.
        if (getUsBiometryFetus(usBiometryFetus.getId()) != null) {
            return updateUsBiometryFetus(usBiometryFetus);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the TEXT key.
            ContentValues values = toContentValues(usBiometryFetus, true);

            values.put("usBiometryFetalId", usBiometryFetus.getFetalId());
            values.put("internalUsBiometryId", usBiometryFetus.getInternalBiometryId());
            values.put("fetusTwinId", usBiometryFetus.getFetusTwinId());
            values.put("usBiometryMpId", usBiometryFetus.getMpId());
            values.put("pregnancyId", usBiometryFetus.getPregnancyId());
            values.put("fetusHeadCircumference", usBiometryFetus.getFetusHeadCircumference());
            values.put("fetusAbdomenCircumference", usBiometryFetus.getFetusAbdomenCircumference());
            values.put("fetusFemurLength", usBiometryFetus.getFetusFemurLength());
            values.put("fetusWeight", usBiometryFetus.getFetusWeight());

            values.put("fetusLength", usBiometryFetus.getFetusLength());
            values.put("fetusPositionCode", usBiometryFetus.getFetusPositionCode());
            values.put("fetusVisusCode", usBiometryFetus.getFetusVisusCode());
            values.put("placentaCode", usBiometryFetus.getPlacentaCode());
            values.put("amnioticFluidCode", usBiometryFetus.getAmnioticFluidCode());
            values.put("fetusCrl", usBiometryFetus.getFetusCrl());
            values.put("fetusNt", usBiometryFetus.getFetusNt());


            db.insert("UsBiometryFetus", null, values);
            return usBiometryFetus.getId();
        }
    }

    public long deleteStaleAuditLogs(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on AuditLog, whose keys are the integers AUTOINCREMENT assigned and
        // saveAuditLog returned.
        return db.delete("AuditLog", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public ArrayList loadAllPdfCategories() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // Every category, ordered by the INTEGER sort column in ascending order. The declared
        // return type is the raw ArrayList, holding PdfCategory objects.
        Cursor cursor = db.query("PdfCategory", new String[]{"*"}, null, null, null, null, "sort ASC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            PdfCategory o = new PdfCategory(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("nameEn")), cursor.getString(cursor.getColumnIndex("nameDe")), cursor.getInt(cursor.getColumnIndex("sort")));
            list.add(o);

            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public String saveUsPicture(UsPicture usPicture) {
        // getUsPicture decides between update and insert.
        if (getUsPicture(usPicture.getId()) != null) {
            return updateUsPicture(usPicture);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the TEXT key.
            ContentValues values = toContentValues(usPicture, true);

            values.put("usPictureId", usPicture.getPictureId());
            values.put("patientInternId", usPicture.getPatientInternId());
            values.put("pregnancyId", usPicture.getPregnancyId());
            values.put("date", usPicture.getDate());
            values.put("jpgFileName", usPicture.getJpgFileName());
            values.put("imageLabel", usPicture.getImageLabel());


            db.insert("UsPictures", null, values);
            return usPicture.getId();
        }
    }

    public long deleteStaleWochenbettVerlaufKinder(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on WochenbettVerlaufKind.
        return db.delete("WochenbettVerlaufKind", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public ArrayList loadPdfsByCategory(String categoryId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters on categoryId and orders by sort in ascending order. The ids are the rIds of
        // PdfCategory rows.
        Cursor cursor = db.query("Pdf", new String[]{"*"}, "categoryId=?", new String[]{categoryId}, null, null, "sort ASC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Pdf o = new Pdf(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("nameEn")), cursor.getString(cursor.getColumnIndex("nameDe")), cursor.getInt(cursor.getColumnIndex("sort")), cursor.getString(cursor.getColumnIndex("categoryId")));
            list.add(o);

            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public String saveVideo(Video video) {
        // getVideo decides between update and insert.
        Video v = getVideo(video.getId());

        if (v != null) {
            return updateVideo(video);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the TEXT key.
            ContentValues values = toContentValues(video, true);

            values.put("nameEn", video.getNameEn());
            values.put("nameDe", video.getNameDe());
            values.put("sort", video.getPosition());
            values.put("categoryId", video.getCategoryId());

            db.insert("Video", null, values);
            return video.getId();
        }
    }

    public long deleteStaleBabyPictures(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on BabyPictures.
        return db.delete("BabyPictures", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public PdfVersion loadPdfVersion(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("PdfVersion", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        PdfVersion ret = null;
        // Single pass over at most one row.
        while (!cursor.isAfterLast()) {

            ret = new PdfVersion(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("language")), cursor.getString(cursor.getColumnIndex("languageTextEn")), cursor.getString(cursor.getColumnIndex("languageTextDe")), cursor.getString(cursor.getColumnIndex("url")), cursor.getLong(cursor.getColumnIndex("lastDownload")), cursor.getLong(cursor.getColumnIndex("lastModification")), cursor.getString(cursor.getColumnIndex("pdfId")));
            break;
        }
        cursor.close();
        return ret;
    }

    public String saveVideoCategory(VideoCategory videoCategory) {
        // getVideoCategory decides between update and insert.
        if (getVideoCategory(videoCategory.getId()) != null) {
            return updateVideoCategory(videoCategory);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // true includes rId as the TEXT key.
            ContentValues values = toContentValues(videoCategory, true);

            values.put("nameEn", videoCategory.getNameEn());
            values.put("nameDe", videoCategory.getNameDe());
            values.put("sort", videoCategory.getPosition());

            db.insert("VideoCategory", null, values);
            return videoCategory.getId();
        }
    }

    public long deleteStaleCommonCodes(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on CommonCode.
        return db.delete("CommonCode", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public long deleteStaleWochenbettVerlaufMutter(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keep-list delete on WochenbettVerlaufMutter.
        return db.delete("WochenbettVerlaufMutter", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public ArrayList loadPdfVersionsByPdf(String pdfId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters on pdfId and orders by language text in ascending order, matching
        // getVideoVersionsByVideoId.
        Cursor cursor = db.query("PdfVersion", new String[]{"*"}, "pdfId=?", new String[]{pdfId}, null, null, "language ASC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            PdfVersion o = new PdfVersion(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("language")), cursor.getString(cursor.getColumnIndex("languageTextEn")), cursor.getString(cursor.getColumnIndex("languageTextDe")), cursor.getString(cursor.getColumnIndex("url")), cursor.getLong(cursor.getColumnIndex("lastDownload")), cursor.getLong(cursor.getColumnIndex("lastModification")), cursor.getString(cursor.getColumnIndex("pdfId")));
            list.add(o);

            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public String saveVideoVersion(VideoVersion videoVersion, boolean updateLastDownload) {
        // getVideoVersion decides between update and insert. updateLastDownload is passed through
        // to the update.
        VideoVersion v = getVideoVersion(videoVersion.getId());
        if (v != null) {
            return updateVideoVersion(videoVersion, updateLastDownload);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(videoVersion, true);

            values.put("language", videoVersion.getLanguage());

            values.put("languageTextEn", videoVersion.getLanguageTextEn());

            values.put("languageTextDe", videoVersion.getLanguageTextDe());

            values.put("url", videoVersion.getUrl());

            values.put("title", videoVersion.getTitle());

            values.put("thumbnail", videoVersion.getThumbnailUrl());

            // On insert with updateLastDownload false, lastDownload is left unset and holds NULL
            // in the new row.
            if (updateLastDownload) {
                values.put("lastDownload", videoVersion.getCreationDate() != null ? videoVersion.getCreationDate().getTime() : 0L);
            }

            values.put("lastModification", videoVersion.getLastModification() != null ? videoVersion.getLastModification().getTime() : 0L);

            values.put("videoId", videoVersion.getVideoId());

            db.insert("VideoVersion", null, values);
            return videoVersion.getId();
        }
    }

    // Keeps only the cover images still referenced by a handbook.
    public long deleteStaleCoverImages() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Both ids of every handbook go into the keep list as text. For example, handbooks with
        // covers En 3 / De 4 and En 4 / De 7 give the list 4, 3, 7, 4, so image 5 is deleted. A
        // repeated id does no harm inside NOT IN.
        ArrayList rIds = new ArrayList();
        ArrayList<Handbook> handbooks = getAllHandbooks();
        for (Handbook h : handbooks) {
            rIds.add(String.valueOf(h.getCoverImageDe().getId()));
            rIds.add(String.valueOf(h.getCoverImageEn().getId()));
        }

        // Runs after the Handbook rows have been pruned, so a cover image used only by a deleted
        // handbook is no longer in the list and is removed.
        return db.delete("CoverImage", "rId NOT IN " + Util.toSqlList(rIds), null);
    }



    public AnamnesisFamily loadAnamnesisFamily(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup. saveAnamnesisFamily uses it to choose update or insert.
        Cursor cursor = db.query("AnamnesisFamily", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        AnamnesisFamily ret = null;
        while (!cursor.isAfterLast()) {

            ret = new AnamnesisFamily(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("anamnesisText")));
            break;
        }
        cursor.close();
        return ret;
    }

    public Pregnancy loadPregnancy(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Primary key lookup on rId. findPregnancy searches by the pregnancyId column instead.
        Cursor cursor = db.query("Pregnancy", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        Pregnancy ret = null;
        while (!cursor.isAfterLast()) {

            ret = new Pregnancy(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("deliveryDate")), cursor.getString(cursor.getColumnIndex("fetalCount")), cursor.getString(cursor.getColumnIndex("twinAmnionity")), cursor.getString(cursor.getColumnIndex("twinChorionity")), cursor.getString(cursor.getColumnIndex("doctorName")), cursor.getString(cursor.getColumnIndex("pregnancyCourse")), cursor.getString(cursor.getColumnIndex("ettRisk21")), cursor.getString(cursor.getColumnIndex("ettRisk1318")), cursor.getString(cursor.getColumnIndex("karyotyp")), cursor.getString(cursor.getColumnIndex("fetalDnaResult")), cursor.getString(cursor.getColumnIndex("weightBeforePregnancy")), cursor.getString(cursor.getColumnIndex("nextAppointment")), cursor.getString(cursor.getColumnIndex("fetalAnatomyCode")), cursor.getString(cursor.getColumnIndex("bmiBeforePregnancy")), cursor.getString(cursor.getColumnIndex("realDeliveryDate")), cursor.getString(cursor.getColumnIndex("pregnancyIsOver")));
            break;
        }
        cursor.close();
        return ret;
    }


    public Pregnancy findPregnancy(String id) {
        //query beautifier
        String useThisColumnAsId = "pregnancyId";
        String useTableName = "Pregnancy";
        String[] selectColums = {"*"};
        String whereExpr = useThisColumnAsId + "=?";
        String[] whereArgs = {id};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                useTableName,
                selectColums,
                whereExpr,
                whereArgs,
                groupBy,
                having,
                orderBy
        );
        cursor.moveToFirst();
        Pregnancy object = null;
        // When several rows share a pregnancyId, only the first one returned is used. With no
        // match the result is null.
        if (!cursor.isAfterLast()) {
            object = new Pregnancy(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),

                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("deliveryDate")),
                    cursor.getString(cursor.getColumnIndex("fetalCount")),
                    cursor.getString(cursor.getColumnIndex("twinAmnionity")),
                    cursor.getString(cursor.getColumnIndex("twinChorionity")),
                    cursor.getString(cursor.getColumnIndex("doctorName")),
                    cursor.getString(cursor.getColumnIndex("pregnancyCourse")),
                    cursor.getString(cursor.getColumnIndex("ettRisk21")),
                    cursor.getString(cursor.getColumnIndex("ettRisk1318")),
                    cursor.getString(cursor.getColumnIndex("karyotyp")),
                    cursor.getString(cursor.getColumnIndex("fetalDnaResult")),
                    cursor.getString(cursor.getColumnIndex("weightBeforePregnancy")),
                    cursor.getString(cursor.getColumnIndex("nextAppointment")),
                    cursor.getString(cursor.getColumnIndex("fetalAnatomyCode")),
                    cursor.getString(cursor.getColumnIndex("bmiBeforePregnancy")),
                    cursor.getString(cursor.getColumnIndex("realDeliveryDate")),
                    cursor.getString(cursor.getColumnIndex("pregnancyIsOver"))
            );
        }
        cursor.close();
        return object;
    }

    public String insertWochenbettVerlaufKind(WochenbettVerlaufKind object){
        String insertWithId = object.getId();
        // An existing rId is routed to updateWochenbettVerlaufKind. The insert below runs only for
        // a new key.
        WochenbettVerlaufKind inDatabase = getWochenbettVerlaufKindById(insertWithId);
        if(inDatabase != null) return updateWochenbettVerlaufKind(object);

        SQLiteDatabase db = this.getWritableDatabase();

        // 1. build ContentValues Object
        ContentValues values = toContentValues(object, true);
        values.put("bemerkungen", object.getBemerkungen());
        values.put("bilirubin", object.getBilirubin());
        values.put("bilirubinMessungenJSON", object.getBilirubinMessungenJSON());
        values.put("bilirubinTcB", object.getBilirubinTcB());
        values.put("blutgruppe", object.getBlutgruppe());
        values.put("direkterCoombstest", object.getDirekterCoombstest());
        values.put("entbindungKindId", object.getEntbindungKindId());
        values.put("entlassungDatum", object.getEntlassungDatum());
        values.put("entlassungGewicht", object.getEntlassungGewicht());

        values.put("ernahrungAbgepumptMitZusatznahrung", object.getErnaehrungAbgepumptMitZusatznahrung());
        values.put("ernahrungAbgepumptOhneZusatznahrung", object.getErnaehrungAbgepumptOhneZusatznahrung());
        values.put("ernahrungAdaptierteMilch", object.getErnaehrungAdaptierteMilch());
        values.put("ernahrungVollgestillt", object.getErnaehrungVollgestillt());
        values.put("ernahrungZusatznahrung", object.getErnaehrungZusatznahrung());
        values.put("gehorscreeningLinksBestanden", object.getGehoerscreeningLinksBestanden());
        values.put("gehorscreeningLinksNichtBestanden", object.getGehoerscreeningLinksNichtBestanden());
        values.put("gehorscreeningRechtsBestanden", object.getGehoerscreeningRechtsBestanden());
        values.put("gehorscreeningRechtsNichtBestanden", object.getGehoerscreeningRechtsNichtBestanden());
        values.put("gewichtMessungenJSON", object.getGewichtMessungenJSON());
        values.put("guthrieJa", object.getGuthrieJa());
        values.put("guthrieNein", object.getGuthrieNein());
        values.put("herzfehlerscreeningBestanden", object.getHerzfehlerscreeningBestanden());
        values.put("herzfehlerscreeningNichtBestanden", object.getHerzfehlerscreeningNichtBestanden());

        values.put("huftUltraschallKontrolleBeimKinderarzt", object.getHuftUltraschallKontrolleBeimKinderarzt());
        values.put("huftUltraschallLinksKontrollBedurftig", object.getHuftUltraschallLinksKontrollbedarf());
        values.put("huftUltraschallLinksUnauffallig", object.getHuftUltraschallLinksUnauffällig());
        values.put("huftUltraschallPlanned", object.getHuftUltraschallPlanned());
        values.put("huftUltraschallRechtsKontrollBedurftig", object.getHuftUltraschallRechtsKontrollbedarf());
        values.put("huftUltraschallRechtsUnauffallig", object.getHuftUltraschallRechtsUnauffällig());

        values.put("kinderArztJSON", object.getKinderArztJSON());
        values.put("konakionIV", object.getKonakionIv());
        values.put("konakionPO", object.getKonakionPo());
        values.put("kontrolleBeiKinderArztGeplanntInWochen", object.getKontrolleBeiKinderArztGeplanntInWochen());
        values.put("nabelgrundFeucht", object.getNabelgrundFeucht());
        values.put("nabelgrundGranulatomatos", object.getNabelgrundGranulatomatös());
        values.put("nabelgrundSchmierig", object.getNabelgrundSchmierig());
        values.put("nabelgrundTrocken", object.getNabelgrundTrocken());
        values.put("nabelklammerNichtVorhanden", object.getNabelklammerNichtVorhanden());
        values.put("nabelklammerVorhanden", object.getNabelklammerVorhanden());

        values.put("nabelrandGerotet", object.getNabelrandGerötet());
        values.put("nabelrandLasion", object.getNabelrandLäsion());
        values.put("nabelrandReizlos", object.getNabelrandReizlos());
        values.put("nabelstumpfFeucht", object.getNabelstumpfFeucht());
        values.put("nabelstumpfTrocken", object.getNabelstumpfTrocken());
        values.put("patientInternId", object.getPatientInternId());
        values.put("phototherapieGestopptAm", object.getPhototherapieGestopptAm());
        values.put("pulsoxymetrieJa", object.getPulsoxymetrieJa());
        values.put("pulsoxymetrieNein", object.getPulsoxymetrieNein());
        values.put("stoffwechshelscreeningGemacht", object.getStoffwechselscreeningGemacht());
        values.put("tcBMessungenJSON", object.getTcBMessungenJSON());
        values.put("twinIndex", object.getTwinIndex());
        values.put("vitaminDRezeptGegeben", object.getVitaminDRezeptGegeben());
        values.put("vitaminKErsteDosisGegeben", object.getVitaminKErsteDosisGegeben());
        values.put("vitaminKZweiteDosisGegeben", object.getVitaminKZweiteDosisGegeben());
        values.put("wochenbettVerlaufKindInternalId", object.getWochenbettVerlaufKindInternalId());

        // 2. insert into table
        db.insert(
                "WochenbettVerlaufKind",
                null,
                values
        );
        // Returns the object's id. The result of db.insert is not checked.
        return object.getId();
    }

    public String insertWochenbettVerlaufMutter(WochenbettVerlaufMutter object){
        String insertWithId = object.getId();
        // An existing rId is routed to updateWochenbettVerlaufMutter. The insert below runs only
        // for a new key.
        WochenbettVerlaufMutter inDatabase = getWochenbettVerlaufMutter(insertWithId);
        if(inDatabase!=null) return updateWochenbettVerlaufMutter(object);
        SQLiteDatabase db = this.getWritableDatabase();

        // 1. build ContentValues Object
        ContentValues values = toContentValues(object, true);
        values.put("ambulanteHebamme", object.getHomeMidwife());
        values.put("blasenfunktion", object.getBladderFunction());
        values.put("dammBeiAustritt", object.getPerineumAtDischarge());
        values.put("entlassungsdatum",object.getDischargeDate());
        values.put("fundusstandBeiAustrit", object.getUterusFundusAtDischarge());
        values.put("haemorrhoiden", object.getHaemorrhoids());
        values.put("impfungJSON", object.getVaccinationJson());
        values.put("koerpertemperatur", object.getBodyTemperature());
        values.put("mammaBefundeJSON", object.getBreastFindingsJson());
        values.put("medikamenteImSpitalJSON",object.getHospitalMedicationsJson());
        values.put("postpartaleKontrolleBei", object.getPostpartumControl());
        values.put("patientInternId", object.getPatientInternId());
        values.put("pregnancyId", object.getPregnancyId());
        values.put("psychischeVerfassung", object.getPsychologicalCondition());
        values.put("rhesusprophylaxe", object.getRhesusProphylaxis());
        values.put("sektionahtBeiAustritt", object.getIncisionSeamAtDischarge());
        values.put("stillmassnahmenJSON", object.getBreastfeedingMeasuresJson());
        values.put("stilltaetigkeit", object.getBreastfeedingActivity());
        values.put("stuhlfunktion", object.getBowelFunction());
        values.put("vorgeseheneAntikonzeption", object.getPlannedContraception());
        values.put("wochenbettVerlauf", object.getPuerperiumCourse());
        values.put("wochenbettKomplikationen", object.getPuerperalComplications());

        // 2. insert into table
        db.insert(
                "WochenbettVerlaufMutter",
                null,
                values
        );

        return object.getId();
    }

    /**
     * Runs only when the database file does not exist yet, and builds every table at the current
     * schema in one pass. onUpgrade is not called for that file afterwards. Any table added in
     * onUpgrade must be added here too, or fresh installs lack it.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Most tables take a TEXT primary key supplied by the caller through toContentValues(o,
        // true), plus the three audit columns that every save writes.
        database.execSQL("CREATE TABLE BabyPictures (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, babyPictureInternalId TEXT, patientInternId TEXT, pregnancyId TEXT, dateOfBirth TEXT, jpgFileName TEXT, imageLabel TEXT )");
        database.execSQL("CREATE TABLE CommonCode (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, languageId TEXT, codeKey TEXT, code TEXT, codeCaption TEXT, codeExtra1 TEXT, codeExtra2 TEXT, codeExtra3 TEXT, sorting TEXT, codeNormal TEXT, inUse TEXT, codeGroup TEXT, startDate TEXT, codeCaptionReport TEXT )");
        database.execSQL("CREATE TABLE Diagnoses (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, diagnoseInternalId TEXT, patientInternId TEXT, pregnancyId TEXT, caseId TEXT, diagnoseTyp TEXT, diagnoseText TEXT, diagnoseDate TEXT, sorting TEXT )");
        database.execSQL("CREATE TABLE Laboratory (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, laborInternalId TEXT, patientInternId TEXT, pregnancyId TEXT, laborDate TEXT, laborParameter TEXT, laborParameterCode TEXT, laborValue TEXT, laborUnits TEXT, laborRefrence TEXT, laborAbnormal TEXT, sorting TEXT )");
        database.execSQL("CREATE TABLE Medication (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, medicationInternalId TEXT, pregnancyId TEXT, medicationName TEXT, startDate TEXT, endDate TEXT, durationDays TEXT, noEnd TEXT, dosisText TEXT )");
        database.execSQL("CREATE TABLE MutterPassConfig (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, directoryName TEXT, directoryPath TEXT )");
        database.execSQL("CREATE TABLE Patient (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, patientInternId TEXT, patientIdentificationId TEXT, bloodGroup TEXT, rehsusFactor TEXT, unitId TEXT )");
        database.execSQL("CREATE TABLE AnamnesisPersonal (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, patientInternId TEXT, anamnesisText TEXT )");
        database.execSQL("CREATE TABLE Pregnancy (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, patientInternId TEXT, pregnancyId TEXT, deliveryDate TEXT, fetalCount TEXT, twinAmnionity TEXT, twinChorionity TEXT, doctorName TEXT, pregnancyCourse TEXT, ettRisk21 TEXT, ettRisk1318 TEXT, karyotyp TEXT, fetalDnaResult TEXT, weightBeforePregnancy TEXT, nextAppointment TEXT, fetalAnatomyCode TEXT, bmiBeforePregnancy TEXT, pregnancyIsOver TEXT, realDeliveryDate TEXT )");
        database.execSQL("CREATE TABLE PregnancyExaminations (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, pregnancyControlId TEXT, pregnancyId TEXT, controlDate TEXT, controlWeek TEXT, controlDay TEXT, bloodPreasureSyst TEXT, bloodPreasureDiast TEXT, bishopScore TEXT, weight TEXT, weightIncrease TEXT, urinProtein TEXT, doctorMessage TEXT, doctorName TEXT )");
        database.execSQL("CREATE TABLE AnamnesisPregnancy (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, patientInternId TEXT, anamnesisText TEXT, pregnancyYear TEXT, pregnancyOutcomeCode TEXT, deliveryPlace TEXT, childrenCount TEXT, gestationWeek TEXT, orginalAnamnesisId TEXT )");
        database.execSQL("CREATE TABLE AnamnesisPregnancyChild (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, anamnesePregnancyId TEXT, twinId TEXT, weight TEXT, sex TEXT, firstName TEXT, childOutcomeCode TEXT, laterDevelopment TEXT, anamnesisChildOrginalId TEXT )");
        database.execSQL("CREATE TABLE AnamnesisFamily (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, patientInternId TEXT, anamnesisText TEXT )");
        database.execSQL("CREATE TABLE AntiDProphylaxis (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, antiDInternalId TEXT, pregnancyId TEXT, antiDDate TEXT, antiDWeek TEXT, antiDDay TEXT )");
        database.execSQL("CREATE TABLE UsBiometry (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, internalUsBiometryId TEXT, pregnancyId TEXT, examinationDate TEXT, week TEXT, day TEXT, cervicalLength TEXT )");
        database.execSQL("CREATE TABLE UsBiometryFetus (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, usBiometryFetalId TEXT, internalUsBiometryId TEXT, fetusTwinId TEXT, usBiometryMpId TEXT, pregnancyId TEXT, fetusHeadCircumference TEXT, fetusAbdomenCircumference TEXT, fetusFemurLength TEXT, fetusWeight TEXT, fetusLength TEXT, fetusPositionCode TEXT, fetusVisusCode TEXT, placentaCode TEXT, amnioticFluidCode TEXT, fetusCrl TEXT, fetusNt TEXT )");
        database.execSQL("CREATE TABLE UsPictures (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, usPictureId TEXT, patientInternId TEXT, pregnancyId TEXT, date TEXT, jpgFileName TEXT, imageLabel TEXT )");
        // Notifications, AuditLog, Note and CoverImage use INTEGER PRIMARY KEY AUTOINCREMENT, so
        // SQLite assigns rId and never reuses a deleted key. Their save methods insert without
        // rId.
        database.execSQL("CREATE TABLE Notifications (rId INTEGER PRIMARY KEY AUTOINCREMENT ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, Text TEXT, Date INTEGER, Type INTEGER, Read BOOL, NoteId INTEGER )");
        database.execSQL("CREATE TABLE AuditLog (rId INTEGER PRIMARY KEY AUTOINCREMENT ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, Action TEXT, Date TEXT, DeviceId TEXT, Encrypted TEXT, PatientInternalId TEXT, Type TEXT )");
        database.execSQL("CREATE TABLE Note (rId INTEGER PRIMARY KEY AUTOINCREMENT ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, title TEXT, description TEXT, endDate INTEGER, startReminderTime INTEGER, endReminderTime INTEGER, reminderTime INTEGER, creationDate INTEGER, frequency INTEGER, state INTEGER )");
        database.execSQL("CREATE TABLE PdfCategory (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER )");
        database.execSQL("CREATE TABLE Pdf (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER, categoryId TEXT )");
        database.execSQL("CREATE TABLE PdfVersion (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, language TEXT, languageTextEn TEXT, languageTextDe TEXT, url TEXT, lastDownload INTEGER, lastModification INTEGER, pdfId TEXT )");
        database.execSQL("CREATE TABLE VideoCategory (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER )");
        database.execSQL("CREATE TABLE Video (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER, categoryId TEXT )");
        database.execSQL("CREATE TABLE VideoVersion (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, language TEXT, languageTextEn TEXT, languageTextDe TEXT, url TEXT, title TEXT, thumbnail TEXT, lastDownload INTEGER, lastModification INTEGER, videoId TEXT )");
        database.execSQL("CREATE TABLE GeburtKind (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, apgar TEXT, entbindungKindId TEXT, fehlbildungJSON TEXT, geburtsDatumUndZeit TEXT, geburtsGewicht TEXT, geburtsLaenge TEXT, geschlecht TEXT, kopfumfang TEXT, lageDesKindes TEXT,  nabelarterienpHJSON TEXT, neonatologieNoetig TEXT, patientInternId TEXT, pregnancyId TEXT, standort TEXT, vorname TEXT)");
        database.execSQL("CREATE TABLE GeburtMother (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, blutverlust TEXT, blutverlustEinheit TEXT, geburtsArt TEXT, geburtsverlauf TEXT, geburtsverletzungenJSON TEXT, operationenJSON TEXT, patientInternId TEXT, pregnancyId TEXT)");
        database.execSQL("CREATE TABLE WochenbettVerlaufKind (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, bemerkungen TEXT, bilirubin TEXT, bilirubinMessungenJSON TEXT, bilirubinTcB TEXT, blutgruppe TEXT, direkterCoombstest TEXT, entbindungKindId TEXT, entlassungDatum TEXT, entlassungGewicht TEXT,  ernahrungAbgepumptMitZusatznahrung TEXT, ernahrungAbgepumptOhneZusatznahrung TEXT, ernahrungAdaptierteMilch TEXT, ernahrungVollgestillt TEXT, ernahrungZusatznahrung TEXT, gehorscreeningLinksBestanden TEXT, gehorscreeningLinksNichtBestanden TEXT, gehorscreeningRechtsBestanden TEXT, gehorscreeningRechtsNichtBestanden TEXT, gewichtMessungenJSON TEXT, guthrieJa TEXT, guthrieNein TEXT, herzfehlerscreeningBestanden TEXT, herzfehlerscreeningNichtBestanden TEXT, huftUltraschallKontrolleBeimKinderarzt TEXT, huftUltraschallLinksKontrollBedurftig TEXT, huftUltraschallLinksUnauffallig TEXT, huftUltraschallPlanned TEXT, huftUltraschallRechtsKontrollBedurftig TEXT, huftUltraschallRechtsUnauffallig TEXT, kinderArztJSON TEXT, konakionIV TEXT, konakionPO TEXT, kontrolleBeiKinderArztGeplanntInWochen TEXT, nabelgrundFeucht TEXT, nabelgrundGranulatomatos TEXT, nabelgrundSchmierig TEXT, nabelgrundTrocken TEXT, nabelklammerNichtVorhanden TEXT, nabelklammerVorhanden TEXT, nabelrandGerotet TEXT, nabelrandLasion TEXT, nabelrandReizlos TEXT, nabelstumpfFeucht TEXT, nabelstumpfTrocken TEXT, patientInternId TEXT, phototherapieGestopptAm TEXT, pulsoxymetrieJa TEXT, pulsoxymetrieNein TEXT, stoffwechshelscreeningGemacht TEXT, tcBMessungenJSON TEXT, twinIndex TEXT, vitaminDRezeptGegeben TEXT, vitaminKErsteDosisGegeben TEXT, vitaminKZweiteDosisGegeben TEXT, wochenbettVerlaufKindInternalId TEXT)");
        database.execSQL("CREATE TABLE WochenbettVerlaufMutter (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, ambulanteHebamme TEXT, blasenfunktion TEXT, dammBeiAustritt TEXT, entlassungsdatum TEXT, fundusstandBeiAustrit TEXT, haemorrhoiden TEXT, impfungJSON TEXT, koerpertemperatur TEXT, mammaBefundeJSON TEXT,  medikamenteImSpitalJSON TEXT, patientInternId TEXT, postpartaleKontrolleBei TEXT, pregnancyId TEXT, psychischeVerfassung TEXT, rhesusprophylaxe TEXT, sektionahtBeiAustritt TEXT, stillmassnahmenJSON TEXT, stilltaetigkeit TEXT, stuhlfunktion TEXT, vorgeseheneAntikonzeption TEXT, wochenbettVerlauf TEXT,wochenbettKomplikationen TEXT)");
        database.execSQL("CREATE TABLE LaboratoryChild (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, entbindungKindId TEXT, laborInternalId TEXT, patientInternIdMother TEXT, pregnancyIdMother TEXT, laborDate TEXT, laborParameter TEXT, laborParameterCode TEXT, laborValue TEXT, laborUnits TEXT, laborReference TEXT, laborAbnormal TEXT, twinIndex TEXT, sorting TEXT )");
        // The cover image ids are stored in TEXT columns, while CoverImage keys are integers.
        // getHandbook reads them back with getInt.
        database.execSQL("CREATE TABLE Handbook (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, coverImageEnId TEXT, coverImageDeId TEXT, pdfEn TEXT, pdfDe TEXT, Sorting TEXT )");
        database.execSQL("CREATE TABLE CoverImage (rId INTEGER PRIMARY KEY AUTOINCREMENT ,ThumbnailUrl TEXT, Url TEXT )");
    }


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The blocks are not exclusive: an upgrade runs every block above the stored version, in
		// order. For example, oldVersion 3 runs the <4, <5 and <6 blocks, creating the video
		// tables, then the birth and postpartum tables, then Handbook and CoverImage.
		if (oldVersion < 2) {
			String sql = "CREATE TABLE Note (rId INTEGER PRIMARY KEY AUTOINCREMENT " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", title TEXT" +
					", description TEXT" +
					", endDate INTEGER" +
					", startReminderTime INTEGER" +
					", endReminderTime INTEGER" +
					", reminderTime INTEGER" +
					", creationDate INTEGER" +
					", frequency INTEGER" +
					", state INTEGER )";
			
			db.execSQL(sql);
			
			// Link notifications to notes
			String addNoteIdColumnSql = "ALTER TABLE Notifications ADD COLUMN NoteId INTEGER DEFAULT 0";
			// DEFAULT 0 gives every existing notification a NoteId of 0. Note keys from
			// AUTOINCREMENT start at 1, so these old rows match no note.
			db.execSQL(addNoteIdColumnSql);			
		}
		
		// Version 3 adds the PDF tables. Their layout must stay identical to onCreate, so fresh
		// and upgraded databases agree.
		if (oldVersion < 3) {
			String sql = "CREATE TABLE PdfCategory (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", nameEn TEXT" +
					", nameDe TEXT" +
					", sort INTEGER )";
			
			db.execSQL(sql);
			
			sql = "CREATE TABLE Pdf (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", nameEn TEXT" +
					", nameDe TEXT" +
					", sort INTEGER" +
					", categoryId TEXT )";
			
			db.execSQL(sql);
			
			sql = "CREATE TABLE PdfVersion (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", language TEXT" +
					", languageTextEn TEXT" +
					", languageTextDe TEXT" +
					", url TEXT" +
					", lastDownload INTEGER" +
					", lastModification INTEGER" +
					", pdfId TEXT )";
			
			db.execSQL(sql);			
		}
		
		// Version 4 adds the video tables, laid out like the PDF tables plus title and thumbnail.
		if (oldVersion < 4) {
			String sql = "CREATE TABLE VideoCategory (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", nameEn TEXT" +
					", nameDe TEXT" +
					", sort INTEGER )";
			
			db.execSQL(sql);
			
			sql = "CREATE TABLE Video (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", nameEn TEXT" +
					", nameDe TEXT" +
					", sort INTEGER" +
					", categoryId TEXT )";
			
			db.execSQL(sql);
			
			sql = "CREATE TABLE VideoVersion (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", language TEXT" +
					", languageTextEn TEXT" +
					", languageTextDe TEXT" +
					", url TEXT" +
					", title TEXT" +
					", thumbnail TEXT" +
					", lastDownload INTEGER" +
					", lastModification INTEGER" +
					", videoId TEXT )";
			
			db.execSQL(sql);			
		}		
		
		// Version 5 adds the birth, postpartum and child laboratory tables in one step.
		if (oldVersion < 5) {
			String sql = "CREATE TABLE GeburtKind (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", apgar TEXT" +
					", entbindungKindId TEXT" +
					", fehlbildungJSON TEXT" +
					", geburtsDatumUndZeit TEXT" +
					", geburtsGewicht TEXT" +
					", geburtsLaenge TEXT" +
					", geschlecht TEXT" +
					", kopfumfang TEXT" +
					", lageDesKindes TEXT" +
					",  nabelarterienpHJSON TEXT" +
					", neonatologieNoetig TEXT" +
					", patientInternId TEXT" +
					", pregnancyId TEXT" +
					", standort TEXT" +
					", vorname TEXT)";
			
			
			db.execSQL(sql);
			sql= "CREATE TABLE GeburtMother (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", blutverlust TEXT" +
					", blutverlustEinheit TEXT" +
					", geburtsArt TEXT" +
					", geburtsverlauf TEXT" +
					", geburtsverletzungenJSON TEXT" +
					", operationenJSON TEXT" +
					", patientInternId TEXT" +
					", pregnancyId TEXT)";
			
			
			db.execSQL(sql);
			sql = "CREATE TABLE WochenbettVerlaufKind (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", bemerkungen TEXT" +
					", bilirubin TEXT" +
					", bilirubinMessungenJSON TEXT" +
					", bilirubinTcB TEXT" +
					", blutgruppe TEXT" +
					", direkterCoombstest TEXT" +
					", entbindungKindId TEXT" +
					", entlassungDatum TEXT" +
					", entlassungGewicht TEXT" +
					",  ernahrungAbgepumptMitZusatznahrung TEXT" +
					", ernahrungAbgepumptOhneZusatznahrung TEXT" +
					", ernahrungAdaptierteMilch TEXT" +
					", ernahrungVollgestillt TEXT" +
					", ernahrungZusatznahrung TEXT" +
					", gehorscreeningLinksBestanden TEXT" +
					", gehorscreeningLinksNichtBestanden TEXT" +
					", gehorscreeningRechtsBestanden TEXT" +
					", gehorscreeningRechtsNichtBestanden TEXT" +
					", gewichtMessungenJSON TEXT" +
					", guthrieJa TEXT" +
					", guthrieNein TEXT" +
					", herzfehlerscreeningBestanden TEXT" +
					", herzfehlerscreeningNichtBestanden TEXT" +
					", huftUltraschallKontrolleBeimKinderarzt TEXT" +
					", huftUltraschallLinksKontrollBedurftig TEXT" +
					", huftUltraschallLinksUnauffallig TEXT" +
					", huftUltraschallPlanned TEXT" +
					", huftUltraschallRechtsKontrollBedurftig TEXT" +
					", huftUltraschallRechtsUnauffallig TEXT" +
					", kinderArztJSON TEXT" +
					", konakionIV TEXT" +
					", konakionPO TEXT" +
					", kontrolleBeiKinderArztGeplanntInWochen TEXT" +
					", nabelgrundFeucht TEXT" +
					", nabelgrundGranulatomatos TEXT" +
					", nabelgrundSchmierig TEXT" +
					", nabelgrundTrocken TEXT" +
					", nabelklammerNichtVorhanden TEXT" +
					", nabelklammerVorhanden TEXT" +
					", nabelrandGerotet TEXT" +
					", nabelrandLasion TEXT" +
					", nabelrandReizlos TEXT" +
					", nabelstumpfFeucht TEXT" +
					", nabelstumpfTrocken TEXT" +
					", patientInternId TEXT" +
					", phototherapieGestopptAm TEXT" +
					", pulsoxymetrieJa TEXT" +
					", pulsoxymetrieNein TEXT" +
					", stoffwechshelscreeningGemacht TEXT" +
					", tcBMessungenJSON TEXT" +
					", twinIndex TEXT" +
					", vitaminDRezeptGegeben TEXT" +
					", vitaminKErsteDosisGegeben TEXT" +
					", vitaminKZweiteDosisGegeben TEXT" +
					", wochenbettVerlaufKindInternalId TEXT)";
			
			
			db.execSQL(sql);
			sql = "CREATE TABLE WochenbettVerlaufMutter (rId TEXT PRIMARY KEY " +
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", ambulanteHebamme TEXT" +
					", blasenfunktion TEXT" +
					", dammBeiAustritt TEXT" +
					", entlassungsdatum TEXT" +
					", fundusstandBeiAustrit TEXT" +
					", haemorrhoiden TEXT" +
					", impfungJSON TEXT" +
					", koerpertemperatur TEXT" +
					", mammaBefundeJSON TEXT" +
					",  medikamenteImSpitalJSON TEXT" +
					", patientInternId TEXT" +
					", postpartaleKontrolleBei TEXT" +
					", pregnancyId TEXT" +
					", psychischeVerfassung TEXT" +
					", rhesusprophylaxe TEXT" +
					", sektionahtBeiAustritt TEXT" +
					", stillmassnahmenJSON TEXT" +
					", stilltaetigkeit TEXT" +
					", stuhlfunktion TEXT" +
					", vorgeseheneAntikonzeption TEXT" +
					", wochenbettVerlauf TEXT" +
					",wochenbettKomplikationen TEXT)";
			
			db.execSQL(sql);
			sql = "CREATE TABLE LaboratoryChild (rId TEXT PRIMARY KEY"+
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", entbindungKindId TEXT" +
					", laborInternalId TEXT" +
					", patientInternIdMother TEXT" +
					", pregnancyIdMother TEXT" +
					", laborDate TEXT" +
					", laborParameter TEXT" +
					", laborParameterCode TEXT" +
					", laborValue TEXT" +
					", laborUnits TEXT" +
					", laborReference TEXT" +
					", laborAbnormal TEXT" +
					", twinIndex TEXT"+
					", sorting TEXT )";
			
			db.execSQL(sql);
			
			
		}
		// Version 6 adds Handbook and its CoverImage table, the only table without audit columns.
		if (oldVersion < 6) {
			String sql = "CREATE TABLE Handbook (rId TEXT PRIMARY KEY"+
					",regUserId TEXT" +
					", regUserDate TEXT" +
					", updateDate TEXT" +
					", nameEn TEXT" +
					", nameDe TEXT" +
					", coverImageEnId TEXT" +
					", coverImageDeId TEXT" +
					", pdfEn TEXT" +
					", pdfDe TEXT" +
					", Sorting TEXT )";	
			db.execSQL(sql);
			
			sql = "CREATE TABLE CoverImage (rId INTEGER PRIMARY KEY AUTOINCREMENT " +
					",ThumbnailUrl TEXT" +
					", Url TEXT )";	
			
			
			
		db.execSQL(sql);
		
		}
	}
	// Deletes every diagnosis whose rId is not in the given list
	public long deleteDiagnosesNotIn(ArrayList<String> rIds){
		SQLiteDatabase db = getWritableDatabase();
		// Keep-list delete on Diagnoses, returning the count removed.
		return db.delete("Diagnoses", "rId NOT IN "+Util.toSqlList(rIds), null);
	}
	public PregnancyExaminations getPregnancyExamination(String rId){
		SQLiteDatabase db = getReadableDatabase();
		// Primary key lookup. savePregnancyExaminations uses the null result to take its insert
		// branch.
		Cursor cursor = db.query("PregnancyExaminations", new String[] {"*"},  "rId=?", new String[] {rId}, null, null, null );
		cursor.moveToFirst();
			PregnancyExaminations toReturn = null;
				if(!cursor.isAfterLast()){
					toReturn = new PregnancyExaminations(cursor.getString(cursor.getColumnIndex("rId" )),
											cursor.getString( cursor.getColumnIndex("regUserId" )),
											cursor.getString( cursor.getColumnIndex("regUserDate" )),
											cursor.getString( cursor.getColumnIndex("updateDate" )),
											cursor.getString( cursor.getColumnIndex("pregnancyControlId" )),
											cursor.getString( cursor.getColumnIndex("pregnancyId" )),
											cursor.getString( cursor.getColumnIndex("controlDate" )),
											cursor.getString( cursor.getColumnIndex("controlWeek" )),
											cursor.getString( cursor.getColumnIndex("controlDay" )),
											cursor.getString( cursor.getColumnIndex("bloodPreasureSyst" )),
											cursor.getString( cursor.getColumnIndex("bloodPreasureDiast" )),
											cursor.getString( cursor.getColumnIndex("bishopScore" )),
											cursor.getString( cursor.getColumnIndex("weight" )),
											cursor.getString( cursor.getColumnIndex("weightIncrease" )),
											cursor.getString( cursor.getColumnIndex("urinProtein" )),
											cursor.getString( cursor.getColumnIndex("doctorMessage" )),
											cursor.getString( cursor.getColumnIndex("doctorName" )));
				}
				cursor.close();
			return toReturn;
	}
	public ArrayList<PregnancyExaminations> getPregnancyExaminations() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<PregnancyExaminations> toReturn = new ArrayList<PregnancyExaminations>();
		// Every examination row is read, unfiltered and unordered, with the same column mapping as
		// getPregnancyExamination.
		Cursor cursor = db.query("PregnancyExaminations", new String[] {"*"},  null , null, null, null, null );
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			toReturn.add(new PregnancyExaminations(cursor.getString(cursor.getColumnIndex("rId" )),
											cursor.getString( cursor.getColumnIndex("regUserId" )),
											cursor.getString( cursor.getColumnIndex("regUserDate" )),
											cursor.getString( cursor.getColumnIndex("updateDate" )),
											cursor.getString( cursor.getColumnIndex("pregnancyControlId" )),
											cursor.getString( cursor.getColumnIndex("pregnancyId" )),
											cursor.getString( cursor.getColumnIndex("controlDate" )),
											cursor.getString( cursor.getColumnIndex("controlWeek" )),
											cursor.getString( cursor.getColumnIndex("controlDay" )),
											cursor.getString( cursor.getColumnIndex("bloodPreasureSyst" )),
											cursor.getString( cursor.getColumnIndex("bloodPreasureDiast" )),
											cursor.getString( cursor.getColumnIndex("bishopScore" )),
											cursor.getString( cursor.getColumnIndex("weight" )),
											cursor.getString( cursor.getColumnIndex("weightIncrease" )),
											cursor.getString( cursor.getColumnIndex("urinProtein" )),
											cursor.getString( cursor.getColumnIndex("doctorMessage" )),
											cursor.getString( cursor.getColumnIndex("doctorName" ))));
			cursor.moveToNext();
		}
		cursor.close();
		return toReturn;
	}
	// Deletes every GeburtKind row whose rId is not in the given list
	public long deleteGeburtKindNotIn(ArrayList<String> rIds) {
		SQLiteDatabase db = getWritableDatabase();
		// Keep-list delete on GeburtKind.
		return db.delete("GeburtKind", "rId NOT IN "+Util.toSqlList(rIds), null);
	}
	public ArrayList<AnamnesisFamily> getAnamnesisFamilies() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<AnamnesisFamily> toReturn = new ArrayList<AnamnesisFamily>();
		// Every family anamnesis row is read, in SQLite's order.
		Cursor cursor = db.query("AnamnesisFamily", new String[] {"*"},  null , null, null, null, null );
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			toReturn.add(new AnamnesisFamily(cursor.getString(cursor.getColumnIndex("rId" )), 
									  cursor.getString(cursor.getColumnIndex("regUserId" )),
									  cursor.getString(cursor.getColumnIndex("regUserDate" )),
									  cursor.getString(cursor.getColumnIndex("updateDate" )),
									  cursor.getString(cursor.getColumnIndex("patientInternId" )),
									  cursor.getString(cursor.getColumnIndex("anamnesisText" ))));
			cursor.moveToNext();
		}
		cursor.close();
		return toReturn;
	}
	
	public String updateAnamnesisFamily(AnamnesisFamily toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		// false keeps rId out of the values. Only the patient link, the text and the audit columns
		// change.
		ContentValues cv = toContentValues(toUpdate, false);
		cv.put("patientInternId", (toUpdate.getPatientInternId()));
		cv.put("anamnesisText", (toUpdate.getAnamnesisText()));
		db.update("AnamnesisFamily", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	
	public String updateAnamnesisPersonal(AnamnesisPersonal toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		// false keeps rId out of the values. Only the patient link, the text and the audit columns
		// change.
		ContentValues cv = toContentValues(toUpdate, false);
		cv.put("patientInternId", (toUpdate.getPatientInternId()));
		cv.put("anamnesisText", (toUpdate.getAnamnesisText()));
		db.update("AnamnesisPersonal", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	public ArrayList<AnamnesisPersonal> getAnamnesisPersonals() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<AnamnesisPersonal> toReturn = new ArrayList<AnamnesisPersonal>();
		// Every personal anamnesis row is read, in SQLite's order.
		Cursor cursor = db.query("AnamnesisPersonal", new String[] {"*"},  null , null, null, null, null );
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			toReturn.add(new AnamnesisPersonal(cursor.getString(cursor.getColumnIndex("rId" )), 
									  cursor.getString(cursor.getColumnIndex("regUserId" )),
									  cursor.getString(cursor.getColumnIndex("regUserDate" )),
									  cursor.getString(cursor.getColumnIndex("updateDate" )),
									  cursor.getString(cursor.getColumnIndex("patientInternId" )),
									  cursor.getString(cursor.getColumnIndex("anamnesisText" ))));
			cursor.moveToNext();
		}
		cursor.close();
		return toReturn;
	}
	public UsBiometry getUsBiometry(String rId){
		SQLiteDatabase db = getReadableDatabase();

		// Primary key lookup. saveUsBiometry uses it to choose between insert and update.
		Cursor cursor = db.query("UsBiometry", new String[] {"*"}, "rId=?", new String[] {rId}, null, null,  null );
		cursor.moveToFirst();
		UsBiometry toReturn = null;
		if(!cursor.isAfterLast()){
		toReturn = new UsBiometry(cursor.getString(cursor.getColumnIndex("rId" )),
								cursor.getString( cursor.getColumnIndex("regUserId" )),
								cursor.getString( cursor.getColumnIndex("regUserDate" )),
								cursor.getString( cursor.getColumnIndex("updateDate" )),
								cursor.getString( cursor.getColumnIndex("internalUsBiometryId" )),
								cursor.getString( cursor.getColumnIndex("pregnancyId" )),
								cursor.getString( cursor.getColumnIndex("examinationDate" )),
								cursor.getString( cursor.getColumnIndex("week" )),
								cursor.getString( cursor.getColumnIndex("day" )),
								cursor.getString( cursor.getColumnIndex("cervicalLength" )));
		}
		cursor.close();
		return toReturn;
	}
	public String updateAnamnesisPregnancy(AnamnesisPregnancy toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		// false keeps rId out of the values. All descriptive fields below are replaced.
		ContentValues cv = toContentValues(toUpdate, false);
		
		cv.put("patientInternId", (toUpdate.getPatientInternId()));
		cv.put("anamnesisText", (toUpdate.getAnamnesisText()));
		cv.put("pregnancyYear", (toUpdate.getPregnancyYear()));
		cv.put("pregnancyOutcomeCode", (toUpdate.getPregnancyOutcomeCode()));
		cv.put("deliveryPlace", (toUpdate.getDeliveryPlace()));
		cv.put("childrenCount", (toUpdate.getChildrenCount()));
		cv.put("gestationWeek", (toUpdate.getGestationWeek()));
		cv.put("orginalAnamnesisId", (toUpdate.getOriginalAnamnesisId()));
		
		db.update("AnamnesisPregnancy", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	public UsBiometry getUsBiometryByPregnancy(String pregnancyId, String rId){
		SQLiteDatabase db = getReadableDatabase();

		// Both conditions must hold, so a known rId stored under another pregnancyId gives null.
		Cursor cursor = db.query("UsBiometry", new String[] {"*"}, "pregnancyId=? AND rId=?", new String[] {pregnancyId, rId}, null, null,  null );
		cursor.moveToFirst();
		UsBiometry toReturn = null;
		if(!cursor.isAfterLast()){
		toReturn = new UsBiometry(cursor.getString(cursor.getColumnIndex("rId" )),
								cursor.getString( cursor.getColumnIndex("regUserId" )),
								cursor.getString( cursor.getColumnIndex("regUserDate" )),
								cursor.getString( cursor.getColumnIndex("updateDate" )),
								cursor.getString( cursor.getColumnIndex("internalUsBiometryId" )),
								cursor.getString( cursor.getColumnIndex("pregnancyId" )),
								cursor.getString( cursor.getColumnIndex("examinationDate" )),
								cursor.getString( cursor.getColumnIndex("week" )),
								cursor.getString( cursor.getColumnIndex("day" )),
								cursor.getString( cursor.getColumnIndex("cervicalLength" )));
		}
		cursor.close();
		return toReturn;
	}
	public String updateAnamnesisPregnancyChild(AnamnesisPregnancyChild toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		// false keeps rId out of the values. The parent link anamnesePregnancyId is rewritten with
		// the rest.
		ContentValues cv = toContentValues(toUpdate, false);
		
		cv.put("anamnesePregnancyId", (toUpdate.getAnamnesePregnancyId()));
		cv.put("twinId", (toUpdate.getTwinId()));
		cv.put("weight", (toUpdate.getWeight()));
		cv.put("sex", (toUpdate.getSex()));
		cv.put("firstName", (toUpdate.getFirstName()));
		cv.put("childOutcomeCode", (toUpdate.getChildOutcomeCode()));
		cv.put("laterDevelopment", (toUpdate.getLaterDevelopment()));
		cv.put("anamnesisChildOrginalId", (toUpdate.getAnamnesisChildOriginalId()));
		
		db.update("AnamnesisPregnancyChild", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	public AnamnesisPersonal getAnamnesisPersonal(String rId){
		SQLiteDatabase db = getReadableDatabase();

		// Primary key lookup. saveAnamnesisPersonal uses it to choose between insert and update.
		Cursor cursor = db.query("AnamnesisPersonal", new String[] {"*"}, "rId=?", new String[] {rId}, null, null,  null );
		cursor.moveToFirst();
		AnamnesisPersonal toReturn = null;
		if(!cursor.isAfterLast()){
		toReturn = new AnamnesisPersonal(cursor.getString(cursor.getColumnIndex("rId" )),
								cursor.getString( cursor.getColumnIndex("regUserId" )),
								cursor.getString( cursor.getColumnIndex("regUserDate" )),
								cursor.getString( cursor.getColumnIndex("updateDate" )),
								cursor.getString( cursor.getColumnIndex("patientInternId" )),
								cursor.getString( cursor.getColumnIndex("anamnesisText" )));
		}
		cursor.close();
		return toReturn;
	}
	public UsBiometryFetus getUsBiometryFetus(String rId){
		SQLiteDatabase db = getReadableDatabase();

		// Primary key lookup. saveUsBiometryFetus uses it to choose between insert and update.
		Cursor cursor = db.query("UsBiometryFetus", new String[] {"*"}, "rId=?", new String[] {rId}, null, null,  null );
		cursor.moveToFirst();
		UsBiometryFetus toReturn = null;
		if(!cursor.isAfterLast()){
			toReturn = new UsBiometryFetus(cursor.getString(cursor.getColumnIndex("rId" )),
									cursor.getString( cursor.getColumnIndex("regUserId" )),
									cursor.getString( cursor.getColumnIndex("regUserDate" )),
									cursor.getString( cursor.getColumnIndex("updateDate" )),
									cursor.getString( cursor.getColumnIndex("usBiometryFetalId" )),
									cursor.getString( cursor.getColumnIndex("internalUsBiometryId" )),
									cursor.getString( cursor.getColumnIndex("fetusTwinId" )),
									cursor.getString( cursor.getColumnIndex("usBiometryMpId" )),
									cursor.getString( cursor.getColumnIndex("pregnancyId" )),
									cursor.getString( cursor.getColumnIndex("fetusHeadCircumference" )),
									cursor.getString( cursor.getColumnIndex("fetusAbdomenCircumference" )),
									cursor.getString( cursor.getColumnIndex("fetusFemurLength" )),
									cursor.getString( cursor.getColumnIndex("fetusWeight" )),
									cursor.getString( cursor.getColumnIndex("fetusLength" )),
									cursor.getString( cursor.getColumnIndex("fetusPositionCode" )),
									cursor.getString( cursor.getColumnIndex("fetusVisusCode" )),
									cursor.getString( cursor.getColumnIndex("placentaCode" )),
									cursor.getString( cursor.getColumnIndex("amnioticFluidCode" )),
									cursor.getString( cursor.getColumnIndex("fetusCrl" )),
									cursor.getString( cursor.getColumnIndex("fetusNt" )));
		}
		cursor.close();
		return toReturn;
	}
	public String updateAuditLog(AuditLog toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		// false keeps the AUTOINCREMENT key out of the values. The Encrypted column is again
		// filled from getSynced().
		ContentValues cv = toContentValues(toUpdate, false);
		cv.put("Action", (toUpdate.getAction()));
		cv.put("Date", (toUpdate.getTimestamp()));
		cv.put("DeviceId", (toUpdate.getDeviceId()));
		cv.put("Encrypted", (toUpdate.getSynced()));
		cv.put("PatientInternalId", (toUpdate.getPatientId()));
		cv.put("Type", (toUpdate.getType()));
		db.update("AuditLog", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}


    public UsBiometryFetus findUsBiometryFetus(String pregnancyId, String mpId){

        // Filters on the pregnancy and usBiometryMpId pair. Only the first matching row is
        // returned, while listUsBiometryFetus returns every match for the same pair.
        String selection = "pregnancyId=? AND usBiometryMpId=? ";
        String[] selectionArgs = new String[] { pregnancyId, mpId };

        SQLiteDatabase db = this.getReadableDatabase();
        UsBiometryFetus entry = null;

        String[] selectedColumns = new String[] {"*"};

        Cursor cursor = db.query(
                "UsBiometryFetus",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        if(!cursor.isAfterLast()) {
            entry = new UsBiometryFetus(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("usBiometryFetalId")),
                    cursor.getString(cursor.getColumnIndex("internalUsBiometryId")),
                    cursor.getString(cursor.getColumnIndex("fetusTwinId")),
                    cursor.getString(cursor.getColumnIndex("usBiometryMpId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("fetusHeadCircumference")),
                    cursor.getString(cursor.getColumnIndex("fetusAbdomenCircumference")),
                    cursor.getString(cursor.getColumnIndex("fetusFemurLength")),
                    cursor.getString(cursor.getColumnIndex("fetusWeight")),
                    cursor.getString(cursor.getColumnIndex("fetusLength")),
                    cursor.getString(cursor.getColumnIndex("fetusPositionCode")),
                    cursor.getString(cursor.getColumnIndex("fetusVisusCode")),
                    cursor.getString(cursor.getColumnIndex("placentaCode")),
                    cursor.getString(cursor.getColumnIndex("amnioticFluidCode")),
                    cursor.getString(cursor.getColumnIndex("fetusCrl")),
                    cursor.getString(cursor.getColumnIndex("fetusNt")));
        }

        cursor.close();

        return entry;
    }




    public String updateBabyPicture(BabyPicture entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // false keeps rId out of the values. The fields below replace the stored picture data.
        ContentValues cValues = this.toContentValues(entry, false);

        cValues.put("babyPictureInternalId", entry.getBabyPictureId());
        cValues.put("patientInternId", entry.getPatientId());
        cValues.put("pregnancyId", entry.getPregnancyId());
        cValues.put("dateOfBirth", entry.getDateOfBirth());
        cValues.put("jpgFileName", entry.getJpgFileName());
        cValues.put("imageLabel", entry.getImageLabel());

        String table = "BabyPictures";

        String whereClause = "rId=?";
        String[] whereArgs = new String[] { entry.getId() };

        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }



    public long deleteGeburtMotherNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "GeburtMother";
        // Keep-list delete on GeburtMother.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public AnamnesisPregnancy getAnamnesisPregnancy(String id) {

        String selection = "rId=?";
        String[] selectionArgs = new String[] { id };

        SQLiteDatabase db = this.getReadableDatabase();
        AnamnesisPregnancy entry = null;

        String[] selectedColumns = new String[] {"*"};

        // Primary key lookup. saveAnamnesisPregnancy uses it to choose between insert and update.
        Cursor cursor = db.query(
                "AnamnesisPregnancy",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        if(!cursor.isAfterLast()) {
            entry =  new AnamnesisPregnancy(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("anamnesisText")),
                    cursor.getString(cursor.getColumnIndex("pregnancyYear")),
                    cursor.getString(cursor.getColumnIndex("pregnancyOutcomeCode")),
                    cursor.getString(cursor.getColumnIndex("deliveryPlace")),
                    cursor.getString(cursor.getColumnIndex("childrenCount")),
                    cursor.getString(cursor.getColumnIndex("gestationWeek")),
                    cursor.getString(cursor.getColumnIndex("orginalAnamnesisId")));
        }

        cursor.close();

        return entry;
    }



    public ArrayList<UsBiometryFetus> listUsBiometryFetus(String pregnancyId, String mpId){

        String selection = "pregnancyId=? AND usBiometryMpId=? ";
        String[] selectionArgs = new String[] { pregnancyId, mpId };

        ArrayList<UsBiometryFetus> entries = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"*"};

        // Same filter as findUsBiometryFetus, but collects every match, which can mean several
        // fetus rows for one pregnancy and measurement point.
        Cursor cursor = db.query(
                "UsBiometryFetus",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            entries.add( new UsBiometryFetus(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("usBiometryFetalId")),
                    cursor.getString(cursor.getColumnIndex("internalUsBiometryId")),
                    cursor.getString(cursor.getColumnIndex("fetusTwinId")),
                    cursor.getString(cursor.getColumnIndex("usBiometryMpId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("fetusHeadCircumference")),
                    cursor.getString(cursor.getColumnIndex("fetusAbdomenCircumference")),
                    cursor.getString(cursor.getColumnIndex("fetusFemurLength")),
                    cursor.getString(cursor.getColumnIndex("fetusWeight")),
                    cursor.getString(cursor.getColumnIndex("fetusLength")),
                    cursor.getString(cursor.getColumnIndex("fetusPositionCode")),
                    cursor.getString(cursor.getColumnIndex("fetusVisusCode")),
                    cursor.getString(cursor.getColumnIndex("placentaCode")),
                    cursor.getString(cursor.getColumnIndex("amnioticFluidCode")),
                    cursor.getString(cursor.getColumnIndex("fetusCrl")),
                    cursor.getString(cursor.getColumnIndex("fetusNt"))));

            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    public String updateCommonCode(CommonCode entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // false keeps rId out of the values. Every code field below replaces the stored value.
        ContentValues cValues = this.toContentValues(entry, false);

        cValues.put("languageId", entry.getLanguageId());
        cValues.put("codeKey", entry.getCodeKey());
        cValues.put("code", entry.getCode());
        cValues.put("codeCaption", entry.getCodeCaption());
        cValues.put("codeExtra1", entry.getCodeExtra1());
        cValues.put("codeExtra2", entry.getCodeExtra2());
        cValues.put("codeExtra3", entry.getCodeExtra3());
        cValues.put("sorting", entry.getSorting());
        cValues.put("codeNormal", entry.getCodeNormal());
        cValues.put("inUse", entry.getInUse());
        cValues.put("codeGroup", entry.getCodeGroup());
        cValues.put("codeCaptionReport", entry.getCodeCaptionReport());
        cValues.put("startDate", entry.getStartDate());

        String table = "CommonCode";

        String whereClause = "rId=?";
        String[] whereArgs = new String[] { entry.getId() };

        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }



    public long deleteHandbookNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "Handbook";
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        // Handbooks are pruned first, so that the cover image cleanup below sees only the
        // handbooks that remain.
        long result = db.delete ( table, whereClause, null );

        // deleteStaleCoverImages opens its own handle and deletes every image no remaining
        // handbook points to. Its count is not added to the result.
        deleteStaleCoverImages();

        return result;
    }



    public AnamnesisPregnancyChild getAnamnesisPregnancyChild(String id) {

        String selection = "rId=?";
        String[] selectionArgs = new String[] { id };

        SQLiteDatabase db = this.getReadableDatabase();
        AnamnesisPregnancyChild entry = null;

        String[] selectedColumns = new String[] {"*"};

        // Primary key lookup. saveAnamnesisPregnancyChild uses it to choose between insert and
        // update.
        Cursor cursor = db.query(
                "AnamnesisPregnancyChild",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        if(!cursor.isAfterLast()) {
            entry = new AnamnesisPregnancyChild(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("anamnesePregnancyId")),
                    cursor.getString(cursor.getColumnIndex("twinId")),
                    cursor.getString(cursor.getColumnIndex("weight")),
                    cursor.getString(cursor.getColumnIndex("sex")),
                    cursor.getString(cursor.getColumnIndex("firstName")),
                    cursor.getString(cursor.getColumnIndex("childOutcomeCode")),
                    cursor.getString(cursor.getColumnIndex("laterDevelopment")),
                    cursor.getString(cursor.getColumnIndex("anamnesisChildOrginalId"))
            );
        }

        cursor.close();

        return entry;
    }



    public ArrayList<UsBiometryFetus> listAllUsBiometryFetus(){

        ArrayList<UsBiometryFetus> entries = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"*"};

        // Every fetus biometry row is read, unfiltered and unordered.
        Cursor cursor = db.query(
                "UsBiometryFetus",
                selectedColumns,
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            entries.add( new UsBiometryFetus(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("usBiometryFetalId")),
                    cursor.getString(cursor.getColumnIndex("internalUsBiometryId")),
                    cursor.getString(cursor.getColumnIndex("fetusTwinId")),
                    cursor.getString(cursor.getColumnIndex("usBiometryMpId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("fetusHeadCircumference")),
                    cursor.getString(cursor.getColumnIndex("fetusAbdomenCircumference")),
                    cursor.getString(cursor.getColumnIndex("fetusFemurLength")),
                    cursor.getString(cursor.getColumnIndex("fetusWeight")),
                    cursor.getString(cursor.getColumnIndex("fetusLength")),
                    cursor.getString(cursor.getColumnIndex("fetusPositionCode")),
                    cursor.getString(cursor.getColumnIndex("fetusVisusCode")),
                    cursor.getString(cursor.getColumnIndex("placentaCode")),
                    cursor.getString(cursor.getColumnIndex("amnioticFluidCode")),
                    cursor.getString(cursor.getColumnIndex("fetusCrl")),
                    cursor.getString(cursor.getColumnIndex("fetusNt"))));

            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    public String updateCoverImage(CoverImage image){

        SQLiteDatabase database = this.getWritableDatabase();

        // A plain ContentValues, since CoverImage has no audit columns. rId is never written, so
        // the AUTOINCREMENT key stays as it is.
        ContentValues values = new ContentValues();
        values.put("ThumbnailUrl", image.getThumbnailUrl());
        values.put("Url", image.getUrl());

        String table = "CoverImage";

        String whereClause = "rId=?";
        // The int key is bound as text. The INTEGER affinity of rId makes the comparison numeric.
        String[] whereArgs = new String[] { String.valueOf(image.getId()) };

        database.update(table, values, whereClause, whereArgs);

        return String.valueOf(image.getId());
    }



    public long deleteLaboratoryChildNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "LaboratoryChild";
        // Keep-list delete on LaboratoryChild.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public ArrayList<AnamnesisPregnancyChild> listAnamnesisPregnancyChildren(String anamnesisPregnancyId) {

        // Filters on the parent link, returning every child recorded for one AnamnesisPregnancy
        // row, unordered.
        String selection = "anamnesePregnancyId=? ";
        String[] selectionArgs = new String[] { anamnesisPregnancyId };

        ArrayList<AnamnesisPregnancyChild> entries = new ArrayList<AnamnesisPregnancyChild>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"*"};

        Cursor cursor = db.query(
                "AnamnesisPregnancyChild",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            entries.add( new AnamnesisPregnancyChild(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("anamnesePregnancyId")),
                    cursor.getString(cursor.getColumnIndex("twinId")),
                    cursor.getString(cursor.getColumnIndex("weight")),
                    cursor.getString(cursor.getColumnIndex("sex")),
                    cursor.getString(cursor.getColumnIndex("firstName")),
                    cursor.getString(cursor.getColumnIndex("childOutcomeCode")),
                    cursor.getString(cursor.getColumnIndex("laterDevelopment")),
                    cursor.getString(cursor.getColumnIndex("anamnesisChildOrginalId"))
            ));

            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    public ArrayList<UsBiometry> listUsBiometry(){

        ArrayList<UsBiometry> entries = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"*"};

        // Every biometry row is read, unfiltered and unordered.
        Cursor cursor = db.query(
                "UsBiometry",
                selectedColumns,
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            entries.add(new UsBiometry(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("internalUsBiometryId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("examinationDate")),
                    cursor.getString(cursor.getColumnIndex("week")),
                    cursor.getString(cursor.getColumnIndex("day")),
                    cursor.getString(cursor.getColumnIndex("cervicalLength"))));

            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    public String updateDiagnosis(Diagnosis entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // false keeps rId out of the values. The diagnosis fields below replace the stored ones.
        ContentValues cValues = this.toContentValues(entry, false);

        cValues.put("diagnoseInternalId", entry.getInternalId());
        cValues.put("patientInternId", entry.getPatientInternId());
        cValues.put("pregnancyId", entry.getPregnancyId());
        cValues.put("caseId", entry.getCaseId());
        cValues.put("diagnoseTyp", entry.getDiagnoseTyp());
        cValues.put("diagnoseText", entry.getDiagnoseText());
        cValues.put("diagnoseDate", entry.getDiagnoseDate());
        cValues.put("sorting", entry.getSorting());

        String table = "Diagnoses";

        String whereClause = "rId=?";
        String[] whereArgs = new String[] { entry.getId() };

        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }



    public long deleteLaboratoryNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "Laboratory";
        // Keep-list delete on Laboratory.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public ArrayList<AnamnesisPregnancy> listAnamnesisPregnancies(){

        ArrayList<AnamnesisPregnancy> entries = new ArrayList<AnamnesisPregnancy>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"*"};

        // Every pregnancy anamnesis row is read, in SQLite's order.
        Cursor cursor = db.query(
                "AnamnesisPregnancy",
                selectedColumns,
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            entries.add(new AnamnesisPregnancy(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("anamnesisText")),
                    cursor.getString(cursor.getColumnIndex("pregnancyYear")),
                    cursor.getString(cursor.getColumnIndex("pregnancyOutcomeCode")),
                    cursor.getString(cursor.getColumnIndex("deliveryPlace")),
                    cursor.getString(cursor.getColumnIndex("childrenCount")),
                    cursor.getString(cursor.getColumnIndex("gestationWeek")),
                    cursor.getString(cursor.getColumnIndex("orginalAnamnesisId"))
            ));

            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    public UsPicture getUsPicture(String id) {

        String selection = "rId=?";
        String[] selectionArgs = new String[] { id };

        SQLiteDatabase db = this.getReadableDatabase();
        UsPicture entry = null;

        String[] selectedColumns = new String[] {"*"};

        // Primary key lookup on UsPictures. saveUsPicture uses it to choose between insert and
        // update.
        Cursor cursor = db.query(
                "UsPictures",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        if(!cursor.isAfterLast()) {
            entry = new UsPicture(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("usPictureId")),
                    cursor.getString(cursor.getColumnIndex("patientInternId")),
                    cursor.getString(cursor.getColumnIndex("pregnancyId")),
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("jpgFileName")),
                    cursor.getString(cursor.getColumnIndex("imageLabel")));
        }

        cursor.close();

        return entry;
    }



    public String updateGeburtKind(GeburtKind entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // false keeps rId out of the values. entbindungKindId is rewritten from
        // getDeliveryChildId().
        ContentValues cValues = this.toContentValues(entry, false);

        cValues.put("apgar", entry.getApgar());
        cValues.put("entbindungKindId", entry.getDeliveryChildId());
        cValues.put("fehlbildungJSON", entry.getMalformations());
        cValues.put("geburtsDatumUndZeit", entry.getBirthDateTime());
        cValues.put("geburtsGewicht", entry.getBirthWeight());
        cValues.put("geburtsLaenge", entry.getBirthLength());
        cValues.put("geschlecht", entry.getGender());
        cValues.put("kopfumfang", entry.getHeadCircumference());
        cValues.put("lageDesKindes", entry.getChildPosition());
        cValues.put("nabelarterienpHJSON", entry.getUmbilicalArteryPh());
        cValues.put("neonatologieNoetig", entry.getNeonatologyNeeded());
        cValues.put("patientInternId", entry.getPatientInternId());
        cValues.put("pregnancyId", entry.getPregnancyId());
        cValues.put("standort", entry.getLocation());
        cValues.put("vorname", entry.getFirstName());

        String table = "GeburtKind";

        String whereClause = "rId=?";
        String[] whereArgs = new String[] { entry.getId() };

        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }



    public long deleteMedicationNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "Medication";
        // Keep-list delete on Medication.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public AuditLog getAuditLog(String id){

        String selection = "rId=?";
        String[] selectionArgs = new String[] { id };

        SQLiteDatabase db = this.getReadableDatabase();
        AuditLog entry = null;

        String[] selectedColumns = new String[] {"*"};

        // Looks up the AUTOINCREMENT key given as text. saveAuditLog calls this only for a
        // non-empty id.
        Cursor cursor = db.query(
                "AuditLog",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        if(!cursor.isAfterLast()) {
            entry = new AuditLog(
                    cursor.getString(cursor.getColumnIndex("rId")),
                    cursor.getString(cursor.getColumnIndex("regUserId")),
                    cursor.getString(cursor.getColumnIndex("regUserDate")),
                    cursor.getString(cursor.getColumnIndex("updateDate")),
                    cursor.getString(cursor.getColumnIndex("Action")),
                    cursor.getString(cursor.getColumnIndex("Date")),
                    cursor.getString(cursor.getColumnIndex("DeviceId")),
                    cursor.getString(cursor.getColumnIndex("Encrypted")),
                    cursor.getString(cursor.getColumnIndex("PatientInternalId")),
                    cursor.getString(cursor.getColumnIndex("Type")));
        }

        cursor.close();

        return entry;
    }



    public ArrayList<String> listUsPictureDates(){

        ArrayList<String> entries = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"date"};

        // The leading true makes this a SELECT DISTINCT on date, so each picture date appears
        // once, unordered. The values can be passed straight to getUsPicturesByDate.
        Cursor cursor = db.query(
                true, // distinct
                "UsPictures",
                selectedColumns,
                null,
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            entries.add( cursor.getString(cursor.getColumnIndex("date")));

            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    public String updateGeburtMother(GeburtMother entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // false keeps rId out of the values. The mother's delivery fields below replace the stored
        // ones.
        ContentValues cValues = this.toContentValues(entry, false);

        cValues.put("blutverlust", entry.getBloodLoss());
        cValues.put("patientInternId", entry.getPatientInternId());
        cValues.put("blutverlustEinheit", entry.getBloodLossUnit());
        cValues.put("geburtsArt", entry.getBirthType());
        cValues.put("geburtsverlauf", entry.getBirthCourse());
        cValues.put("geburtsverletzungenJSON", entry.getBirthInjuries());
        cValues.put("operationenJSON", entry.getOperations());
        cValues.put("patientInternId", entry.getPatientInternId());
        cValues.put("pregnancyId", entry.getPregnancyId());

        String table = "GeburtMother";

        String whereClause = "rId=?";
        String[] whereArgs = new String[] { entry.getId() };

        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }

}
