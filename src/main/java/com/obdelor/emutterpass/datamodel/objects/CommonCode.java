/*
 * Holds one code table entry in a given language, with its key, code, captions, extra values, sort
 * order and flags, built either from stored values or from one JSON object. The reader path turns
 * each value into text and encrypts it with Util.encryptString, so the getters return encrypted
 * text that callers must decrypt themselves. Keys the switch does not name are skipped.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class CommonCode extends DatabaseObject implements Serializable {

    public String languageId;
    public String codeKey;
    public String code;
    public String codeCaption;
    public String codeExtra1;
    public String codeExtra2;
    public String codeExtra3;
    public String sorting;
    public String codeNormal;
    public String inUse;
    public String codeGroup;
    public String codeCaptionReport;
    public String startDate;

    /**
     * Stores all arguments unchanged, with no encryption, in the same order as the fields are
     * declared.
     */
    public CommonCode(String id, String regUserId, String regUserDate, String updateDate, String languageId,
                      String codeKey, String code, String codeCaption, String codeExtra1, String codeExtra2,
                      String codeExtra3, String sorting, String codeNormal, String inUse, String codeGroup,
                      String codeCaptionReport, String startDate) {
        super(id, regUserId, regUserDate, updateDate);

        this.languageId = languageId;
        this.codeKey = codeKey;
        this.code = code;
        this.codeCaption = codeCaption;
        this.codeExtra1 = codeExtra1;
        this.codeExtra2 = codeExtra2;
        this.codeExtra3 = codeExtra3;
        this.sorting = sorting;
        this.codeNormal = codeNormal;
        this.inUse = inUse;
        this.codeGroup = codeGroup;
        this.codeCaptionReport = codeCaptionReport;
        this.startDate = startDate;
    }

    /**
     * Reads exactly one JSON object. "rId" maps to id and every other handled key matches a field
     * name. A field whose key is missing stays null, and an IOException prints its trace and
     * leaves the fields read so far set.
     */
    public CommonCode(JsonReader reader) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                // Each name is followed by its value, and every case must consume that value (the
                // default case does so with skipValue), or the next nextName call would fail.
                String key = reader.nextName();
                switch (key) {
                    case "rId":
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserId":
                        regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserDate":
                        try {
                            String jsonDateString = reader.nextString();
                            // The "/Date(ms)/" wrapper is stripped down to bare milliseconds, so
                            // "/Date(1000)/" becomes 1000, which is then formatted with dateFormat
                            // and loses the time of day. Non-numeric content prints a trace and
                            // leaves regUserDate null.
                            String milliSeconds = jsonDateString.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(milliSeconds));
                            regUserDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                        break;
                    case "updateDate":
                        try {
                            String jsonDateString = reader.nextString();
                            String milliSeconds = jsonDateString.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(milliSeconds));
                            updateDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                        break;
                    case "languageId":
                        // languageId and sorting are read as int, so they are stored as the
                        // decimal text of an int, e.g. 3 becomes "3" before encryption.
                        languageId = Util.encryptString(String.valueOf(reader.nextInt()));
                        break;
                    case "codeKey":
                        // Text values are encrypted exactly as read, with no trimming or other
                        // change.
                        codeKey = Util.encryptString(reader.nextString());
                        break;
                    case "code":
                        code = Util.encryptString(reader.nextString());
                        break;
                    case "codeCaption":
                        codeCaption = Util.encryptString(reader.nextString());
                        break;
                    case "codeExtra1":
                        codeExtra1 = Util.encryptString(reader.nextString());
                        break;
                    case "codeExtra2":
                        codeExtra2 = Util.encryptString(reader.nextString());
                        break;
                    case "codeExtra3":
                        codeExtra3 = Util.encryptString(reader.nextString());
                        break;
                    case "sorting":
                        sorting = Util.encryptString(String.valueOf(reader.nextInt()));
                        break;
                    case "codeNormal":
                        // Booleans become "true" or "false" before encryption, so a caller must
                        // decrypt and compare that text rather than read a boolean.
                        codeNormal = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "inUse":
                        inUse = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "codeGroup":
                        codeGroup = Util.encryptString(reader.nextString());
                        break;
                    case "codeCaptionReport":
                        codeCaptionReport = Util.encryptString(reader.nextString());
                        break;
                    case "startDate":
                        try {
                            String jsonDateString = reader.nextString();
                            String milliSeconds = jsonDateString.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(milliSeconds));
                            // startDate goes through the same conversion as the other dates and
                            // keeps only day, month and year.
                            startDate = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                        break;
                    default:
                        // skip for all other values, we don't need them
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return code;
    }

    public String getCodeCaption() {
        return codeCaption;
    }

    public String getCodeCaptionReport() {
        return codeCaptionReport;
    }

    public String getCodeExtra1() {
        return codeExtra1;
    }

    public String getCodeExtra2() {
        return codeExtra2;
    }

    public String getCodeExtra3() {
        return codeExtra3;
    }

    public String getCodeGroup() {
        return codeGroup;
    }

    public String getCodeKey() {
        return codeKey;
    }

    /**
     * When the object is filled from JSON, this and getInUse return the encrypted text of "true"
     * or "false".
     */
    public String getCodeNormal() {
        return codeNormal;
    }

    public String getInUse() {
        return inUse;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getSorting() {
        return sorting;
    }

    public String getStartDate() {
        return startDate;
    }

}
