// Stand-in for the unpublished ad SDK client (ads.sdk.core.api.AdSdkClient):
// only the members the app calls; does nothing, logs to logcat only.
package ads.sdk.core.api;

import android.util.Log;

public final class AdSdkClient {
    public static final AdSdkClient instance = new AdSdkClient();
    private static final String TAG = "AdSdkClient";

    private AdSdkClient() {
    }

    public void enable() {
        Log.d(TAG, "enable()");
    }

    public void disable() {
        Log.d(TAG, "disable()");
    }

    public void setUserId(String userId) {
        Log.d(TAG, "setUserId()");
    }
}
