/*
 * Backs up the playlists selected in the adapter through the activity, then shows a success toast
 * and closes the screen. With no selection, it shows a warning toast and leaves the screen open.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.HashSet;

class BackupSelectionConfirmListener implements View.OnClickListener {
    final PlaylistBackupRestoreSelectionActivity backupActivity;

    BackupSelectionConfirmListener(PlaylistBackupRestoreSelectionActivity playlistBackupRestoreSelectionActivity) {
        this.backupActivity = playlistBackupRestoreSelectionActivity;
    }

    @Override
    public void onClick(View view) {
        HashSet selected = this.backupActivity.adapter.getSelected();
        // The early return keeps the activity open so the user can pick items and press again.
        if (selected.size() == 0) {
            Toast.makeText(this.backupActivity, R.string.select_atleast_one_item, Toast.LENGTH_SHORT).show();
            return;
        }
        // With at least one selection, backupSelectedPlaylists runs, the success toast shows and the
        // activity finishes.
        this.backupActivity.backupSelectedPlaylists(selected);
        Toast.makeText(this.backupActivity, R.string.playlist_backup_success, Toast.LENGTH_SHORT).show();
        this.backupActivity.finish();
    }
}
