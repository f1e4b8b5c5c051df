/*
 * Runs the periodic playlist backup. When storage permission is granted, it makes sure
 * PreferenceStore2 exists, reloads the backup setting, and then switches on
 * PlayerSettings.periodicPlaylistsBackup. Depending on that value it asks PlaylistBackupManager to
 * back up all playlists every time, only on Sundays, or not at all. No state is kept between
 * calls, so every call on a qualifying day runs another backup, and the caller controls how often
 * that happens.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistBackupManager;

import java.util.Calendar;

public class PlaylistUtil {

    private static final String TAG = LogHelper.toLogTag("PlaylistUtil");

    /**
     * Does nothing without storage permission. Otherwise it backs up according to
     * PlayerSettings.periodicPlaylistsBackup; unknown mode values do nothing.
     */
    public static void checkAndBackUpPlaylist(final Context context) {
        boolean isStoragePermissionGiven = MediaUtils.hasStoragePermissions(context);

        LogHelper.logInfo(TAG, "checkAndBackUpPlaylist() :: isStoragePermissionGiven : " +
                "[" + isStoragePermissionGiven + "]");

        if (isStoragePermissionGiven) {
            // This logs the setting as it stands before the reload below.
            LogHelper.logInfo(TAG, "checkAndBackUpPlaylist :: backup time :" + PlayerSettings.periodicPlaylistsBackup);

            // Creates the store when no instance exists yet, so the load call below has an
            // instance to use.
            if (PreferenceStore2.getInstance() == null) {
                PreferenceStore2.init(context);
            }

            // Loaded before the switch, so the switch reads the current mode.
            PreferenceStore2.getInstance().loadPeriodicPlaylistsBackup();

            // 0: off, 1: daily, 2: weekly
            switch (PlayerSettings.periodicPlaylistsBackup) {
                case 0:
                    break;
                case 1:
                    PlaylistBackupManager.getInstance(context).backUpAllPlaylist(false);
                    break;
                case 2:
                    if (isTodaySunday()) {
                        PlaylistBackupManager.getInstance(context).backUpAllPlaylist(false);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Uses the default time zone and calendar, so "Sunday" follows the device's local date.
     */
    private static boolean isTodaySunday() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }
}
