/*
 * Checks AnalyticsTracker from the outside: each test makes tracker calls and then waits for their
 * effects in two places. One is the JSON bodies that StatsServer queues in its events field. The
 * other is the log lines under the tags Adjust, AppsFlyer, Facebook and SDK, which ShadowLog
 * captures. Stats posts go out on a worker thread, so statsEvent and awaitLog poll for about 5
 * seconds instead of reading at once. The reflection helpers let tests reset the tracker's private
 * static fields.
 */
package com.lanrenia.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lanrenia.sdk.api.AcehandSDK;
import com.lanrenia.sdk.data.model.GameRoleInfo;
import com.lanrenia.sdk.data.model.OrderInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private Application application;
    private AnalyticsTracker tracker;
    private StatsServer statsServer;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields from test to test: each test starts a new tracker, as a new
        // process would.
        setStatic("instance", null);
        application = RuntimeEnvironment.getApplication();
        tracker = AnalyticsTracker.getInstance();
        // init2 must come before StatsServer is made, because getStatsUrl is null until a settings
        // lookup has read the asset.
        tracker.init2(application);
        statsServer = new StatsServer(AcehandSDK.getInstance().getStatsUrl());
    }

    @After
    public void tearDown() {
        statsServer.stop();
    }

    @Test
    public void init2StartsFacebookAdjustAndAppsFlyerWithTheSettings() throws Exception {
        awaitLog("Facebook", "sdkInitialize com.lanrenia.sdk.analytics");
        awaitLog("Facebook", "activateApp");
        // awaitLog matches with contains, so the logLevel and delayStart that AdjustConfig also
        // prints are not checked.
        awaitLog("Adjust", "onCreate appToken=adjustapptok environment=production");
        awaitLog("AppsFlyer", "init devKey=appsflyerdevkey");
        awaitLog("AppsFlyer", "startTracking devKey=appsflyerdevkey");
    }

    @Test
    public void onlyTheFirstInstallConversionIsRecorded() throws Exception {
        // Clears what setUp's init2 stored, so the init2 below records afresh. AppsFlyerLib's own
        // singleton is not reset, so its installTime survives and is_first_launch can be false,
        // which the pattern allows.
        setStatic("installInfo", "");
        setStatic("installInfoLogged", 0);
        tracker.init2(application);
        String first = (String) getStatic("installInfo");
        // The conversion data has no media source or click time keys, so both are expected as
        // null. The install time must begin with a four-digit year.
        assertTrue(first, first.matches("Install Type: Organic\nMedia Source: null\nInstall Time\\(GMT\\): \\d{4}-.+\n"
                + "Click Time\\(GMT\\): null\nIs First Launch: (true|false)\n"));

        // A second start gives the listener new conversion data, yet installInfo must stay as the
        // first one.
        tracker.init2(application);
        assertEquals(first, getStatic("installInfo"));
    }

    @Test
    public void resumeAndPauseReachTheStatsServerAndAdjust() throws Exception {
        // The two reads below expect resume before pause, the order that StatsReporter's single
        // worker keeps.
        tracker.onResume(application);
        tracker.onPause(application);

        assertEquals("resume", statsEvent().getString("event"));
        assertEquals("pause", statsEvent().getString("event"));
        awaitLog("Adjust", "onResume");
        awaitLog("Adjust", "onPause");
    }

    @Test
    public void activationAndLoginReachEveryServiceWithTheirOwnAdjustToken() throws Exception {
        // All at once on a new tracker, so that their first token lookups meet.
        tracker.onAccountActive("u1", "ann");
        tracker.onMailActive("u1", "ann");
        tracker.onAccountLogin("u1", "ann");
        tracker.onMailLogin("u1", "ann");
        tracker.onVisitorLogin("u1", "ann");
        tracker.onGoogleLogin("u1", "ann");
        tracker.onFacebookLogin("u1", "ann");

        // The names are listed in the order of their Adjust tokens: names[i] expects tkn00 plus i
        // + 1, so accountActive gets tkn001 and facebookLogin gets tkn007.
        String[] names = {"accountActive", "mailActive", "accountLogin", "mailLogin", "visitorLogin", "googleLogin", "facebookLogin"};
        Map<String, JSONObject> events = statsEvents(names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals("u1", events.get(names[i]).getString("userid"));
            assertEquals("ann", events.get(names[i]).getString("username"));
            // The space after the token keeps tkn001 from matching a longer token such as tkn0011.
            awaitLog("Adjust", "trackEvent token=tkn00" + (i + 1) + " ", "callbackParameters={userid=u1, username=ann}");
            // AppsFlyer logs its event values as JSON, so the user id is looked for as a quoted
            // JSON pair.
            awaitLog("AppsFlyer", "trackEvent " + names[i] + " ", "\"af_customer_user_id\":\"u1\"");
            awaitLog("Facebook", "logEvent " + names[i]);
        }
        awaitLog("AppsFlyer", "setCustomerUserId u1");
    }

    @Test
    public void registrationAlsoLogsFacebooksCompletedRegistration() throws Exception {
        tracker.onMailRegister("u3", "cy");

        JSONObject event = statsEvent();
        assertEquals("mailRegister", event.getString("event"));
        assertEquals("u3", event.getString("userid"));
        awaitLog("Adjust", "trackEvent token=tkn009 ", "callbackParameters={userid=u3, username=cy}");
        awaitLog("AppsFlyer", "trackEvent mailRegister ", "\"af_customer_user_id\":\"u3\"");
        awaitLog("AppsFlyer", "setCustomerUserId u3");
        awaitLog("Facebook", "logEvent mailRegister");
        awaitLog("Facebook", "logEvent fb_mobile_complete_registration ", "fb_registration_method=mailRegister");
    }

    @Test
    public void paymentReachesEveryServiceInTheOrdersCurrency() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setOrderID("o-9");
        order.setProductID("gems_100");
        order.setProductName("100 gems");
        order.setAmount(4.99);
        order.setCurrencyCode("EUR");
        order.setItemTypes("inapp");
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r5");
        role.setGameRoleName("mage");

        tracker.trackPayment("u4", "di", order, role);

        JSONObject event = statsEvent();
        assertEquals("paySuccess", event.getString("event"));
        // Uses get, not getString: the amount must arrive as the String 4.99, since a Double would
        // not equal it.
        assertEquals("4.99", event.get("amount"));
        assertEquals("EUR", event.getString("currency"));
        assertEquals("o-9", event.getString("order_id"));
        assertEquals("r5", event.getString("role_id"));
        // AdjustEvent prints callback parameters in insertion order, but each part is matched on
        // its own, so only the order inside each part counts.
        awaitLog("Adjust", "trackEvent token=tkn010 revenue=4.99 currency=EUR orderId=o-9 ",
                "order_id=o-9, amount=4.99, currency=EUR, product_name=100 gems", "game_role_id=r5, game_role_name=mage");
        // Quotes tell the types apart in the JSON: the revenue must be a number and the currency a
        // string.
        awaitLog("AppsFlyer", "trackEvent paySuccess ", "\"af_revenue\":4.99", "\"af_currency\":\"EUR\"");
        awaitLog("Facebook", "logPurchase 4.99 EUR ", "fb_currency=EUR", "fb_content_id=gems_100");
    }

    @Test
    public void gameRoleSendsTheLevelAsTextButAsANumberToAppsFlyer() throws Exception {
        tracker.trackGameRole("u5", "ed", "s1", "r1", "knight", 12, "300");

        JSONObject event = statsEvent();
        assertEquals("gameRole", event.getString("event"));
        // The stats server gets the level as the text 12, while the AppsFlyer check below wants a
        // bare number for the level and a quoted string for the score.
        assertEquals("12", event.get("role_level"));
        assertEquals("knight", event.getString("role_name"));
        awaitLog("Adjust", "trackEvent token=tkn011 ", "sid=s1, role_id=r1, role_name=knight, role_level=12, score=300");
        awaitLog("AppsFlyer", "trackEvent gameRole ", "\"af_level\":12", "\"af_score\":\"300\"");
        awaitLog("Facebook", "logEvent fb_mobile_level_achieved ", "fb_level=12");
    }

    @Test
    public void logoutClearsAppsFlyersCustomerUserId() throws Exception {
        tracker.onLogout("u6", "fay");

        JSONObject event = statsEvent();
        assertEquals("logout", event.getString("event"));
        assertEquals("u6", event.getString("userid"));
        awaitLog("AppsFlyer", "setCustomerUserId null");
        awaitLog("Facebook", "logEvent logout");
    }

    @Test
    public void exitIsALogoutToTheStatsServer() throws Exception {
        tracker.trackExitApp(application, "u7", "gus");

        JSONObject event = statsEvent();
        assertEquals("logout", event.getString("event"));
        assertEquals("gus", event.getString("username"));
        awaitLog("Facebook", "logEvent exitApp");
    }

    @Test
    public void aStatsServerThatIsDownStopsNoOtherService() throws Exception {
        // The server is stopped before any call, so both posts fail; the other services must still
        // log, and the failure shows only under the SDK tag.
        statsServer.stop();

        tracker.onResume(application);
        tracker.onAccountLogin("u8", "hal");

        awaitLog("Adjust", "onResume");
        awaitLog("Adjust", "trackEvent token=tkn003 ", "callbackParameters={userid=u8, username=hal}");
        awaitLog("AppsFlyer", "trackEvent accountLogin ");
        awaitLog("Facebook", "logEvent accountLogin");
        awaitLog("SDK", "stats accountLogin failed");
    }

    private JSONObject statsEvent() throws Exception {
        // Waits up to 5 seconds for the next posted body; a timeout gives null, which fails the
        // test here.
        String body = statsServer.events.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing reached the stats server", body);
        return new JSONObject(body);
    }

    /**
     * Keys events by name, so they may arrive in any order. Two events with one name keep only the
     * later one, and the map then holds fewer than count.
     */
    private Map<String, JSONObject> statsEvents(int count) throws Exception {
        Map<String, JSONObject> events = new HashMap<String, JSONObject>();
        for (int i = 0; i < count; i++) {
            JSONObject event = statsEvent();
            events.put(event.getString("event"), event);
        }
        return events;
    }

    /**
     * Waits up to 5 seconds for a message of the service's that holds every part.
     */
    private static void awaitLog(String service, String... parts) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give the wait of about 5 seconds.
        for (int i = 0; i < 500; i++) {
            // Each round rescans every line of the tag; a match needs one single message that
            // contains all the parts, in any order.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(service)) {
                boolean all = true;
                for (String part : parts) {
                    all &= item.msg.contains(part);
                }
                if (all) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        fail(service + " got nothing with " + Arrays.toString(parts) + ": " + ShadowLog.getLogsForTag(service));
    }

    private static Object getStatic(String name) throws Exception {
        Field field = AnalyticsTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = AnalyticsTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
