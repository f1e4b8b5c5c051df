// Stand-in for the unpublished debug logger (app.logging.debug.core.DebugLogger, a Kotlin object):
// only the members the app calls; logs to logcat only.
package app.logging.debug.core;

import android.util.Log;

public final class DebugLogger {
    public static final DebugLogger INSTANCE = new DebugLogger();

    private DebugLogger() {
    }

    public void e(String message) {
        Log.e("DebugLogger", String.valueOf(message));
    }
}
