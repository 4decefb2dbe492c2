package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufMutter;
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;
import java.util.Date;

/**
 * Data access for the app's SQLite tables. Most save methods look the row up by id first and hand
 * an existing one to the matching update method, so saving twice does not create a duplicate. The
 * deleteUnlisted methods keep only the rows whose ids they are given.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public String saveGeburtKind(GeburtKind kind) {

        // An existing row with this id goes to updateGeburtKind. Otherwise a new row is inserted,
        // and the id is taken from the object and returned unchanged.
        if (getGeburtKind(kind.getId()) != null) {
            return updateGeburtKind(kind);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(kind, true);
        values.put("apgar", kind.getApgar());
        values.put("entbindungKindId", kind.getEntbindungKindId());
        values.put("fehlbildungJSON", kind.getFehlbildungJSON());
        values.put("geburtsDatumUndZeit", kind.getGeburtsDatumUndZeit());
        values.put("geburtsGewicht", kind.getGeburtsGewicht());
        values.put("geburtsLaenge", kind.getGeburtsLaenge());
        values.put("geschlecht", kind.getGeschlecht());
        values.put("kopfumfang", kind.getKopfumfang());
        values.put("lageDesKindes", kind.getLageDesKindes());
        values.put("nabelarterienpHJSON", kind.getNabelarterienpHJSON());
        values.put("neonatologieNoetig", kind.getNeonatologieNoetig());
        values.put("patientInternId", kind.getPatientInternId());
        values.put("pregnancyId", kind.getPregnancyId());
        values.put("standort", kind.getStandort());
        values.put("vorname", kind.getVorname());
        db.insert("GeburtKind", null, values);
        return kind.getId();
    }

    public String updateWochenbettVerlaufMutter(WochenbettVerlaufMutter mutter) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(mutter, false);
        values.put("ambulanteHebamme", mutter.getAmbulanteHebamme());
        values.put("blasenfunktion", mutter.getBlasenfunktion());
        values.put("dammBeiAustritt", mutter.getDammBeiAustritt());
        values.put("entlassungsdatum", mutter.getEntlassungsdatum());
        values.put("fundusstandBeiAustrit", mutter.getFundusstandBeiAustrit());
        values.put("haemorrhoiden", mutter.getHaemorrhoiden());
        values.put("impfungJSON", mutter.getImpfungJSON());
        values.put("koerpertemperatur", mutter.getKoerpertemperatur());
        values.put("mammaBefundeJSON", mutter.getMammaBefundeJSON());
        values.put("medikamenteImSpitalJSON", mutter.getMedikamenteImSpitalJSON());
        values.put("postpartaleKontrolleBei", mutter.getPostpartaleKontrolleBei());
        values.put("patientInternId", mutter.getPatientInternId());
        values.put("pregnancyId", mutter.getPregnancyId());
        values.put("psychischeVerfassung", mutter.getPsychischeVerfassung());
        values.put("rhesusprophylaxe", mutter.getRhesusprophylaxe());
        values.put("sektionahtBeiAustritt", mutter.getSektionahtBeiAustritt());
        values.put("stillmassnahmenJSON", mutter.getStillmassnahmenJSON());
        values.put("stilltaetigkeit", mutter.getStilltaetigkeit());
        values.put("stuhlfunktion", mutter.getStuhlfunktion());
        values.put("vorgeseheneAntikonzeption", mutter.getVorgeseheneAntikonzeption());
        values.put("wochenbettVerlauf", mutter.getWochenbettVerlauf());
        values.put("wochenbettKomplikationen", mutter.getWochenbettKomplikationen());
        // There is no existence check. If no row has this rId, update changes nothing and the id
        // is still returned.
        db.update("WochenbettVerlaufMutter", values, "rId=?", new String[]{mutter.getId()});
        return mutter.getId();
    }

    /**
     * @return the distinct child ids that have laboratory entries
     */
    public ArrayList getLaboratoryChildKindIds() {

        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The leading true makes this a SELECT DISTINCT, so each child id appears once however
        // many lab rows it has. All rows without an entbindungKindId collapse into a single null
        // entry.
        Cursor cursor = db.query(true, "LaboratoryChild", new String[]{"entbindungKindId"},
                null, null, null, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned. The other readers here behave the same way.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(cursor.getColumnIndex("entbindungKindId")));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Same insert-or-update rule as saveGeburtKind, keyed on mother.getId().
     */
    public String saveGeburtMother(GeburtMother mother) {

        if (getGeburtMother(mother.getId()) != null) {
            return updateGeburtMother(mother);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(mother, true);
        values.put("blutverlust", mother.getBlutverlust());
        values.put("patientInternId", mother.getPatientInternId());
        values.put("blutverlustEinheit", mother.getBlutverlustEinheit());
        values.put("geburtsArt", mother.getGeburtsArt());
        values.put("geburtsverlauf", mother.getGeburtsverlauf());
        values.put("geburtsverletzungenJSON", mother.getGeburtsverletzungenJSON());
        values.put("operationenJSON", mother.getOperationenJSON());
        values.put("patientInternId", mother.getPatientInternId());
        values.put("pregnancyId", mother.getPregnancyId());
        db.insert("GeburtMother", null, values);
        return mother.getId();
    }

    public long deleteUnlistedUsBiometryFetuses(ArrayList ids) {
        // Deletes every UsBiometryFetus row whose rId is not in ids. The list must therefore hold
        // the full set of rows to keep, not only the changed ones. The where clause is built as
        // text by Util.dictListToSQL with no bound arguments. Returns the number of rows removed.
        return getWritableDatabase().delete("UsBiometryFetus", "rId NOT IN " + Util.dictListToSQL(ids), null);
    }

    public ArrayList getLaboratoryChildrenByKindId(String kindId) {

        LaboratoryChild child;
        ArrayList<LaboratoryChild> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("LaboratoryChild", new String[]{"*"}, "entbindungKindId=?",
                new String[]{kindId}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Every column is read as a string, so numeric-looking fields such as sorting and
            // twinIndex arrive as text. The argument order must match the LaboratoryChild
            // constructor.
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

        if (getHandbook(handbook.getId()) != null) {
            return updateHandbook(handbook);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(handbook, true);
        values.put("nameEn", handbook.getNameEn());
        values.put("nameDe", handbook.getNameDe());
        // Both cover images must be set, because a missing one throws before anything is written.
        // Only their ids are stored, not the images.
        values.put("coverImageEnId", handbook.getCoverImageEn().getId());
        values.put("coverImageDeId", handbook.getCoverImageDe().getId());
        values.put("pdfEn", handbook.getPdfEn());
        values.put("pdfDe", handbook.getPdfDe());
        values.put("Sorting", handbook.getSorting());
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

        // An existing laboratory row is updated instead of inserted. The returned id is always
        // lab.getId(), even if the insert fails.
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
        // Laboratory spells this column "laborRefrence", while LaboratoryChild uses
        // "laborReference". getAllLaboratories reads the same spelling, so writer and reader must
        // change together.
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
        Cursor cursor = db.query("Laboratory", new String[]{"*"},
                null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Arguments follow the Laboratory constructor order, and every column, including
            // sorting, is passed as a string.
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
        // Same rule as deleteUnlistedUsBiometryFetuses, applied to UsPictures: any row missing
        // from ids is removed.
        return getWritableDatabase().delete("UsPictures", "rId NOT IN " + Util.dictListToSQL(ids), null);
    }

    /**
     * Same insert-or-update rule. Rows are linked to a child through entbindungKindId, which
     * getLaboratoryChildrenByKindId and getLaboratoryChildKindIds query on.
     */
    public String saveLaboratoryChild(LaboratoryChild child) {

        if (getLaboratoryChild(child.getId()) != null) {
            return updateLaboratoryChild(child);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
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

        // An existing medication goes to updateMedication. The lookup relies on getMedication
        // returning null when no row has this id.
        if (getMedication(med.getId()) != null) {
            return updateMedication(med);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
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
        Cursor cursor = db.query("Medication", new String[]{"*"}, null, null,
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // All columns, including durationDays and noEnd, are read as strings, matching the
            // Medication constructor.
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
        Cursor cursor = db.query("Medication", new String[]{"*"}, "rId=?", new String[]{id},
                null, null, null);
        cursor.moveToFirst();
        // Returns null when no row has this id, and the save method uses that null to choose
        // insert over update.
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
        // Date holds epoch milliseconds, as written by saveNotification, so comparing it with the
        // current time selects reminders that are already due. Only medication and appointment
        // types are returned, however overdue other types are. Date DESC puts the most recently
        // passed reminder first.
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
     * Save the note entry
     *
     * @param item item
     * @return id
     */
    public String saveNoteItem(Note item) {

        // An empty id skips the lookup and always inserts, so a note that has never been stored
        // must carry an empty id; a null id throws here instead.
        if (!item.getId().isEmpty() && getNote(item.getId()) != null) {
            return updateNote(item);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(item, false);
        values.put("title", item.getTitle());
        values.put("description", item.getText());
        values.put("endDate", 0);
        // Missing dates are stored as 0 rather than NULL so that getNote can read every time
        // column with getLong. A 0 read back therefore means the date was not set.
        values.put("startReminderTime", (item.getStartDate() != null ?
                item.getStartDate().getTime() : 0L));
        values.put("endReminderTime", (item.getEndDate() != null ?
                item.getEndDate().getTime() : 0L));
        values.put("reminderTime", (item.getRemindDate() != null ?
                item.getRemindDate().getTime() : 0L));
        // The creationDate column is filled from getDoneDate(). getAllNotes and getActiveNotes
        // sort on it descending, so a note with no done date (stored as 0) comes after every dated
        // note.
        values.put("creationDate", (item.getDoneDate() != null ?
                item.getDoneDate().getTime() : 0L));
        values.put("frequency", (item.getFrequency() != null ?
                item.getFrequency().getCode() : 0));
        // A missing state is stored as 0, which getActiveNotes treats as active unless 0 is the
        // DONE code.
        values.put("state", (item.getState() != null ?
                item.getState().getCode() : 0));
        // Unlike the other save methods, this returns the SQLite row id from insert, not
        // item.getId(). Insert yields -1 when the row could not be written, so the caller then
        // gets "-1".
        long rowId = db.insert("Note", null, values);
        return String.valueOf(rowId);
    }

    public String deleteNoteItem(Note item) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is returned whether or not a row matched.
        db.delete("Note", "rId=?", new String[]{item.getId()});
        return item.getId();
    }

    public Note getNote(String id) {

        Note item = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Note", new String[]{"*"}, "rId=?", new String[]{id},
                null, null, null);
        cursor.moveToFirst();
        // Returns null when no row has this id, which saveNoteItem uses to decide between update
        // and insert.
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

        // Same rule as saveNoteItem: an empty id forces an insert, and the return value is the new
        // row id, or "-1" if the insert failed.
        if (!notification.getId().isEmpty() && getNotification(notification.getId()) != null) {
            return updateNotification(notification);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(notification, false);
        values.put("Text", notification.getText());
        // There is no null guard on getDate(), so a notification must have a date before it is
        // saved.
        values.put("Date", notification.getDate().getTime());
        values.put("Type", notification.getType());
        // The boolean is stored as 1 or 0, which is why the readers treat only a Read value of 1
        // as read.
        values.put("Read", notification.isRead());
        values.put("NoteId", notification.getNoteId());
        long rowId = db.insert("Notifications", null, values);
        return String.valueOf(rowId);
    }

    public String deleteNotification(Notification notification) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is returned whether or not a row matched; it is the row id handed out by
        // saveNotification.
        db.delete("Notifications", "rId=?", new String[]{notification.getId()});
        return notification.getId();
    }

    /**
     * @return all notes, newest first
     */
    public ArrayList getAllNotes() {

        ArrayList<Note> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Notes come back ordered by creationDate, newest first, with undated ones (0) last.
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

        // loadPatient decides between update and insert, and an existing patient is routed to
        // updatePatient.
        Patient p = loadPatient(patient.getId());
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
        // Same rule as deleteUnlistedUsBiometryFetuses, applied to AnamnesisPersonal.
        return getWritableDatabase().delete("AnamnesisPersonal", "rId NOT IN " + Util.dictListToSQL(ids), null);
    }

    /**
     * @return notes whose state is not done, newest first
     */
    public ArrayList getActiveNotes() {

        ArrayList<Note> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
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

    public String saveVideo(Pdf video) {

        // New entries go into the Pdf table, and the existence check uses loadPdf. Sort order is
        // taken from getOrder().
        Pdf v = loadPdf(video.getId());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        if (v != null) {
            return updatePdf(video);
        } else {
            values = toContentValues(video, true);
            values.put("nameEn", video.getNameEn());
            values.put("nameDe", video.getNameDe());
            values.put("sort", video.getOrder());
            values.put("categoryId", video.getCategoryId());
            db.insert("Pdf", null, values);
            return video.getId();
        }
    }

    public long deleteUnlistedAnamnesisFamilies(ArrayList ids) {
        // Same rule as deleteUnlistedUsBiometryFetuses, applied to AnamnesisFamily.
        return getWritableDatabase().delete("AnamnesisFamily", "rId NOT IN " + Util.dictListToSQL(ids), null);
    }

    public long deleteUnlistedVideoCategories(ArrayList ids) {
        // Same rule as deleteUnlistedUsBiometryFetuses, applied to VideoCategory.
        return getWritableDatabase().delete("VideoCategory", "rId NOT IN " + Util.dictListToSQL(ids), null);
    }

    public Notification getNotification(String id) {

        Notification notification = null;
        SQLiteDatabase db = this.getReadableDatabase();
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
        // as for entries saved by saveVideo.
        if (getPdfCategory(category.getId()) != null) {
            return updatePdfCategory(category);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = toContentValues(category, true);
        values.put("nameEn", category.getNameEn());
        values.put("nameDe", category.getNameDe());
        values.put("sort", category.getOrder());
        db.insert("PdfCategory", null, values);
        return category.getId();
    }
}
