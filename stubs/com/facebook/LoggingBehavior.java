// Stand-in for the Facebook SDK, which is not served here: lets the analytics code run without it.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
