/*
 * Holds one fetal ultrasound biometry record whose fields are all Strings. It is built one of two
 * ways: the positional constructor stores the strings it is handed unchanged, and the JsonReader
 * constructor reads each known key with the matching number or string call, turns the value into
 * text and passes it through Util.encryptString. The plain getters return the stored strings. The
 * Label and Value getters pass a stored field to the Util decrypt helpers to get readable text or
 * a number back. Any key missing from the JSON leaves its field unassigned.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * Extends DatabaseObject, which supplies the id, regUserId, regUserDate and updateDate fields and
 * the dateFormat used by the JSON constructor.
 */
public class UsBiometryFetus extends DatabaseObject {

    /**
     * The JSON constructor fills all sixteen of these fields with Util.encryptString output, while
     * the positional constructor takes them exactly as given.
     */
    public String pregnancyId;
    public String fetalId;
    public String mpId;
    public String amnioticFluidCode;
    public String fetusAbdomenCircumference;
    public String fetusCrl;
    public String fetusFemurLength;
    public String fetusHeadCircumference;
    public String fetusLength;
    public String fetusNt;
    public String fetusPositionCode;
    public String fetusTwinId;
    public String fetusVisusCode;
    public String fetusWeight;
    public String internalBiometryId;
    public String placentaCode;

    /**
     * The parameters do not follow the field declaration order: ids come first, then measurements,
     * then codes, then CRL and NT. Callers must match this signature, not the field list.
     */
    public UsBiometryFetus(String id, String regUserId, String regUserDate, String updateDate, String fetalId, String internalBiometryId, String fetusTwinId, String mpId, String pregnancyId,
                           String fetusHeadCircumference, String fetusAbdomenCircumference, String fetusFemurLength, String fetusWeight, String fetusLength, String fetusPositionCode, String fetusVisusCode,
                           String placentaCode, String amnioticFluidCode, String fetusCrl, String fetusNt) {
        super(id, regUserId, regUserDate, updateDate);
        this.fetalId = fetalId;
        this.internalBiometryId = internalBiometryId;
        this.fetusTwinId = fetusTwinId;
        this.mpId = mpId;
        this.pregnancyId = pregnancyId;
        this.fetusHeadCircumference = fetusHeadCircumference;
        this.fetusAbdomenCircumference = fetusAbdomenCircumference;
        this.fetusFemurLength = fetusFemurLength;
        this.fetusWeight = fetusWeight;
        this.fetusLength = fetusLength;
        this.fetusPositionCode = fetusPositionCode;
        this.fetusVisusCode = fetusVisusCode;
        this.placentaCode = placentaCode;
        this.amnioticFluidCode = amnioticFluidCode;
        this.fetusCrl = fetusCrl;
        this.fetusNt = fetusNt;
    }

