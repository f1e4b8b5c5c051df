/*
 * Shows a titled AlertDialog of the activity's backup interval labels when the bound view is
 * clicked. The chosen index goes to PeriodicBackupIntervalListener, which is handed this listener
 * so it can reach the activity and the option list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.ArrayList;

/**
 * Opens a dialog listing the periodic playlist backup choices; a tap on an entry is passed to
 * PeriodicBackupIntervalListener.
 */
class PeriodicBackupClickListener implements View.OnClickListener {

  final SettingsMainActivity activity;
  final ArrayList options;

  PeriodicBackupClickListener(SettingsMainActivity settingsMainActivity, ArrayList arrayList) {
    activity = settingsMainActivity;
    options = arrayList;
  }

  @Override
  public void onClick(View p1) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(activity.getString(R.string.playlists_backup_periodic));
    ArrayList options = this.options;
    // toArray with a String array needs every element to be a String; any other element type
    // throws ArrayStoreException before the dialog is shown.
    builder.setItems((CharSequence[]) options.toArray(new String[options.size()]),
        new PeriodicBackupIntervalListener(this));
    builder.show();
  }

}
