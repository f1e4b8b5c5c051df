/*
 * Reacts only to the notification with id 771114 being dismissed. It records an analytics event
 * with the pending song count, snoozes new-music notifications for two hours and then clears the
 * stored song ids.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NotificationDismissReceiver extends BroadcastReceiver {

    private final long dismissWindowNanos = TimeUnit.HOURS.toNanos(2);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int notificationId = extras.getInt("notification_id");
            if (notificationId == 771114) {

                // The snooze deadline uses the System.nanoTime clock, so it is comparable only
                // with other System.nanoTime readings.
                long dismissTimeInNanos = System.nanoTime() + dismissWindowNanos;
                ArrayList<Long> songIdList = PreferenceStore2.getInstance().getLatestSongIdList();
                // -1 marks a missing list, which keeps it distinct from an empty list (0).
                int playSongCount = songIdList == null ? -1 : songIdList.size();
                AnalyticsTracker.getInstance().trackNotificationShown("Dismissed" , playSongCount);

                PreferenceStore2.getInstance().setNewMusicNotificationSnoozeTime(dismissTimeInNanos);
                PreferenceStore2.getInstance().clearStoredIds();
            }
        }
    }
}
