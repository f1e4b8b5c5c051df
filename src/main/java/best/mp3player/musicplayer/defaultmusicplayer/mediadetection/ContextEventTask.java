/*
 * Runnable that logs the initial user properties for the given context through the Firebase
 * logger, off the calling thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.mediadetection;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;

final class ContextEventTask implements Runnable {
    final Context context;

    ContextEventTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        FirebaseAnalyticsLogger.getInstance().logInitialProperties(this.context);
    }
}
