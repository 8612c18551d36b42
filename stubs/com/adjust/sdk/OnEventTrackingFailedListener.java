// Stand-in for the Adjust SDK, which is not served here: lets the analytics code run without it.
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
