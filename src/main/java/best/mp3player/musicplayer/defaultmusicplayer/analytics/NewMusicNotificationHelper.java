/*
 * Posts one notification under a fixed id to announce newly added tracks, and merges them with the
 * tracks of that notification if it is still showing. showNewMusicNotification joins the new names
 * and ids and appends the lists PreferenceStore2 kept from the earlier post. It then stores the
 * merged lists and picks the channel and priority from the snooze state and from whether the
 * notification is visible. Tapping opens the recently added smart playlist with the ids, and
 * dismissing sends the id to NotificationDismissReceiver. The stored lists are cleared whenever
 * the notification is not visible, which below Android M is every time.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SmartPlaylistType;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.model.entities.NewMusicTrackObj;
import best.mp3player.musicplayer.defaultmusicplayer.model.receiver.NotificationDismissReceiver;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.notification.NotificationChannelUtil;

import java.util.ArrayList;
import java.util.List;

public class NewMusicNotificationHelper {

    private static final String TAG = LogHelper.toLogTag("NewMusicNotificationHelper");

    /**
     * The notification id serves both as the extra and as the request code, so each id gets its
     * own broadcast PendingIntent.
     */
    private static PendingIntent createDismissIntent(Context context, final int notificationId) {
        Intent dismissIntent = new Intent(context, NotificationDismissReceiver.class);
        dismissIntent.putExtra("notification_id", notificationId);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, dismissIntent, 0);
        return deletePendingIntent;
    }

    private Uri getAlbumArtUri(String albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(albumId));
    }

    /**
     * Decodes the art at about 96 by 96. It falls back to the bundled default when the id is empty
     * or "-1", or when decoding returns null.
     */
    private Bitmap loadAlbumArt(Context context, String albumId) {

        Bitmap art = null;
        if (!TextUtils.isEmpty(albumId) && !albumId.equals("-1")) {
            final Uri uri = getAlbumArtUri(albumId);
            art = MediaUtils.decodeSampledBitmapFromUri(context, uri, 96, 96);
        }

        if (art == null) {
            art = BitmapFactory.decodeResource(context.getResources(), R.drawable.music_default_small);
        }

        return art;
    }

    /**
     * A channel's importance cannot be changed after it is created, so each importance level gets
     * its own channel id. Example: while snoozed, IMPORTANCE_LOW selects the low channel. The
     * channel is created on Oreo and above only when it is missing.
     */
    private String ensureChannel(Context context, NotificationManager notificationManager) {

        final int importance = getNewMusicImportance(context);

        String notificationChannelId = "new_media_notification_high_channel";

        switch (importance) {

            case NotificationManager.IMPORTANCE_LOW:
                notificationChannelId = "new_media_notification_low_channel";
                break;

            case NotificationManager.IMPORTANCE_DEFAULT:
                notificationChannelId = "new_media_notification_default_channel";
                break;
        }


        if(PiUtil.isOreoOrAbove() && !NotificationChannelUtil.channelExists(notificationManager, notificationChannelId)) {
            LogHelper.logInfo(TAG, "showNewMusicNotification() :: notification importance :  " + importance);
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, context.getString(R.string.new_music_notification_channel_name), importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        return notificationChannelId;
    }

    /**
     * Order matters: snooze is checked first, so a snoozed update stays LOW even when a
     * notification is showing. Only a fresh notification gets HIGH.
     */
    private int getNewMusicImportance(Context context) {

        if (isNewMusicSnoozed()) {
            LogHelper.logInfo(TAG, "getNewMusicNotificationImportance() :: new music notifications are snoozed");
            return NotificationManager.IMPORTANCE_LOW;
        } else if (isNotificationVisible(context)) {
            LogHelper.logInfo(TAG, "getNewMusicNotificationImportance() :: already notification is visible");
            // Lower the importance while a new music notification is already showing.
            return NotificationManager.IMPORTANCE_DEFAULT;
        }

        LogHelper.logInfo(TAG, "getNewMusicNotificationImportance() :: notification is NOT visible already");
        return NotificationManager.IMPORTANCE_HIGH;
    }

    /**
     * Applies the same rules as getNewMusicImportance, as priority values for the builder on
     * pre-Oreo devices.
     */
    private int getNewMusicPriority(Context context) {

        if (isNewMusicSnoozed()) {
            LogHelper.logInfo(TAG, "getNewMusicNotificationPriority() :: new music notifications are snoozed");
            return Notification.PRIORITY_LOW;
        } else if (isNotificationVisible(context)) {
            LogHelper.logInfo(TAG, "getNewMusicNotificationPriority() :: already notification is visible");
            // Lower the priority while a new music notification is already showing.
            return Notification.PRIORITY_DEFAULT;
        }

        LogHelper.logInfo(TAG, "getNewMusicNotificationPriority() :: notification is NOT visible already");
        return Notification.PRIORITY_HIGH;
    }

    /**
     * The fixed request code and FLAG_UPDATE_CURRENT make each post replace the extras of the
     * earlier PendingIntent, so a tap carries the latest merged id list.
     */
    private static PendingIntent createContentIntent(Context context, ArrayList songIdList) {

        Intent openUI = new Intent(context, SongsUnderPlaylistActivity.class);
        openUI.putExtra("playlistType", "smartPlaylist");
        openUI.putExtra("smartPlaylistType", SmartPlaylistType.RECENTLY_ADDED);
        openUI.putExtra("playlist_name", "Recently Added");
        openUI.putExtra("dismissNewMusicNotification", true);
        openUI.putExtra("newSongIdList", songIdList);
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 202, openUI, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * newMusicTrackList must be non-empty and hold NewMusicTrackObj items: the cast needs that,
     * and get(0) supplies the album for the large icon. Example: new tracks A and B while a
     * notification for C is still visible give the text "A, B, C" and a title starting with 3.
     */
    public void showNewMusicNotification(Context context, List newMusicTrackList) {

        LogHelper.logInfo(TAG, "showNewMusicNotification() :: newMusicTrackObjList : " + newMusicTrackList);

        ArrayList songIdList = new ArrayList();
        StringBuilder songNameList = new StringBuilder();

        for (NewMusicTrackObj newMusicTrack : (List<NewMusicTrackObj>) newMusicTrackList) {

            if (songNameList.length() > 0) {
                songNameList.append(", ");
            }

            songIdList.add(newMusicTrack.getSongId());
            songNameList.append(newMusicTrack.getSongName());
        }

        // Merge in the song names of a notification that is still showing.
        final String pendingSongNameList = getPendingText(context);

        if (!TextUtils.isEmpty(pendingSongNameList)) {
            songNameList.append(", ");
            songNameList.append(pendingSongNameList);
        }

        final ArrayList<String> pendingSongIdList = getPendingSongIds(context);

        if (pendingSongIdList != null && !pendingSongIdList.isEmpty()) {
            songIdList.addAll(pendingSongIdList);
        }

        // Stored so the next call can merge with this post while it is still showing.
        PreferenceStore2.getInstance().setLatestSongIdList(songIdList);
        PreferenceStore2.getInstance().setDownloadedSongNameList(songNameList.toString());

        final int numberOfNewTracks = songIdList.size();

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        final PendingIntent contentIntent = createContentIntent(context, songIdList);
        final String channelId = ensureChannel(context, notificationManager);
        final int priority = getNewMusicPriority(context);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.pi_notification_small);
        notificationBuilder.setLargeIcon(loadAlbumArt(context, ((NewMusicTrackObj) newMusicTrackList.get(0)).getAlbumId()));
        notificationBuilder.setContentTitle(numberOfNewTracks + " " + context.getString(R.string.new_music_added_text));
        notificationBuilder.setContentText(songNameList.toString());
        notificationBuilder.setPriority(priority);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setColor(ThemeColors.themeColor);
        // The delete intent, notify and isNotificationVisible all use this same id, so the three
        // must stay in step.
        notificationBuilder.setDeleteIntent(createDismissIntent(context, 771114));

        final Notification notification = notificationBuilder.build();
        notificationManager.notify(771114, notification);
        LogHelper.logInfo(TAG, "showNewMusicNotification() :: New music notified ");

    }

    private boolean isNewMusicSnoozed() {
        long snoozeTime = PreferenceStore2.getInstance().getNewMusicNotificationSnoozeTime();
        return System.nanoTime() < snoozeTime;
    }

    /**
     * getActiveNotifications needs API 23, so older devices get false here. Callers then clear the
     * stored lists and treat each post as new.
     */
    private static boolean isNotificationVisible(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications =
                mNotificationManager.getActiveNotifications();
        for (StatusBarNotification notification : activeNotifications) {
            if (notification.getId() == 771114) {
                return true;
            }
        }

        return false;
    }

    /**
     * Side effect: when no notification is showing, the stored names are cleared before the read,
     * so stale names are never merged.
     */
    private static String getPendingText(Context context) {

        // if no notification is showing, clear the stored notification texts
        if (!isNotificationVisible(context)) {
            PreferenceStore2.getInstance().clearDownloadedSongName();
        }

        return PreferenceStore2.getInstance().getDownloadedSongNameList();
    }

    /**
     * Clears the stored ids in the same way before reading them.
     */
    private static ArrayList getPendingSongIds(Context context) {

        // if no notification is showing, clear the stored song ids
        if (!isNotificationVisible(context)) {
            PreferenceStore2.getInstance().clearLatestSongIds();
        }

        return PreferenceStore2.getInstance().getLatestSongIdList();
    }

}
