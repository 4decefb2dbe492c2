/*
 * Builds one lab result for a child from stored-form values or from one JSON object, following the
 * same steps as Laboratory. Each known key is read, numbers and "/Date(millis)/" strings become
 * text, and every value goes through Util.encryptString. It adds entbindungKindId and twinIndex,
 * both read as longs, and formats the lab date with the inherited dateTimeFormat instead of
 * dateFormat. Plain getters return the stored strings, the *Display getters return decrypted text,
 * and getParsedDate returns a Date.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * Lab result for a child, linked to the mother by patientInternIdMother and pregnancyIdMother.
 * Fields hold Util.encryptString output as in Laboratory.
 */
public class LaboratoryChild extends DatabaseObject {

    /**
     * Filled from laborInternalId. The inherited id comes from rId.
     */
    public String internalId;
    /**
     * Filled from the key of the same name, read with nextLong.
     */
    public String entbindungKindId;
    public String patientInternIdMother;
    public String pregnancyIdMother;
    public String date;
    public String parameter;
    public String parameterCode;
    public String value;
    public String units;
    public String reference;
    public String abnormal;
    public String sorting;
    /**
     * Read with nextLong, so a JSON 2 is stored as the encrypted text "2".
     */
    public String twinIndex;

    public LaboratoryChild(String id, String regUserId, String regUserDate,
                           String updateDate, String internalId, String entbindungKindId,
                           String patientInternIdMother,
                           String pregnancyIdMother, String date, String parameter, String parameterCode,
                           String value, String units, String reference, String abnormal,
                           String sorting,
                           String twinIndex) {
        // The four base fields go to DatabaseObject. None of the arguments is encrypted here, so
        // all must already be in stored form.
        super(id, regUserId, regUserDate, updateDate);
        this.internalId = internalId;
        this.entbindungKindId = entbindungKindId;
        this.patientInternIdMother = patientInternIdMother;
        this.pregnancyIdMother = pregnancyIdMother;
        this.date = date;
        this.parameter = parameter;
        this.parameterCode = parameterCode;
        this.value = value;
        this.units = units;
        this.reference = reference;
        this.abnormal = abnormal;
        this.sorting = sorting;
        this.twinIndex = twinIndex;
    }

    /**
     * Reads exactly one JSON object from the reader's current position, which must be its opening
     * brace, and on success finishes after its closing brace. Missing keys leave fields null, a
     * repeated key keeps its last value, and an IOException stops the loop while keeping earlier
     * fields.
     */
    public LaboratoryChild(JsonReader json) {
        try {
            json.beginObject();

            while (json.hasNext()) {
                switch (json.nextName()) {
                    case "rId":
                        id = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "entbindungKindId":
                        entbindungKindId = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "patientInternIdMother":
                        patientInternIdMother = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "pregnancyIdMother":
                        pregnancyIdMother = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "twinIndex":
                        twinIndex = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "updateDate":
                        // Dates arrive as "/Date(millis)/"
                        String updateDateString = json.nextString();
                        try {
                            // For "/Date(1000)/" the two replaces leave "1000". If anything
                            // followed the number, parseLong would throw and the catch below would
                            // keep updateDate as it was.
                            updateDateString = updateDateString.replace("/Date(", "");
                            updateDateString = updateDateString.replace(")/", "");

                            // The parsed long counts milliseconds since the epoch, as Date(long)
                            // requires.
                            Date d = new Date(Long.parseLong(updateDateString));
                            updateDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "regUserDate":
                        // regUserDate goes through the same unwrapping and uses the date-only
                        // dateFormat.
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

                    case "laborInternalId":
                        internalId = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "laborDate":
                        // Same unwrap as above; only the format applied afterwards differs.
                        String dateString = json.nextString();
                        try {
                            dateString = dateString.replace("/Date(", "");
                            dateString = dateString.replace(")/", "");

                            Date d = new Date(Long.parseLong(dateString));
                            // Unlike Laboratory, this keeps the time of day by using
                            // dateTimeFormat. getParsedDate reads it with Util.decryptDateTime, so
                            // the two must change together.
                            date = Util.encryptString(dateTimeFormat.format(d));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "laborParameter":
                        parameter = Util.encryptString(json.nextString());
                        break;
                    case "laborParameterCode":
                        parameterCode = Util.encryptString(json.nextString());
                        break;
                    case "laborValue":
                        value = Util.encryptString(json.nextString());
                        break;
                    case "laborUnits":
                        units = Util.encryptString(json.nextString());
                        break;
                    // Text values are encrypted exactly as read, and nextString also yields a JSON
                    // number as its text.
                    case "laborReference":
                        reference = Util.encryptString(json.nextString());
                        break;
                    case "laborAbnormal":
                        abnormal = Util.encryptString(json.nextString());
                        break;
                    case "sorting":
                        // nextInt accepts an int-valued number or numeric string, and the result
                        // is stored as its decimal text.
                        sorting = Util.encryptString(String.valueOf(json.nextInt()));
                        break;
                    default:
                        // Skipping keeps the reader in step, because each name's value must be
                        // consumed before the next name is read.
                        json.skipValue();
                        break;
                }
            }
            // Leaves the reader after this object so the caller can go on to the next one.
            json.endObject();
        } catch (IOException e) {
            // Only IOException is handled here. The child record is still returned with the fields
            // set so far.
            e.printStackTrace();
        }
    }

    public String getEntbindungKindId() {
        // Returns the stored form as assigned.
        return entbindungKindId;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public String getAbnormalDisplay() {
        return Util.decryptString(abnormal);
    }

    public String getDate() {
        return date;
    }

    public Date getParsedDate() {
        // Decrypts and parses on each call rather than caching. The date field is null when
        // laborDate was missing or failed to parse.
        return Util.decryptDateTime(date);
    }

    public String getInternalId() {
        return internalId;
    }

    public String getParameter() {
        return parameter;
    }

    public String getParameterCode() {
        return parameterCode;
    }

    public String getParameterDisplay() {
        return Util.decryptString(parameter);
    }

    public String getReference() {
        return reference;
    }

    public String getReferenceDisplay() {
        return Util.decryptString(reference);
    }

    public String getUnits() {
        return units;
    }

    public String getUnitsDisplay() {
        return Util.decryptString(units);
    }

    public String getValue() {
        return value;
    }

    public String getValueDisplay() {
        return Util.decryptString(value);
    }

    public String getPatientInternIdMother() {
        return patientInternIdMother;
    }

    public String getPregnancyIdMother() {
        return pregnancyIdMother;
    }

    public String getSorting() {
        return sorting;
    }

    public String getTwinIndex() {
        // Returns the stored form. Passing it to Util.decryptString gives the index text.
        return twinIndex;
    }

}
