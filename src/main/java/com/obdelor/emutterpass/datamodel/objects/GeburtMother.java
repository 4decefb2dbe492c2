/*
 * Turns one JSON object about the mother's side of a birth, with German keys, into a GeburtMother.
 * Each value is passed through Util.encryptString before it is stored. Numbers are turned into
 * text first, and /Date(ms)/ values are formatted with the inherited dateFormat. Keys ending in
 * JSON keep their raw text. Getters ending in Formatted or Value call the matching Util decrypt
 * method. The constructor arguments are stored as given.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

public class GeburtMother extends DatabaseObject {

    public String pregnancyId;
    public String patientInternId;
    /**
     * Holds only the number. Its unit is kept separately in bloodLossUnit.
     */
    public String bloodLoss;
    public String bloodLossUnit;
    public String birthType;
    public String birthCourse;
    public String birthInjuries;
    public String operations;

    /**
     * The base fields come first, then the birth details, then patientInternId and pregnancyId
     * last. The values are stored as passed.
     */
    public GeburtMother(String id, String regUserId, String regUserDate, String updateDate, String bloodLoss, String bloodLossUnit, String birthType, String birthCourse, String birthInjuries, String operations, String patientInternId, String pregnancyId) {
        super(id, regUserId, regUserDate, updateDate);
        this.bloodLoss = bloodLoss;
        this.bloodLossUnit = bloodLossUnit;
        this.birthType = birthType;
        this.birthCourse = birthCourse;
        this.birthInjuries = birthInjuries;
        this.operations = operations;
        this.patientInternId = patientInternId;
        this.pregnancyId = pregnancyId;
    }

    /**
     * Keys are German (blutverlust, geburtsArt and so on) and map to English fields. Any exception
     * ends parsing and leaves the remaining fields null. The finally block skips the members left
     * unread, then calls endObject and catches IOException.
     */
    public GeburtMother(JsonReader reader){
        try{
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                // Read with nextString, which also accepts a JSON number as text. patientInternId
                // below uses nextLong instead.
                case "pregnancyId":
                    this.pregnancyId = Util.encryptString(reader.nextString());
                    break;
                case "regUserId":
                    this.regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "regUserDate": {
                    String date = reader.nextString();
                    // Turns "/Date(0)/" into "0" and then into a Date. If the inner text is not a
                    // plain long, only this field stays null and the loop goes on.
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
                case "rId":
                    this.id = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                // Whole numbers only: 500 is stored from the text "500", and a fractional value
                // makes nextLong throw and ends parsing.
                case "blutverlust":
                    this.bloodLoss = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "patientInternId":
                    this.patientInternId = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "blutverlustEinheit":
                    this.bloodLossUnit = Util.encryptString(reader.nextString());
                    break;
                case "geburtsArt":
                    this.birthType = Util.encryptString(reader.nextString());
                    break;
                case "geburtsverlauf":
                    this.birthCourse = Util.encryptString(reader.nextString());
                    break;
                // operationenJSON and geburtsverletzungenJSON are kept as unparsed JSON strings.
                // Their Formatted getters return the decoded text, not parsed structures.
                case "operationenJSON":
                    this.operations = Util.encryptString(reader.nextString());
                    break;
                case "geburtsverletzungenJSON":
                    this.birthInjuries = Util.encryptString(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        } catch(Exception ex){
            ex.printStackTrace();
        } finally {
            try{
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endObject();
            } catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    public String getBloodLoss() {
        return bloodLoss;
    }

    /**
     * Decodes the value that was stored from a long.
     */
    public long getBloodLossValue(){
        return Util.decryptLong(bloodLoss);
    }

    /**
     * Has no decoding getter, so callers get the stored string.
     */
    public String getBloodLossUnit() {
        return bloodLossUnit;
    }

    public String getBirthType() {
        return birthType;
    }

    /**
     * Returns birthType passed through Util.decryptString.
     */
    public String getBirthTypeFormatted(){
        return Util.decryptString(birthType);
    }

    public String getBirthCourse() {
        return birthCourse;
    }

    public String getBirthCourseFormatted(){
        return Util.decryptString(birthCourse);
    }

    public String getBirthInjuries() {
        return birthInjuries;
    }

    public String getBirthInjuriesFormatted(){
        return Util.decryptString(birthInjuries);
    }

    public String getOperations() {
        return operations;
    }

    public String getOperationsFormatted(){
        return Util.decryptString(operations);
    }

    public String getPatientInternId() {
        return patientInternId;
    }

    public String getPregnancyId() {
        return pregnancyId;
    }
}
