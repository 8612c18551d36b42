/*
 * Forwards app lifecycle, account, role and payment events to four reporting backends:
 * StatsReporter, Adjust, AppsFlyer and the Facebook app events logger. One shared instance is
 * obtained through getInstance, and init2 must run before any tracking method, because it stores
 * the application context and builds the Facebook logger that the worker threads read. init2
 * starts Facebook, then Adjust, then AppsFlyer, taking the Adjust token and AppsFlyer key from
 * AcehandSDK. Each tracking call starts its own thread, which sends the event to some or all
 * backends in a fixed order, with Adjust tokens looked up by event name from a JSON asset that is
 * loaded once and cached.
 */
package com.lanrenia.sdk.analytics;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.lanrenia.sdk.api.AcehandSDK;
import com.lanrenia.sdk.data.model.GameRoleInfo;
import com.lanrenia.sdk.data.model.OrderInfo;
import com.lanrenia.sdk.stats.StatsReporter;
import com.lanrenia.sdk.utils.AssetUtils;
import com.lanrenia.sdk.utils.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one lazily created instance whose state is the stored context, the Facebook logger and the
 * Adjust token map, all read by the background threads that the tracking methods start.
 */
public class AnalyticsTracker {
    /**
     * Application context, replaced by init2, initWithContext, setContext, onPause and onResume;
     * the worker threads read this field when they run, not when they are started, so they see the
     * value stored last.
     */
    private Context context;
    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully built
     * object.
     */
    private static volatile AnalyticsTracker instance;
    /**
     * Created at the end of initFacebook; the tracking threads call it without a null check, so
     * init2 has to complete before any of them runs.
     */
    private AppEventsLogger facebookLogger;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the lock stops two threads that both saw null from each creating one.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null)
                    instance = new AnalyticsTracker();
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the tracker.
     */
    private AnalyticsTracker() {
    }

    /**
     * init adjust.
     */
    public void initAdjust(final Context context, final String adjustAppToken) {
        // Builds the production Adjust configuration with verbose logging and attaches listeners
        // that pass each event and session success or failure to LogUtils, before Adjust is
        // started with it.
        AdjustConfig config = new AdjustConfig(context, adjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION, true);
        config.setLogLevel(LogLevel.VERBOSE);
        // Holds back the first Adjust session start by 3 seconds.
        config.setDelayStart(3);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {

            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                LogUtils.debug(adjustEventSuccess.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                LogUtils.error(adjustEventFailure.toString());
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
                LogUtils.debug(adjustSessionSuccess.toString());
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {
                LogUtils.error(adjustSessionFailure.toString());
            }
        });
        // Returning false tells Adjust not to open a received deferred deep link by itself.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                return false;
            }
        });

        // Starts Adjust with the configuration built above, so every listener has to be set on
        // config before this call.
        Adjust.onCreate(config);
        // The Google advertising id arrives later through this callback, while the Amazon and
        // Adjust ids below are read straight away; all three are only logged.
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                LogUtils.info("googleAdId:" + googleAdId);
            }
        });
        LogUtils.info("amazonAdId:" + Adjust.getAmazonAdId(context));
        LogUtils.info("adjustAdId:" + Adjust.getAdid());
    }

    /**
     * Maps event names to Adjust tokens; stays null until the first getEventToken call fills it.
     */
    private Map<String, String> eventTokens;

    // Event tokens are loaded lazily from the adjust_event.json asset. Synchronized, since the
    // tracking threads look tokens up at once: another's lookup waits for the map to be filled.
    private synchronized String getEventToken(Context context, String eventName) {
        // The map is assigned before the asset is parsed, so if parsing throws, the entries added
        // so far stay, the asset is never read again, and any name missing from the map yields
        // null.
        if (eventTokens == null) {
            eventTokens = new HashMap<String, String>();
            final String eventConfig = AssetUtils.readAsset(context, "adjust_event.json");
            try {
                // The asset is read as a JSON array of objects, each with name and token strings;
                // if two entries share a name, the later one replaces the earlier in the map.
                JSONArray array = new JSONArray(eventConfig);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    eventTokens.put(object.getString("name"), object.getString("token"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return eventTokens.get(eventName);
    }

    /**
     * Registers the conversion listener and starts AppsFlyer tracking with devKey; of the four
     * callbacks, only install conversion data is acted on, and it goes to handleInstallConversion.
     */
    public void initAppsFlyer(Application application, String devKey) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                handleInstallConversion(map);
            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };

        AppsFlyerLib.getInstance().init(devKey, conversionListener, application);
        AppsFlyerLib.getInstance().startTracking(application, devKey);
        AppsFlyerLib.getInstance().setDebugLog(false);
        LogUtils.debug("appsFlyerId:" + AppsFlyerLib.getInstance().getAppsFlyerUID(application));
        AppsFlyerLib.getInstance().setCollectIMEI(false);
    }

    /**
     * Static, so the text built from install conversion data is shared across the process rather
     * than held per instance.
     */
    private static String installInfo = "";
    /**
     * Counts recorded conversions; handleInstallConversion appends only while this is 0.
     */
    private static int installInfoLogged = 0;

    // Only the first install conversion data is recorded.
    private static void handleInstallConversion(Map<String, String> map) {

        // Each line is a label plus the raw map value, and a missing key is concatenated as the
        // text null; for example, af_status Organic with no media_source gives Install Type:
        // Organic and then Media Source: null, each ending in a newline.
        if (installInfoLogged == 0) {
            String afStatus = "Install Type: " + map.get("af_status") + "\n";
            String mediaSource = "Media Source: " + map.get("media_source") + "\n";
            String installTime = "Install Time(GMT): " + map.get("install_time") + "\n";
            String clickTime = "Click Time(GMT): " + map.get("click_time") + "\n";
            String isFirstLaunch = "Is First Launch: " + map.get("is_first_launch") + "\n";

            installInfo += afStatus + mediaSource + installTime + clickTime + isFirstLaunch;
            // Raising the counter to 1 makes every later call skip this block, so installInfo
            // holds a single block of five lines.
            installInfoLogged++;

        }
    }

    /**
     * Initializes the Facebook SDK, records an app activation, requests deferred app link data and
     * finally creates the logger that the tracking methods use.
     */
    private void initFacebook(Context context) {
        // Uses the stored application context, which init2 sets before calling here, while the
        // calls below use the passed context.
        FacebookSdk.sdkInitialize(this.context);
        AppEventsLogger.activateApp(context);
        FacebookSdk.setIsDebugEnabled(false);
        if (FacebookSdk.isDebugEnabled()) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        // The fetched deferred app link is only logged; the callback receives null when there is
        // none, hence the check.
        AppLinkData.fetchDeferredAppLinkData(
                context,
                context.getPackageName(),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData != null)
                            LogUtils.info(appLinkData.toString());
                    }
                }
        );
        // Created last, so facebookLogger stays null if any earlier call in this method throws.
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * Sets up all backends; the context is stored first because initFacebook reads this.context.
     */
    public void init2(Application application) {
        this.context = application.getApplicationContext();
        initFacebook(application);
        // The Adjust app token and AppsFlyer dev key are read from AcehandSDK for this
        // application.
        initAdjust(application, AcehandSDK.getInstance().getAdjustAppToken(application));
        initAppsFlyer(application, AcehandSDK.getInstance().getAppsflyerAFDevKey(application));
    }

    /**
     * Only stores the application context; no backend is started, so the Facebook logger and
     * Adjust stay uninitialized unless init2 also runs.
     */
    public void initWithContext(Context context, String analytics) {
        this.context = context.getApplicationContext();
    }

    /**
     * Has the same effect as initWithContext: it only replaces the stored application context.
     */
    public void setContext(Context context, String analytics) {
        this.context = context.getApplicationContext();
    }

    /**
     * Refreshes the stored context and forwards the pause to StatsReporter and Adjust, which uses
     * onPause and onResume to mark session boundaries.
     */
    public void onPause(Context context) {
        this.context = context.getApplicationContext();
        StatsReporter.onPause(this.context);
        Adjust.onPause();
    }

    /**
     * Mirrors onPause, forwarding the resume to StatsReporter and Adjust after refreshing the
     * context.
     */
    public void onResume(Context context) {
        this.context = context.getApplicationContext();
        StatsReporter.onResume(this.context);
        Adjust.onResume();
    }

    /**
     * Runs on a new thread so the caller is not blocked, sending accountActive to StatsReporter,
     * then Adjust with the user id and name as callback parameters, then AppsFlyer, then setting
     * the AppsFlyer customer id, then Facebook; the other activation, login and mail register
     * methods repeat this order under their own event names.
     */
    public void onAccountActive(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onAccountActive(userId, userName);
                // getEventToken may block here while another thread is loading the token asset,
                // since it locks this tracker.
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "accountActive"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "accountActive", eventValue);
                // The customer id stays set for later AppsFlyer events until onLogout clears it
                // with null.
                AppsFlyerLib.getInstance().setCustomerUserId(userId);
                facebookLogger.logEvent("accountActive");
            }
        }).start();
    }

    /**
     * Same flow as onAccountActive, using the mailActive event name and StatsReporter call.
     */
    public void onMailActive(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onMailActive(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "mailActive"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "mailActive", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("mailActive");
            }
        }).start();
    }

    /**
     * Same flow as onAccountActive under accountLogin; since each call runs on its own thread,
     * events from calls made in quick succession can reach the backends in either order.
     */
    public void onAccountLogin(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onAccountLogin(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "accountLogin"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "accountLogin", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("accountLogin");
            }
        }).start();
    }

    /**
     * Same flow as onAccountActive under mailLogin.
     */
    public void onMailLogin(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onMailLogin(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "mailLogin"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "mailLogin", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("mailLogin");
            }
        }).start();
    }

    /**
     * Same flow as onAccountActive under visitorLogin, with the visitor's user id set as the
     * AppsFlyer customer id.
     */
    public void onVisitorLogin(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onVisitorLogin(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "visitorLogin"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "visitorLogin", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("visitorLogin");
            }
        }).start();
    }

    /**
     * Same flow as onAccountActive under googleLogin.
     */
    public void onGoogleLogin(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onGoogleLogin(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "googleLogin"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "googleLogin", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("googleLogin");
            }
        }).start();
    }

    /**
     * Same flow as onAccountActive under facebookLogin.
     */
    public void onFacebookLogin(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onFacebookLogin(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "facebookLogin"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "facebookLogin", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("facebookLogin");
            }
        }).start();
    }

    /**
     * Besides the custom accountRegister event, Facebook also gets its standard completed
     * registration event, with fb_registration_method naming the flow that registered.
     */
    public void onAccountRegister(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onAccountRegister(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "accountRegister"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "accountRegister", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("accountRegister");

                Bundle parameters = new Bundle();
                parameters.putString("fb_registration_method", "accountRegister");
                facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
            }
        }).start();
    }

    /**
     * Same as onAccountRegister, with mailRegister as both the event name and the Facebook
     * registration method.
     */
    public void onMailRegister(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onMailRegister(userId, userName);
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "mailRegister"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_customer_user_id", userId);
                eventValue.put("username", userName);
                AppsFlyerLib.getInstance().trackEvent(context, "mailRegister", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                facebookLogger.logEvent("mailRegister");

                Bundle parameters = new Bundle();
                parameters.putString("fb_registration_method", "mailRegister");
                facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
            }
        }).start();
    }

    /**
     * Reports a completed payment: order id, amount, currency and product come from orderInfo, and
     * the role id and name from gameRoleInfo; these are sent to StatsReporter, then to Adjust as
     * revenue, AppsFlyer as paySuccess and Facebook as a purchase.
     */
    public void trackPayment(final String userId, final String userName, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payAmount falls back to 0 when reading the amount throws; it feeds only the
                // Adjust revenue and the AppsFlyer af_revenue value.
                double payAmount = 0;
                try {
                    payAmount = orderInfo.getAmount();
                } catch (Exception e) {
                    LogUtils.warn("pay statistics fail");
                    e.printStackTrace();
                    payAmount = 0;
                }

                // The amount reaches StatsReporter as text through concatenation with an empty
                // string, as it does for the Adjust amount parameter below.
                StatsReporter.onPaySuccess(userId, userName, orderInfo.getOrderIDFromSP(), orderInfo.getProductID(), orderInfo.getAmount() + "", orderInfo.getCurrencyCode(), gameRoleInfo.getGameRoleID());
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "paySuccess"));
                adjustEvent.setOrderId(orderInfo.getOrderIDFromSP());
                // The order id lets Adjust drop a repeated revenue event that carries the same id.
                adjustEvent.setRevenue(payAmount, orderInfo.getCurrencyCode());
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                adjustEvent.addCallbackParameter("order_id", orderInfo.getOrderIDFromSP());
                adjustEvent.addCallbackParameter("amount", orderInfo.getAmount() + "");
                adjustEvent.addCallbackParameter("currency", orderInfo.getCurrencyCode());
                adjustEvent.addCallbackParameter("product_name", orderInfo.getProductName());
                adjustEvent.addCallbackParameter("channel_id", "36");
                adjustEvent.addCallbackParameter("game_role_id", gameRoleInfo.getGameRoleID() + "");
                // Concatenating with an empty string sends a null role name as the text null
                // rather than as null.
                adjustEvent.addCallbackParameter("game_role_name", gameRoleInfo.getGameRoleName() + "");
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                // AppsFlyer receives the revenue as a number under af_revenue, and the order id
                // serves as the content id.
                eventValue.put("af_revenue", payAmount);
                eventValue.put("af_content_type", "category_a");
                eventValue.put("af_content_id", orderInfo.getOrderIDFromSP());
                eventValue.put("af_currency", orderInfo.getCurrencyCode());
                AppsFlyerLib.getInstance().trackEvent(context, "paySuccess", eventValue);

                // Currency.getInstance throws for a code that is not an ISO 4217 currency; such an
                // exception ends this thread after the Adjust and AppsFlyer events have already
                // been sent, so only the Facebook purchase is lost.
                Bundle parameters = new Bundle();
                parameters.putString("fb_currency", orderInfo.getCurrencyCode());
                parameters.putString("fb_content_id", orderInfo.getProductID());
                parameters.putString("fb_content_type", orderInfo.getItemTypes());
                parameters.putString("fb_content", orderInfo.toString());
                // The Facebook purchase is in the order's currency, as for Adjust and AppsFlyer.
                facebookLogger.logPurchase(BigDecimal.valueOf(orderInfo.getAmount()), Currency.getInstance(orderInfo.getCurrencyCode()), parameters);
            }
        }).start();
    }

    /**
     * Reports a role's level and score: Adjust gets every field as a callback parameter, AppsFlyer
     * only the level and score, and Facebook its standard achieved level event.
     */
    public void trackGameRole(final String userId, final String userName, final String sid, final String roleId, final String roleName, final int roleLevel, final String score) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // roleLevel is concatenated into text, so level 12 reaches StatsReporter and
                // Adjust as the string 12.
                StatsReporter.onGameRole(userId, userName, sid, roleId, roleName, roleLevel + "");
                AdjustEvent adjustEvent = new AdjustEvent(getEventToken(context, "gameRole"));
                adjustEvent.addCallbackParameter("userid", userId);
                adjustEvent.addCallbackParameter("username", userName);
                adjustEvent.addCallbackParameter("sid", sid);
                adjustEvent.addCallbackParameter("role_id", roleId);
                adjustEvent.addCallbackParameter("role_name", roleName);
                adjustEvent.addCallbackParameter("role_level", roleLevel + "");
                adjustEvent.addCallbackParameter("score", score);
                Adjust.trackEvent(adjustEvent);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                // AppsFlyer gets the level as an int, while Facebook below gets it as a string;
                // for level 12 that is the number 12 here and the text 12 under fb_level.
                eventValue.put("af_level", roleLevel);
                eventValue.put("af_score", score);
                AppsFlyerLib.getInstance().trackEvent(context, "gameRole", eventValue);
                AppsFlyerLib.getInstance().setCustomerUserId(userId);

                Bundle parameters = new Bundle();
                parameters.putString("fb_level", "" + roleLevel);
                facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
            }
        }).start();
    }

    /**
     * Logout goes only to StatsReporter and Facebook, with no Adjust event, and clears the
     * AppsFlyer customer id that the login, activation and register methods set.
     */
    public void onLogout(final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onLogout(userId, userName);
                AppsFlyerLib.getInstance().setCustomerUserId(null);
                facebookLogger.logEvent("logout");
            }
        }).start();
    }

    /**
     * Exit is reported to StatsReporter through its logout call and logged to Facebook as exitApp;
     * unlike onLogout, it leaves the AppsFlyer customer id as it was.
     */
    public void trackExitApp(final Context context, final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatsReporter.onLogout(userId, userName);
                facebookLogger.logEvent("exitApp");
            }
        }).start();
    }
}
