package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdelor.emutterpass.datamodel.objects.AnamnesisFamily;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPersonal;
import com.obdelor.emutterpass.datamodel.objects.Diagnosis;
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.datamodel.objects.Pdf;
import com.obdelor.emutterpass.datamodel.objects.PdfCategory;
import com.obdelor.emutterpass.datamodel.objects.PdfVersion;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.datamodel.objects.PregnancyExaminations;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufMutter;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Looks up the postpartum child record by entbindungKindId rather than by rId.
     */
    public WochenbettVerlaufKind getWochenbettVerlaufKindByKindId(final String kindId) {
        final SQLiteDatabase db = getReadableDatabase();
        // Only the first matching row is read. With no ORDER BY, if several rows share this
        // entbindungKindId, which one is returned depends on SQLite's row order.
        final Cursor cursor = db.query("WochenbettVerlaufKind", new String[]{"*"}, "entbindungKindId=?", new String[]{kindId}, null, null, null);
        // On an empty result, isAfterLast is true right after moveToFirst, which is how the next
        // line tells "no row" from "row found" and returns null.
        cursor.moveToFirst();
        // Every column is looked up by name. If a column is renamed or dropped, getColumnIndex
        // returns -1 and getString fails, so these names must track the table definition.
        final WochenbettVerlaufKind wochenbettVerlaufKind = !cursor.isAfterLast() ? new WochenbettVerlaufKind(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("bemerkungen")), cursor.getString(cursor.getColumnIndex("bilirubin")), cursor.getString(cursor.getColumnIndex("bilirubinMessungenJSON")), cursor.getString(cursor.getColumnIndex("bilirubinTcB")), cursor.getString(cursor.getColumnIndex("blutgruppe")), cursor.getString(cursor.getColumnIndex("direkterCoombstest")), cursor.getString(cursor.getColumnIndex("entbindungKindId")), cursor.getString(cursor.getColumnIndex("entlassungDatum")), cursor.getString(cursor.getColumnIndex("entlassungGewicht")), cursor.getString(cursor.getColumnIndex("ernahrungAbgepumptMitZusatznahrung")), cursor.getString(cursor.getColumnIndex("ernahrungAbgepumptOhneZusatznahrung")), cursor.getString(cursor.getColumnIndex("ernahrungAdaptierteMilch")), cursor.getString(cursor.getColumnIndex("ernahrungVollgestillt")), cursor.getString(cursor.getColumnIndex("ernahrungZusatznahrung")), cursor.getString(cursor.getColumnIndex("gehorscreeningLinksBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningLinksNichtBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningRechtsBestanden")), cursor.getString(cursor.getColumnIndex("gehorscreeningRechtsNichtBestanden")), cursor.getString(cursor.getColumnIndex("gewichtMessungenJSON")), cursor.getString(cursor.getColumnIndex("guthrieJa")), cursor.getString(cursor.getColumnIndex("guthrieNein")), cursor.getString(cursor.getColumnIndex("herzfehlerscreeningBestanden")), cursor.getString(cursor.getColumnIndex("herzfehlerscreeningNichtBestanden")), cursor.getString(cursor.getColumnIndex("huftUltraschallKontrolleBeimKinderarzt")), cursor.getString(cursor.getColumnIndex("huftUltraschallLinksKontrollBedurftig")), cursor.getString(cursor.getColumnIndex("huftUltraschallLinksUnauffallig")), cursor.getString(cursor.getColumnIndex("huftUltraschallPlanned")), cursor.getString(cursor.getColumnIndex("huftUltraschallRechtsKontrollBedurftig")), cursor.getString(cursor.getColumnIndex("huftUltraschallRechtsUnauffallig")), cursor.getString(cursor.getColumnIndex("kinderArztJSON")), cursor.getString(cursor.getColumnIndex("konakionIV")), cursor.getString(cursor.getColumnIndex("konakionPO")), cursor.getString(cursor.getColumnIndex("kontrolleBeiKinderArztGeplanntInWochen")), cursor.getString(cursor.getColumnIndex("nabelgrundFeucht")), cursor.getString(cursor.getColumnIndex("nabelgrundGranulatomatos")), cursor.getString(cursor.getColumnIndex("nabelgrundSchmierig")), cursor.getString(cursor.getColumnIndex("nabelgrundTrocken")), cursor.getString(cursor.getColumnIndex("nabelklammerNichtVorhanden")), cursor.getString(cursor.getColumnIndex("nabelklammerVorhanden")), cursor.getString(cursor.getColumnIndex("nabelrandGerotet")), cursor.getString(cursor.getColumnIndex("nabelrandLasion")), cursor.getString(cursor.getColumnIndex("nabelrandReizlos")), cursor.getString(cursor.getColumnIndex("nabelstumpfFeucht")), cursor.getString(cursor.getColumnIndex("nabelstumpfTrocken")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("phototherapieGestopptAm")), cursor.getString(cursor.getColumnIndex("pulsoxymetrieJa")), cursor.getString(cursor.getColumnIndex("pulsoxymetrieNein")), cursor.getString(cursor.getColumnIndex("stoffwechshelscreeningGemacht")), cursor.getString(cursor.getColumnIndex("tcBMessungenJSON")), cursor.getString(cursor.getColumnIndex("twinIndex")), cursor.getString(cursor.getColumnIndex("vitaminDRezeptGegeben")), cursor.getString(cursor.getColumnIndex("vitaminKErsteDosisGegeben")), cursor.getString(cursor.getColumnIndex("vitaminKZweiteDosisGegeben")), cursor.getString(cursor.getColumnIndex("wochenbettVerlaufKindInternalId"))) : null;
        // The cursor is closed only after every value has been read into the object; reading after
        // close fails.
        cursor.close();
        return wochenbettVerlaufKind;
    }

    /**
     * Rewrites the names, sort order and category of the Pdf row matching pdf.getId() and returns
     * that id.
     */
    public String updatePdf(final Pdf pdf) {
        final SQLiteDatabase db = getWritableDatabase();
        // Update paths pass false to toContentValues, while the insert paths in the save methods
        // pass true.
        final ContentValues values = toContentValues(pdf, false);
        values.put("nameEn", pdf.getNameEn());
        values.put("nameDe", pdf.getNameDe());
        // The order is stored in the sort column as an integer.
        values.put("sort", Integer.valueOf(pdf.getOrder()));
        values.put("categoryId", pdf.getCategoryId());
        // The count returned by update is not checked. If no row has this rId, nothing is written,
        // but the id is still returned as if it were.
        db.update("Pdf", values, "rId=?", new String[]{pdf.getId()});
        return pdf.getId();
    }

    /**
     * Looks up one diagnosis by rId. It returns null when no row matches.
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
     * Looks up one postpartum mother record by rId. It returns null when no row matches.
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
     * Rewrites the names and sort order of the category row matching its id and returns that id.
     */
    public String updatePdfCategory(final PdfCategory pdfCategory) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = toContentValues(pdfCategory, false);
        values.put("nameEn", pdfCategory.getNameEn());
        values.put("nameDe", pdfCategory.getNameDe());
        values.put("sort", Integer.valueOf(pdfCategory.getOrder()));
        db.update("PdfCategory", values, "rId=?", new String[]{pdfCategory.getId()});
        return pdfCategory.getId();
    }

    /**
     * Rows come back in SQLite's order; the sorting column is read but not used to order the
     * query, so callers must sort if order matters.
     */
    public ArrayList getAllDiagnoses() {
        final ArrayList<Diagnosis> result = new ArrayList<>();
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor cursor = db.query("Diagnoses", new String[]{"*"}, null, null, null, null, null);
        cursor.moveToFirst();
        // An empty table gives an empty list, never null.
        while (!cursor.isAfterLast()) {
            result.add(new Diagnosis(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("diagnoseInternalId")), cursor.getString(cursor.getColumnIndex("patientInternId")), cursor.getString(cursor.getColumnIndex("pregnancyId")), cursor.getString(cursor.getColumnIndex("caseId")), cursor.getString(cursor.getColumnIndex("diagnoseTyp")), cursor.getString(cursor.getColumnIndex("diagnoseText")), cursor.getString(cursor.getColumnIndex("diagnoseDate")), cursor.getString(cursor.getColumnIndex("sorting"))));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Returns every postpartum mother row in SQLite's order, or an empty list when the table is
     * empty.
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
     * Rewrites a PDF version row by rId. checkForUpdate decides whether the download timestamp is
     * refreshed in the same write.
     */
    public String updatePdfVersion(final PdfVersion pdfVersion, final boolean checkForUpdate) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = toContentValues(pdfVersion, false);
        values.put("language", pdfVersion.getLanguage());
        values.put("languageTextEn", pdfVersion.getLanguageTextEn());
        values.put("languageTextDe", pdfVersion.getLanguageTextDe());
        values.put("url", pdfVersion.getUrl());
        if (checkForUpdate) {
            // lastDownload is written only when checkForUpdate is set; otherwise the stored value
            // is left as it was. It takes the creation date, not the current time, so a Date of
            // 1000 ms after the epoch stores 1000, and a null date stores 0.
            values.put("lastDownload", Long.valueOf(pdfVersion.getCreationDate() != null ? pdfVersion.getCreationDate().getTime() : 0L));
        }
        // Unlike lastDownload, lastModification is written on every call, so a null date here
        // resets the stored value to 0.
        values.put("lastModification", Long.valueOf(pdfVersion.getLastModification() != null ? pdfVersion.getLastModification().getTime() : 0L));
        values.put("pdfId", pdfVersion.getPdfId());
        db.update("PdfVersion", values, "rId=?", new String[]{pdfVersion.getId()});
        return pdfVersion.getId();
    }

    public ArrayList getDoneNotes() {
        final ArrayList<Note> result = new ArrayList<>();
        final SQLiteDatabase db = getReadableDatabase();
        // Only notes whose state equals the DONE code are returned, newest creationDate first. The
        // code is passed as a string because selection arguments are strings.
        final Cursor cursor = db.query("Note", new String[]{"*"}, "state=?", new String[]{String.valueOf(Note.State.DONE.getCode())}, null, null, "creationDate DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Time fields and frequency and state are read as numbers, while the audit fields stay
            // strings.
            result.add(new Note(cursor.getString(cursor.getColumnIndex("rId")), cursor.getString(cursor.getColumnIndex("regUserId")), cursor.getString(cursor.getColumnIndex("regUserDate")), cursor.getString(cursor.getColumnIndex("updateDate")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("description")), cursor.getLong(cursor.getColumnIndex("startReminderTime")), cursor.getLong(cursor.getColumnIndex("endReminderTime")), cursor.getLong(cursor.getColumnIndex("reminderTime")), cursor.getLong(cursor.getColumnIndex("creationDate")), cursor.getInt(cursor.getColumnIndex("frequency")), cursor.getInt(cursor.getColumnIndex("state"))));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Saves a family anamnesis keyed by record.getId(). If a record with that id exists it is
     * updated, otherwise a new row is inserted.
     */
    public String saveAnamnesisFamily(final AnamnesisFamily record) {
        // an existing record is updated instead of inserted again
        if (loadAnamnesisFamily(record.getId()) != null) {
            return updateAnamnesisFamily(record);
        } else {
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues values = toContentValues(record, true);
            values.put("patientInternId", record.getPatientInternId());
            values.put("anamnesisText", record.getAnamnesisText());
            // The row id returned by insert is ignored; the caller gets the record's own id on
            // both the insert and update paths.
            db.insert("AnamnesisFamily", null, values);
            return record.getId();
        }
    }

    /**
     * Every listed column is overwritten from the object. A getter that returns null sets its
     * column to NULL rather than keeping the stored value.
     */
    public String updatePregnancy(final Pregnancy pregnancy) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = toContentValues(pregnancy, false);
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
        db.update("Pregnancy", values, "rId=?", new String[]{pregnancy.getId()});
        return pregnancy.getId();
    }

    /**
     * Looks up a birth child record by rId. getGeburtKindByKindId looks it up by entbindungKindId
     * instead.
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

    /**
     * Saves a personal anamnesis keyed by record.getId(), updating an existing record or inserting
     * a new one.
     */
    public String saveAnamnesisPersonal(final AnamnesisPersonal record) {
        // an existing record is updated instead of inserted again
        if (getAnamnesisPersonal(record.getId()) != null) {
            return updateAnamnesisPersonal(record);
        } else {
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues values = toContentValues(record, true);
            values.put("patientInternId", record.getPatientInternId());
            values.put("anamnesisText", record.getAnamnesisText());
            // As with the family anamnesis, the insert result is ignored and the record's id is
            // returned.
            db.insert("AnamnesisPersonal", null, values);
            return record.getId();
        }
    }

    /**
     * Overwrites all listed examination columns of the row whose rId matches and returns that id
     * whether or not a row was changed.
     */
    public String updatePregnancyExaminations(final PregnancyExaminations pregnancyExaminations) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = toContentValues(pregnancyExaminations, false);
        values.put("pregnancyControlId", pregnancyExaminations.getPregnancyControlId());
        values.put("pregnancyId", pregnancyExaminations.getPregnancyId());
        values.put("controlDate", pregnancyExaminations.getControlDate());
        values.put("controlWeek", pregnancyExaminations.getControlWeek());
        values.put("controlDay", pregnancyExaminations.getControlDay());
        // The column keys here differ from the getter names; they must match the table's column
        // names exactly as spelled.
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

    /**
     * Looks up by entbindungKindId. Only the first match is returned, and null when there is none.
     */
    public GeburtKind getGeburtKindByKindId(final String kindId) {
        final SQLiteDatabase db = getReadableDatabase();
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
}
