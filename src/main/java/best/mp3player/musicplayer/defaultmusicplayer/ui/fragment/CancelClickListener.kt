package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.content.DialogInterface

/**
 * A click listener that cancels the given dialog
 */

object CancelClickListener : DialogInterface.OnClickListener {
    /**
     * cancel() also runs the dialog's cancel listener, if one is set.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
