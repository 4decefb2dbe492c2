/*
 * Holds an app notification in clear form: its message, a Date, a separate long timestamp, a read
 * flag and an int type code. The long constructor turns the date value from milliseconds into a
 * Date but keeps timestamp as a raw long. Plain getters and setters give direct access to each
 * field.
 */
package com.obdelor.emutterpass.datamodel.objects;

import java.util.Date;

public class Notification extends DatabaseObject {

    public Date date;
    public long timestamp;
    public boolean read;
    public String message;
    /**
     * Type codes run from 1 to 3. Nothing here converts typeCode to a Type or checks its value.
     */
    public int typeCode;

    public Notification() {}

    public Notification(String localId, String regUserId, String regUserDate, String updateDate, String message, long date, int typeCode, boolean read, long timestamp) {
        super(localId, regUserId, regUserDate, updateDate);
        this.message = message;
        this.date = new Date(date);
        this.typeCode = typeCode;
        this.read = read;
        this.timestamp = timestamp;
    }

    public Date getDate() {
        return date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public boolean getRead() {
        return read;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public enum Type {
        MEDICATION(1),
        APPOINTMENT(2),
        NOTE(3);

        public int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns a new three-element array in declaration order on each call.
         */
        public static Type[] valuesArray() {
            Type[] types = new Type[3];
            types[0] = MEDICATION;
            types[1] = APPOINTMENT;
            types[2] = NOTE;
            return types;
        }
    }
}
