/*
 * Negative-button handler for the discard dialog that takes no action; the alert closes itself
 * after any button click.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

class DiscardNoClickListener implements DialogInterface.OnClickListener
{
    DiscardNoClickListener(DiscardChangesClickListener anActivity)
    {
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
