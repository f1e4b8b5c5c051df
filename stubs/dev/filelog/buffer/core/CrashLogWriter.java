// Stand-in for the unpublished crash-log file writer (dev.filelog.buffer.core.CrashLogWriter):
// only the members the app calls; writes nothing, logs to logcat only.
package dev.filelog.buffer.core;

import android.util.Log;

public final class CrashLogWriter {
    private static final String TAG = "CrashLogWriter";

    private CrashLogWriter() {
    }

    public static void writeLine(String line) {
        Log.d(TAG, String.valueOf(line));
    }

    public static void writeThrowable(Throwable throwable) {
        Log.e(TAG, "writeThrowable()", throwable);
    }
}
