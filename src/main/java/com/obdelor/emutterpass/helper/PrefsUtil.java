/*
 * Static getters and setters over the app's default SharedPreferences, held in one shared field
 * that init fills. Each put or remove opens its own editor and calls apply, so the getters see the
 * new value at once while the disk write happens in the background.
 */
package com.obdelor.emutterpass.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * utility class to handle application preferences without having to deal with
 * SharedPreferences and SharedPreferences.Editor
 */
public class PrefsUtil {

    /**
     * Stays null until init runs; any getter or setter called before that throws
     * NullPointerException.
     */
    public static SharedPreferences preferences = null;

    /**
     * Initializes the preferences; must be called before any other method.
     */
    public static void init(Context context) {
        // Calling init again replaces the field with the default preferences for the new context.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The one-argument getters fall back to false, 0 and null when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Remove a key value pair
     */
    public static void remove(String key) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putBoolean(final String key, final boolean value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
