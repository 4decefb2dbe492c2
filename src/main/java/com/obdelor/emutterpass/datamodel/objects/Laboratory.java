/*
 * Builds one lab result in one of two ways: from values already in stored form, or from one JSON
 * object read through an android.util.JsonReader. The JSON constructor maps each known key to a
 * field and turns numbers into text. It unwraps "/Date(millis)/" strings into the inherited
 * dateFormat and passes every value through Util.encryptString before storing it. The inherited
 * id, regUserId, regUserDate and updateDate are filled the same way. Readers get stored strings
 * from the plain getters, decrypted text from the *Display getters and a Date from getParsedDate.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * One lab result row. Every field holds the output of Util.encryptString, ids and dates included. The
 * *Display getters pass a field through Util.decryptString, and the plain getters return it as stored.
 */
public class Laboratory extends DatabaseObject {

    /**
     * Filled from the JSON key laborInternalId, while the inherited id comes from rId.
     */
    public String internalId;
    /**
     * Filled from the key of the same name, read with nextLong.
     */
    public String patientInternId;
    public String pregnancyId;
    /**
     * Filled from laborDate, and stays null when that key is absent or its number does not parse.
     */
    public String date;
    public String parameter;
    public String parameterCode;
    public String value;
    public String units;
    public String reference;
    public String abnormal;
    /**
     * Read with nextInt and kept as decimal text, so a JSON 3 becomes "3" before encryption.
     */
    public String sorting;

    /**
     * Takes values already in stored form and calls Util.encryptString on none of them, so callers pass
     * strings already encrypted.
     */
    public Laboratory(String id, String regUserId, String regUserDate,
                      String updateDate, String internalId, String patientInternId,
                      String pregnancyId, String date, String parameter, String parameterCode,
                      String value, String units, String reference, String abnormal,
                      String sorting) {
        // The four base fields go to DatabaseObject unchanged, like the fields set below.
        super(id, regUserId, regUserDate, updateDate);
        this.internalId = internalId;
        this.patientInternId = patientInternId;
        this.pregnancyId = pregnancyId;
        this.date = date;
        this.parameter = parameter;
        this.parameterCode = parameterCode;
        this.value = value;
        this.units = units;
        this.reference = reference;
        this.abnormal = abnormal;
        this.sorting = sorting;
    }

    /**
     * Expects the reader at the opening brace of an object and, when parsing succeeds, leaves it
     * after that object's closing brace, so a caller walking a JSON array can call this once per
     * element. A key that never appears leaves its field null, and a repeated key keeps its last
     * value.
     */
    public Laboratory(JsonReader json) {
        try {
            json.beginObject();

            while (json.hasNext()) {
                switch (json.nextName()) {
                    case "rId":
                        // nextLong accepts a JSON number or a numeric string. The long is turned
                        // back into text before Util.encryptString.
                        id = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "patientInternId":
                        patientInternId = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "pregnancyId":
                        pregnancyId = Util.encryptString(String.valueOf(json.nextLong()));
                        break;
                    case "updateDate":
                        // Dates arrive as "/Date(millis)/"
                        String updateDateString = json.nextString();
                        try {
                            // Example: "/Date(86400000)/" loses its prefix here and ")/" on the
                            // next line, leaving "86400000" for Long.parseLong. A string without
                            // the wrapper passes both replaces unchanged.
                            updateDateString = updateDateString.replace("/Date(", "");
                            updateDateString = updateDateString.replace(")/", "");

                            // Date(long) takes milliseconds since the epoch. Any text left after
                            // the number makes parseLong throw, and the catch below then leaves
                            // updateDate as it was.
                            Date d = new Date(Long.parseLong(updateDateString));
                            updateDate = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "regUserDate":
                        // Same unwrapping as updateDate. A failed parse leaves regUserDate as it
                        // was.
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
                        String dateString = json.nextString();
                        try {
                            dateString = dateString.replace("/Date(", "");
                            dateString = dateString.replace(")/", "");

                            Date d = new Date(Long.parseLong(dateString));
                            // Formatted with dateFormat, the counterpart of Util.decryptDate in
                            // getParsedDate; the two must change together.
                            date = Util.encryptString(dateFormat.format(d));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "laborParameter":
                        // Text fields take the JSON string as read, and nextString also returns a
                        // JSON number as its text.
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
                    case "laborRefrence":
                        reference = Util.encryptString(json.nextString());
                        break;
                    case "laborAbnormal":
                        abnormal = Util.encryptString(json.nextString());
                        break;
                    case "sorting":
                        sorting = Util.encryptString(String.valueOf(json.nextInt()));
                        break;
                    default:
                        // Each name must be followed by consuming its value. Without this skip,
                        // the next nextName call would meet a value instead of a name and throw.
                        json.skipValue();
                        break;
                }
            }
            // Consumes the closing brace so the caller's reader is positioned on whatever follows
            // this object.
            json.endObject();
        } catch (IOException e) {
            // Only IOException is caught here. The object is still constructed, holding whatever
            // fields were set before the failure.
            e.printStackTrace();
        }
    }

    public String getAbnormal() {
        // Returns the same stored string the constructors assigned.
        return abnormal;
    }

    public String getAbnormalDisplay() {
        // Decrypts on every call; nothing is cached.
        return Util.decryptString(abnormal);
    }

    public String getDate() {
        return date;
    }

    public Date getParsedDate() {
        // Decrypts and parses on each call. The date field is null when the JSON lacked laborDate
        // or its number failed to parse.
        return Util.decryptDate(date);
    }

    public String getInternalId() {
        // Returns the stored text of the laborInternalId number, not a number.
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

    public String getPatientInternId() {
        return patientInternId;
    }

    public String getPregnancyId() {
        return pregnancyId;
    }

    public String getSorting() {
        return sorting;
    }
}
