// Stand-in for the Facebook SDK, which is not served here: lets the analytics code run without it.
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Records what reaches Facebook in the log under the tag "Facebook".
 */
public class FacebookSdk {
    public static final String TAG = "Facebook";
    private static volatile boolean debugEnabled;

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "setIsDebugEnabled " + enabled);
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "addLoggingBehavior " + behavior);
    }
}
