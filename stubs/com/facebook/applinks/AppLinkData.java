// Stand-in for the Facebook SDK, which is not served here: lets the analytics code run without it.
package com.facebook.applinks;

import android.content.Context;

/**
 * With no ad click to follow here, no deferred app link is ever found.
 */
public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
