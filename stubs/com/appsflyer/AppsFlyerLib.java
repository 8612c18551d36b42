// Stand-in for the AppsFlyer SDK, which is not served here: lets the analytics code run without it.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Records what reaches AppsFlyer in the log under the tag "AppsFlyer". With no ad click to
 * attribute here, every start is answered with an organic install's conversion data.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private final String appsFlyerUID = UUID.randomUUID().toString();
    private AppsFlyerConversionListener conversionListener;
    private String installTime;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init devKey=" + devKey);
        this.conversionListener = conversionListener;
        return this;
    }

    /**
     * Calls the listener at once, on the caller's thread, with fixed organic data, where AppsFlyer
     * loads conversion data from its servers later. is_first_launch is true only on this object's
     * first call.
     */
    public synchronized void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking devKey=" + devKey);
        Map<String, String> conversionData = new HashMap<String, String>();
        conversionData.put("af_status", "Organic");
        conversionData.put("is_first_launch", String.valueOf(installTime == null));
        if (installTime == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            installTime = format.format(new Date());
        }
        conversionData.put("install_time", installTime);
        if (conversionListener != null) {
            conversionListener.onInstallConversionDataLoaded(conversionData);
        }
    }

    public void setDebugLog(boolean debugLog) {
        Log.i(TAG, "setDebugLog " + debugLog);
    }

    public void setCollectIMEI(boolean collectIMEI) {
        Log.i(TAG, "setCollectIMEI " + collectIMEI);
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUID;
    }

    public void setCustomerUserId(String customerUserId) {
        Log.i(TAG, "setCustomerUserId " + customerUserId);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + new JSONObject(eventValues));
    }
}