    /**
     * Expects the reader to be positioned at an object's opening brace and consumes that whole
     * object. If an IOException occurs, the stack trace is printed and the object keeps only the
     * fields read before the failure.
     */
    public UsBiometryFetus(JsonReader reader) {
        try {
            reader.beginObject();
            while(reader.hasNext()) {
                // Several JSON keys differ from the field names (rId, usBiometryFetalId,
                // internalUsBiometryId, usBiometryMpId), so renaming a field does not change which
                // key is read.
                switch (reader.nextName()) {
                    case "rId":
                        // Each id is read as a long, turned into decimal text and then wrapped;
                        // for example, 42 becomes "42". Only IOException is caught here, so a
                        // token that nextLong cannot read escapes the constructor.
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "usBiometryFetalId":
                        fetalId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "internalUsBiometryId":
                        internalBiometryId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "fetusTwinId":
                        // fetusTwinId and fetusWeight use nextInt. A value like 2.5 or one outside
                        // int range makes it throw NumberFormatException, which the IOException
                        // handler does not catch.
                        fetusTwinId = Util.encryptString(String.valueOf(reader.nextInt()));
                        break;
                    case "usBiometryMpId":
                        mpId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "pregnancyId":
                        pregnancyId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "fetusHeadCircumference":
                        // Measurements go through nextDouble, so whole numbers gain a fraction
                        // before wrapping: 34 becomes "34.0".
                        fetusHeadCircumference = Util.encryptString(String.valueOf(reader.nextDouble()));
                        break;
                    case "fetusAbdomenCircumference":
                        fetusAbdomenCircumference = Util.encryptString(String.valueOf(reader.nextDouble()));
                        break;
                    case "fetusFemurLength":
                        fetusFemurLength = Util.encryptString(String.valueOf(reader.nextDouble()));
                        break;
                    case "fetusWeight":
                        fetusWeight = Util.encryptString(String.valueOf(reader.nextInt()));
                        break;
                    case "fetusLength":
                        fetusLength = Util.encryptString(String.valueOf(reader.nextDouble()));
                        break;
                    case "fetusPositionCode":
                        // Code fields are read as JSON strings and stored as that text with only
                        // the wrapping applied, with no numeric conversion.
                        fetusPositionCode = Util.encryptString(reader.nextString());
                        break;
                    case "fetusVisusCode":
                        fetusVisusCode = Util.encryptString(reader.nextString());
                        break;
                    case "placentaCode":
                        placentaCode = Util.encryptString(reader.nextString());
                        break;
                    case "amnioticFluidCode":
                        amnioticFluidCode = Util.encryptString(reader.nextString());
                        break;
                    case "fetusCrl":
                        fetusCrl = Util.encryptString(String.valueOf(reader.nextDouble()));
                        break;
                    case "fetusNt":
                        fetusNt = Util.encryptString(String.valueOf(reader.nextDouble()));
                        break;
                    case "regUserId":
                        regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserDate":
                        // Dates arrive as "/Date(ms)/". Removing both markers leaves the
                        // millisecond count, e.g. "/Date(1500000000000)/" becomes "1500000000000",
                        // which is parsed as a long, formatted with the inherited dateFormat and
                        // then wrapped.
                        String regUserDateString = reader.nextString();
                        try {
                            regUserDateString = regUserDateString.replace("/Date(", "");
                            regUserDateString = regUserDateString.replace(")/", "");
                            // If anything besides digits remains after stripping, such as a suffix
                            // like "+0100", parseLong throws. The catch only prints the trace, so
                            // this entry leaves regUserDate unassigned.
                            Date regUserDate = new Date(Long.parseLong(regUserDateString));
                            this.regUserDate = Util.encryptString(dateFormat.format(regUserDate));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "updateDate":
                        // Uses the same marker stripping and parsing as regUserDate but writes
                        // updateDate.
                        String updateDateString = reader.nextString();
                        try {
                            updateDateString = updateDateString.replace("/Date(", "");
                            updateDateString = updateDateString.replace(")/", "");
                            Date date = new Date(Long.parseLong(updateDateString));
                            this.updateDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Unknown keys must be skipped so the reader moves past their whole value,
                        // nested objects and arrays included. Otherwise the next nextName call
                        // would land on a value instead of a name.
                        reader.skipValue();
                        break;
                }
            }

            // Consumes the closing brace so a caller reading an array of these objects can move on
            // to the next element.
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // GETTER
    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public String getPregnancyId() {
        return pregnancyId;
    }

    public String getFetalId() {
        return fetalId;
    }

    public String getMpId() {
        return mpId;
    }

    public String getAmnioticFluidCode() {
        return amnioticFluidCode;
    }

    public String getAmnioticFluidLabel() {
        // Returns the decoded text of the stored amniotic fluid code itself; no separate label
        // lookup happens here.
        return Util.decryptString(amnioticFluidCode);
    }

    public String getFetusAbdomenCircumference() {
        return fetusAbdomenCircumference;
    }

    public String getFetusCrl() {
        return fetusCrl;
    }

    public String getFetusFemurLength() {
        return fetusFemurLength;
    }

    public String getFetusHeadCircumference() {
        return fetusHeadCircumference;
    }

    public String getFetusLength() {
        return fetusLength;
    }

    public double getFetusLengthValue() {
        // Decodes the stored text to a double, reversing the nextDouble-then-valueOf path of the
        // JSON constructor.
        return Util.decryptDouble(fetusLength);
    }

    public String getFetusNt() {
        return fetusNt;
    }

    public String getFetusPositionCode() {
        return fetusPositionCode;
    }

    public String getFetusPositionLabel() {
        // Like the other Label getters, this returns the decoded stored code text.
        return Util.decryptString(fetusPositionCode);
    }

    public String getFetusTwinId() {
        return fetusTwinId;
    }

    public int getFetusTwinIdValue() {
        // Decodes to an int, matching the nextInt read used for fetusTwinId.
        return Util.decryptInt(fetusTwinId);
    }

    public String getFetusVisusCode() {
        return fetusVisusCode;
    }

    public String getFetusVisusLabel() {
        return Util.decryptString(fetusVisusCode);
    }

    public String getFetusWeight() {
        return fetusWeight;
    }

    public int getFetusWeightValue() {
        // Decodes to an int, matching the nextInt read of the weight; the stored text has no
        // fraction, unlike the double measurements.
        return Util.decryptInt(fetusWeight);
    }

    public String getInternalBiometryId() {
        return internalBiometryId;
    }

    public String getPlacentaCode() {
        return placentaCode;
    }

    public String getPlacentaLabel() {
        return Util.decryptString(placentaCode);
    }
}
