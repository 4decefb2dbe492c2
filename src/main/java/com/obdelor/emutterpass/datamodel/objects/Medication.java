/*
 * Builds one medication entry from stored-form values or from one JSON object. The JSON
 * constructor turns ids, the day count and the noEnd boolean into text and unwraps
 * "/Date(millis)/" strings into the inherited dateFormat. It then encrypts every value with
 * Util.encryptString. Unlike the lab classes, it recovers from a bad field and moves on, and it
 * attempts endObject in a finally block whatever happened before. Getters return stored text,
 * decrypted text for the name and dose, or a Date for start and end.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;
import android.util.JsonToken;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * One medication entry. Every field holds Util.encryptString output, including the numbers and the noEnd
 * flag, which are kept as text.
 */
public class Medication extends DatabaseObject {

    public String internalId;
    public String pregnancyId;
    public String medicationName;
    public String startDate;
    public String endDate;
    /**
     * Holds the text of an int, so a JSON 14 becomes "14" before encryption.
     */
    public String durationDays;
    /**
     * Holds "true" or "false" from String.valueOf on the JSON boolean, in stored form.
     */
    public String noEnd;
    public String dosisText;

    public Medication(String id, String regUserId, String regUserDate,
                      String updateDate, String internalId, String pregnancyId,
                      String medicationName, String startDate, String endDate,
                      String durationDays, String noEnd, String dosisText) {
        // No argument is encrypted here, so callers pass stored-form strings.
        super(id, regUserId, regUserDate, updateDate);
        this.internalId = internalId;
        this.pregnancyId = pregnancyId;
        this.medicationName = medicationName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.durationDays = durationDays;
        this.noEnd = noEnd;
        this.dosisText = dosisText;
    }

    /**
     * Unlike the lab parsers, any exception on a field is caught, not only IOException, and its
     * value is skipped. The other fields keep their values, and the failed one stays null.
     */
    public Medication(JsonReader json) {
        try {
            json.beginObject();

            while (json.hasNext()) {
                try {
                    // A failure anywhere inside a case, including in Util.encryptString, goes to
                    // the per-field catch below instead of ending the loop.
                    switch (json.nextName()) {
                        case "rId":
                            id = Util.encryptString(String.valueOf(json.nextLong()));
                            break;
                        case "pregnancyId":
                            // nextString also accepts a JSON number and returns its text, so
                            // pregnancyId may arrive as either.
                            pregnancyId = Util.encryptString(json.nextString());
                            break;
                        case "updateDate":
                            // Dates arrive as "/Date(millis)/"
                            String updateDateString = json.nextString();
                            try {
                                // With "/Date(500)/", both replaces leave "500". Text left after
                                // the number makes parseLong throw; this inner catch then keeps
                                // updateDate unchanged, so the per-field catch never sees that
                                // failure.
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

                        case "medicationInternalId":
                            internalId = Util.encryptString(String.valueOf(json.nextLong()));
                            break;
                        case "endDate":
                            // End and start dates use the same unwrap and dateFormat as
                            // updateDate. Either one stays null when its key is absent or its
                            // number fails to parse.
                            String endDateString = json.nextString();
                            try {
                                endDateString = endDateString.replace("/Date(", "");
                                endDateString = endDateString.replace(")/", "");

                                Date d = new Date(Long.parseLong(endDateString));
                                endDate = Util.encryptString(dateFormat.format(d));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "startDate":
                            String startDateString = json.nextString();
                            try {
                                startDateString = startDateString.replace("/Date(", "");
                                startDateString = startDateString.replace(")/", "");

                                Date d = new Date(Long.parseLong(startDateString));
                                startDate = Util.encryptString(dateFormat.format(d));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "medicationName":
                            medicationName = Util.encryptString(json.nextString());
                            break;
                        case "durationDays":
                            // A non-int value throws, and the catch below then skips it.
                            durationDays = Util.encryptString(String.valueOf(json.nextInt()));
                            break;
                        case "noEnd":
                            // nextBoolean takes only a JSON true or false. Anything else throws,
                            // the catch below skips it, and noEnd stays null.
                            noEnd = Util.encryptString(String.valueOf(json.nextBoolean()));
                            break;
                        case "dosisText":
                            dosisText = Util.encryptString(json.nextString());
                            break;
                        default:
                            // Unknown keys must still have their value consumed before the next
                            // nextName.
                            json.skipValue();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Skips the failed value if it is still unread, then goes on with the next name.
                    if (json.peek() != JsonToken.NAME && json.peek() != JsonToken.END_OBJECT) {
                        json.skipValue();
                    }
                }
            }
        } catch (Exception e) {
            // Reached when beginObject or hasNext fails, or when the peek or skipValue inside the
            // per-field catch fails. The loop stops and the fields read so far are kept.
            e.printStackTrace();
        } finally {
            try {
                // Runs both after normal completion and after a failure. An IOException from
                // endObject is only printed.
                json.endObject();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getDosisText() {
        return dosisText;
    }

    public String getDosisTextDisplay() {
        // Decrypts on each call rather than caching.
        return Util.decryptString(dosisText);
    }

    public String getDurationDays() {
        // Returns the stored form; decrypting it gives the int's decimal text.
        return durationDays;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Util.decryptDate pairs with the dateFormat used when the dates were read.
     */
    public Date getParsedEndDate() {
        return Util.decryptDate(endDate);
    }

    public String getInternalId() {
        return internalId;
    }

    public String getMedicationName() {
        return medicationName;
    }

    public String getMedicationNameDisplay() {
        return Util.decryptString(medicationName);
    }

    public String getNoEnd() {
        // Returns the stored form of the boolean text.
        return noEnd;
    }

    public String getPregnancyId() {
        return pregnancyId;
    }

    public String getStartDate() {
        return startDate;
    }

    public Date getParsedStartDate() {
        // Decrypted and parsed on each call, the same way as the end date.
        return Util.decryptDate(startDate);
    }

}
