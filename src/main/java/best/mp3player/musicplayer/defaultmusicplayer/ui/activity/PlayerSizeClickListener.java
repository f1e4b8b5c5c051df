/*
 * Opens a dialog titled with the player-size text that lists the choices passed in; the tapped
 * index goes to PlayerSizeDialogListener, which turns it into a size.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.ArrayList;

class PlayerSizeClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;
    final ArrayList list;

    PlayerSizeClickListener(SettingsMainActivity settingsMainActivity, ArrayList arrayList) {
        this.activity = settingsMainActivity;
        this.list = arrayList;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.floating_youtube_video_player_size_text));
        // toArray into a String array throws ArrayStoreException if any element of the list is not
        // a String.
        builder.setItems((CharSequence[]) this.list.toArray(new String[this.list.size()]), new PlayerSizeDialogListener(this));
        builder.show();
    }
}
