/*
 * Holds one family anamnesis entry for a patient: a free-text entry and a patient id, next to the
 * inherited id and date fields. The first constructor takes values as they are. The JsonReader
 * constructor reads one JSON object and passes each known value through Util.encryptString before
 * storing it. The plain getters return the stored strings, while getDecryptedAnamnesisText passes
 * the text back through Util.decryptString.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * Class for family anamneses.
 */
public class AnamnesisFamily extends DatabaseObject {

    /**
     * Set from a JSON number by the reader constructor, stored as Util.encryptString of its
     * decimal text; the first constructor stores whatever string it receives.
     */
    public String patientInternId;
    public String anamnesisText;

    /**
     * Default constructor
     * @param id id
     * @param regUserId regUserId
     * @param regUserDate regUserDate
     * @param updateDate updateDate
     * @param patientInternId patientInternId
     * @param anamnesisText anamnesisText
     */
    public AnamnesisFamily(String id, String regUserId, String regUserDate, String updateDate, String patientInternId, String anamnesisText){
        super(id, regUserId, regUserDate, updateDate);
        this.patientInternId = patientInternId;
        this.anamnesisText = anamnesisText;
    }

    /**
     * Constructor for AnamnesisFamily that takes a JsonReader object for the transfer to the database.
     * @param reader Json reader object
     */
    public AnamnesisFamily(JsonReader reader){
        // An IOException stops parsing and is only printed, so the caller gets an object holding
        // just the fields read before the failure.
        try {
            reader.beginObject();
            // Keys may come in any order, and a key that never appears leaves its field unset.
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name){
                    case "rId":
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserId":
                        regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserDate":
                        String passedString = reader.nextString();
                        try{
                            // Strips the wrapper, so "/Date(1500000000000)/" becomes
                            // "1500000000000", which is read as milliseconds since the epoch and
                            // formatted with the inherited dateFormat before encryption.
                            passedString = passedString.replace("/Date(", "");
                            passedString = passedString.replace(")/", "");
                            Date date = new Date(Long.parseLong(passedString));
                            regUserDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            // Text that is not a plain long after stripping, such as one with a
                            // trailing offset, leaves regUserDate unset while the loop goes on
                            // with the next key.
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
                    default:
                        // Consumes the whole value of an unknown key, nested objects included, so
                        // that the next nextName call lands on a name.
                        reader.skipValue();
                        break;
                }
            }
            // Consumes the closing brace, which leaves a reader shared with the caller positioned
            // just after this object.
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter for anamnesisText
     * @return anamnesisText
     */
    public String getAnamnesisText() {
        // Returns the stored form; use getDecryptedAnamnesisText for readable text.
        return anamnesisText;
    }

    /**
     * Getter for patient intern id
     * @return patient intern id
     */
    public String getPatientInternId() {
        return patientInternId;
    }

    /**
     * Auxiliary method for encrypted values
     * @return anamnesisText
     */
    public String getDecryptedAnamnesisText(){
        return Util.decryptString(anamnesisText);
    }
}
