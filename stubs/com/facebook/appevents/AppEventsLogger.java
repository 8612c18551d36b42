// Stand-in for the Facebook SDK, which is not served here: lets the analytics code run without it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * logEvent and logPurchase only write a Logcat line here, while the real SDK queues events to send
 * to Facebook.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i(FacebookSdk.TAG, "activateApp " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(FacebookSdk.TAG, "logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(FacebookSdk.TAG, "logEvent " + eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(FacebookSdk.TAG, "logPurchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
