package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancyChild;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.BabyPicture;
import com.obdelor.emutterpass.datamodel.objects.CommonCode;
import com.obdelor.emutterpass.datamodel.objects.CoverImage;
import com.obdelor.emutterpass.datamodel.objects.Diagnosis;
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.datamodel.objects.GeburtMother;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.datamodel.objects.UsBiometryFetus;
import com.obdelor.emutterpass.datamodel.objects.UsPicture;
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;

/**
 * Plain per-table helpers over the app's SQLite database. Rows are read column by column by name
 * with getString, so every field comes back as text. Getters return null when no row matches, and
 * lists are empty, never null.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public UsBiometryFetus findUsBiometryFetus(String pregnancyId, String mpId){

        // Both values are bound as arguments, so ids containing quotes need no escaping here.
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

        // On an empty cursor moveToFirst lands after the last row, so this test separates "no
        // match" (entry stays null) from a real row. If several rows match, only the first is
        // read. No order is given, so which row counts as first is not defined.
        if(!cursor.isAfterLast()) {
            // The arguments are positional and must follow the constructor's parameter order
            // exactly. A shifted column silently fills the wrong field, since every value is a
            // String.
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

        // The cursor is closed before returning. The built object holds copies of the strings, not
        // the cursor.
        cursor.close();

        return entry;
    }




    public String updateBabyPicture(BabyPicture entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // Each later put with a key that toContentValues already filled replaces that value,
        // because ContentValues keeps one value per key.
        ContentValues cValues = this.toContentValues(entry, false);

        cValues.put("babyPictureInternalId", entry.getId2());
        cValues.put("patientInternId", entry.getPatientId());
        cValues.put("pregnancyId", entry.getPregnancyId());
        cValues.put("dateOfBirth", entry.getDateOfBirth());
        cValues.put("jpgFileName", entry.getJpgFileName());
        cValues.put("imageLabel", entry.getImageLabel());

        String table = "BabyPictures";

        String whereClause = "rId=?";
        String[] whereArgs = new String[] { entry.getId() };

        // update only changes an existing row with this rId. No row is inserted, and the id is
        // returned even when nothing matched, because the affected-row count is ignored.
        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }



    public long deleteGeburtMotherNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "GeburtMother";
        // Util.toSqlList(ids) is concatenated straight into the WHERE text, not bound as an
        // argument, so its output has to be a complete parenthesised list that SQLite accepts
        // after NOT IN. Every GeburtMother row whose rId is absent from ids is removed. The result
        // is the row count from SQLiteDatabase.delete, widened to long.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public AnamnesisPregnancy getAnamnesisPregnancy(String id) {

        String selection = "rId=?";
        String[] selectionArgs = new String[] { id };

        SQLiteDatabase db = this.getReadableDatabase();
        AnamnesisPregnancy entry = null;

        String[] selectedColumns = new String[] {"*"};

        Cursor cursor = db.query(
                "AnamnesisPregnancy",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        // A missing rId gives null. The caller has to check before use.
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



    /**
     * Same filter as findUsBiometryFetus, but every matching row is kept rather than only the
     * first.
     */
    public ArrayList<UsBiometryFetus> listUsBiometryFetus(String pregnancyId, String mpId){

        String selection = "pregnancyId=? AND usBiometryMpId=? ";
        String[] selectionArgs = new String[] { pregnancyId, mpId };

        ArrayList<UsBiometryFetus> entries = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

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

        // The loop reads every matching row. If nothing matches it never runs and the caller gets
        // an empty list.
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

            // Without this step the loop would never reach isAfterLast and would add the same row
            // forever.
            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    /**
     * This returns the id it was given, not a database result, so callers cannot tell from it
     * whether a row changed.
     */
    public String updateCommonCode(CommonCode entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // toContentValues fills the shared fields, and the code-specific columns follow. An update
        // writes every listed column, so a null getter result stores NULL in that column.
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

        // Matches on rId only. The other key-like fields (languageId, codeKey, code) are
        // overwritten, not used to find the row.
        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }



    public long deleteHandbookNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "Handbook";
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        // The Handbook count is kept in a local so it can be returned after the follow-up cleanup
        // below.
        long result = db.delete ( table, whereClause, null );

        // This runs only after the Handbook rows are gone, so it sees the pruned table. Its own
        // deletions are not part of the returned count, which covers Handbook rows only.
        deleteStaleCoverImages();

        return result;
    }



    /**
     * This reads one child record by its own rId. Use listAnamnesisPregnancyChildren to get all
     * children of a pregnancy record.
     */
    public AnamnesisPregnancyChild getAnamnesisPregnancyChild(String id) {

        String selection = "rId=?";
        String[] selectionArgs = new String[] { id };

        SQLiteDatabase db = this.getReadableDatabase();
        AnamnesisPregnancyChild entry = null;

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

        // Only the first row with this rId is read. No row gives null.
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

        // With no selection the query returns the whole table, and the entire table is loaded into
        // memory at once.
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



    /**
     * Unlike the other update methods, this takes an image object and writes only its two URL
     * fields.
     */
    public String updateCoverImage(CoverImage image){

        SQLiteDatabase database = this.getWritableDatabase();

        // This starts from an empty ContentValues instead of toContentValues, so the update writes
        // only ThumbnailUrl and Url and leaves every other column of the row as it is.
        ContentValues values = new ContentValues();
        values.put("ThumbnailUrl", image.getThumbnailUrl());
        values.put("Url", image.getUrl());

        String table = "CoverImage";

        String whereClause = "rId=?";
        // String.valueOf turns the id into text for the bound argument; the same conversion is
        // used for the return value so both match.
        String[] whereArgs = new String[] { String.valueOf(image.getId()) };

        database.update(table, values, whereClause, whereArgs);

        return String.valueOf(image.getId());
    }



    public long deleteLaboratoryChildNotIn(ArrayList<String> ids){

        SQLiteDatabase db = this.getWritableDatabase();

        String table = "LaboratoryChild";
        // The list text is placed directly into the SQL. Rows of LaboratoryChild outside the given
        // ids are deleted.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public ArrayList<AnamnesisPregnancyChild> listAnamnesisPregnancyChildren(String anamnesisPregnancyId) {

        // The column is spelled anamnesePregnancyId while the parameter is anamnesisPregnancyId.
        // The SQL must use the column spelling.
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

        // This is an unfiltered read of every UsBiometry row in whatever order SQLite returns
        // them.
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

        // Diagnosis-specific columns are added after the shared fields. The row is located by rId,
        // not by diagnoseInternalId.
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
        // The same NOT IN pruning as the other ...NotIn methods applies. Only Laboratory is
        // touched; LaboratoryChild has its own method.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public ArrayList<AnamnesisPregnancy> listAnamnesisPregnancies(){

        ArrayList<AnamnesisPregnancy> entries = new ArrayList<AnamnesisPregnancy>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"*"};

        // This reads every AnamnesisPregnancy row. The children are not loaded here; they come
        // from listAnamnesisPregnancyChildren.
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

        Cursor cursor = db.query(
                "UsPictures",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        // The table name is UsPictures (plural), while the class is UsPicture.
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

        // The column keys are the table's German names, while the getters use English names. This
        // mapping is the only link between the two, so renaming either side needs a matching
        // change here.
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
        // Medication rows not listed in ids are deleted. The count of removed rows is returned.
        String whereClause = "rId NOT IN " + Util.toSqlList(ids);

        return db.delete ( table, whereClause, null );
    }



    public AuditLog getAuditLog(String id){

        String selection = "rId=?";
        String[] selectionArgs = new String[] { id };

        SQLiteDatabase db = this.getReadableDatabase();
        AuditLog entry = null;

        String[] selectedColumns = new String[] {"*"};

        // The AuditLog columns below are capitalised differently from the shared rId/regUser*
        // columns, and are read under those exact names.
        Cursor cursor = db.query(
                "AuditLog",
                selectedColumns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        // No matching rId gives null.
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



    /**
     * Gives the distinct picture dates as text, in the order SQLite returns them, since no order
     * is requested.
     */
    public ArrayList<String> listUsPictureDates(){

        ArrayList<String> entries = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectedColumns = new String[] {"date"};

        // The leading true makes this SELECT DISTINCT, so each date value appears once however
        // many pictures share it. SQLite treats all NULL dates as one value, which comes back as a
        // single null entry.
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
            // Only the date column was selected, so this is the only column index available on
            // this cursor.
            entries.add( cursor.getString(cursor.getColumnIndex("date")));

            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }



    public String updateGeburtMother(GeburtMother entry){

        SQLiteDatabase db = this.getWritableDatabase();

        // As in the other update methods, the puts below replace any same-named values from
        // toContentValues.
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
        // The row is found by rId alone. patientInternId and pregnancyId are written, not matched.
        String[] whereArgs = new String[] { entry.getId() };

        db.update(table, cValues, whereClause, whereArgs);

        return entry.getId();
    }



}
