/*
 * Sends error-level messages to Logcat under one fixed tag.
 */
package com.tallaro.webappmall.utils;

import android.util.Log;

public class LocalLog {

    private static final String TAG = "LocalLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
