/*
 * Passes the adapter's selected playlists to the activity's import step on click. It shows a
 * warning toast when the selection is empty.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.HashSet;

class BackupSelectionGuardListener implements View.OnClickListener {
    final PlaylistBackupRestoreSelectionActivity backupActivity;

    BackupSelectionGuardListener(PlaylistBackupRestoreSelectionActivity playlistBackupRestoreSelectionActivity) {
        this.backupActivity = playlistBackupRestoreSelectionActivity;
    }

    @Override
    public void onClick(View view) {
        // While the activity's adapter is still null, a click does nothing: no toast appears and
        // importSelectedPlaylists is not called.
        if (this.backupActivity.adapter != null) {
            HashSet selected = this.backupActivity.adapter.getSelected();
            if (selected.size() == 0) {
                Toast.makeText(this.backupActivity, R.string.select_atleast_one_item, Toast.LENGTH_SHORT).show();
                return;
            }
            this.backupActivity.importSelectedPlaylists(selected);
        }
    }
}
