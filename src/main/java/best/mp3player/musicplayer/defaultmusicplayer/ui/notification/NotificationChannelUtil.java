/*
 * Tells whether a notification channel with the given id is registered, by testing
 * getNotificationChannel's result for null; it is called only from the API 26+ branch of
 * ensureNotificationChannel.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

public class NotificationChannelUtil{

    private static final String logTag = LogHelper.toLogTag("NotificationChannelUtil");

    public static boolean channelExists(final NotificationManager notificationManager, final String channelId ) {
        final NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        return (notificationChannel != null);
    }
}
