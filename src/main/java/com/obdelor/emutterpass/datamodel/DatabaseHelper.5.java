package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdelor.emutterpass.datamodel.objects.AnamnesisFamily;
import com.obdelor.emutterpass.datamodel.objects.Handbook;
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
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;

/**
 * Methods which store/search the DB.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public ArrayList loadNotificationsByNoteId(String noteId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects every notification with the given NoteId, bound as an argument. No order is
        // requested.
        Cursor cursor = db.query("Notifications", new String[]{"*"}, "NoteId=?", new String[]{noteId}, null, null, null);
        // On an empty result, moveToFirst leaves the cursor past the end, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            // Read is stored as an integer flag. Only 1 becomes true; 0 or any other value becomes
            // false. The argument order must match the Notification constructor.
            Notification o = new Notification(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("Text")), cursor.getLong(cursor.getColumnIndex("Date")), cursor.getInt(cursor.getColumnIndex("Type")), cursor.getInt(cursor.getColumnIndex("Read")) == 1, cursor.getLong(cursor.getColumnIndex("NoteId")));
            list.add(o);

            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    public String savePdfVersion(PdfVersion pdfVersion, boolean updateLastDownload) {
        // Acts as an upsert keyed by id. An existing row goes through updatePdfVersion, with the
        // same flag passed on; only an unknown id leads to an insert.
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

            if (updateLastDownload) {
                // lastDownload comes from the creation date and is written only when
                // updateLastDownload is true. Otherwise the column is left out of the insert and
                // the table's default applies. A null date is stored as 0.
                values.put("lastDownload", pdfVersion.getCreationDate() != null ? pdfVersion.getCreationDate().getTime() : 0L);
            }

            // A null lastModification is stored as 0, so 0 read back with getLong means no date
            // was set.
            values.put("lastModification", pdfVersion.getLastModification() != null ? pdfVersion.getLastModification().getTime() : 0L);

            values.put("pdfId", pdfVersion.getPdfId());

            // The row number returned by insert is not used; the caller always gets the object's
            // own id.
            db.insert("PdfVersion", null, values);
            return pdfVersion.getId();
        }
    }

    public ArrayList loadMedicationAndAppointmentNotifications() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // The type codes are bound as string arguments. Only medication and appointment
        // notifications are returned, and no order is requested.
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
        // The existence check by id decides between updatePregnancy and a fresh insert, which
        // keeps one row per id.
        Pregnancy p = loadPregnancy(pregnancy.getId());

        if (p != null) {
            return updatePregnancy(pregnancy);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            // The columns below are added to whatever toContentValues returns for this object.
            // Each name must match a column read back in loadPregnancy.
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
        // The rId list is turned into clause text by Util.toSqlList, and no selection arguments
        // are bound. The return value is the number of rows deleted.
        long ret = db.delete("AnamnesisPregnancy", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }




    /**
     * Deletes every VideoVersion row whose rId is not in rIds and returns how many rows were
     * removed.
     */
    public long deleteStaleVideoVersions(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("VideoVersion", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public Patient loadPatient(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Patient", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        Patient ret = null;
        // Only the first matching row is read, because the break ends the loop. When no row has
        // the id, null is returned.
        while (!cursor.isAfterLast()) {

            // The argument order must match the Patient constructor. A column name absent from the
            // table makes getColumnIndex return -1, and the read then fails.
            Patient o = new Patient(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("patientIdentificationId")), cursor.getString(cursor.getColumnIndex("bloodGroup")), cursor.getString(cursor.getColumnIndex("rehsusFactor")), cursor.getString(cursor.getColumnIndex("unitId")));
            ret = o;
            break;
        }
        cursor.close();
        return ret;
    }

    public String savePregnancyExaminations(PregnancyExaminations pregnancyExaminations) {
        // A found examination is updated; otherwise a new row is inserted under the same id.
        PregnancyExaminations pe = getPregnancyExamination(pregnancyExaminations.getId());

        if (pe != null) {
            return updatePregnancyExaminations(pregnancyExaminations);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(pregnancyExaminations, true);

            values.put("pregnancyControlId", pregnancyExaminations.getPregnancyControlId());
            values.put("pregnancyId", pregnancyExaminations.getPregnancyId());
            values.put("controlDate", pregnancyExaminations.getControlDate());
            values.put("controlWeek", pregnancyExaminations.getControlWeek());
            values.put("controlDay", pregnancyExaminations.getControlDay());
            // The column names keep the spelling bloodPreasureSyst and bloodPreasureDiast. They
            // must match the table, not the getter names.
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

    /**
     * Deletes every AnamnesisPregnancyChild row whose rId is not in rIds and returns the count
     * removed.
     */
    public long deleteStaleAnamnesisPregnancyChildren(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("AnamnesisPregnancyChild", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }





    /**
     * Deletes every Video row whose rId is not in rIds and returns the count removed.
     */
    public long deleteStaleVideos(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("Video", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public Pdf loadPdf(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Pdf", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        Pdf ret = null;
        // Only the first row with this rId is read; with no match, the result is null.
        while (!cursor.isAfterLast()) {

            // sort is read as an int and categoryId as a string. The argument order must match the
            // Pdf constructor.
            Pdf o = new Pdf(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("nameEn")), cursor.getString(cursor.getColumnIndex("nameDe")), cursor.getInt(cursor.getColumnIndex("sort")), cursor.getString(cursor.getColumnIndex("categoryId")));
            ret = o;
            break;
        }
        cursor.close();
        return ret;
    }

    public String saveUsBiometry(UsBiometry usBiometry) {
        // A found biometry row is updated; otherwise it is inserted and its id is returned.
        UsBiometry pe = getUsBiometry(usBiometry.getId());

        if (pe != null) {
            return updateUsBiometry(usBiometry);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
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

    /**
     * Deletes every AntiDProphylaxis row whose rId is not in rIds and returns the count removed.
     */
    public long deleteStaleAntiDProphylaxes(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("AntiDProphylaxis", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public PdfCategory loadPdfCategory(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("PdfCategory", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        PdfCategory ret = null;
        // Only the first row with this rId is read; with no match, the result is null.
        while (!cursor.isAfterLast()) {

            PdfCategory o = new PdfCategory(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("nameEn")), cursor.getString(cursor.getColumnIndex("nameDe")), cursor.getInt(cursor.getColumnIndex("sort")));
            ret = o;
            break;
        }
        cursor.close();
        return ret;
    }

    public String saveUsBiometryFetus(UsBiometryFetus usBiometryFetus) {
        // A found fetus row is updated; otherwise it is inserted and its id is returned.
        UsBiometryFetus pe = getUsBiometryFetus(usBiometryFetus.getId());

        if (pe != null) {
            return updateUsBiometryFetus(usBiometryFetus);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(usBiometryFetus, true);

            // Getter and column names differ here: getFetalId goes to usBiometryFetalId,
            // getInternalBiometryId to internalUsBiometryId, and getMpId to usBiometryMpId. This
            // mapping must stay in step with the table.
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

    /**
     * Deletes every AuditLog row whose rId is not in rIds and returns the count removed.
     */
    public long deleteStaleAuditLogs(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("AuditLog", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public ArrayList loadAllPdfCategories() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // All categories are returned, ordered by their sort value with the lowest first. An empty
        // table gives an empty list.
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
        // A found picture is updated; otherwise it is inserted into UsPictures and its id is
        // returned.
        UsPicture pe = getUsPicture(usPicture.getId());

        if (pe != null) {
            return updateUsPicture(usPicture);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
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

    /**
     * Deletes every WochenbettVerlaufKind row whose rId is not in rIds and returns the count
     * removed.
     */
    public long deleteStaleWochenbettVerlaufKinder(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("WochenbettVerlaufKind", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public ArrayList loadPdfsByCategory(String categoryId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only PDFs of the given category are returned, ordered by sort ascending.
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
        // An existing video id is updated; only an unknown id is inserted.
        Video v = getVideo(video.getId());

        if (v != null) {
            return updateVideo(video);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(video, true);

            values.put("nameEn", video.getNameEn());
            values.put("nameDe", video.getNameDe());
            // The video's position is stored in the sort column.
            values.put("sort", video.getPosition());
            values.put("categoryId", video.getCategoryId());

            db.insert("Video", null, values);
            return video.getId();
        }
    }

    /**
     * Deletes every BabyPictures row whose rId is not in rIds and returns the count removed.
     */
    public long deleteStaleBabyPictures(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("BabyPictures", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public PdfVersion loadPdfVersion(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("PdfVersion", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        PdfVersion ret = null;
        // Only the first row with this rId is read; with no match, the result is null. This null
        // is what tells savePdfVersion to insert.
        while (!cursor.isAfterLast()) {

            // lastDownload and lastModification come back as longs, where 0 stands for a date that
            // was null when saved.
            PdfVersion o = new PdfVersion(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("language")), cursor.getString(cursor.getColumnIndex("languageTextEn")), cursor.getString(cursor.getColumnIndex("languageTextDe")), cursor.getString(cursor.getColumnIndex("url")), cursor.getLong(cursor.getColumnIndex("lastDownload")), cursor.getLong(cursor.getColumnIndex("lastModification")), cursor.getString(cursor.getColumnIndex("pdfId")));
            ret = o;
            break;
        }
        cursor.close();
        return ret;
    }

    public String saveVideoCategory(VideoCategory videoCategory) {
        // An existing category id is updated; only an unknown id is inserted.
        VideoCategory pe = getVideoCategory(videoCategory.getId());

        if (pe != null) {
            return updateVideoCategory(videoCategory);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = toContentValues(videoCategory, true);

            values.put("nameEn", videoCategory.getNameEn());
            values.put("nameDe", videoCategory.getNameDe());
            // The category's position is stored in the sort column.
            values.put("sort", videoCategory.getPosition());

            db.insert("VideoCategory", null, values);
            return videoCategory.getId();
        }
    }

    /**
     * Deletes every CommonCode row whose rId is not in rIds and returns the count removed.
     */
    public long deleteStaleCommonCodes(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("CommonCode", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    /**
     * Deletes every WochenbettVerlaufMutter row whose rId is not in rIds and returns the count
     * removed.
     */
    public long deleteStaleWochenbettVerlaufMutter(ArrayList rIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.delete("WochenbettVerlaufMutter", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public ArrayList loadPdfVersionsByPdf(String pdfId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // All versions of one PDF are returned, ordered by language ascending.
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
        // An existing id is routed to updateVideoVersion with the flag unchanged; only a new id is
        // inserted.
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

            if (updateLastDownload) {
                // The same rule as for PDF versions applies: lastDownload comes from the creation
                // date, is written only when updateLastDownload is true, and a null date becomes
                // 0.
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
        ArrayList rIds = new ArrayList();
        ArrayList<Handbook> handbooks = getAllHandbooks();
        for (Handbook h : handbooks) {
            // Both the German and the English cover image id of every handbook are collected, so
            // each handbook must have both covers set. A missing cover fails here, before the
            // delete below runs.
            rIds.add(String.valueOf(h.getCoverImageDe().getId()));
            rIds.add(String.valueOf(h.getCoverImageEn().getId()));
        }

        // This delete runs only after all handbooks have been read, so a cover is removed only
        // once the full set of ids to keep is known. Returns the number of CoverImage rows
        // removed.
        long ret = db.delete("CoverImage", "rId NOT IN " + Util.toSqlList(rIds), null);
        return ret;
    }



    public AnamnesisFamily loadAnamnesisFamily(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("AnamnesisFamily", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        AnamnesisFamily ret = null;
        // Only the first row with this rId is read; with no match, the result is null.
        while (!cursor.isAfterLast()) {

            AnamnesisFamily o = new AnamnesisFamily(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("anamnesisText")));
            ret = o;
            break;
        }
        cursor.close();
        return ret;
    }

    public Pregnancy loadPregnancy(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Pregnancy", new String[]{"*"}, "rId=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        Pregnancy ret = null;
        // Only the first row with this rId is read. A null result makes savePregnancy insert
        // instead of update.
        while (!cursor.isAfterLast()) {

            // Every Pregnancy column is read as a string, including fetalCount and
            // pregnancyIsOver. The argument order must match the constructor and the columns
            // written in savePregnancy.
            Pregnancy o = new Pregnancy(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("deliveryDate")), cursor.getString(cursor.getColumnIndex("fetalCount")), cursor.getString(cursor.getColumnIndex("twinAmnionity")), cursor.getString(cursor.getColumnIndex("twinChorionity")), cursor.getString(cursor.getColumnIndex("doctorName")), cursor.getString(cursor.getColumnIndex("pregnancyCourse")), cursor.getString(cursor.getColumnIndex("ettRisk21")), cursor.getString(cursor.getColumnIndex("ettRisk1318")), cursor.getString(cursor.getColumnIndex("karyotyp")), cursor.getString(cursor.getColumnIndex("fetalDnaResult")), cursor.getString(cursor.getColumnIndex("weightBeforePregnancy")), cursor.getString(cursor.getColumnIndex("nextAppointment")), cursor.getString(cursor.getColumnIndex("fetalAnatomyCode")), cursor.getString(cursor.getColumnIndex("bmiBeforePregnancy")), cursor.getString(cursor.getColumnIndex("realDeliveryDate")), cursor.getString(cursor.getColumnIndex("pregnancyIsOver")));
            ret = o;
            break;
        }
        cursor.close();
        return ret;
    }
}
