// Stand-in for com.facebook.stetho:stetho (Stetho): only the members the app calls;
// starts no debug bridge, logs to logcat only.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        Log.d("Stetho", "initializeWithDefaults()");
    }
}
