package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdelor.emutterpass.datamodel.objects.AnamnesisFamily;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPersonal;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancyChild;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.PregnancyExaminations;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.datamodel.objects.UsBiometryFetus;
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;

/**
 * Schema upgrades plus per-table read, update and prune operations on the app's SQLite database.
 * Each call opens a readable or writable handle through SQLiteOpenHelper. Single-row getters
 * return null when nothing matches, and list getters return an empty list.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each block upgrades the schema by one version, and the blocks are cumulative rather than
		// else-if. A device several versions behind runs every later block in ascending order, so
		// a later block may rely on tables an earlier one created. The next schema change belongs
		// in a new "oldVersion < 7" block. Earlier blocks must stay unchanged because upgraded
		// devices have already run them.
		if (oldVersion < 2) {
			// Note gets an autoincrement integer key, while the tables created in later blocks
			// (apart from CoverImage) use TEXT keys. Their ids come from the inserted values
			// instead.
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
			
			// CREATE TABLE has no IF NOT EXISTS, so this throws if Note already exists. Each block
			// must therefore run at most once per database. SQLiteOpenHelper runs onUpgrade in a
			// transaction, so a throw rolls back the whole upgrade and the stored version stays
			// old.
			db.execSQL(sql);
			
			// Link notifications to notes
			String insertCommentSql = "ALTER TABLE Notifications ADD COLUMN NoteId INTEGER DEFAULT 0";
			// The ALTER needs the Notifications table to exist already, or the upgrade throws.
			// Rows already in Notifications read NoteId as 0 after this runs.
			db.execSQL(insertCommentSql);			
		}
		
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
	public long deleteDiagnoses(ArrayList<String> rIds){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("Diagnoses", "rId NOT IN "+Util.toSqlList(rIds), null);
	}
	/**
	 * Looks up one examination by rId; returns null when none exists.
	 */
	public PregnancyExaminations getPregnancyExamination(String rId){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("PregnancyExaminations", new String[] {"*"},  "rId=?", new String[] {rId}, null, null, null );
		cursor.moveToFirst();
			PregnancyExaminations toReturn = null;
				// After moveToFirst on an empty result the cursor is already after the last row. A
				// missing rId therefore returns null instead of throwing.
				if(!cursor.isAfterLast()){
					// Arguments are positional, so their order must match the
					// PregnancyExaminations constructor parameters exactly. Swapping two lines
					// here would silently swap two fields rather than fail.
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
	/**
	 * Reads the whole table with no ORDER BY, so the list order is whatever SQLite returns. An
	 * empty table yields an empty list, never null.
	 */
	public ArrayList<PregnancyExaminations> getPregnancyExaminations() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<PregnancyExaminations> toReturn = new ArrayList<PregnancyExaminations>();
		Cursor cursor = db.query("PregnancyExaminations", new String[] {"*"},  null , null, null, null, null );
		cursor.moveToFirst();
		// The loop also covers the empty case, because isAfterLast is true straight after
		// moveToFirst on zero rows.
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
	public long deleteGeburtKind(ArrayList<String> rIds) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("GeburtKind", "rId NOT IN "+Util.toSqlList(rIds), null);
	}
	/**
	 * Reads every AnamnesisFamily row with no filter or ordering; returns an empty list when the
	 * table is empty.
	 */
	public ArrayList<AnamnesisFamily> getAnamnesisFamilies() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<AnamnesisFamily> toReturn = new ArrayList<AnamnesisFamily>();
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
	
	/**
	 * Only overwrites the row whose rId equals toUpdate's id. If no row matches, nothing is
	 * written and the id is still returned, because the affected-row count from update is not
	 * checked.
	 */
	public String updateAnamnesisFamily(AnamnesisFamily toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		// The entity-specific columns are added on top of the values built here. A key put twice
		// keeps the last value.
		ContentValues cv = toContentValues(toUpdate, false);
		cv.put("patientInternId", (toUpdate.getPatientInternId()));
		cv.put("anamnesisText", (toUpdate.getAnamnesisText()));
		db.update("AnamnesisFamily", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	
	/**
	 * Same contract as updateAnamnesisFamily, for the AnamnesisPersonal table.
	 */
	public String updateAnamnesisPersonal(AnamnesisPersonal toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = toContentValues(toUpdate, false);
		cv.put("patientInternId", (toUpdate.getPatientInternId()));
		cv.put("anamnesisText", (toUpdate.getAnamnesisText()));
		db.update("AnamnesisPersonal", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	/**
	 * Reads every AnamnesisPersonal row unfiltered; an empty table gives an empty list.
	 */
	public ArrayList<AnamnesisPersonal> getAnamnesisPersonals() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<AnamnesisPersonal> toReturn = new ArrayList<AnamnesisPersonal>();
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
	/**
	 * Looks up one UsBiometry row by rId alone; returns null when absent.
	 */
	public UsBiometry getUsBiometry(String rId){
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.query("UsBiometry", new String[] {"*"}, "rId=?", new String[] {rId}, null, null,  null );
		cursor.moveToFirst();
		UsBiometry toReturn = null;
		if(!cursor.isAfterLast()){
		// Positional arguments must follow the UsBiometry constructor's parameter order.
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
	/**
	 * Writes to the row with toUpdate's id only; a missing row is not created and the id is still
	 * returned.
	 */
	public String updateAnamnesisPregnancy(AnamnesisPregnancy toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = toContentValues(toUpdate, false);
		
		cv.put("patientInternId", (toUpdate.getPatientInternId()));
		cv.put("anamnesisText", (toUpdate.getAnamnesisText()));
		cv.put("pregnancyYear", (toUpdate.getPregnancyYear()));
		cv.put("pregnancyOutcomeCode", (toUpdate.getPregnancyOutcomeCode()));
		cv.put("deliveryPlace", (toUpdate.getDeliveryPlace()));
		cv.put("childrenCount", (toUpdate.getChildrenCount()));
		cv.put("gestationWeek", (toUpdate.getGestationWeek()));
		// ContentValues keys are column names and must match the table's spelling exactly, which
		// here differs from the getter's name.
		cv.put("orginalAnamnesisId", (toUpdate.getOriginalAnamnesisId()));
		
		db.update("AnamnesisPregnancy", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	/**
	 * Both pregnancyId and rId must match. An rId that belongs to a different pregnancy returns
	 * null, just like a missing one.
	 */
	public UsBiometry getUsBiometryByPregnancy(String pregnancyId, String rId){
		SQLiteDatabase db = getReadableDatabase();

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
	/**
	 * Writes to the row with toUpdate's id only; a missing row is not created and the id is still
	 * returned.
	 */
	public String updateAnamnesisPregnancyChild(AnamnesisPregnancyChild toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = toContentValues(toUpdate, false);
		
		cv.put("anamnesePregnancyId", (toUpdate.getAnamnesePregnancyId()));
		cv.put("twinId", (toUpdate.getTwinId()));
		cv.put("weight", (toUpdate.getWeight()));
		cv.put("sex", (toUpdate.getSex()));
		cv.put("firstName", (toUpdate.getFirstName()));
		cv.put("childOutcomeCode", (toUpdate.getChildOutcomeCode()));
		cv.put("laterDevelopment", (toUpdate.getLaterDevelopment()));
		// The key must keep the column's spelling, which differs from the getter name.
		cv.put("anamnesisChildOrginalId", (toUpdate.getAnamnesisChildOriginalId()));
		
		db.update("AnamnesisPregnancyChild", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
	/**
	 * Returns null when no AnamnesisPersonal row has this rId.
	 */
	public AnamnesisPersonal getAnamnesisPersonal(String rId){
		SQLiteDatabase db = getReadableDatabase();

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
	/**
	 * Returns null when no UsBiometryFetus row has this rId.
	 */
	public UsBiometryFetus getUsBiometryFetus(String rId){
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.query("UsBiometryFetus", new String[] {"*"}, "rId=?", new String[] {rId}, null, null,  null );
		cursor.moveToFirst();
		UsBiometryFetus toReturn = null;
		if(!cursor.isAfterLast()){
			// Twenty positional arguments must stay in the UsBiometryFetus constructor's parameter
			// order. A misplaced line shifts values into the wrong fields without any error.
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
	/**
	 * AuditLog columns are capitalised, unlike the other tables, and must be written exactly so.
	 * The timestamp goes into the column named Date.
	 */
	public String updateAuditLog(AuditLog toUpdate) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = toContentValues(toUpdate, false);
		cv.put("Action", (toUpdate.getAction()));
		cv.put("Date", (toUpdate.getTimestamp()));
		cv.put("DeviceId", (toUpdate.getDeviceId()));
		cv.put("Encrypted", (toUpdate.getEncrypted()));
		cv.put("PatientInternalId", (toUpdate.getPatientId()));
		cv.put("Type", (toUpdate.getType()));
		// Only an existing row with this rId is changed, and the id is returned even if none
		// matched.
		db.update("AuditLog", cv, "rId=?", new String[]{toUpdate.getId()});
		return toUpdate.getId();
	}
}
