/*
 * Starts the tracker on the Robolectric application, fills one order and one role, and then drives
 * a whole session through the tracker, from resume to exit, in the order a game would call it. The
 * tracker sends events on threads of its own, so the method sleeps before it stops the stats
 * server. It then reads Robolectric's captured log and keeps only the lines of the three services.
 */
package com.lanrenia.sdk.example;

import android.app.Application;

import com.lanrenia.sdk.analytics.AnalyticsTracker;
import com.lanrenia.sdk.api.AcehandSDK;
import com.lanrenia.sdk.data.model.GameRoleInfo;
import com.lanrenia.sdk.data.model.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import statsserver.StatsServer;

/**
 * A game's part, run under Robolectric: starts the trackers, plays one session through them and
 * prints what reached Adjust, AppsFlyer, Facebook and the stats server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerExample {

    @Test
    public void playOneSession() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // init2 comes before the server is made, because getStatsUrl gives null until a settings
        // lookup has read sdk_settings.json.
        tracker.init2(application);
        StatsServer statsServer = new StatsServer(AcehandSDK.getInstance().getStatsUrl());

        OrderInfo order = new OrderInfo();
        order.setOrderID("order-2001");
        order.setProductID("gems_100");
        order.setProductName("100 gems");
        order.setAmount(4.99);
        order.setCurrencyCode("EUR");
        order.setItemTypes("inapp");
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("role-7");
        role.setGameRoleName("Ranger");

        tracker.onResume(application);
        tracker.onAccountRegister("user-42", "alice");
        tracker.onAccountLogin("user-42", "alice");
        tracker.trackGameRole("user-42", "alice", "server-1", "role-7", "Ranger", 12, "3400");
        tracker.trackPayment("user-42", "alice", order, role);
        tracker.onPause(application);
        tracker.onLogout("user-42", "alice");
        tracker.trackExitApp(application, "user-42", "alice");

        // The tracking calls run on threads of their own; give them time to finish.
        Thread.sleep(2000);
        statsServer.stop();
        // ShadowLog holds every log line of the run. matches needs the whole tag to fit, so lines
        // under the SDK tag, which carry the stats server's warnings and errors, are left out.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("Adjust|AppsFlyer|Facebook")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
