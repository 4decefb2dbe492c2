/*
 * A mutable record holding a key and an int value, plus an optional label, number, Pair, text and
 * enabled flag, filled by whichever constructor matches the data at hand. Every constructor
 * assigns all seven fields, so any field it does not take is set to null, 0 or false.
 */
package com.obdelor.emutterpass.helper;

import android.util.Pair;

public class PairStringInt {
    public String key;
    public int value;
    public String label;
    public int number;
    public Pair pair;
    public String text;
    public boolean enabled;

    public PairStringInt(String key, int value) {
        this.key = key;
        this.value = value;
        this.label = null;
        this.number = 0;
        this.pair = null;
        this.text = null;
        this.enabled = false;
    }

    /**
     * label is set only by this constructor, the four-argument one with label and number, and the
     * six-argument one at the end.
     */
    public PairStringInt(String key, int value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.number = 0;
        this.pair = null;
        this.text = null;
        this.enabled = false;
    }

    public PairStringInt(String key, int value, int number) {
        this.key = key;
        this.value = value;
        this.label = null;
        this.number = number;
        this.pair = null;
        this.text = null;
        this.enabled = false;
    }

    public PairStringInt(String key, int value, String label, int number) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.number = number;
        this.pair = null;
        this.text = null;
        this.enabled = false;
    }

    /**
     * This is the only constructor that sets pair; it is a raw android.util.Pair, so its first and
     * second come back as Object and need casts.
     */
    public PairStringInt(String key, int value, int number, Pair pair) {
        this.key = key;
        this.value = value;
        this.label = null;
        this.number = number;
        this.pair = pair;
        this.text = null;
        this.enabled = false;
    }

    /**
     * Unlike the other constructors, this one stores its int argument in value, not number, so
     * number stays 0; e.g. new PairStringInt(k, t, 5) gives value 5 and number 0.
     */
    public PairStringInt(String key, String text, int number) {
        this.key = key;
        this.value = number;
        this.label = null;
        this.number = 0;
        this.pair = null;
        this.text = text;
        this.enabled = false;
    }

    /**
     * enabled is set only by this constructor and the three after it; the rest leave it false.
     */
    public PairStringInt(String key, int value, boolean enabled) {
        this.key = key;
        this.value = value;
        this.label = null;
        this.number = 0;
        this.pair = null;
        this.text = null;
        this.enabled = enabled;
    }

    public PairStringInt(String key, int value, int number, boolean enabled) {
        this.key = key;
        this.value = value;
        this.label = null;
        this.number = number;
        this.pair = null;
        this.text = null;
        this.enabled = enabled;
    }

    public PairStringInt(String key, int value, int number, String text, boolean enabled) {
        this.key = key;
        this.value = value;
        this.label = null;
        this.number = number;
        this.pair = null;
        this.text = text;
        this.enabled = enabled;
    }

    public PairStringInt(String key, int value, String label, int number, String text, boolean enabled) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.number = number;
        this.pair = null;
        this.text = text;
        this.enabled = enabled;
    }
}
