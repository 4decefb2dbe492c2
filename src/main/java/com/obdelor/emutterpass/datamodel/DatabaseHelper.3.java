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
import com.obdelor.emutterpass.datamodel.objects.Handbook;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.LaboratoryChild;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.datamodel.objects.UsBiometryFetus;
import com.obdelor.emutterpass.datamodel.objects.UsPicture;
import com.obdelor.emutterpass.datamodel.objects.Video;
import com.obdelor.emutterpass.datamodel.objects.VideoCategory;
import com.obdelor.emutterpass.datamodel.objects.VideoVersion;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public String saveAnamnesisPregnancy(AnamnesisPregnancy anamnesisPregnancy) {
        // Upsert. If a row with this rId already exists it is updated, otherwise a new row is
        // inserted. The check and the insert are separate statements.
        if (getAnamnesisPregnancy(anamnesisPregnancy.getId())!=null) {
            return updateAnamnesisPregnancy(anamnesisPregnancy);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // Inserts call toContentValues with true and updates call it with false. The same
            // object therefore produces different base columns on each path, so keep the flag
            // matched to the operation.
            ContentValues values = toContentValues(anamnesisPregnancy, true);
            values.put("patientInternId", anamnesisPregnancy.getPatientInternId());
            values.put("anamnesisText", anamnesisPregnancy.getAnamnesisText());
            values.put("pregnancyYear", anamnesisPregnancy.getPregnancyYear());
            values.put("pregnancyOutcomeCode", anamnesisPregnancy.getPregnancyOutcomeCode());
            values.put("deliveryPlace", anamnesisPregnancy.getDeliveryPlace());
            values.put("childrenCount", anamnesisPregnancy.getChildrenCount());
            values.put("gestationWeek", anamnesisPregnancy.getGestationWeek());
            // The column key is "orginalAnamnesisId" while the getter is getOriginalAnamnesisId.
            // The key must match the table column as it is spelled, not the getter.
            values.put("orginalAnamnesisId", anamnesisPregnancy.getOriginalAnamnesisId());

            // The result of db.insert is ignored. A failed insert returns -1 rather than throwing,
            // and this method still returns the object's own id.
            db.insert("AnamnesisPregnancy", null, values);

            return anamnesisPregnancy.getId();
        }
    }

    public String updateUsBiometry(UsBiometry usBiometry) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = toContentValues(usBiometry, false);
        values.put("internalUsBiometryId", usBiometry.getInternalUsBiometryId());
        values.put("pregnancyId", usBiometry.getPregnancyId());
        values.put("examinationDate", usBiometry.getExaminationDate());
        values.put("week", usBiometry.getWeek());
        values.put("day", usBiometry.getDay());
        values.put("cervicalLength", usBiometry.getCervicalLength());

        // The number of updated rows is ignored. If no row has this rId, nothing is written and
        // the id is still returned as if saved.
        db.update("UsBiometry", values, "rId" + "=?", new String[]{usBiometry.getId()});

        return usBiometry.getId();
    }

    public long deletePregnanciesNotIn(ArrayList<String> pregnancyIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every Pregnancy row whose rId is not in the list, so the table ends up holding
        // only the given ids. The list is spliced into the SQL text by Util.toSqlList rather than
        // bound as arguments, so the result for an empty list depends on that helper. Returns the
        // number of rows deleted.
        return db.delete("Pregnancy", "rId NOT IN " + Util.toSqlList(pregnancyIds), null);
    }

    public ArrayList<GeburtKind> getAllGeburtKinds() {
        ArrayList<GeburtKind> allGeburtKinds = new ArrayList<GeburtKind>();

        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so the order of the returned list is not guaranteed.
        Cursor cursor = db.query("GeburtKind", new String[]{"*"},
                null, null, null, null, null);

        // For an empty result, isAfterLast is already true after moveToFirst. The loop then runs
        // zero times and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Arguments are positional. Their order must match the GeburtKind constructor exactly,
            // since a swap of two String columns would compile without error. getColumnIndex
            // returns -1 for a column the table lacks, and getString(-1) then throws.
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
        if (getAnamnesisPregnancyChild(anamnesisPregnancyChild.getId())!=null) {
            return updateAnamnesisPregnancyChild(anamnesisPregnancyChild);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(anamnesisPregnancyChild, true);
            values.put("anamnesePregnancyId", anamnesisPregnancyChild.getAnamnesePregnancyId());
            values.put("twinId", anamnesisPregnancyChild.getTwinId());
            values.put("weight", anamnesisPregnancyChild.getWeight());
            values.put("sex", anamnesisPregnancyChild.getSex());
            values.put("firstName", anamnesisPregnancyChild.getFirstName());
            values.put("childOutcomeCode", anamnesisPregnancyChild.getChildOutcomeCode());
            values.put("laterDevelopment", anamnesisPregnancyChild.getLaterDevelopment());
            // The column key "anamnesisChildOrginalId" must match the table column as spelled,
            // independent of the getter name.
            values.put("anamnesisChildOrginalId", anamnesisPregnancyChild.getAnamnesisChildOriginalId());

            db.insert("AnamnesisPregnancyChild", null, values);

            return anamnesisPregnancyChild.getId();
        }
    }

    public String updateUsBiometryFetus(UsBiometryFetus usBiometryFetus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = toContentValues(usBiometryFetus, false);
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

        // Matches on rId only, and the affected-row count is ignored. A missing row goes
        // unnoticed.
        db.update("UsBiometryFetus", values, "rId" + "=?", new String[]{usBiometryFetus.getId()});

        return usBiometryFetus.getId();
    }

    public GeburtMother getGeburtMother(String id) {
        GeburtMother mother = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("GeburtMother", new String[]{"*"},
                "rId" + "=?", new String[]{id}, null, null, null);

        cursor.moveToFirst();
        // Only the first matching row is used. With no match the method returns null, which the
        // save methods rely on as "does not exist".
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
        // The cursor is closed on both paths, but not if a getString call above throws.
        cursor.close();
        return mother;
    }

    public String saveAuditLog(AuditLog auditLog) {
        // An empty id means the entry has never been stored. The && skips the lookup and always
        // inserts a new row.
        if (!auditLog.getId().isEmpty() && getAuditLog(auditLog.getId())!=null) {
            return updateAuditLog(auditLog);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // The base columns are built with false here even though this is the insert path. This
            // differs from the other save methods.
            ContentValues values = toContentValues(auditLog, false);
            values.put("Action", auditLog.getAction());
            values.put("Date", auditLog.getTimestamp());
            values.put("DeviceId", auditLog.getDeviceId());
            values.put("Encrypted", auditLog.getSynced());
            values.put("PatientInternalId", auditLog.getPatientId());
            values.put("Type", auditLog.getType());

            // The AuditLog key is the database-generated row id. The object's own id is not
            // inserted, because toContentValues is called with false. db.insert returns -1 on
            // failure, so the caller then gets "-1".
            long id = db.insert("AuditLog", null, values);

            // The row id is converted to a String so this method returns the same type as the
            // other save methods.
            return String.valueOf(id);
        }
    }

    public String updateUsPicture(UsPicture usPicture) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = toContentValues(usPicture, false);
        values.put("usPictureId", usPicture.getPictureId());
        values.put("patientInternId", usPicture.getPatientInternId());
        values.put("pregnancyId", usPicture.getPregnancyId());
        values.put("date", usPicture.getDate());
        values.put("jpgFileName", usPicture.getJpgFileName());
        values.put("imageLabel", usPicture.getImageLabel());

        // The table name is the plural "UsPictures", unlike the singular class name.
        db.update("UsPictures", values, "rId" + "=?", new String[]{usPicture.getId()});

        return usPicture.getId();
    }

    public long deletePregnancyExaminationsNotIn(ArrayList<String> pregnancyExaminationIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same pruning as deletePregnanciesNotIn, applied to PregnancyExaminations. Every row with
        // an rId outside the list is removed.
        return db.delete("PregnancyExaminations", "rId NOT IN " + Util.toSqlList(pregnancyExaminationIds), null);
    }

    public ArrayList<GeburtMother> getAllGeburtMothers() {
        ArrayList<GeburtMother> allGeburtMothers = new ArrayList<GeburtMother>();

        SQLiteDatabase db = this.getReadableDatabase();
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
        if (getBabyPicture(babyPicture.getId())!=null) {
            return updateBabyPicture(babyPicture);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(babyPicture, true);
            values.put("babyPictureInternalId", babyPicture.getBabyPictureInternalId());
            values.put("patientInternId", babyPicture.getPatientId());
            values.put("pregnancyId", babyPicture.getPregnancyId());
            values.put("dateOfBirth", babyPicture.getDateOfBirth());
            values.put("jpgFileName", babyPicture.getJpgFileName());
            values.put("imageLabel", babyPicture.getImageLabel());

            // The table name is the plural "BabyPictures".
            db.insert("BabyPictures", null, values);

            return babyPicture.getId();
        }
    }

    public String updateVideo(Video video) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = toContentValues(video, false);
        values.put("nameEn", video.getNameEn());
        values.put("nameDe", video.getNameDe());
        // The model's position is stored in the "sort" column.
        values.put("sort", video.getPosition());
        values.put("categoryId", video.getCategoryId());

        db.update("Video", values, "rId" + "=?", new String[]{video.getId()});

        return video.getId();
    }

    public Handbook getHandbook(String id) {
        Handbook handbook = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Handbook", new String[]{"*"},
                "rId" + "=?", new String[]{id}, null, null, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            // Cover images are referenced by an integer id column and resolved through
            // getCoverImage. A null column read through getInt gives an implementation-defined
            // value.
            int coverImageEnId = cursor.getInt(cursor.getColumnIndex("coverImageEnId"));
            int coverImageDeId = cursor.getInt(cursor.getColumnIndex("coverImageDeId"));
            // getCoverImage runs its own queries while this cursor is still open, and the cursor
            // is closed only after the Handbook is built.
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
        if (getCommonCode(commonCode.getId())!=null) {
            return updateCommonCode(commonCode);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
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
        ContentValues values = toContentValues(videoCategory, false);
        values.put("nameEn", videoCategory.getNameEn());
        values.put("nameDe", videoCategory.getNameDe());
        // The model's position is stored in the "sort" column, as in updateVideo.
        values.put("sort", videoCategory.getPosition());

        db.update("VideoCategory", values, "rId" + "=?", new String[]{videoCategory.getId()});

        return videoCategory.getId();
    }

    public ArrayList<Handbook> getAllHandbooks() {
        ArrayList<Handbook> allHandbooks = new ArrayList<Handbook>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Ordered by the "Sorting" column, so the list comes back in display order. Rows with
        // equal Sorting have no defined relative order.
        Cursor cursor = db.query("Handbook", new String[]{"*"},
                null, null, null, null, "Sorting");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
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
        if (getCoverImage(coverImage.getId())!=null) {
            return updateCoverImage(coverImage);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // This uses plain ContentValues rather than toContentValues, so only the two URL
            // columns are written and CoverImage ids are always assigned by the table on insert.
            ContentValues values = new ContentValues();
            values.put("ThumbnailUrl", coverImage.getThumbnailUrl());
            values.put("Url", coverImage.getUrl());

            // The row id comes from the database, not from the caller. db.insert returns a long,
            // which is narrowed to int here, and it returns -1 when the insert fails. In that case
            // the object's id becomes -1 and "-1" is returned.
            int id = (int) db.insert("CoverImage", null, values);
            coverImage.setId(id);

            return String.valueOf(coverImage.getId());
        }
    }

    public String updateVideoVersion(VideoVersion videoVersion, boolean updateLastDownload) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = toContentValues(videoVersion, false);
        values.put("language", videoVersion.getLanguage());
        values.put("languageTextEn", videoVersion.getLanguageTextEn());
        values.put("languageTextDe", videoVersion.getLanguageTextDe());
        values.put("url", videoVersion.getUrl());
        values.put("title", videoVersion.getTitle());
        values.put("thumbnail", videoVersion.getThumbnailUrl());
        // When updateLastDownload is false, lastDownload is left out of the ContentValues.
        // db.update then keeps the stored value instead of overwriting it.
        if (updateLastDownload) {
            values.put("lastDownload", videoVersion.getLastDownload() != null ? videoVersion.getLastDownload().getTime() : 0L);
        }
        // Dates are stored as epoch milliseconds from Date.getTime(). A null date is stored as 0,
        // so readers must treat 0 as "no date" rather than as 1970.
        values.put("lastModification", videoVersion.getLastModification() != null ? videoVersion.getLastModification().getTime() : 0L);
        values.put("videoId", videoVersion.getVideoId());

        db.update("VideoVersion", values, "rId" + "=?", new String[]{videoVersion.getId()});

        return videoVersion.getId();
    }

    public long deleteUsBiometriesNotIn(ArrayList<String> usBiometryIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same pruning as deletePregnanciesNotIn, applied to UsBiometry. This removes the
        // UsBiometry rows only; UsBiometryFetus rows that point at them are not touched here.
        return db.delete("UsBiometry", "rId NOT IN " + Util.toSqlList(usBiometryIds), null);
    }

    public Laboratory getLaboratory(String id) {
        Laboratory laboratory = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Laboratory", new String[]{"*"},
                "rId" + "=?", new String[]{id}, null, null, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            // This reads "laborRefrence", while getLaboratoryChild reads "laborReference". Each
            // key must match the column name in its own table.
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
        if (getDiagnosis(diagnosis.getId())!=null) {
            return updateDiagnosis(diagnosis);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(diagnosis, true);
            values.put("diagnoseInternalId", diagnosis.getInternalId());
            values.put("patientInternId", diagnosis.getPatientInternId());
            values.put("pregnancyId", diagnosis.getPregnancyId());
            values.put("caseId", diagnosis.getCaseId());
            values.put("diagnoseTyp", diagnosis.getDiagnoseTyp());
            values.put("diagnoseText", diagnosis.getDiagnoseText());
            values.put("diagnoseDate", diagnosis.getDiagnoseDate());
            values.put("sorting", diagnosis.getSorting());

            // The table name is the plural "Diagnoses", unlike the singular class name.
            db.insert("Diagnoses", null, values);

            return diagnosis.getId();
        }
    }

    public String updateWochenbettVerlaufKind(WochenbettVerlaufKind wochenbettVerlaufKind) {
        SQLiteDatabase db = this.getWritableDatabase();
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
        values.put("ernahrungAbgepumptMitZusatznahrung", wochenbettVerlaufKind.getErnahrungAbgepumptMitZusatznahrung());
        values.put("ernahrungAbgepumptOhneZusatznahrung", wochenbettVerlaufKind.getErnahrungAbgepumptOhneZusatznahrung());
        values.put("ernahrungAdaptierteMilch", wochenbettVerlaufKind.getErnahrungAdaptierteMilch());
        values.put("ernahrungVollgestillt", wochenbettVerlaufKind.getErnahrungVollgestillt());
        values.put("ernahrungZusatznahrung", wochenbettVerlaufKind.getErnahrungZusatznahrung());
        values.put("gehorscreeningLinksBestanden", wochenbettVerlaufKind.getGehorscreeningLinksBestanden());
        values.put("gehorscreeningLinksNichtBestanden", wochenbettVerlaufKind.getGehorscreeningLinksNichtBestanden());
        values.put("gehorscreeningRechtsBestanden", wochenbettVerlaufKind.getGehorscreeningRechtsBestanden());
        values.put("gehorscreeningRechtsNichtBestanden", wochenbettVerlaufKind.getGehorscreeningRechtsNichtBestanden());
        values.put("gewichtMessungenJSON", wochenbettVerlaufKind.getGewichtMessungenJSON());
        values.put("guthrieJa", wochenbettVerlaufKind.getGuthrieJa());
        values.put("guthrieNein", wochenbettVerlaufKind.getGuthrieNein());
        values.put("herzfehlerscreeningBestanden", wochenbettVerlaufKind.getHerzfehlerscreeningBestanden());
        values.put("herzfehlerscreeningNichtBestanden", wochenbettVerlaufKind.getHerzfehlerscreeningNichtBestanden());
        values.put("huftUltraschallKontrolleBeimKinderarzt", wochenbettVerlaufKind.getHuftUltraschallKontrolleBeimKinderarzt());
        values.put("huftUltraschallLinksKontrollBedurftig", wochenbettVerlaufKind.getHuftUltraschallLinksKontrollBedurftig());
        values.put("huftUltraschallLinksUnauffallig", wochenbettVerlaufKind.getHuftUltraschallLinksUnauffallig());
        values.put("huftUltraschallPlanned", wochenbettVerlaufKind.getHuftUltraschallPlanned());
        values.put("huftUltraschallRechtsKontrollBedurftig", wochenbettVerlaufKind.getHuftUltraschallRechtsKontrollBedurftig());
        values.put("huftUltraschallRechtsUnauffallig", wochenbettVerlaufKind.getHuftUltraschallRechtsUnauffallig());
        values.put("kinderArztJSON", wochenbettVerlaufKind.getKinderArztJSON());
        values.put("konakionIV", wochenbettVerlaufKind.getKonakionIV());
        values.put("konakionPO", wochenbettVerlaufKind.getKonakionPO());
        values.put("kontrolleBeiKinderArztGeplanntInWochen", wochenbettVerlaufKind.getKontrolleBeiKinderArztGeplanntInWochen());
        values.put("nabelgrundFeucht", wochenbettVerlaufKind.getNabelgrundFeucht());
        values.put("nabelgrundGranulatomatos", wochenbettVerlaufKind.getNabelgrundGranulatomatos());
        values.put("nabelgrundSchmierig", wochenbettVerlaufKind.getNabelgrundSchmierig());
        values.put("nabelgrundTrocken", wochenbettVerlaufKind.getNabelgrundTrocken());
        values.put("nabelklammerNichtVorhanden", wochenbettVerlaufKind.getNabelklammerNichtVorhanden());
        values.put("nabelklammerVorhanden", wochenbettVerlaufKind.getNabelklammerVorhanden());
        values.put("nabelrandGerotet", wochenbettVerlaufKind.getNabelrandGerotet());
        values.put("nabelrandLasion", wochenbettVerlaufKind.getNabelrandLasion());
        values.put("nabelrandReizlos", wochenbettVerlaufKind.getNabelrandReizlos());
        values.put("nabelstumpfFeucht", wochenbettVerlaufKind.getNabelstumpfFeucht());
        values.put("nabelstumpfTrocken", wochenbettVerlaufKind.getNabelstumpfTrocken());
        values.put("patientInternId", wochenbettVerlaufKind.getPatientInternId());
        values.put("phototherapieGestopptAm", wochenbettVerlaufKind.getPhototherapieGestopptAm());
        values.put("pulsoxymetrieJa", wochenbettVerlaufKind.getPulsoxymetrieJa());
        values.put("pulsoxymetrieNein", wochenbettVerlaufKind.getPulsoxymetrieNein());
        values.put("stoffwechshelscreeningGemacht", wochenbettVerlaufKind.getStoffwechshelscreeningGemacht());
        values.put("tcBMessungenJSON", wochenbettVerlaufKind.getTcBMessungenJSON());
        values.put("twinIndex", wochenbettVerlaufKind.getTwinIndex());
        values.put("vitaminDRezeptGegeben", wochenbettVerlaufKind.getVitaminDRezeptGegeben());
        values.put("vitaminKErsteDosisGegeben", wochenbettVerlaufKind.getVitaminKErsteDosisGegeben());
        values.put("vitaminKZweiteDosisGegeben", wochenbettVerlaufKind.getVitaminKZweiteDosisGegeben());
        values.put("wochenbettVerlaufKindInternalId", wochenbettVerlaufKind.getWochenbettVerlaufKindInternalId());

        // An update with an unmatched rId writes nothing and reports nothing. This method never
        // inserts, so callers must create the row first.
        db.update("WochenbettVerlaufKind", values, "rId" + "=?", new String[]{wochenbettVerlaufKind.getId()});

        return wochenbettVerlaufKind.getId();
    }

    public LaboratoryChild getLaboratoryChild(String id) {
        LaboratoryChild laboratoryChild = null;

        SQLiteDatabase db = this.getReadableDatabase();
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
}
