/*
 * Static accessors for the app's default SharedPreferences, looked up afresh through the
 * application context on every call.
 */
package com.tallaro.webappmall.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tallaro.webappmall.base.App;

public class Preference {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.mContext());
    }

    /**
     * Missing keys read as "", false or 0, so an unset value can't be told apart from a stored
     * default.
     */
    public static String getStringValue(String key) {
        return preferences().getString(key, "");
    }

    /**
     * apply() writes to disk in the background, but the next read in this process already sees the
     * new value.
     */
    public static void setStringValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBOOLValue(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void setBooleanValue(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(String key) {
        return preferences().getInt(key, 0);
    }

    public static void setIntValue(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void clearSharedPreferences() {
        preferences().edit().clear().apply();
    }
}
