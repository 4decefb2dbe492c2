/*
 * Builds audit entries that record which screen was shown or which event happened, stores them
 * through the application's database helper, and later encrypts entries that were saved in plain
 * form. record fills a new log either with values passed through Util.encryptString or with plain
 * text, then saves it. encryptAllLogs reloads the plain rows, encrypts their fields and updates
 * them. The nested Type and Action enums supply the label text that both paths store, and the
 * common row fields and the shared date formatter come from DatabaseObject.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.content.Context;
import android.provider.Settings;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.Util;

import java.util.ArrayList;
import java.util.Date;

/**
 * Every field is a String, whether it holds a plain label, a flag or encrypted text, so one object
 * type serves both stored forms.
 */
public class AuditLog extends DatabaseObject {

    public String action;
    public String timestamp;
    public String deviceId;
    /**
     * Holds the text of a boolean: record stores "false" in plain form or the encrypted "true",
     * and encryptAllLogs always ends with the encrypted "true".
     */
    public String synced;
    public String patientId;
    public String type;

    @SuppressWarnings("unused")
    public AuditLog() {
    }

    /**
     * Stores every argument as given, with no encryption, so callers pass values already in the
     * form to be kept; the first four go to DatabaseObject.
     */
    public AuditLog(String id, String regUserId, String regUserDate, String updateDate, String action, String timestamp,
                    String deviceId, String synced, String patientId, String type) {
        super(id, regUserId, regUserDate, updateDate);

        this.action = action;
        this.timestamp = timestamp;
        this.deviceId = deviceId;
        this.synced = synced;
        this.patientId = patientId;
        this.type = type;
    }

    /**
     * Captures one action of the given type with the current day and the device's ANDROID_ID and
     * saves it at once. With encrypt true, every value except id and patientId goes through
     * Util.encryptString; with false, all values are stored as plain text.
     */
    public static void record(Context context, boolean encrypt, Action action, AuditLog.Type type) {
        AuditLog log = new AuditLog();
        if (encrypt) {
            log.action = Util.encryptString(action.getLabel());
            // dateFormat keeps only day, month and year, so two entries on the same day get the
            // same timestamp text before encryption.
            log.timestamp = Util.encryptString(dateFormat.format(new Date()));
            log.deviceId = Util.encryptString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Here synced holds the encrypted text "true", the same value encryptAllLogs writes,
            // while the plain branch stores "false".
            log.synced = Util.encryptString(String.valueOf(true));
            log.id = "";
            // the stored patient preference is used as is
            log.patientId = PrefsUtil.getString("PREFS_KEY_PATIENT");
            log.type = Util.encryptString(type.getLabel());
        } else {
            log.action = action.getLabel();
            log.timestamp = dateFormat.format(new Date());
            log.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            log.synced = String.valueOf(false);
            log.id = "";
            // patientId stays empty in plain form; encryptAllLogs skips empty fields, so it is
            // still empty after that run.
            log.patientId = "";
            log.type = type.getLabel();
        }

        // Both branches reach this single save call, so each call of record writes exactly one
        // row.
        EmutterPassApplication.getDatabaseHelper().saveAuditLog(log);
    }

    /**
     * Loads every stored log still flagged unencrypted, encrypts each non-null, non-empty field in
     * place and writes the row back, one update per log; an empty list means no writes. Rows
     * already flagged encrypted are not loaded, so a second run leaves them as they are.
     */
    public static void encryptAllLogs() {
        ArrayList<AuditLog> logs = EmutterPassApplication.getDatabaseHelper().getUnencryptedAuditLogs();
        for (AuditLog log : logs) {
            // For example, the empty patientId written by record's plain branch is left as it is
            // rather than being turned into encrypted empty text.
            if ((log.action != null) && (!log.action.isEmpty())) {
                log.action = Util.encryptString(log.action);
            }
            if ((log.timestamp != null) && (!log.timestamp.isEmpty())) {
                log.timestamp = Util.encryptString(log.timestamp);
            }
            if ((log.deviceId != null) && (!log.deviceId.isEmpty())) {
                log.deviceId = Util.encryptString(log.deviceId);
            }
            if ((log.patientId != null) && (!log.patientId.isEmpty())) {
                log.patientId = Util.encryptString(log.patientId);
            }
            if ((log.type != null) && (!log.type.isEmpty())) {
                log.type = Util.encryptString(log.type);
            }
            // synced is set without a check, which replaces the plain "false" with the encrypted
            // "true" that record's encrypted branch also writes.
            log.synced = Util.encryptString(String.valueOf(true));

            // One update per log, made after all of its fields have been changed.
            EmutterPassApplication.getDatabaseHelper().updateAuditLog(log);
        }
    }

