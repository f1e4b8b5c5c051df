// Stand-in for com.google.firebase:firebase-config 19.x (FirebaseRemoteConfig): only the members
// the app calls. Fetches nothing; every getter answers the in-app default, as the real SDK does
// before any fetch. Logs to logcat only.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared instance whose getters read the defaults map alone, since fetch stores nothing.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        Log.d(TAG, "fetch() :: nothing fetched");
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        Object value = defaults.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Takes only "true", in any case; the SDK also reads "1", "yes", "on" and similar strings
        // as true.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }
}
