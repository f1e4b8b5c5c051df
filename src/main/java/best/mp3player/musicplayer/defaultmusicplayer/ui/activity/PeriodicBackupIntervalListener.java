package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;

/**
 * Applies the playlist backup interval picked in a list dialog. Indexes 0, 1 and 2 set
 * PlayerSettings.periodicPlaylistsBackup to 0, 1 and 2, update the summary text on the activity
 * reached through the holding PeriodicBackupClickListener, and log an analytics event; 1 and 2
 * also show a toast.
 */
class PeriodicBackupIntervalListener implements DialogInterface.OnClickListener {
    final PeriodicBackupClickListener holder;

    PeriodicBackupIntervalListener(PeriodicBackupClickListener holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Each case stores the setting before updating the label. Analytics failures are caught
        // and printed, so they never undo either step.
        switch (which) {
            // Although it comes first in the source, this branch runs only for indexes outside 0
            // to 2 and falls back to daily, like case 1 but with no toast and no event.
            default:
                PlayerSettings.periodicPlaylistsBackup = 1;
                this.holder.activity.periodicPlaylistsBackupText.setText(R.string.playlists_backup_periodic_daily);
                return;
            case 0:
                PlayerSettings.periodicPlaylistsBackup = 0;
                this.holder.activity.periodicPlaylistsBackupText.setText(R.string.off);
                try {
                    FirebaseAnalyticsLogger.getInstance().logEventName("Periodic_Playlists_backup_OFF");
                    // On success the method returns here; on an exception it prints the error and
                    // the break after the catch leads to the same end.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                PlayerSettings.periodicPlaylistsBackup = 1;
                this.holder.activity.periodicPlaylistsBackupText.setText(R.string.playlists_backup_periodic_daily);
                Toast.makeText(this.holder.activity, R.string.playlists_backup_periodic_daily_toast, Toast.LENGTH_SHORT).show();
                try {
                    FirebaseAnalyticsLogger.getInstance().logEventName("Playlists_backup_daily");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                PlayerSettings.periodicPlaylistsBackup = 2;
                this.holder.activity.periodicPlaylistsBackupText.setText(R.string.playlists_backup_periodic_weekly);
                Toast.makeText(this.holder.activity, R.string.playlists_backup_periodic_weekly_toast, Toast.LENGTH_SHORT).show();
                try {
                    FirebaseAnalyticsLogger.getInstance().logEventName("Playlist_backup_weekly");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
