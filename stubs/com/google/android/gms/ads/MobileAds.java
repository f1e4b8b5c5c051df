// Stand-in for com.google.android.gms:play-services-ads 19.x (MobileAds): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialize() :: no ad SDK in this build");
    }
}
