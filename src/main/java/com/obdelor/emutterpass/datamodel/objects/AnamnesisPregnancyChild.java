package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * Child object for anamnesis pregnancy - needed because there can be more than one child per anamnesis pregnancy entry
 */
public class AnamnesisPregnancyChild extends DatabaseObject {

    /**
     * Holds the stored form of each value. When built from JSON each one is the output of
     * Util.encryptString; numeric inputs are kept as decimal strings.
     */
    public String firstName;
    public String anamnesePregnancyId;
    public String weight;
    public String twinId;
    public String sex;
    public String childOutcomeCode;
    public String laterDevelopment;
    public String anamnesisChildOriginalId;

    /**
     * Default constructor
     * @param id id
     * @param regUserId regUserId
     * @param regUserDate regUserDate
     * @param updateDate updateDate
     * @param anamnesePregnancyId anamnesePregnancyId
     * @param twinId twinId
     * @param weight weight
     * @param sex sex
     * @param firstName firstName
     * @param childOutcomeCode childOutcomeCode
     * @param laterDevelopment laterDevelopment
     * @param anamnesisChildOriginalId original anamnesis id
     */
    public AnamnesisPregnancyChild(String id, String regUserId, String regUserDate, String updateDate, String anamnesePregnancyId, String twinId, String weight, String sex, String firstName, String childOutcomeCode, String laterDevelopment, String anamnesisChildOriginalId){
        super(id, regUserId, regUserDate, updateDate);
        this.anamnesePregnancyId = anamnesePregnancyId;
        this.twinId = twinId;
        this.weight = weight;
        this.sex = sex;
        this.firstName = firstName;
        this.childOutcomeCode = childOutcomeCode;
        this.laterDevelopment = laterDevelopment;
        this.anamnesisChildOriginalId = anamnesisChildOriginalId;
    }

    /**
     * Constructor for AnamnesisPregnancyChild that takes a JsonReader object for the transfer to the database.
     * @param reader Json reader object
     */
    public AnamnesisPregnancyChild(JsonReader reader) throws IOException {
        // Reads one JSON object whose keys may come in any order. A missing key leaves its field
        // unset. An IOException is passed on, so no partly filled object is returned.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name){
                case "rId":
                    // The value must be a JSON number or numeric string within long range,
                    // else nextLong throws NumberFormatException, which escapes this
                    // constructor.
                    id = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "regUserId":
                    regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "regUserDate":
                    String passedString = reader.nextString();
                    try{
                        // Strips the wrapper, so "/Date(1500000000000)/" becomes
                        // "1500000000000" milliseconds. Any other remainder, such as a "+0200"
                        // offset, is caught and leaves regUserDate unset.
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
                case "anamnesePregnancyId":
                    // Read as a long, matching the width used for ids on the parent pregnancy
                    // entry.
                    anamnesePregnancyId = Util.encryptString(String.valueOf(reader.nextLong()));
                    break;
                case "twinId":
                    // Must fit int range. It is stored as its decimal string so getTwinIdAsInt
                    // can decode it.
                    twinId = Util.encryptString(String.valueOf(reader.nextInt()));
                    break;
                case "weight":
                    weight = Util.encryptString(reader.nextString());
                    break;
                case "sex":
                    // Read as an int, so getSexAsInt can decode the stored string back to that
                    // number.
                    sex = Util.encryptString(String.valueOf(reader.nextInt()));
                    break;
                case "firstName":
                    firstName = Util.encryptString(reader.nextString());
                    break;
                case "childOutcomeCode":
                    // Read as text, unlike the parent's outcome code, so it is decrypted with
                    // getDecryptedChildOutcomeCode rather than as an int.
                    childOutcomeCode = Util.encryptString(reader.nextString());
                    break;
                case "laterDevelopment":
                    laterDevelopment = Util.encryptString(reader.nextString());
                    break;
                // The key is matched exactly as spelled here. The value is read with nextInt,
                // so a number beyond int range throws, unlike the long-based ids.
                case "anamnesisChildOrginalId":
                    anamnesisChildOriginalId = Util.encryptString(String.valueOf(reader.nextInt()));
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
     * Getter for anamnesePregnancyId
     * @return anamnesePregnancyId
     */
    public String getAnamnesePregnancyId() {
        return anamnesePregnancyId;
    }

    /**
     * Getter for anamnesisChildOriginalId
     * @return anamnesisChildOriginalId
     */
    public String getAnamnesisChildOriginalId() {
        return anamnesisChildOriginalId;
    }

    /**
     * Getter for childOutcomeCode
     * @return childOutcomeCode
     */
    public String getChildOutcomeCode() {
        return childOutcomeCode;
    }

    /**
     * Auxiliary method for encrypted values
     * @return childOutcomeCode
     */
    public String getDecryptedChildOutcomeCode() {
        return Util.decryptString(childOutcomeCode);
    }

    /**
     * Getter for firstName
     * @return firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Auxiliary method for encrypted values
     * @return firstName
     */
    public String getDecryptedFirstName() {
        return Util.decryptString(firstName);
    }

    /**
     * Getter for laterDevelopment
     * @return laterDevelopment
     */
    public String getLaterDevelopment() {
        return laterDevelopment;
    }

    /**
     * Auxiliary method for encrypted values
     * @return laterDevelopment
     */
    public String getDecryptedLaterDevelopment(){
        return Util.decryptString(laterDevelopment);
    }

    /**
     * Getter for sex
     * @return sex
     */
    public String getSex() {
        return sex;
    }

    /**
     * Auxiliary method for encrypted values
     * @return sex
     */
    public int getSexAsInt() {
        return Util.decryptInt(sex);
    }

    /**
     * Getter for twinId
     * @return twinId
     */
    public String getTwinId() {
        return twinId;
    }

    /**
     * Auxiliary method for encrypted values
     * @return twinId as int
     */
    public int getTwinIdAsInt(){
        return Util.decryptInt(twinId);
    }

    /**
     * Getter for weight
     * @return weight
     */
    public String getWeight() {
        return weight;
    }

    /**
     * Auxiliary method for encrypted values
     * @return weight
     */
    public String getDecryptedWeight() {
        return Util.decryptString(weight);
    }
}
