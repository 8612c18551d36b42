package com.lanrenia.sdk.api;

import android.content.Context;

import com.lanrenia.sdk.utils.AssetUtils;
import com.lanrenia.sdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * The app's settings, read once from the sdk_settings.json asset that the game ships.
 */
public class AcehandSDK {
    private static final String SETTINGS_ASSET = "sdk_settings.json";
    private static final AcehandSDK instance = new AcehandSDK();
    private volatile JSONObject settings;

    public static AcehandSDK getInstance() {
        return instance;
    }

    public String getAdjustAppToken(Context context) {
        return getSettings(context).optString("adjust_app_token", null);
    }

    public String getAppsflyerAFDevKey(Context context) {
        return getSettings(context).optString("appsflyer_dev_key", null);
    }

    /**
     * The stats server's URL, from the settings that the calls above read; null before them.
     */
    public String getStatsUrl() {
        return settings == null ? null : settings.optString("stats_url", null);
    }

    private synchronized JSONObject getSettings(Context context) {
        if (settings == null) {
            try {
                settings = new JSONObject(AssetUtils.readAsset(context, SETTINGS_ASSET));
            } catch (Exception e) {
                LogUtils.error("cannot read " + SETTINGS_ASSET + ": " + e);
                return new JSONObject();
            }
        }
        return settings;
    }
}
