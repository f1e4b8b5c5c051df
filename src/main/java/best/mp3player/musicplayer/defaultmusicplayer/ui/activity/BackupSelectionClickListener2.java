/*
 * Opens PlaylistBackupRestoreSelectionActivity from settings with the "action" extra set to
 * "backup". RestoreSelectionClickListener starts the same screen with "restore", so that extra
 * alone tells the two modes apart.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

class BackupSelectionClickListener2 implements View.OnClickListener {
    final SettingsMainActivity activity;

    BackupSelectionClickListener2(SettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PlaylistBackupRestoreSelectionActivity.class);
        intent.putExtra("action", "backup");
        this.activity.startActivity(intent);
    }
}
