/*
 * Takes the playlists selected in the adapter on the backup/restore selection screen and passes
 * them to the activity's restore step. When nothing is selected, it shows a short toast asking for
 * at least one item.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.HashSet;

class BackupSelectionClickListener implements View.OnClickListener {
    final PlaylistBackupRestoreSelectionActivity backupActivity;

    BackupSelectionClickListener(PlaylistBackupRestoreSelectionActivity playlistBackupRestoreSelectionActivity) {
        this.backupActivity = playlistBackupRestoreSelectionActivity;
    }

    @Override
    public void onClick(View view) {
        HashSet selected = this.backupActivity.adapter.getSelected();
        // An empty set stops here, so restoreSelectedPlaylists is not called from this listener
        // with an empty selection.
        if (selected.size() == 0) {
            Toast.makeText(this.backupActivity, R.string.select_atleast_one_item, Toast.LENGTH_SHORT).show();
        } else {
            this.backupActivity.restoreSelectedPlaylists(selected);
        }
    }
}
