/*
 * Turns one JSON object of diagnosis data into a Diagnosis and turns the stored strings back into
 * usable values. The JsonReader constructor reads each known key, turns numbers and /Date(ms)/
 * dates into text, and passes every value through Util.encryptString before storing it. Unknown
 * keys are skipped. Getters ending in Formatted or Value pass a field through the matching Util
 * decrypt call. Equality and hashing depend only on internalId. getDiagnoseTypEnum maps the
 * decoded type number onto the nested DiagnoseTyp enum.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class Diagnosis extends DatabaseObject{

    /**
     * Sole field compared by equals and hashCode, in its stored form as produced by
     * Util.encryptString.
     */
    public String internalId;
    public String patientInternId;
    public String pregnancyId;
    public String caseId;
    public String diagnoseTyp;
    public String diagnoseText;
    /**
     * Holds the date text made by the inherited dateFormat, not the raw epoch milliseconds from
     * the JSON.
     */
    public String diagnoseDate;
    public String sorting;

    /**
     * Stores each argument as given, with no Util call. The Formatted and Value getters decode
     * these fields, so the values passed here should already be in the stored form.
     */
    public Diagnosis(String id, String regUserId, String regUserDate, String updateDate, String internalId, String patientInternId, String pregnancyId, String caseId, String diagnoseTyp, String diagnoseText, String diagnoseDate, String sorting) {
        super(id, regUserId, regUserDate, updateDate);
        this.internalId = internalId;
        this.patientInternId = patientInternId;
        this.pregnancyId = pregnancyId;
        this.caseId = caseId;
        this.diagnoseTyp = diagnoseTyp;
        this.diagnoseText = diagnoseText;
        this.diagnoseDate = diagnoseDate;
        this.sorting = sorting;
    }

    /**
     * Expects the reader to be positioned at the start of an object, and consumes that whole
     * object. Any key that is missing or fails to parse leaves its field null.
     */
    public Diagnosis(JsonReader reader){
        try{
            reader.beginObject();
            while(reader.hasNext()){
                switch (reader.nextName()){
                    // The JSON key diagnoseInternalId fills internalId. A number such as 42 is
                    // read with nextLong, becomes the text "42", and is then passed through
                    // encryptString.
                    case "diagnoseInternalId": this.internalId = Util.encryptString(String.valueOf(reader.nextLong())); break;
                    case "patientInternId": this.patientInternId = Util.encryptString(String.valueOf(reader.nextLong())); break;
                    case "pregnancyId": this.pregnancyId = Util.encryptString(String.valueOf(reader.nextLong())); break;
                    case "caseId": this.caseId = Util.encryptString(String.valueOf(reader.nextLong())); break;
                    // Read as an int, so getDiagnoseTypValue can decode it back to the same number
                    // for getDiagnoseTypEnum.
                    case "diagnoseTyp": this.diagnoseTyp = Util.encryptString(String.valueOf(reader.nextInt())); break;
                    case "diagnoseText": this.diagnoseText = Util.encryptString(reader.nextString()); break;
                    case "diagnoseDate": {
                        String date = reader.nextString();
                        try{
                            // Strips the wrapper so that "/Date(0)/" becomes "0", which parses to
                            // the epoch instant before it is formatted. Text with anything else
                            // inside, such as a trailing offset, fails parseLong.
                            date = date.replace("/Date(", "");
                            date = date.replace(")/", "");
                            Date d = new Date(Long.parseLong(date));
                            this.diagnoseDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException nfex){
                            nfex.printStackTrace();
                        }
                        break;
                    }
                    case "sorting": this.sorting = Util.encryptString(String.valueOf(reader.nextInt())); break;
                    // The JSON key rId fills the inherited id field.
                    case "rId": this.id = Util.encryptString(String.valueOf(reader.nextLong())); break;
                    case "regUserId": this.regUserId = Util.encryptString(String.valueOf(reader.nextLong())); break;
                    case "regUserDate": {
                        String date = reader.nextString();
                        try{
                            date = date.replace("/Date(", "");
                            date = date.replace(")/", "");
                            Date d = new Date(Long.parseLong(date));
                            this.regUserDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException nfex){
                            nfex.printStackTrace();
                        }
                        break;
                    }
                    case "updateDate": {
                        String date = reader.nextString();
                        try{
                            date = date.replace("/Date(", "");
                            date = date.replace(")/", "");
                            Date d = new Date(Long.parseLong(date));
                            this.updateDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException nfex){
                            nfex.printStackTrace();
                        }
                        break;
                    }
                    // Unrecognised keys are skipped whole, including nested objects or arrays, so
                    // the reader stays aligned.
                    default: reader.skipValue(); break;
                }
            }
            reader.endObject();
        } catch(IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Diagnosis diagnosis = (Diagnosis) o;
        // Two diagnoses count as equal when their stored internalId strings match, and this
        // includes both being null.
        return Objects.equals(internalId, diagnosis.internalId);
    }

    public String getCaseId() {
        return caseId;
    }

    public String getDiagnoseDate() {
        return diagnoseDate;
    }

    public String getInternalId() {
        return internalId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses, which keeps hash-based sets and maps
        // consistent.
        return Objects.hash(internalId);
    }

    public String getDiagnoseText() {
        return diagnoseText;
    }

    public String getDiagnoseTextFormatted(){
        return Util.decryptString(diagnoseText);
    }

    public String getDiagnoseTyp() {
        return diagnoseTyp;
    }

    public int getDiagnoseTypValue(){
        return Util.decryptInt(diagnoseTyp);
    }

    public DiagnoseTyp getDiagnoseTypEnum(){
        // The number is decoded first. For example, a decoded 4 gives POSTPARTUM.
        switch (getDiagnoseTypValue()){
            case 2: return DiagnoseTyp.HOSPITALISATION;
            case 3: return DiagnoseTyp.PREGNANCY;
            case 4: return DiagnoseTyp.POSTPARTUM;
            case 8: return DiagnoseTyp.FETAL;
            // Every value other than 2, 3, 4 and 8 falls back to GENERAL, 0 and 1 included.
            default: return DiagnoseTyp.GENERAL;
        }
    }

    public String getPatientInternId() {
        return patientInternId;
    }

    public String getPregnancyId() {
        return pregnancyId;
    }

    public String getSorting() {
        return sorting;
    }

    public int getSortingValue(){
        return Util.decryptInt(sorting);
    }

    public enum DiagnoseTyp {
        GENERAL, HOSPITALISATION, PREGNANCY, POSTPARTUM, FETAL;

        /**
         * Returns a new array on each call, in declaration order, so callers may change it freely.
         */
        public static DiagnoseTyp[] all(){
            return new DiagnoseTyp[] { GENERAL, HOSPITALISATION, PREGNANCY, POSTPARTUM, FETAL };
        }
    }
}
