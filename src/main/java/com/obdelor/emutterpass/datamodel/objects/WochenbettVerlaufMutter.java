/*
 * Holds one postpartum record for the mother, with every field kept as a String. The JSON
 * constructor reads a server object key by key. It turns numeric ids into decimal text and
 * "/Date(ms)/" values into text through the inherited dateFormat, then stores each result through
 * Util.encryptString. The positional constructor stores its arguments as given. Plain getters
 * return the stored form, while the Display getters pass it through Util.decryptString and
 * getDischargeDateAsDate through Util.decryptDate, so those give readable results only for values
 * in the form Util.encryptString produces. The ids and the update and registration dates live in
 * DatabaseObject.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * Plain data holder with public fields; nothing here checks or encrypts a value that is assigned
 * to a field directly, so code writing a field must store it in the form the Display getters
 * expect.
 */
@SuppressWarnings("unused")
public class WochenbettVerlaufMutter extends DatabaseObject {

    /**
     * The JSON key of each field is its inline comment with a lower-case first letter; a field
     * whose key is absent from the JSON stays null.
     */
    public String patientInternId;  // PatientInternID
    public String postpartumControl;  // PostpartaleKontrolleBei
    public String pregnancyId;  // PregnancyId
    public String psychologicalCondition;  // PsychischeVerfassung
    public String rhesusProphylaxis;  // Rhesusprophylaxe
    public String incisionSeamAtDischarge;  // SektionahtBeiAustritt
    /**
     * Fields ending in Json hold JSON text as one string; this class stores and decrypts that text
     * but does not parse it.
     */
    public String breastfeedingMeasuresJson;  // StillmassnahmenJSON
    public String breastfeedingActivity;  // Stilltaetigkeit
    public String bowelFunction;  // Stuhlfunktion
    public String plannedContraception;  // VorgeseheneAntikonzeption
    public String puerperiumCourse;  // WochenbettVerlauf
    public String puerperalComplications;  // WochenbettKomplikationen

    public String homeMidwife;  // ambulanteHebamme
    public String bladderFunction;  // blasenfunktion
    public String perineumAtDischarge;  // dammBeiAustritt
    /**
     * Filled from JSON as the date formatted by dateFormat and then encrypted, so
     * getDischargeDateAsDate is the way to read it back as a Date.
     */
    public String dischargeDate;  // entlassungsdatum
    public String uterusFundusAtDischarge;  // fundusstandBeiAustrit
    public String haemorrhoids;  // haemorrhoiden
    public String vaccinationJson;  // impfungJSON
    public String bodyTemperature;  // koerpertemperatur
    public String breastFindingsJson;  // mammaBefundeJSON
    public String hospitalMedicationsJson;  // medikamenteImSpitalJSON

    /**
     * Parameters come in alphabetical order of the server names, not in field order, and are all
     * Strings, so swapped arguments still compile; values are stored unchanged, with no call to
     * Util.encryptString.
     */
    public WochenbettVerlaufMutter(String RId, String RegUserId, String RegUserDate, String UpdateDate,
                                   String AmbulanteHebamme, String Blasenfunktion, String DammBeiAustritt, String
                                           Entlassungsdatum, String FundusstandBeiAustritt, String Haemorrhoiden,
                                   String ImpfungJSON, String Koerpertemperatur, String MammaBefundeJSON, String
                                           MedikamenteImSpitalJSON, String PatientInternId, String
                                           PostpartaleKontrolleBei, String PregnancyId, String PsychischeVerfassung,
                                   String Rhesusprophylaxe, String SektionahtBeiAustritt, String StillmassnahmenJSON,
                                   String Stilltaetigkeit,
                                   String Stuhlfunktion, String VorgeseheneAntikonzeption, String WochenbettVerlauf,
                                   String WochenbettKomplikationen) {
        // Id, registering user, registration date and update date are passed to DatabaseObject,
        // which declares those fields.
        super(RId, RegUserId, RegUserDate, UpdateDate);
        this.homeMidwife = AmbulanteHebamme;
        this.bladderFunction = Blasenfunktion;
        this.perineumAtDischarge = DammBeiAustritt;
        this.dischargeDate = Entlassungsdatum;
        this.uterusFundusAtDischarge = FundusstandBeiAustritt;
        this.haemorrhoids = Haemorrhoiden;
        this.vaccinationJson = ImpfungJSON;
        this.bodyTemperature = Koerpertemperatur;

        this.breastFindingsJson = MammaBefundeJSON;
        this.hospitalMedicationsJson = MedikamenteImSpitalJSON;
        this.patientInternId = PatientInternId;
        this.postpartumControl = PostpartaleKontrolleBei;
        this.pregnancyId = PregnancyId;
        this.psychologicalCondition = PsychischeVerfassung;
        this.rhesusProphylaxis = Rhesusprophylaxe;
        this.incisionSeamAtDischarge = SektionahtBeiAustritt;
        this.breastfeedingMeasuresJson = StillmassnahmenJSON;
        this.breastfeedingActivity = Stilltaetigkeit;
        this.bowelFunction = Stuhlfunktion;
        this.plannedContraception = VorgeseheneAntikonzeption;
        this.puerperiumCourse = WochenbettVerlauf;
        this.puerperalComplications = WochenbettKomplikationen;
    }

