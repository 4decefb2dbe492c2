/*
 * Turns one JSON object about a delivered child, with German keys, into a GeburtKind whose fields
 * all hold strings passed through Util.encryptString. Numbers go through nextLong or nextDouble
 * and are turned into text. /Date(ms)/ values are formatted with the inherited dateFormat. Other
 * values stay as JSON text. Getters ending in Formatted or Value call the matching Util decrypt
 * method to get back usable strings, numbers or a Date. Parsing stops at the first exception of
 * any kind, and the finally block still finishes the object so the reader can continue.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

public class GeburtKind extends DatabaseObject {

    public String patientInternId;
    public String pregnancyId;
    public String deliveryChildId;
    /**
     * Filled from the key fehlbildungJSON. The raw JSON text is stored as one string and is not
     * parsed here.
     */
    public String malformations;
    public String birthDateTime;
    public String birthWeight;
    public String birthLength;
    public String gender;
    public String firstName;
    public String headCircumference;
    public String childPosition;
    /**
     * Filled from nabelarterienpHJSON and, like malformations, kept as an unparsed JSON string.
     */
    public String umbilicalArteryPh;
    public String neonatologyNeeded;
    public String location;
    public String apgar;

    /**
     * Parameter order differs from field order: apgar comes first after the base fields, childId
     * fills deliveryChildId, and firstName comes last. Arguments are stored without any Util call,
     * so they should already be in stored form.
     */
    public GeburtKind(String id, String regUserId, String regUserDate, String updateDate, String apgar, String childId, String malformations, String birthDateTime, String birthWeight, String birthLength, String gender, String headCircumference, String childPosition, String umbilicalArteryPh, String neonatologyNeeded, String patientInternId, String pregnancyId, String location, String firstName) {
        super(id, regUserId, regUserDate, updateDate);
        this.apgar = apgar;
        this.deliveryChildId = childId;
        this.malformations = malformations;
        this.birthDateTime = birthDateTime;
        this.birthWeight = birthWeight;
        this.birthLength = birthLength;
        this.gender = gender;
        this.headCircumference = headCircumference;
        this.childPosition = childPosition;
        this.umbilicalArteryPh = umbilicalArteryPh;
        this.neonatologyNeeded = neonatologyNeeded;
        this.patientInternId = patientInternId;
        this.pregnancyId = pregnancyId;
        this.location = location;
        this.firstName = firstName;
    }

    /**
     * Consumes exactly one JSON object from the reader, even when a value inside it fails to
     * parse, because the finally block skips what is left and closes the object.
     */
    public GeburtKind(JsonReader reader){
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    // Read with nextString, unlike patientInternId, which is read with nextLong.
                    // The JsonReader nextString also accepts a JSON number and returns its text.
                    case "pregnancyId":
                        this.pregnancyId = Util.encryptString(reader.nextString());
                        break;
                    case "regUserId":
                        this.regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    // Same wrapper stripping as the other dates: "/Date(0)/" becomes "0" and then
                    // the epoch. A NumberFormatException here affects only this field.
                    case "regUserDate": {
                        String date = reader.nextString();
                        try {
                            date = date.replace("/Date(", "");
                            date = date.replace(")/", "");
                            Date d = new Date(Long.parseLong(date));
                            this.regUserDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException nfex) {
                            nfex.printStackTrace();
                        }
                        break;
                    }
                    case "updateDate": {
                        String date = reader.nextString();
                        try {
                            date = date.replace("/Date(", "");
                            date = date.replace(")/", "");
                            Date d = new Date(Long.parseLong(date));
                            this.updateDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException nfex) {
                            nfex.printStackTrace();
                        }
                        break;
                    }
                    case "rId":
                        this.id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "apgar":
                        this.apgar = Util.encryptString(reader.nextString());
                        break;
                    // The JSON key entbindungKindId fills deliveryChildId.
                    case "entbindungKindId":
                        this.deliveryChildId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "fehlbildungJSON":
                        this.malformations = Util.encryptString(reader.nextString());
                        break;
                    // Birth date and time come as /Date(ms)/. Only the text produced by dateFormat
                    // is kept, and getBirthDateTimeValue decodes it back to a Date.
                    case "geburtsDatumUndZeit": {
                        String date = reader.nextString();
                        try {
                            date = date.replace("/Date(", "");
                            date = date.replace(")/", "");
                            Date d = new Date(Long.parseLong(date));
                            this.birthDateTime = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException nfex) {
                            nfex.printStackTrace();
                        }
                        break;
                    }
                    // Read as a whole number, so a JSON value such as 3250 becomes "3250". A
                    // fractional value makes nextLong throw, which ends parsing through the outer
                    // catch.
                    case "geburtsGewicht":
                        this.birthWeight = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    // Kept as text, not as a number, so any JSON scalar value is accepted here.
                    case "geburtsLaenge":
                        this.birthLength = Util.encryptString(reader.nextString());
                        break;
                    case "geschlecht":
                        this.gender = Util.encryptString(reader.nextString());
                        break;
                    case "patientInternId":
                        this.patientInternId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    // Read as a double, so 34.5 becomes "34.5" and 35 becomes "35.0".
                    // getHeadCircumferenceValue decodes it back to a double.
                    case "kopfumfang":
                        this.headCircumference = Util.encryptString(String.valueOf(reader.nextDouble()));
                        break;
                    case "vorname":
                        this.firstName = Util.encryptString(reader.nextString());
                        break;
                    case "lageDesKindes":
                        this.childPosition = Util.encryptString(reader.nextString());
                        break;
                    case "nabelarterienpHJSON":
                        this.umbilicalArteryPh = Util.encryptString(reader.nextString());
                        break;
                    // The value is stored from nextString, but getNeonatologyNeededValue decodes
                    // it with decryptLong.
                    case "neonatologieNoetig":
                        this.neonatologyNeeded = Util.encryptString(reader.nextString());
                        break;
                    case "standort":
                        this.location = Util.encryptString(reader.nextString());
                        break;
                    // Unknown keys are skipped whole, so nested values do not throw the reader out
                    // of alignment.
                    default:
                        reader.skipValue();
                        break;
                }
            }
        } catch(Exception ex){
            ex.printStackTrace();
        } finally {
            // Runs on both normal completion and failure. Members left unread after a failure are
            // skipped, then it consumes the closing brace. Only IOException is caught here.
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

    /**
     * Returns the decoded number through Util.decryptLong rather than the stored string.
     */
    public long getNeonatologyNeededValue(){
        return Util.decryptLong(neonatologyNeeded);
    }

    public String getPatientInternId() {
        return patientInternId;
    }

    public String getPregnancyId() {
        return pregnancyId;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationFormatted(){
        return Util.decryptString(location);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFirstNameFormatted(){
        return Util.decryptString(firstName);
    }

    public String getApgar() {
        return apgar;
    }

    public String getApgarFormatted(){
        return Util.decryptString(apgar);
    }

    public String getDeliveryChildId() {
        return deliveryChildId;
    }

    public String getMalformations() {
        return malformations;
    }

    public String getMalformationsFormatted(){
        return Util.decryptString(malformations);
    }

    public String getBirthDateTime() {
        return birthDateTime;
    }

    /**
     * Turns the stored dateFormat text back into a Date through Util.decryptDate.
     */
    public Date getBirthDateTimeValue(){
        return Util.decryptDate(birthDateTime);
    }

    public String getBirthWeight() {
        return birthWeight;
    }

    /**
     * Decodes the weight that was stored from a long.
     */
    public long getBirthWeightValue(){
        return Util.decryptLong(birthWeight);
    }

    public String getBirthLength() {
        return birthLength;
    }

    public String getBirthLengthFormatted(){
        return Util.decryptString(birthLength);
    }

    public String getGender() {
        return gender;
    }

    public String getGenderFormatted(){
        return Util.decryptString(gender);
    }

    public String getHeadCircumference() {
        return headCircumference;
    }

    /**
     * Decodes the value that was stored from nextDouble.
     */
    public double getHeadCircumferenceValue(){
        return Util.decryptDouble(headCircumference);
    }

    public String getChildPosition() {
        return childPosition;
    }

    public String getChildPositionFormatted(){
        return Util.decryptString(childPosition);
    }

    public String getUmbilicalArteryPh() {
        return umbilicalArteryPh;
    }

    public String getUmbilicalArteryPhFormatted(){
        return Util.decryptString(umbilicalArteryPh);
    }

    public String getNeonatologyNeeded() {
        return neonatologyNeeded;
    }
}
