/*
 * Supplies the id, registering user, registration date and update date that each stored object
 * carries, plus two shared German-locale formatters. Subclasses fill these fields either through
 * the four-argument constructor or by assigning them directly.
 */
package com.obdelor.emutterpass.datamodel.objects;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DatabaseObject implements Serializable {

    /**
     * Static and shared by every subclass; dateFormat gives day.month.year, and dateTimeFormat
     * adds hours and minutes.
     */
    public static DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
    public static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    public String id;
    public String regUserId;
    public String regUserDate;
    public String updateDate;

    public DatabaseObject() {
    }

    public DatabaseObject(String id, String regUserId, String regUserDate, String updateDate) {
        this.id = id;
        this.regUserId = regUserId;
        this.regUserDate = regUserDate;
        this.updateDate = updateDate;
    }

    public String getId() {
        return id;
    }

    public String getRegUserDate() {
        return regUserDate;
    }

    public String getRegUserId() {
        return regUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setId(String id) {
        this.id = id;
    }

}
