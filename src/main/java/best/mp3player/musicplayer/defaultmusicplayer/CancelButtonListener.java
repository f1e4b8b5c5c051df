/*
 * Click listener that cancels the dialog held by the ActionDialog it was built with, whichever
 * view fires it.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    final ActionDialog holder;

    CancelButtonListener(ActionDialog actionDialog) {
        this.holder = actionDialog;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.cancel();
    }
}
