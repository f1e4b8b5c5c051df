/*
 * Once the bottom button is laid out, sets the recycler view's bottom margin to the button height
 * plus 40 pixels.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

class ButtonMarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlaylistBackupRestoreSelectionActivity backupActivity;
    final Button bottomButton;

    ButtonMarginLayoutListener(PlaylistBackupRestoreSelectionActivity playlistBackupRestoreSelectionActivity, Button button) {
        this.backupActivity = playlistBackupRestoreSelectionActivity;
        this.bottomButton = button;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first limits the listener to one run, so the requestLayout below does
        // not call it again.
        this.bottomButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = this.bottomButton.getHeight();
        // A height of 0 skips the change, and because the listener is already removed it is not
        // retried. For example, a 120 px button gives a 160 px margin.
        if (height > 0) {
            ((ViewGroup.MarginLayoutParams) this.backupActivity.recyclerView.getLayoutParams()).bottomMargin = height + 40;
            this.backupActivity.recyclerView.requestLayout();
        }
    }
}
