// Stand-in for the unpublished remote logger (remote.logging.core.internal.RemoteLogger):
// only the members the app calls; sends nothing, logs to logcat only.
package remote.logging.core.internal;

import android.util.Log;

public final class RemoteLogger {
    public static final RemoteLogger instance = new RemoteLogger();

    private RemoteLogger() {
    }

    public void log(int priority, String tag, String message) {
        Log.println(Log.INFO, String.valueOf(tag), "[" + priority + "] " + message);
    }
}
