// Stand-in for com.facebook.android:facebook-core (appevents.AppEventsLogger): events and user properties go to
// the log; the anonymous device id is a random one kept in the app's preferences. Only the members the app calls.
package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import com.facebook.GraphRequest;
import java.util.UUID;

public final class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static String getAnonymousAppDeviceGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE);
        String id = prefs.getString("anonymousAppDeviceGUID", null);
        if (id == null) {
            id = "XZ" + UUID.randomUUID();
            prefs.edit().putString("anonymousAppDeviceGUID", id).apply();
        }
        return id;
    }

    public static void updateUserProperties(Bundle parameters, GraphRequest.Callback callback) {
        Log.i(TAG, "user properties " + parameters);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, eventName + " " + valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }
}
