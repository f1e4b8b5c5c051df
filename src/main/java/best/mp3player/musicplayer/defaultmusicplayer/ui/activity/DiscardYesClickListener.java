/*
 * Positive-button handler for the discard dialog that finishes the edit-info activity, reached
 * through the stored click listener's activity field, with no save step in between.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class DiscardYesClickListener implements DialogInterface.OnClickListener
{
    final DiscardChangesClickListener discardChangesClickListener;

    DiscardYesClickListener(DiscardChangesClickListener discardChangesClickListener)
    {
        this.discardChangesClickListener = discardChangesClickListener;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        discardChangesClickListener.activity.finish();
    }
}
