package com.lanrenia.sdk.utils;

import android.util.Log;

/**
 * Writes the SDK's messages to android.util.Log under one tag.
 */
public class LogUtils {
    private static final String TAG = "SDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
