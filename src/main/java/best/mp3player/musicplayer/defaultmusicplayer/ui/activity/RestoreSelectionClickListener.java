package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens PlaylistBackupRestoreSelectionActivity from settings with the "action" extra set to
 * "restore". BackupSelectionClickListener2 opens the same screen with "backup", so the extra picks
 * the mode.
 */
class RestoreSelectionClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    RestoreSelectionClickListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PlaylistBackupRestoreSelectionActivity.class);
        intent.putExtra("action", "restore");
        this.activity.startActivity(intent);
    }
}
