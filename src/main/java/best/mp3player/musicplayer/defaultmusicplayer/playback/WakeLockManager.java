package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Context;
import android.os.PowerManager;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

/**
 * Handle acquire and release of wakeLock.
 */
public class WakeLockManager {
    /**
     * One shared lock for the whole process; null until the first acquire and again after a
     * release that found it held.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * @param mTimeOut Timeout in milliseconds.
     */
    public static void acquire(int mTimeOut, Context context) {
        // The lock is created once and reused; later calls only acquire it again with the new
        // timeout.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Without a PowerManager the call reports and returns with no lock held.
            if (pm == null) {
                Throwable mException = new PiException("wakeLock NULL . Unable to initialize wakeLock");
                CrashReporterHolder.crashReporter.logException(mException);
                return;
            }
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Pi:MediaWakeLock");
            // wakeLock.setReferenceCounted(false) makes sure that we don't have to match the release calls the acquire calls.
            // Every call to wakeLock.release() will release the wakeLock, regardless of number of times wakeLock.acquire() was called.
            wakeLock.setReferenceCounted(false);
        }
        try {
            // Because the lock is not reference counted, calling acquire again does not add a
            // second hold, so a single release call is enough.
            wakeLock.acquire(mTimeOut);
        } catch (Exception e) {
            Throwable myException = new PiException("Exception while acquiring wakeLock", e);
            CrashReporterHolder.crashReporter.logException(myException);
        }
    }

    public static void release() {
        try {
            // If the timeout has already let the lock go, isHeld is false and the object is kept
            // for reuse rather than cleared.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            CrashReporterHolder.crashReporter.logException(e);
        }
    }

}