    /**
     * Reads one JSON object. Any exception ends the loop, so fields whose keys come after the
     * failing one stay null. The finally block skips them and still calls endObject.
     */
    public WochenbettVerlaufMutter(JsonReader reader) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "rId": {
                        // nextLong accepts a number or a quoted integer, and String.valueOf turns
                        // it into decimal text, so 4711 and "4711" both end up as the encryption
                        // of "4711"; a value that isn't an integer throws, which ends the loop
                        // through the outer catch.
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    }
                    case "patientInternId": {
                        patientInternId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    }
                    case "wochenbettVerlauf": {
                        // nextString also returns numbers in their text form, but a JSON null
                        // throws IllegalStateException, so a null in any string field stops the
                        // reading of every later key.
                        puerperiumCourse = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "stilltaetigkeit": {
                        breastfeedingActivity = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "mammaBefundeJSON": {
                        breastFindingsJson = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "stillmassnahmenJSON": {
                        breastfeedingMeasuresJson = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "medikamenteImSpitalJSON": {
                        hospitalMedicationsJson = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "impfungJSON": {
                        vaccinationJson = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "rhesusprophylaxe": {
                        rhesusProphylaxis = Util.encryptString(reader.nextString());
                        break;
                    }
                    // The case label must match the server key letter for letter, spelled exactly
                    // as written here.
                    case "fundusstandBeiAustrit": {
                        uterusFundusAtDischarge = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "haemorrhoiden": {
                        haemorrhoids = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "sektionahtBeiAustritt": {
                        incisionSeamAtDischarge = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "dammBeiAustritt": {
                        perineumAtDischarge = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "blasenfunktion": {
                        bladderFunction = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "stuhlfunktion": {
                        bowelFunction = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "koerpertemperatur": {
                        bodyTemperature = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "psychischeVerfassung": {
                        psychologicalCondition = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "vorgeseheneAntikonzeption": {
                        plannedContraception = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "entlassungsdatum": {
                        // For "/Date(86400000)/" the two replace calls leave "86400000", which
                        // becomes a Date one day after the epoch and is formatted with dateFormat
                        // and then encrypted. Any other leftover text makes parseLong throw; that
                        // is caught here, so only this field stays null and the loop goes on,
                        // because the value was already consumed.
                        String stringDate = reader.nextString();
                        try {
                            stringDate = stringDate.replace("/Date(", "")
                                    .replace(")/", "");
                            Date date = new Date(Long.parseLong(stringDate));
                            dischargeDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case "updateDate": {
                        String stringDate = reader.nextString();
                        try {
                            stringDate = stringDate.replace("/Date(", "")
                                    .replace(")/", "");
                            Date date = new Date(Long.parseLong(stringDate));
                            // updateDate here and regUserDate below use the same conversion and
                            // end up in the inherited fields.
                            updateDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case "ambulanteHebamme": {
                        homeMidwife = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "postpartaleKontrolleBei": {
                        postpartumControl = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "regUserDate": {
                        String stringDate = reader.nextString();
                        try {
                            stringDate = stringDate.replace("/Date(", "")
                                    .replace(")/", "");
                            Date date = new Date(Long.parseLong(stringDate));
                            regUserDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case "pregnancyId": {
                        // Read as a string, unlike the other ids, so a numeric pregnancyId keeps
                        // its JSON text form instead of going through String.valueOf of a long.
                        pregnancyId = Util.encryptString(reader.nextString());
                        break;
                    }
                    case "regUserId": {
                        regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    }
                    case "wochenbettKomplikationen": {
                        puerperalComplications = Util.encryptString(reader.nextString());
                        break;
                    }
                    default: {
                        // An unknown key is skipped together with its whole value, nested objects
                        // and arrays included, so the reader is left on the next name.
                        reader.skipValue();
                    }
                }
            }
        } catch (Exception e) {
            // Fields set before the failure keep their values; the exception is only logged, so
            // the object is still built when it was only partly read.
            e.printStackTrace();
        } finally {
            try {
                // Whether or not reading failed, the rest of the object is skipped and its closing
                // brace consumed, so a caller that reads a list of these objects from one reader
                // can go on to the next element.
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endObject();
            } catch (IOException ex) {
                // Only IOException is caught here; an IllegalStateException from skipValue or
                // endObject leaves the constructor.
                ex.printStackTrace();
            }
        }
    }

    /**
     * The plain getters return the stored form unchanged; the getters ending in Display return the
     * decrypted text.
     */
    public String getPatientInternId() {
        return patientInternId;
    }

    public String getPostpartumControl() {
        return postpartumControl;
    }

    /**
     * Util.decryptString is given the field even when it is null, for example when
     * postpartaleKontrolleBei was missing from the JSON; the result then depends on Util.
     */
    public String getPostpartumControlDisplay() {
        return Util.decryptString(postpartumControl);
    }

    /**
     * pregnancyId and patientInternId have no Display getter, so decrypting them is left to the
     * caller.
     */
    public String getPregnancyId() {
        return pregnancyId;
    }

    public String getPsychologicalCondition() {
        return psychologicalCondition;
    }

    public String getPsychologicalConditionDisplay() {
        return Util.decryptString(psychologicalCondition);
    }

    public String getRhesusProphylaxis() {
        return rhesusProphylaxis;
    }

    public String getRhesusProphylaxisDisplay() {
        return Util.decryptString(rhesusProphylaxis);
    }

    public String getIncisionSeamAtDischarge() {
        return incisionSeamAtDischarge;
    }

    public String getIncisionSeamAtDischargeDisplay() {
        return Util.decryptString(incisionSeamAtDischarge);
    }

    public String getBreastfeedingMeasuresJson() {
        return breastfeedingMeasuresJson;
    }

    public String getBreastfeedingMeasuresJsonDisplay() {
        return Util.decryptString(breastfeedingMeasuresJson);
    }

    public String getBreastfeedingActivity() {
        return breastfeedingActivity;
    }

    public String getBreastfeedingActivityDisplay() {
        return Util.decryptString(breastfeedingActivity);
    }

    public String getBowelFunction() {
        return bowelFunction;
    }

    public String getBowelFunctionDisplay() {
        return Util.decryptString(bowelFunction);
    }

    public String getPlannedContraception() {
        return plannedContraception;
    }

    public String getPlannedContraceptionDisplay() {
        return Util.decryptString(plannedContraception);
    }

    public String getPuerperalComplications() {
        return puerperalComplications;
    }

    public String getPuerperalComplicationsDisplay() {
        return Util.decryptString(puerperalComplications);
    }

    public String getPuerperiumCourse() {
        return puerperiumCourse;
    }

    public String getPuerperiumCourseDisplay() {
        return Util.decryptString(puerperiumCourse);
    }

    public String getHomeMidwife() {
        return homeMidwife;
    }

    public String getHomeMidwifeDisplay() {
        return Util.decryptString(homeMidwife);
    }

    public String getBladderFunction() {
        return bladderFunction;
    }

    public String getBladderFunctionDisplay() {
        return Util.decryptString(bladderFunction);
    }

    public String getPerineumAtDischarge() {
        return perineumAtDischarge;
    }

    public String getPerineumAtDischargeDisplay() {
        return Util.decryptString(perineumAtDischarge);
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    /**
     * Turns the stored discharge date straight into a Date through Util.decryptDate, without
     * parsing the text in this class.
     */
    public Date getDischargeDateAsDate() {
        return Util.decryptDate(dischargeDate);
    }

    public String getUterusFundusAtDischarge() {
        return uterusFundusAtDischarge;
    }

    public String getUterusFundusAtDischargeDisplay() {
        return Util.decryptString(uterusFundusAtDischarge);
    }

    public String getHaemorrhoids() {
        return haemorrhoids;
    }

    public String getHaemorrhoidsDisplay() {
        return Util.decryptString(haemorrhoids);
    }

    public String getVaccinationJson() {
        return vaccinationJson;
    }

    public String getVaccinationJsonDisplay() {
        return Util.decryptString(vaccinationJson);
    }

    public String getBodyTemperature() {
        return bodyTemperature;
    }

    public String getBodyTemperatureDisplay() {
        return Util.decryptString(bodyTemperature);
    }

    public String getBreastFindingsJson() {
        return breastFindingsJson;
    }

    public String getBreastFindingsJsonDisplay() {
        return Util.decryptString(breastFindingsJson);
    }

    public String getHospitalMedicationsJsonDisplay() {
        return Util.decryptString(hospitalMedicationsJson);
    }

    public String getHospitalMedicationsJson() {
        return hospitalMedicationsJson;
    }
}
