/*
 * Checks the name typed into the create-playlist dialog when a dialog button is pressed. A blank
 * or special name shows a warning and reopens the dialog; any other name goes to
 * PlaylistsFragment.fetchPlaylistFor.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils

internal class PlaylistNameClickListener(private val fragment: PlaylistsFragment, private val nameInput: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val name = nameInput.text.toString()
        // The trim drops every char up to and including a space, so "   " becomes empty and is
        // rejected.
        if (name.trim { it <= ' ' }.length <= 0) {
            Toast.makeText(fragment.activity, R.string.playlist_empty_warning_toast, Toast.LENGTH_LONG).show()
            fragment.showCreatePlaylistDialog()
            return
        }

        // a name that is already in use is rejected
        if (MediaUtils.isSpecialPlaylistName(name.trim { it <= ' ' })) {
            Toast.makeText(fragment.activity, R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show()
            fragment.showCreatePlaylistDialog()
            return
        }
        // The untrimmed text is passed on, so leading or trailing spaces reach fetchPlaylistFor.
        PlaylistsFragment.Companion.fetchPlaylistFor(fragment, name)
    }
}
