// Stand-in for com.crashlytics.sdk.android:crashlytics 2.x (Fabric Crashlytics): only the members
// the app calls; reports nothing, logs to logcat only.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private Crashlytics() {
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d("Crashlytics", String.valueOf(msg));
    }
}
