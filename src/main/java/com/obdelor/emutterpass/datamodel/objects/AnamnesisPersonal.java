/*
 * Holds one personal anamnesis entry, meaning the patient's own medical history, as a text linked
 * to a patient id. It is built either from strings already in stored form or from a single JSON
 * object, in which case every recognised value goes through Util.encryptString. Plain getters hand
 * back the stored strings, and getDecryptedAnamnesisText reverses the text with
 * Util.decryptString.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * This class is used to store personal anamneses, i.e. the medical history
 */
public class AnamnesisPersonal extends DatabaseObject{

    public String patientInternId;
    /**
     * Holds the Util.encryptString result when filled from JSON, so reading it needs
     * getDecryptedAnamnesisText.
     */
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
    public AnamnesisPersonal(String id, String regUserId, String regUserDate, String updateDate, String patientInternId, String anamnesisText){
        super(id, regUserId, regUserDate, updateDate);
        this.patientInternId = patientInternId;
        this.anamnesisText = anamnesisText;
    }

    /**
     * Constructor for AnamnesisPersonal that takes a JsonReader object for the transfer to the database.
     * @param reader Json reader object
     */
    public AnamnesisPersonal(JsonReader reader){
        // Only IOException is caught here; it is printed and the constructor returns normally with
        // whatever fields were already filled.
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name){
                    case "rId":
                        // The JSON id is read as a long and turned into its decimal string before
                        // encryption, so 42 is stored as the encrypted form of "42".
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserId":
                        regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserDate":
                        String passedString = reader.nextString();
                        try{
                            // Removing "/Date(" and ")/" turns "/Date(0)/" into "0", which becomes
                            // the epoch instant and is then formatted with the inherited
                            // dateFormat.
                            passedString = passedString.replace("/Date(", "");
                            passedString = passedString.replace(")/", "");
                            Date date = new Date(Long.parseLong(passedString));
                            regUserDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            // A value that does not parse as a long leaves regUserDate unset;
                            // reading continues with the next key.
                            e.printStackTrace();
                        }
                        break;
                    case "updateDate":
                        String passedDate = reader.nextString();
                        try{
                            passedDate = passedDate.replace("/Date(", "");
                            passedDate = passedDate.replace(")/", "");
                            Date date = new Date(Long.parseLong(passedDate));
                            // Follows the same steps as regUserDate, so "/Date(1500000000000)/"
                            // yields the formatted and encrypted date for 1500000000000 ms.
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
                        // Skipping the value of an unknown key keeps the reader aligned on the
                        // next name.
                        reader.skipValue();
                        break;
                }
            }
            // Reading the closing brace is needed so a caller reading further values from the same
            // reader starts after this object.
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
        return anamnesisText;
    }

    /**
     * Getter for patientInternId
     * @return patientInternId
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
