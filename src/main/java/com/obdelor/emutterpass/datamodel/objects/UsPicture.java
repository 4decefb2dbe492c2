/*
 * Represents one stored ultrasound picture entry with its ids, picture date, JPG file name and
 * image label. The JsonReader constructor walks a single JSON object, turns numeric ids into text
 * and "/Date(ms)/" values into dateFormat text, and wraps every value with Util.encryptString. The
 * positional constructor stores its arguments unchanged. The getters return the stored strings,
 * and getImageLabelText and getPictureIdValue decode through Util.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class UsPicture extends DatabaseObject implements Serializable {

    public String pictureId;
    public String patientInternId;
    public String pregnancyId;
    /**
     * date holds formatted, wrapped text, not a java.util.Date. The JSON constructor declares
     * local Date variables named date, which is why it assigns this.date explicitly.
     */
    public String date;
    public String jpgFileName;
    public String imageLabel;

    public UsPicture(String id, String regUserId, String regUserDate, String updateDate, String pictureId, String patientInternId, String pregnancyId, String date, String jpgFileName,
                     String imageLabel) {
        super(id, regUserId, regUserDate, updateDate);
        this.pictureId = pictureId;
        this.patientInternId = patientInternId;
        this.pregnancyId = pregnancyId;
        this.date = date;
        this.jpgFileName = jpgFileName;
        this.imageLabel = imageLabel;
    }

    /**
     * Expects the reader at an object start and skips any key not listed. An IOException stops
     * parsing and keeps the fields read so far.
     */
    public UsPicture(JsonReader reader) {
        try {
            reader.beginObject();
            while(reader.hasNext()) {
                switch (reader.nextName()) {
                    case "rId":
                        // rId fills the inherited id while usPictureId fills pictureId, so the two
                        // ids come from different keys.
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "usPictureId":
                        pictureId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "patientInternId":
                        patientInternId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "pregnancyId":
                        pregnancyId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "date":
                        // A value like "/Date(1500000000000)/" is reduced to "1500000000000",
                        // turned into a Date, formatted with dateFormat and wrapped. If parseLong
                        // fails, the trace is printed and date stays unassigned.
                        String dateString = reader.nextString();
                        try {
                            dateString = dateString.replace("/Date(", "");
                            dateString = dateString.replace(")/", "");
                            Date date = new Date(Long.parseLong(dateString));
                            this.date = Util.encryptString(dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "jpgFileName":
                        // The file name and the label are stored as the received text with only
                        // the wrapping applied.
                        jpgFileName = Util.encryptString(reader.nextString());
                        break;
                    case "imageLabel":
                        imageLabel = Util.encryptString(reader.nextString());
                        break;
                    case "regUserId":
                        regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "regUserDate":
                        // regUserDate and updateDate use the same marker stripping and
                        // NumberFormatException handling as date.
                        String regUserDateString = reader.nextString();
                        try {
                            regUserDateString = regUserDateString.replace("/Date(", "");
                            regUserDateString = regUserDateString.replace(")/", "");
                            Date regUserDate = new Date(Long.parseLong(regUserDateString));
                            this.regUserDate = Util.encryptString(dateFormat.format(regUserDate));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "updateDate":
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
                        // Skipping keeps the reader aligned on the next name when the JSON carries
                        // extra keys.
                        reader.skipValue();
                        break;
                }
            }

            // Consumes the closing brace so an enclosing array read can continue.
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // GETTER
    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public String getDate() {
        return date;
    }

    public String getImageLabel() {
        return imageLabel;
    }

    public String getImageLabelText() {
        // Decodes the stored label to readable text, whereas getImageLabel returns the stored
        // form.
        return Util.decryptString(imageLabel);
    }

    public String getJpgFileName() {
        return jpgFileName;
    }

    public String getPatientInternId() {
        return patientInternId;
    }

    public String getPregnancyId() {
        return pregnancyId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public long getPictureIdValue() {
        // Decodes to a long, matching the nextLong read of usPictureId.
        return Util.decryptLong(pictureId);
    }
}
