/*
 * Holds one baby photo entry for a patient and pregnancy, built either from stored values or from
 * one JSON object read from a JsonReader. The JSON path turns every value it reads into text and
 * passes it through Util.encryptString, so fields set that way hold encrypted text. getNumericId
 * and getDecodedImageLabel decrypt on demand, while the other getters return the stored form.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class BabyPicture extends DatabaseObject implements Serializable {

    public String babyPictureId;
    public String pregnancyId;
    public String patientId;
    public String dateOfBirth;
    public String jpgFileName;
    public String imageLabel;

    /**
     * Takes patientId before pregnancyId, the reverse of the field order, and stores all values as
     * given with no encryption.
     */
    public BabyPicture(String id, String regUserId, String regUserDate,
                       String updateDate, String babyPictureId, String patientId,
                       String pregnancyId, String dateOfBirth, String jpgFileName,
                       String imageLabel) {
        super(id, regUserId, regUserDate, updateDate);

        this.babyPictureId = babyPictureId;
        this.patientId = patientId;
        this.pregnancyId = pregnancyId;
        this.dateOfBirth = dateOfBirth;
        this.jpgFileName = jpgFileName;
        this.imageLabel = imageLabel;
    }

    /**
     * Reads exactly one object. The keys "rId", "babyPictureInternalId" and "patientInternId" fill
     * id, babyPictureId and patientId. On an IOException the trace is printed, fields read so far
     * stay set and the rest stay null.
     */
    public BabyPicture(JsonReader reader) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                switch (key) {
                    case "rId":
                        // Numbers are read as long and turned into decimal text before encryption,
                        // e.g. 42 becomes "42".
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserId":
                        regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserDate":
                        try {
                            String jsonDateString = reader.nextString();
                            // Dates arrive as "/Date(ms)/", and removing the wrapper leaves the
                            // milliseconds: "/Date(1000)/" gives "1000", which is parsed and then
                            // formatted as day.month.year in the default time zone. Anything else
                            // inside the parentheses fails parseLong, so the trace is printed and
                            // the field stays null.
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
                    case "babyPictureInternalId":
                        babyPictureId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "patientInternId":
                        patientId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "pregnancyId":
                        pregnancyId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "dateOfBirth":
                        try {
                            String jsonDateString = reader.nextString();
                            String milliSeconds = jsonDateString.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(milliSeconds));
                            dateOfBirth = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                        break;
                    case "imageLabel":
                        imageLabel = Util.encryptString(reader.nextString());
                        break;
                    case "jpgFileName":
                        jpgFileName = Util.encryptString(reader.nextString());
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

    public String getBabyPictureId() {
        return babyPictureId;
    }

    public long getNumericId() {
        // Expects babyPictureId to hold the encrypted decimal text that the JSON constructor
        // writes.
        return Util.decryptLong(babyPictureId);
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getImageLabel() {
        return imageLabel;
    }

    public String getDecodedImageLabel() {
        return Util.decryptString(imageLabel);
    }

    public String getJpgFileName() {
        return jpgFileName;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPregnancyId() {
        return pregnancyId;
    }

}
