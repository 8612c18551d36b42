// Stand-in for the Adjust SDK, which is not served here: lets the analytics code run without it.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Records what reaches Adjust in the log under the tag "Adjust"; reaches no server, so it knows no
 * device ids and reports no tracking result to the listeners.
 */
public class Adjust {
    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "onCreate " + config);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        onDeviceIdsRead.onGoogleAdIdRead(null);
    }

    public static String getAmazonAdId(Context context) {
        return null;
    }

    public static String getAdid() {
        return null;
    }
}
