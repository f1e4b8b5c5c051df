// Stand-in for com.google.firebase:firebase-analytics (FirebaseAnalytics): only the members the
// app calls; sends nothing, logs to logcat only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps one shared instance, and every call only writes a log line, so the collection switch
 * changes nothing.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + " = " + value);
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId()");
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }
}
