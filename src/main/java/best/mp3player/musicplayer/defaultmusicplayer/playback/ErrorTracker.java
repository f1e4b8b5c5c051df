/*
 * Keeps the most recent player errors in a bounded list and writes them to the log on demand.
 * recordError appends each error and drops the oldest once the limit is passed.
 * printErrorDiagnostics logs every stored error, prefixed with the caller's name.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

public class ErrorTracker {

    private static String TAG = LogHelper.toLogTag("MPErrorTracker");

    private List recentErrors;
    /**
     * Capacity of the list; with 5, recording a sixth error removes the first one recorded.
     */
    int maxErrors;

    public static ErrorTracker getInstance() {
        return ErrorTrackerHolder.INSTANCE;
    }

    public ErrorTracker() {
        this.maxErrors = 5;
        this.recentErrors = new ArrayList();
    }

    public void recordError(PlayerError syncError) {
        recentErrors.add(syncError);
        if (recentErrors.size() > maxErrors) {
            recentErrors.remove(0);
        }
    }

    public void printErrorDiagnostics(String calledBy) {

        if (recentErrors == null || recentErrors.isEmpty()) {
            return;
        }

        // If the list changes while it is being iterated, logging stops early and the exception
        // goes to the crash reporter instead of being thrown.
        try {
            Iterator iterator = recentErrors.iterator();

            while (iterator.hasNext()) {
                PlayerError currentError = (PlayerError) iterator.next();
                String toLog = calledBy + ".printErrorDiagnostics() :: " + currentError.toDiagnosticString();
                LogHelper.logInfo(TAG, toLog);
            }
        } catch (ConcurrentModificationException e) {
            CrashReporterHolder.reporter.report(e);
        }
    }
}
