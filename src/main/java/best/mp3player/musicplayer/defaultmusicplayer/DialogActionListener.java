/*
 * Click listener that hands every click on its view to the ActionDialog's performAction, whichever
 * view fired it.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.view.View;

class DialogActionListener implements View.OnClickListener {
    final ActionDialog holder;

    DialogActionListener(ActionDialog actionDialog) {
        this.holder = actionDialog;
    }

    @Override
    public void onClick(View view) {
        holder.performAction();
    }
}
