// Stand-in for the Adjust SDK, which is not served here: lets the analytics code run without it.
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
