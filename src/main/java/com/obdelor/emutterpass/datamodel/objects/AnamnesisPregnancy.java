package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class is used to store obstetric anamneses, i.e. previous pregnancies
 */
public class AnamnesisPregnancy extends DatabaseObject {

    /**
     * Holds the stored form of each value. When built from JSON each one is the output of
     * Util.encryptString, including the numeric ones, which are kept as decimal strings.
     */
    public String patientInternId;
    public String anamnesisText;
    public String pregnancyYear;
    public String pregnancyOutcomeCode;
    public String deliveryPlace;
    public String childrenCount;
    public String gestationWeek;
    public String originalAnamnesisId;

    /**
     * Default constructor
     * @param id id
     * @param regUserId regUserId
     * @param regUserDate regUserDate
     * @param updateDate updateDate
     * @param patientInternId patientInternId
     * @param anamnesisText anamnesisText
     * @param pregnancyYear pregnancyYear
     * @param pregnancyOutcomeCode pregnancyOutcomeCode
     * @param deliveryPlace deliveryPlace
     * @param childrenCount childrenCount
     * @param gestationWeek gestationWeek
     * @param originalAnamnesisId original id
     */
    public AnamnesisPregnancy(String id, String regUserId, String regUserDate, String updateDate, String patientInternId, String anamnesisText, String pregnancyYear, String pregnancyOutcomeCode, String deliveryPlace, String childrenCount, String gestationWeek, String originalAnamnesisId){
        super(id, regUserId, regUserDate, updateDate);
        this.patientInternId = patientInternId;
        this.anamnesisText = anamnesisText;
        this.pregnancyYear = pregnancyYear;
        this.pregnancyOutcomeCode = pregnancyOutcomeCode;
        this.deliveryPlace = deliveryPlace;
        this.childrenCount = childrenCount;
        this.gestationWeek = gestationWeek;
        this.originalAnamnesisId = originalAnamnesisId;
    }

    /**
     * Constructor for AnamnesisPregnancy that takes a JsonReader object for the transfer to the database.
     * @param reader Json reader object
     */
    public AnamnesisPregnancy(JsonReader reader, DatabaseHelper databaseHelper, ArrayList<String> dbIdList) throws IOException {
        // Has side effects: every child in "childs" is saved through databaseHelper and its id
        // appended to dbIdList while this object is still being read. Both arguments must be
        // non-null whenever the JSON holds that key.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "rId":
                    // The value must be a JSON number or numeric string within long range,
                    // else nextLong throws NumberFormatException, which is not caught here.
                    id = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "regUserId":
                    regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "regUserDate":
                    String passedString = reader.nextString();
                    try{
                        // Strips the wrapper, so "/Date(1500000000000)/" becomes
                        // "1500000000000" milliseconds. A zone offset such as "+0200" makes
                        // parsing fail and leaves regUserDate unset.
                        passedString = passedString.replace("/Date(", "");
                        passedString = passedString.replace(")/", "");
                        Date date = new Date(Long.parseLong(passedString));
                        regUserDate = Util.encryptString(dateFormat.format(date));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case "updateDate":
                    String passedDate = reader.nextString();
                    try{
                        passedDate = passedDate.replace("/Date(", "");
                        passedDate = passedDate.replace(")/", "");
                        Date date = new Date(Long.parseLong(passedDate));
                        updateDate = Util.encryptString(dateFormat.format(date));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case "patientInternId":
                    patientInternId = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "anamnesisText":
                    anamnesisText = Util.encryptString(reader.nextString());
                    break;
                case "pregnancyYear":
                    // nextString also accepts a JSON number and returns its text, so the year
                    // may arrive either way.
                    pregnancyYear = Util.encryptString(reader.nextString());
                    break;
                case "pregnancyOutcomeCode":
                    // Read as an int and stored as its decimal string, so
                    // getPregnancyOutcomeCodeAsInt can turn it back into a number.
                    pregnancyOutcomeCode = Util.encryptString(String.valueOf(reader.nextInt()));
                    break;
                case "deliveryPlace":
                    deliveryPlace = Util.encryptString(reader.nextString());
                    break;
                case "gestationWeek":
                    gestationWeek = Util.encryptString(reader.nextString());
                    break;
                // The key is matched exactly as spelled here. Changing it stops
                // originalAnamnesisId from being read.
                case "orginalAnamnesisId":
                    originalAnamnesisId = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "childrenCount":
                    childrenCount = Util.encryptString(String.valueOf(reader.nextInt()));
                    break;
                // Each child is parsed from this same reader and saved at once. A later
                // IOException therefore leaves earlier children saved; it reaches the caller,
                // so this object is not saved. An empty array saves nothing and adds no ids.
                case "childs":
                    reader.beginArray();
                    while(reader.hasNext()) {
                        AnamnesisPregnancyChild child = new AnamnesisPregnancyChild(reader);
                        databaseHelper.saveAnamnesisPregnancyChild(child);
                        dbIdList.add(child.getId());
                    }
                    reader.endArray();
                    break;
                default:
                    // Unknown keys must be consumed so the reader stays on the next name.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }

    /**
     * Getter for anamnesisText
     * @return anamnesisText
     */
    public String getAnamnesisText() {
        return anamnesisText;
    }

    /**
     * Getter for childrenCount
     * @return childrenCount
     */
    public String getChildrenCount() {
        return childrenCount;
    }

    /**
     * Auxiliary method for encrypted values
     * @return childrenCount as int
     */
    public int getChildrenCountAsInt() {
        return Util.decryptInt(childrenCount);
    }

    /**
     * Getter for deliveryPlace
     * @return deliveryPlace
     */
    public String getDeliveryPlace() {
        return deliveryPlace;
    }

    /**
     * Auxiliary method for encrypted values
     * @return deliveryPlace
     */
    public String getDecryptedDeliveryPlace() {
        return Util.decryptString(deliveryPlace);
    }

    /**
     * Getter for gestationWeek
     * @return gestationWeek
     */
    public String getGestationWeek() {
        return gestationWeek;
    }

    /**
     * Auxiliary method for encrypted values
     * @return gestationWeek
     */
    public String getDecryptedGestationWeek(){
        return Util.decryptString(gestationWeek);
    }

    /**
     * Getter for originalAnamnesisId
     * @return originalAnamnesisId
     */
    public String getOriginalAnamnesisId() {
        return originalAnamnesisId;
    }

    /**
     * Getter for patientInternId
     * @return patientInternId
     */
    public String getPatientInternId() {
        return patientInternId;
    }

    /**
     * Getter for pregnancyOutcomeCode
     * @return pregnancyOutcomeCode
     */
    public String getPregnancyOutcomeCode() {
        return pregnancyOutcomeCode;
    }

    /**
     * Auxiliary method for encrypted values
     * @return pregnancyOutcomeCode as int
     */
    public int getPregnancyOutcomeCodeAsInt(){
        return Util.decryptInt(pregnancyOutcomeCode);
    }

    /**
     * Getter for pregnancyYear
     * @return pregnancyYear
     */
    public String getPregnancyYear() {
        return pregnancyYear;
    }

    /**
     * Auxiliary method for encrypted values
     * @return pregnancyYear
     */
    public String getDecryptedPregnancyYear() {
        return Util.decryptString(pregnancyYear);
    }

}
