/*
 * Turns each tracking call into a stats event name plus key and value pairs and hands it to
 * report, which queues the work and returns at once. The worker builds the body and reads the
 * stats URL from AcehandSDK only at send time. That URL is null until the settings have been read,
 * and a post made before then fails. Every value goes as text, including the amount and the role
 * level.
 */
package com.lanrenia.sdk.stats;

import android.content.Context;

import com.lanrenia.sdk.api.AcehandSDK;
import com.lanrenia.sdk.utils.LogUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the SDK's events to its stats server: one JSON POST an event, with the event's name and
 * every value passed, sent in order on a thread of its own. A failed post is only logged.
 */
public class StatsReporter {
    /**
     * One worker serves every call, so posts leave one at a time in the order report was called; a
     * slow server holds back later events but never reorders them.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void onPause(Context context) {
        report("pause");
    }

    public static void onResume(Context context) {
        report("resume");
    }

    public static void onAccountActive(String userId, String userName) {
        report("accountActive", "userid", userId, "username", userName);
    }

    public static void onMailActive(String userId, String userName) {
        report("mailActive", "userid", userId, "username", userName);
    }

    public static void onAccountLogin(String userId, String userName) {
        report("accountLogin", "userid", userId, "username", userName);
    }

    public static void onMailLogin(String userId, String userName) {
        report("mailLogin", "userid", userId, "username", userName);
    }

    public static void onVisitorLogin(String userId, String userName) {
        report("visitorLogin", "userid", userId, "username", userName);
    }

    public static void onGoogleLogin(String userId, String userName) {
        report("googleLogin", "userid", userId, "username", userName);
    }

    public static void onFacebookLogin(String userId, String userName) {
        report("facebookLogin", "userid", userId, "username", userName);
    }

    public static void onAccountRegister(String userId, String userName) {
        report("accountRegister", "userid", userId, "username", userName);
    }

    public static void onMailRegister(String userId, String userName) {
        report("mailRegister", "userid", userId, "username", userName);
    }

    public static void onLogout(String userId, String userName) {
        report("logout", "userid", userId, "username", userName);
    }

    public static void onPaySuccess(String userId, String userName, String orderId, String productId, String amount, String currency, String roleId) {
        report("paySuccess", "userid", userId, "username", userName, "order_id", orderId, "product_id", productId,
                "amount", amount, "currency", currency, "role_id", roleId);
    }

    public static void onGameRole(String userId, String userName, String sid, String roleId, String roleName, String roleLevel) {
        report("gameRole", "userid", userId, "username", userName, "sid", sid, "role_id", roleId,
                "role_name", roleName, "role_level", roleLevel);
    }

    /**
     * Posts {"event": event, key: value, ...} to the stats URL of the settings.
     */
    private static void report(final String event, final String... keysAndValues) {
        // Only queues the work, so callers never wait on the network and never see an error.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject().put("event", event);
                    // Reads the array as key, value, key, value. org.json's put drops a key whose
                    // value is null, so a null userId leaves userid out of the body.
                    for (int i = 0; i < keysAndValues.length; i += 2) {
                        body.put(keysAndValues[i], keysAndValues[i + 1]);
                    }
                    // With no stats URL yet, new URL(null) throws MalformedURLException, which the
                    // catch below logs.
                    HttpURLConnection connection = (HttpURLConnection) new URL(AcehandSDK.getInstance().getStatsUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The stream is closed before getResponseCode, which waits for the server's
                    // answer.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    // Only 200 counts as success, so a 201 or a 204 also gives a warning.
                    if (code != HttpURLConnection.HTTP_OK) {
                        LogUtils.warn("stats " + event + " answered " + code);
                    }
                } catch (Exception e) {
                    // Nothing is retried, so the event is lost. The log line starts with "stats
                    // <event> failed", which the tests look for.
                    LogUtils.error("stats " + event + " failed: " + e);
                }
            }
        });
    }
}
