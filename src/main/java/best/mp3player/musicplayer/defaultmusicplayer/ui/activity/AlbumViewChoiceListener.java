/*
 * Opens a dialog listing album view choices for the settings screen. The strings in albumViews
 * become the dialog items in list order, and a tap on one is handed to a ViewTypeDialogListener
 * built around this listener, so it can reach the same activity and list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.R;

import java.util.ArrayList;

class AlbumViewChoiceListener implements View.OnClickListener {
    final SettingsMainActivity activity;
    /**
     * Raw list whose elements must all be Strings, because toArray(new String[...]) throws
     * ArrayStoreException for any other element type.
     */
    final ArrayList albumViews;

    AlbumViewChoiceListener(SettingsMainActivity activity, ArrayList albumViews) {
        this.activity = activity;
        this.albumViews = albumViews;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.select_album_view));
        builder.setItems((CharSequence[]) this.albumViews.toArray(new String[this.albumViews.size()]), new ViewTypeDialogListener(this));
        builder.show();
    }
}
