/*
 * Static access to one private SharedPreferences file, read and written by key. init must run
 * before any other method, because every getter and setter goes through the field it sets.
 */
package com.valvaria.aldnews.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SpUtils {
    protected static SharedPreferences preferences;
    private static final String PREFERENCES_NAME = "SharedPreferences";


    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0 here, as false in getBoolean and as null in getString; a key stored
     * as another type makes the platform getter throw ClassCastException.
     */
    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static float getFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        String ret = preferences.getString(key, defaultValue);
        // A stored empty string is also replaced by the default, e.g. "" with default "abc"
        // returns "abc".
        return ret.length() != 0 ? ret : defaultValue;
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, and each put opens its own editor, so
        // setting several keys costs several separate writes.
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


}
