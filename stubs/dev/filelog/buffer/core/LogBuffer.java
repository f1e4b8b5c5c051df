// Stand-in for the unpublished in-memory log buffer (dev.filelog.buffer.core.LogBuffer):
// only the members the app calls; saves nothing, logs to logcat only.
package dev.filelog.buffer.core;

import android.util.Log;

public final class LogBuffer {
    private LogBuffer() {
    }

    public static void saveToFile() {
        Log.d("LogBuffer", "saveToFile()");
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
