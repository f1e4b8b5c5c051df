// Stand-in for com.facebook.android:facebook-core (FacebookSdk): the served 5.15.3 needs the Facebook app id of
// the real app and the pre-AndroidX support library, neither of which this build has. Only the members the app
// calls; it keeps its switches and sends nothing anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static boolean debugEnabled;
    private static boolean autoLogAppEventsEnabled = true;
    private static boolean advertiserIdCollectionEnabled = true;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollectionEnabled = enabled;
    }
}
