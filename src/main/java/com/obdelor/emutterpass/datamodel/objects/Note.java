/*
 * Holds a user note with a title, text, four dates and two small enums kept as int codes, all in
 * clear form with no encryption. The long constructor turns millisecond values into Date objects.
 * The frequency and state setters store an enum's code, or 0 for null. The getters convert back
 * through fromCode, which returns null for any code that no constant has, including 0. equals and
 * hashCode both cover id plus every field, so two notes match only when all of them agree.
 */
package com.obdelor.emutterpass.datamodel.objects;

import java.util.Date;
import java.util.Objects;

public class Note extends DatabaseObject {
    public String title;
    public String text;
    public Date startDate;
    public Date endDate;
    public Date remindDate;
    public Date doneDate;
    /**
     * Holds a Frequency code from 1 to 5, or 0 after setFrequency(null). Any other value reads
     * back as null.
     */
    public int frequencyCode;
    /**
     * Holds 1 for OPEN or 2 for DONE, or 0 after setState(null).
     */
    public int stateCode;

    /**
     * Leaves every field at its default: the dates are null and both codes are 0, so getFrequency
     * and getState return null.
     */
    public Note() {}

    public Note(String localId, String regUserId, String regUserDate, String updateDate,
                String title, String text, long startDate, long endDate, long remindDate,
                long doneDate, int frequencyCode, int stateCode) {
        super(localId, regUserId, regUserDate, updateDate);
        this.title = title;
        this.text = text;
        // Each long becomes a Date, so 0 yields a Date at the epoch rather than null.
        this.startDate = new Date(startDate);
        this.endDate = new Date(endDate);
        this.remindDate = new Date(remindDate);
        this.doneDate = new Date(doneDate);
        this.frequencyCode = frequencyCode;
        this.stateCode = stateCode;
    }

    public Date getDoneDate() {
        return doneDate;
    }

    public String getText() {
        return text;
    }

    public Date getEndDate() {
        return endDate;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal notes get equal hashes, and changing any field
        // changes the hash.
        return Objects.hash(id, title, text, startDate, endDate,
                remindDate, doneDate, frequencyCode, stateCode);
    }

    public Frequency getFrequency() {
        // Example: frequencyCode 3 gives DAY, while 0 or 9 gives null.
        return Frequency.fromCode(frequencyCode);
    }

    public Date getRemindDate() {
        return remindDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public State getState() {
        return State.fromCode(stateCode);
    }

    public String getTitle() {
        return title;
    }


    public void setDoneDate(Date doneDate) {
        this.doneDate = doneDate;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFrequency(Frequency frequency) {
        // Example: WEEK stores 4, and null stores 0.
        this.frequencyCode = (frequency == null) ? 0 : Frequency.toCode(frequency);
    }

    public void setRemindDate(Date remindDate) {
        this.remindDate = remindDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setState(State state) {
        stateCode = (state == null) ? 0 : State.toCode(state);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain Note.
        if (o == null || getClass() != o.getClass()) return false;
        Note note = (Note) o;
        return frequencyCode == note.frequencyCode &&
                stateCode == note.stateCode &&
                Objects.equals(title, note.title) &&
                Objects.equals(id, note.id) &&
                Objects.equals(text, note.text) &&
                Objects.equals(startDate, note.startDate) &&
                Objects.equals(endDate, note.endDate) &&
                Objects.equals(remindDate, note.remindDate) &&
                Objects.equals(doneDate, note.doneDate);
    }

    public enum State {
        OPEN(1),
        DONE(2);

        public int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Builds a new array in declaration order on each call, so callers may change it without
         * touching the enum.
         */
        public static State[] valuesArray() {
            State[] states = new State[2];
            states[0] = OPEN;
            states[1] = DONE;
            return states;
        }

        public static int toCode(State state) {
            return state.getCode();
        }

        /**
         * Searches the constants in order and returns null when none has the code.
         */
        public static State fromCode(int code) {
            for (State state : values()) {
                if (state.getCode() == code) {
                    return state;
                }
            }
            return null;
        }
    }

    public enum Frequency {
        EXACTLY(1),
        HOUR(2),
        DAY(3),
        WEEK(4),
        MONTH(5);

        public int code;

        Frequency(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns a fresh five-element array in declaration order on each call.
         */
        public static Frequency[] valuesArray() {
            Frequency[] frequencies = new Frequency[5];
            frequencies[0] = EXACTLY;
            frequencies[1] = HOUR;
            frequencies[2] = DAY;
            frequencies[3] = WEEK;
            frequencies[4] = MONTH;
            return frequencies;
        }

        public static int toCode(Frequency frequency) {
            return frequency.getCode();
        }

        /**
         * Returns null for any code outside 1 to 5.
         */
        public static Frequency fromCode(int code) {
            for (Frequency frequency : values()) {
                if (frequency.getCode() == code) {
                    return frequency;
                }
            }
            return null;
        }
    }
}