    public String getAction() {
        return action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSynced() {
        return synced;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getType() {
        return type;
    }

    /**
     * Two categories of entry. record stores the getLabel text, not the constant name, so changing
     * a label changes what new entries contain.
     */
    public enum Type {
        AUDIT_LOG_TYPE_SCREEN_TRACKING("SCREEN TRACKING"),
        AUDIT_LOG_TYPE_EVENT_TRACKING("EVENT TRACKING");

        public String label;

        Type(String label) {
            this.label = label;
        }

        /**
         * Returns a new array of both constants in declaration order on each call, so changing it
         * does not affect later calls.
         */
        public static Type[] all() {
            return new Type[]{
                    AUDIT_LOG_TYPE_SCREEN_TRACKING,
                    AUDIT_LOG_TYPE_EVENT_TRACKING
            };
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Screens and events an entry can name. The SCREEN_TRACKING_ and EVENT_TRACKING_ prefixes
     * match the two Type constants, but record does not check that the pair passed in agrees.
     */
    public enum Action {
        SCREEN_TRACKING_LOGIN_SCREEN("LOGIN SCREEN"),
        SCREEN_TRACKING_HOME_SCREEN("HOME SCREEN"),
        SCREEN_TRACKING_MY_PREGNANCY_SCREEN("MY PREGNANCY SCREEN"),
        SCREEN_TRACKING_PREGNANCY_SUMMARY_SCREEN("PREGNANCY SUMMARY SCREEN"),
        SCREEN_TRACKING_ULTRASOUND_SCREEN("ULTRASOUND SCREEN"),
        SCREEN_TRACKING_LAB_TEST_RESULTS_SCREEN("LAB TEST RESULTS SCREEN"),
        SCREEN_TRACKING_PERSONAL_HISTORY_SCREEN("PERSONAL HISTORY SCREEN"),
        SCREEN_TRACKING_PREGNANCY_DATA_SCREEN("PREGNANCY DATA SCREEN"),
        SCREEN_TRACKING_DIAGNOSES_SCREEN("DIAGNOSES SCREEN"),
        SCREEN_TRACKING_OBST_HISTORY_SCREEN("OBST HISTORY SCREEN"),
        SCREEN_TRACKING_DRUGS_SCREEN("DRUGS SCREEN"),
        SCREEN_TRACKING_PHOTO_GALLERY_SCREEN("PHOTO GALLERY SCREEN"),
        SCREEN_TRACKING_GUIDEBOOKS_SCREEN("GUIDEBOOKS SCREEN"),
        SCREEN_TRACKING_MY_NOTES_SCREEN("MY_NOTES SCREEN"),
        SCREEN_TRACKING_EXPORT_SCREEN("EXPORT SCREEN"),
        SCREEN_TRACKING_SETTINGS_SCREEN("SETTINGS SCREEN"),
        SCREEN_TRACKING_LINKS_SCREEN("LINKS SCREEN"),
        SCREEN_TRACKING_NOTIFICATION_SCREEN("NOTIFICATION SCREEN"),
        SCREEN_TRACKING_HANDBOOK_SCREEN("HANDBOOK SCREEN"),
        SCREEN_TRACKING_HANDBOOK_2023_SCREEN("HANDBOOK 2023 SCREEN"),
        SCREEN_TRACKING_HANDBOOK_1_BOOK_INTRO_SCREEN("HANDBOOK 1 BOOK INTRO SCREEN"),
        SCREEN_TRACKING_HANDBOOK_1_TABLE_CONTENT_SCREEN("HANDBOOK 1 TABLE CONTENT SCREEN"),
        SCREEN_TRACKING_HANDBOOK_1_BOOK_SCREEN("HANDBOOK 1 BOOK SCREEN"),
        SCREEN_TRACKING_HANDBOOK_1_END_SCREEN("HANDBOOK 1 END SCREEN"),
        SCREEN_TRACKING_HANDBOOK_2_BOOK_INTRO_SCREEN("HANDBOOK 2 BOOK INTRO SCREEN"),
        SCREEN_TRACKING_HANDBOOK_2_TABLE_CONTENT_SCREEN("HANDBOOK 2 TABLE CONTENT SCREEN"),
        SCREEN_TRACKING_HANDBOOK_2_BOOK_SCREEN("HANDBOOK 2 BOOK SCREEN"),
        SCREEN_TRACKING_HANDBOOK_2_END_SCREEN("HANDBOOK 2 END SCREEN"),
        SCREEN_TRACKING_HANDBOOK_3_BOOK_INTRO_SCREEN("HANDBOOK 3 BOOK INTRO SCREEN"),
        SCREEN_TRACKING_HANDBOOK_3_TABLE_CONTENT_SCREEN("HANDBOOK 3 TABLE CONTENT SCREEN"),
        SCREEN_TRACKING_HANDBOOK_3_BOOK_SCREEN("HANDBOOK 3 BOOK SCREEN"),
        SCREEN_TRACKING_HANDBOOK_3_END_SCREEN("HANDBOOK 3 END SCREEN"),
        SCREEN_TRACKING_HANDBOOK_4_BOOK_INTRO_SCREEN("HANDBOOK 4 BOOK INTRO SCREEN"),
        SCREEN_TRACKING_HANDBOOK_4_TABLE_CONTENT_SCREEN("HANDBOOK 4 TABLE CONTENT SCREEN"),
        SCREEN_TRACKING_HANDBOOK_4_BOOK_SCREEN("HANDBOOK 4 BOOK SCREEN"),
        SCREEN_TRACKING_HANDBOOK_4_END_SCREEN("HANDBOOK 4 END SCREEN"),
        SCREEN_TRACKING_DELIVERY_HOME_SCREEN("DELIVERY HOME SCREEN"),
        SCREEN_TRACKING_POSTPARTUM_HOME_SCREEN("POSTPARTUM HOME SCREEN"),
        SCREEN_TRACKING_DELIVERY_BABY_SCREEN("DELIVERY BABY SCREEN"),
        SCREEN_TRACKING_DELIVERY_MOTHER_SCREEN("DELIVERY MOTHER SCREEN"),
        SCREEN_TRACKING_POSTPARTUM_BABY_SCREEN("POSTPARTUM BABY SCREEN"),
        SCREEN_TRACKING_POSTPARTUM_MOTHER_SCREEN("POSTPARTUM MOTHER SCREEN"),
        EVENT_TRACKING_LOGIN_CORRECT("LOGIN CORRECT"),
        EVENT_TRACKING_LOGIN_ERROR("LOGIN ERROR"),
        EVENT_TRACKING_ASK_DATA("ASK DATA"),
        EVENT_TRACKING_DATA_RECEIVED("DATA RECEIVED"),
        EVENT_TRACKING_DATA_NOT_RECEIVED("DATA NOT RECEIVED"),
        EVENT_TRACKING_SYNCHRONIZE_DATA_CORRECT("SYNCHRONIZE DATA CORRECT"),
        EVENT_TRACKING_SYNCHRONIZE_DATA_ERROR("SYNCHRONIZE DATA ERROR"),
        EVENT_TRACKING_CHANGE_LANGUAGE("CHANGE LANGUAGE");

        public String label;

        Action(String label) {
            this.label = label;
        }

        /**
         * Lists every constant in declaration order, as a new array on each call. A constant added
         * above must also be added here, or all() leaves it out.
         */
        public static Action[] all() {
            return new Action[]{
                    SCREEN_TRACKING_LOGIN_SCREEN,
                    SCREEN_TRACKING_HOME_SCREEN,
                    SCREEN_TRACKING_MY_PREGNANCY_SCREEN,
                    SCREEN_TRACKING_PREGNANCY_SUMMARY_SCREEN,
                    SCREEN_TRACKING_ULTRASOUND_SCREEN,
                    SCREEN_TRACKING_LAB_TEST_RESULTS_SCREEN,
                    SCREEN_TRACKING_PERSONAL_HISTORY_SCREEN,
                    SCREEN_TRACKING_PREGNANCY_DATA_SCREEN,
                    SCREEN_TRACKING_DIAGNOSES_SCREEN,
                    SCREEN_TRACKING_OBST_HISTORY_SCREEN,
                    SCREEN_TRACKING_DRUGS_SCREEN,
                    SCREEN_TRACKING_PHOTO_GALLERY_SCREEN,
                    SCREEN_TRACKING_GUIDEBOOKS_SCREEN,
                    SCREEN_TRACKING_MY_NOTES_SCREEN,
                    SCREEN_TRACKING_EXPORT_SCREEN,
                    SCREEN_TRACKING_SETTINGS_SCREEN,
                    SCREEN_TRACKING_LINKS_SCREEN,
                    SCREEN_TRACKING_NOTIFICATION_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_2023_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_1_BOOK_INTRO_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_1_TABLE_CONTENT_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_1_BOOK_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_1_END_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_2_BOOK_INTRO_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_2_TABLE_CONTENT_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_2_BOOK_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_2_END_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_3_BOOK_INTRO_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_3_TABLE_CONTENT_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_3_BOOK_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_3_END_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_4_BOOK_INTRO_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_4_TABLE_CONTENT_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_4_BOOK_SCREEN,
                    SCREEN_TRACKING_HANDBOOK_4_END_SCREEN,
                    SCREEN_TRACKING_DELIVERY_HOME_SCREEN,
                    SCREEN_TRACKING_POSTPARTUM_HOME_SCREEN,
                    SCREEN_TRACKING_DELIVERY_BABY_SCREEN,
                    SCREEN_TRACKING_DELIVERY_MOTHER_SCREEN,
                    SCREEN_TRACKING_POSTPARTUM_BABY_SCREEN,
                    SCREEN_TRACKING_POSTPARTUM_MOTHER_SCREEN,
                    EVENT_TRACKING_LOGIN_CORRECT,
                    EVENT_TRACKING_LOGIN_ERROR,
                    EVENT_TRACKING_ASK_DATA,
                    EVENT_TRACKING_DATA_RECEIVED,
                    EVENT_TRACKING_DATA_NOT_RECEIVED,
                    EVENT_TRACKING_SYNCHRONIZE_DATA_CORRECT,
                    EVENT_TRACKING_SYNCHRONIZE_DATA_ERROR,
                    EVENT_TRACKING_CHANGE_LANGUAGE};
        }

        public String getLabel() {
            return label;
        }
    }
}
