/*
 * Applies the album view type chosen in a dialog. It updates PlayerSettings.albumViewType and the
 * label on the settings screen, reached through the AlbumViewChoiceListener host, and confirms
 * with a toast.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;

class ViewTypeDialogListener implements DialogInterface.OnClickListener {
    final AlbumViewChoiceListener host;

    ViewTypeDialogListener(AlbumViewChoiceListener activity) {
        this.host = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {

        // The item index arrives as button. The choice is stored in PlayerSettings.albumViewType: 0
        // for grid, 1 for list.
        switch (button) {
            // The grid and list cases differ only in the stored value, the label string and the
            // toast string.
            case 0:
                PlayerSettings.albumViewType = 0;
                host.activity.albumViewText.setText(R.string.view_type_gridview);

                Toast
                        .makeText(
                                host.activity,
                                R.string.shown_in_gridview_toast,
                                Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                PlayerSettings.albumViewType = 1;
                host.activity.albumViewText.setText(R.string.view_type_listview);

                Toast
                        .makeText(host.activity,
                                R.string.shown_in_listview_toast,
                                Toast.LENGTH_SHORT)
                        .show();
                break;
            // Any other index silently falls back to grid, with no toast.
            default:
                PlayerSettings.albumViewType = 0;
                host.activity.albumViewText.setText(R.string.view_type_gridview);
                break;
        }
    }
}
