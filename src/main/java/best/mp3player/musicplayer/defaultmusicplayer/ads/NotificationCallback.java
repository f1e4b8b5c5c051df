/*
 * Receives a built notification together with its id, and separately a long duration value.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads;

import android.app.Notification;

public interface NotificationCallback {
    public void onNotification(int notificationId, Notification notification);

    public void onDuration(long duration);
}
