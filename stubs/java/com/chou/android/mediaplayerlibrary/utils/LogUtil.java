// Stand-in for the chou media player's LogUtil: hands on to android.util.Log.
package com.chou.android.mediaplayerlibrary.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ChouVideoPlayer";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
