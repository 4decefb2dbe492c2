/*
 * Builds a patient record from stored-form values or from one JSON object. The JSON constructor
 * reads ids and unitId as longs, and patientIdentificationId, bloodGroup and rehsusFactor as
 * strings. It unwraps "/Date(millis)/" for updateDate and regUserDate with the inherited
 * dateFormat and passes each value through Util.encryptString. Unknown keys are skipped and
 * missing ones leave fields null. An IOException stops parsing, but the object is still returned.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * A patient record. Every field holds Util.encryptString output, and there are no decrypting getters, so
 * callers get the stored form.
 */
public class Patient extends DatabaseObject {

    /**
     * Filled from the JSON key patientInternId, the same key that Laboratory stores in its
     * patientInternId field.
     */
    public String internalId;
    public String patientIdentificationId;
    public String bloodGroup;
    public String rehsusFactor;
    /**
     * Read with nextLong, so a JSON 12 is stored as the encrypted text "12".
     */
    public String unitId;

    public Patient(String id, String regUserId, String regUserDate,
                   String updateDate, String internalId, String patientIdentificationId,
                   String bloodGroup, String rehsusFactor, String unitId) {
        // Arguments are stored unchanged, so they must already be in encrypted form.
        super(id, regUserId, regUserDate, updateDate);
        this.internalId = internalId;
        this.patientIdentificationId = patientIdentificationId;
        this.bloodGroup = bloodGroup;
        this.rehsusFactor = rehsusFactor;
        this.unitId = unitId;
    }

    /**
     * The reader must be at the start of an object, and it is left after the closing brace when
     * parsing succeeds. A repeated key keeps its last value.
     */
    public Patient(JsonReader json) {
        try {
            json.beginObject();

            while (json.hasNext()) {
                switch (json.nextName()) {
                    case "rId":
                        id = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "patientInternId":
                        internalId = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "patientIdentificationId":
                        patientIdentificationId = Util.encryptString(json.nextString());
                        break;
                    case "bloodGroup":
                        bloodGroup = Util.encryptString(json.nextString());
                        break;
                    case "updateDate":
                        // Dates arrive as "/Date(millis)/"
                        String updateDateString = json.nextString();
                        try {
                            // Example: "/Date(42)/" becomes "42" after both replaces. Text after
                            // the number makes parseLong throw, and the catch keeps updateDate as
                            // it was.
                            updateDateString = updateDateString.replace("/Date(", "");
                            updateDateString = updateDateString.replace(")/", "");

                            Date d = new Date(Long.parseLong(updateDateString));
                            updateDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "regUserDate":
                        String regUserDateString = json.nextString();
                        try {
                            regUserDateString = regUserDateString.replace("/Date(", "");
                            regUserDateString = regUserDateString.replace(")/", "");

                            Date d = new Date(Long.parseLong(regUserDateString));
                            regUserDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "regUserId":
                        regUserId = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "rehsusFactor":
                        rehsusFactor = Util.encryptString(json.nextString());
                        break;
                    case "unitId":
                        unitId = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    default:
                        // Consumes the value of any other key so the next nextName call meets a
                        // name.
                        json.skipValue();
                        break;
                }
            }
            json.endObject();
        } catch (IOException e) {
            // Only IOException is caught, and fields read before it keep their values.
            e.printStackTrace();
        }
    }

    public String getBloodGroup() {
        // Returns the stored form as is.
        return bloodGroup;
    }

    public String getPatientIdentificationId() {
        return patientIdentificationId;
    }

    public String getInternalId() {
        return internalId;
    }

    public String getRehsusFactor() {
        return rehsusFactor;
    }

    public String getUnitId() {
        return unitId;
    }

}
