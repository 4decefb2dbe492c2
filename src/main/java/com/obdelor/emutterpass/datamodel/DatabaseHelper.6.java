package com.obdelor.emutterpass.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufMutter;

/**
 * This class is the central point to communicate with the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Returns the Pregnancy row whose pregnancyId equals id, or null when no row matches.
     * pregnancyId is not a key of the Pregnancy table, so several rows can share it; only the
     * first row the cursor yields is used, and with no orderBy which row comes first is not
     * defined.
     */
    public Pregnancy findPregnancy(String id) {
        //query beautifier
        String useThisColumnAsId = "pregnancyId";
        String useTableName = "Pregnancy";
        String[] selectColums = {"*"};
        String whereExpr = useThisColumnAsId + "=?";
        // The id is passed as a bound argument, not joined into whereExpr, so quotes or other SQL
        // characters in it need no escaping.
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
        // On an empty result moveToFirst returns false and isAfterLast reports true, so the check
        // below leaves object null instead of reading from a missing row.
        cursor.moveToFirst();
        Pregnancy object = null;
        if (!cursor.isAfterLast()) {
            // Values are looked up by column name, not position. The table declares
            // pregnancyIsOver before realDeliveryDate while the constructor takes them the other
            // way round, and this still works. The argument order must follow the Pregnancy
            // constructor, not the table.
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
        // The cursor is closed on both the found and the not-found path before returning.
        cursor.close();
        return object;
    }

    /**
     * Insert-or-update by id. If a row already exists for object.getId(), the call goes to
     * updateWochenbettVerlaufKind and its result is returned. Otherwise a new row is inserted and
     * the object's own id is returned, not the SQLite row id.
     */
    public String insertWochenbettVerlaufKind(WochenbettVerlaufKind object){
        String insertWithId = object.getId();
        WochenbettVerlaufKind inDatabase = getWochenbettVerlaufKindByKindId(insertWithId);
        if(inDatabase != null) return updateWochenbettVerlaufKind(object);

        SQLiteDatabase db = this.getWritableDatabase();

        // 1. build ContentValues Object
        ContentValues values = toContentValues(object, true);
        // Each key must be a column of the WochenbettVerlaufKind table created in onCreate.
        // SQLiteDatabase.insert reports an unknown column or other failure by returning -1, not by
        // throwing. Keys put here replace any equal keys already in values, because ContentValues
        // keeps one value per key.
        values.put("bemerkungen", object.getBemerkungen());
        values.put("bilirubin", object.getBilirubin());
        values.put("bilirubinMessungenJSON", object.getBilirubinMessungenJSON());
        values.put("bilirubinTcB", object.getBilirubinTcB());
        values.put("blutgruppe", object.getBlutgruppe());
        values.put("direkterCoombstest", object.getDirekterCoombstest());
        values.put("entbindungKindId", object.getEntbindungKindId());
        values.put("entlassungDatum", object.getEntlassungDatum());
        values.put("entlassungGewicht", object.getEntlassungGewicht());

        values.put("ernahrungAbgepumptMitZusatznahrung", object.getErnahrungAbgepumptMitZusatznahrung());
        values.put("ernahrungAbgepumptOhneZusatznahrung", object.getErnahrungAbgepumptOhneZusatznahrung());
        values.put("ernahrungAdaptierteMilch", object.getErnahrungAdaptierteMilch());
        values.put("ernahrungVollgestillt", object.getErnahrungVollgestillt());
        values.put("ernahrungZusatznahrung", object.getErnahrungZusatznahrung());
        values.put("gehorscreeningLinksBestanden", object.getGehorscreeningLinksBestanden());
        values.put("gehorscreeningLinksNichtBestanden", object.getGehorscreeningLinksNichtBestanden());
        values.put("gehorscreeningRechtsBestanden", object.getGehorscreeningRechtsBestanden());
        values.put("gehorscreeningRechtsNichtBestanden", object.getGehorscreeningRechtsNichtBestanden());
        values.put("gewichtMessungenJSON", object.getGewichtMessungenJSON());
        values.put("guthrieJa", object.getGuthrieJa());
        values.put("guthrieNein", object.getGuthrieNein());
        values.put("herzfehlerscreeningBestanden", object.getHerzfehlerscreeningBestanden());
        values.put("herzfehlerscreeningNichtBestanden", object.getHerzfehlerscreeningNichtBestanden());

        values.put("huftUltraschallKontrolleBeimKinderarzt", object.getHuftUltraschallKontrolleBeimKinderarzt());
        values.put("huftUltraschallLinksKontrollBedurftig", object.getHuftUltraschallLinksKontrollBedurftig());
        values.put("huftUltraschallLinksUnauffallig", object.getHuftUltraschallLinksUnauffallig());
        values.put("huftUltraschallPlanned", object.getHuftUltraschallPlanned());
        values.put("huftUltraschallRechtsKontrollBedurftig", object.getHuftUltraschallRechtsKontrollBedurftig());
        values.put("huftUltraschallRechtsUnauffallig", object.getHuftUltraschallRechtsUnauffallig());

        values.put("kinderArztJSON", object.getKinderArztJSON());
        values.put("konakionIV", object.getKonakionIV());
        values.put("konakionPO", object.getKonakionPO());
        values.put("kontrolleBeiKinderArztGeplanntInWochen", object.getKontrolleBeiKinderArztGeplanntInWochen());
        values.put("nabelgrundFeucht", object.getNabelgrundFeucht());
        values.put("nabelgrundGranulatomatos", object.getNabelgrundGranulatomatos());
        values.put("nabelgrundSchmierig", object.getNabelgrundSchmierig());
        values.put("nabelgrundTrocken", object.getNabelgrundTrocken());
        values.put("nabelklammerNichtVorhanden", object.getNabelklammerNichtVorhanden());
        values.put("nabelklammerVorhanden", object.getNabelklammerVorhanden());

        values.put("nabelrandGerotet", object.getNabelrandGerotet());
        values.put("nabelrandLasion", object.getNabelrandLasion());
        values.put("nabelrandReizlos", object.getNabelrandReizlos());
        values.put("nabelstumpfFeucht", object.getNabelstumpfFeucht());
        values.put("nabelstumpfTrocken", object.getNabelstumpfTrocken());
        values.put("patientInternId", object.getPatientInternId());
        values.put("phototherapieGestopptAm", object.getPhototherapieGestopptAm());
        values.put("pulsoxymetrieJa", object.getPulsoxymetrieJa());
        values.put("pulsoxymetrieNein", object.getPulsoxymetrieNein());
        values.put("stoffwechshelscreeningGemacht", object.getStoffwechshelscreeningGemacht());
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
        return object.getId();
    }

    /**
     * Insert-or-update by id, as for WochenbettVerlaufKind. An existing row found by
     * getWochenbettVerlaufMutter sends the call to updateWochenbettVerlaufMutter. Otherwise a new
     * row is inserted and object.getId() is returned.
     */
    public String insertWochenbettVerlaufMutter(WochenbettVerlaufMutter object){
        String insertWithId = object.getId();
        WochenbettVerlaufMutter inDatabase = getWochenbettVerlaufMutter(insertWithId);
        if(inDatabase!=null) return updateWochenbettVerlaufMutter(object);
        SQLiteDatabase db = this.getWritableDatabase();

        // 1. build ContentValues Object
        ContentValues values = toContentValues(object, true);
        // The getters use English names and the columns German ones, and this list is the only
        // place that links them. Column names such as fundusstandBeiAustrit and
        // sektionahtBeiAustritt must be spelled exactly as in the CREATE TABLE for
        // WochenbettVerlaufMutter. A rename has to be made in both places.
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
     * SQLiteOpenHelper calls this only when the database file does not exist yet. On existing
     * installs nothing here runs again, so a changed CREATE TABLE reaches them only through a
     * higher database version and an upgrade step.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Tables with a TEXT rId primary key get no generated id. The caller must supply a unique
        // rId, and a second insert with the same rId fails.
        database.execSQL("CREATE TABLE BabyPictures (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, babyPictureInternalId TEXT, patientInternId TEXT, pregnancyId TEXT, dateOfBirth TEXT, jpgFileName TEXT, imageLabel TEXT )");
        // sorting is stored as TEXT, so ordering by it compares strings. For example "10" sorts
        // before "9". The same applies to the sorting columns of Diagnoses, Laboratory,
        // LaboratoryChild and Handbook.
        database.execSQL("CREATE TABLE CommonCode (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, languageId TEXT, codeKey TEXT, code TEXT, codeCaption TEXT, codeExtra1 TEXT, codeExtra2 TEXT, codeExtra3 TEXT, sorting TEXT, codeNormal TEXT, inUse TEXT, codeGroup TEXT, startDate TEXT, codeCaptionReport TEXT )");
        database.execSQL("CREATE TABLE Diagnoses (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, diagnoseInternalId TEXT, patientInternId TEXT, pregnancyId TEXT, caseId TEXT, diagnoseTyp TEXT, diagnoseText TEXT, diagnoseDate TEXT, sorting TEXT )");
        database.execSQL("CREATE TABLE Laboratory (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, laborInternalId TEXT, patientInternId TEXT, pregnancyId TEXT, laborDate TEXT, laborParameter TEXT, laborParameterCode TEXT, laborValue TEXT, laborUnits TEXT, laborRefrence TEXT, laborAbnormal TEXT, sorting TEXT )");
        database.execSQL("CREATE TABLE Medication (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, medicationInternalId TEXT, pregnancyId TEXT, medicationName TEXT, startDate TEXT, endDate TEXT, durationDays TEXT, noEnd TEXT, dosisText TEXT )");
        database.execSQL("CREATE TABLE MutterPassConfig (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, directoryName TEXT, directoryPath TEXT )");
        database.execSQL("CREATE TABLE Patient (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, patientInternId TEXT, patientIdentificationId TEXT, bloodGroup TEXT, rehsusFactor TEXT, unitId TEXT )");
        database.execSQL("CREATE TABLE AnamnesisPersonal (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, patientInternId TEXT, anamnesisText TEXT )");
        // findPregnancy reads every one of these columns by name. Renaming or dropping one here
        // makes that lookup fail for that column. pregnancyId has no UNIQUE constraint.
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
        // SQLite assigns rId and an rId is never reused after deletion. Read is declared BOOL,
        // which SQLite gives NUMERIC affinity, so true and false are stored as 1 and 0.
        database.execSQL("CREATE TABLE Notifications (rId INTEGER PRIMARY KEY AUTOINCREMENT ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, Text TEXT, Date INTEGER, Type INTEGER, Read BOOL, NoteId INTEGER )");
        database.execSQL("CREATE TABLE AuditLog (rId INTEGER PRIMARY KEY AUTOINCREMENT ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, Action TEXT, Date TEXT, DeviceId TEXT, Encrypted TEXT, PatientInternalId TEXT, Type TEXT )");
        // The date and time columns here are INTEGER, unlike the TEXT dates in most other tables.
        // Values compare numerically, so code reading and writing them must use the same unit.
        database.execSQL("CREATE TABLE Note (rId INTEGER PRIMARY KEY AUTOINCREMENT ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, title TEXT, description TEXT, endDate INTEGER, startReminderTime INTEGER, endReminderTime INTEGER, reminderTime INTEGER, creationDate INTEGER, frequency INTEGER, state INTEGER )");
        database.execSQL("CREATE TABLE PdfCategory (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER )");
        database.execSQL("CREATE TABLE Pdf (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER, categoryId TEXT )");
        database.execSQL("CREATE TABLE PdfVersion (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, language TEXT, languageTextEn TEXT, languageTextDe TEXT, url TEXT, lastDownload INTEGER, lastModification INTEGER, pdfId TEXT )");
        database.execSQL("CREATE TABLE VideoCategory (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER )");
        database.execSQL("CREATE TABLE Video (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, sort INTEGER, categoryId TEXT )");
        database.execSQL("CREATE TABLE VideoVersion (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, language TEXT, languageTextEn TEXT, languageTextDe TEXT, url TEXT, title TEXT, thumbnail TEXT, lastDownload INTEGER, lastModification INTEGER, videoId TEXT )");
        database.execSQL("CREATE TABLE GeburtKind (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, apgar TEXT, entbindungKindId TEXT, fehlbildungJSON TEXT, geburtsDatumUndZeit TEXT, geburtsGewicht TEXT, geburtsLaenge TEXT, geschlecht TEXT, kopfumfang TEXT, lageDesKindes TEXT,  nabelarterienpHJSON TEXT, neonatologieNoetig TEXT, patientInternId TEXT, pregnancyId TEXT, standort TEXT, vorname TEXT)");
        database.execSQL("CREATE TABLE GeburtMother (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, blutverlust TEXT, blutverlustEinheit TEXT, geburtsArt TEXT, geburtsverlauf TEXT, geburtsverletzungenJSON TEXT, operationenJSON TEXT, patientInternId TEXT, pregnancyId TEXT)");
        // This column list must contain every key put by insertWochenbettVerlaufKind. A key
        // without a matching column makes the insert fail.
        database.execSQL("CREATE TABLE WochenbettVerlaufKind (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, bemerkungen TEXT, bilirubin TEXT, bilirubinMessungenJSON TEXT, bilirubinTcB TEXT, blutgruppe TEXT, direkterCoombstest TEXT, entbindungKindId TEXT, entlassungDatum TEXT, entlassungGewicht TEXT,  ernahrungAbgepumptMitZusatznahrung TEXT, ernahrungAbgepumptOhneZusatznahrung TEXT, ernahrungAdaptierteMilch TEXT, ernahrungVollgestillt TEXT, ernahrungZusatznahrung TEXT, gehorscreeningLinksBestanden TEXT, gehorscreeningLinksNichtBestanden TEXT, gehorscreeningRechtsBestanden TEXT, gehorscreeningRechtsNichtBestanden TEXT, gewichtMessungenJSON TEXT, guthrieJa TEXT, guthrieNein TEXT, herzfehlerscreeningBestanden TEXT, herzfehlerscreeningNichtBestanden TEXT, huftUltraschallKontrolleBeimKinderarzt TEXT, huftUltraschallLinksKontrollBedurftig TEXT, huftUltraschallLinksUnauffallig TEXT, huftUltraschallPlanned TEXT, huftUltraschallRechtsKontrollBedurftig TEXT, huftUltraschallRechtsUnauffallig TEXT, kinderArztJSON TEXT, konakionIV TEXT, konakionPO TEXT, kontrolleBeiKinderArztGeplanntInWochen TEXT, nabelgrundFeucht TEXT, nabelgrundGranulatomatos TEXT, nabelgrundSchmierig TEXT, nabelgrundTrocken TEXT, nabelklammerNichtVorhanden TEXT, nabelklammerVorhanden TEXT, nabelrandGerotet TEXT, nabelrandLasion TEXT, nabelrandReizlos TEXT, nabelstumpfFeucht TEXT, nabelstumpfTrocken TEXT, patientInternId TEXT, phototherapieGestopptAm TEXT, pulsoxymetrieJa TEXT, pulsoxymetrieNein TEXT, stoffwechshelscreeningGemacht TEXT, tcBMessungenJSON TEXT, twinIndex TEXT, vitaminDRezeptGegeben TEXT, vitaminKErsteDosisGegeben TEXT, vitaminKZweiteDosisGegeben TEXT, wochenbettVerlaufKindInternalId TEXT)");
        // This column list must match the keys put by insertWochenbettVerlaufMutter, including
        // their spelling.
        database.execSQL("CREATE TABLE WochenbettVerlaufMutter (rId TEXT PRIMARY KEY ,regUserId TEXT, regUserDate TEXT, updateDate TEXT, ambulanteHebamme TEXT, blasenfunktion TEXT, dammBeiAustritt TEXT, entlassungsdatum TEXT, fundusstandBeiAustrit TEXT, haemorrhoiden TEXT, impfungJSON TEXT, koerpertemperatur TEXT, mammaBefundeJSON TEXT,  medikamenteImSpitalJSON TEXT, patientInternId TEXT, postpartaleKontrolleBei TEXT, pregnancyId TEXT, psychischeVerfassung TEXT, rhesusprophylaxe TEXT, sektionahtBeiAustritt TEXT, stillmassnahmenJSON TEXT, stilltaetigkeit TEXT, stuhlfunktion TEXT, vorgeseheneAntikonzeption TEXT, wochenbettVerlauf TEXT,wochenbettKomplikationen TEXT)");
        database.execSQL("CREATE TABLE LaboratoryChild (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, entbindungKindId TEXT, laborInternalId TEXT, patientInternIdMother TEXT, pregnancyIdMother TEXT, laborDate TEXT, laborParameter TEXT, laborParameterCode TEXT, laborValue TEXT, laborUnits TEXT, laborReference TEXT, laborAbnormal TEXT, twinIndex TEXT, sorting TEXT )");
        database.execSQL("CREATE TABLE Handbook (rId TEXT PRIMARY KEY,regUserId TEXT, regUserDate TEXT, updateDate TEXT, nameEn TEXT, nameDe TEXT, coverImageEnId TEXT, coverImageDeId TEXT, pdfEn TEXT, pdfDe TEXT, Sorting TEXT )");
        // CoverImage is the only table without regUserId, regUserDate and updateDate. Code that
        // writes those columns for every table cannot be used for it.
        database.execSQL("CREATE TABLE CoverImage (rId INTEGER PRIMARY KEY AUTOINCREMENT ,ThumbnailUrl TEXT, Url TEXT )");
    }
}
