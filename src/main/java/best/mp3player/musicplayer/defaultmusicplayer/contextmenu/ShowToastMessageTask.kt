/*
 * Shows the given text as a short toast; its caller runs it on the main dispatcher.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.content.Context
import android.widget.Toast

internal fun showToastMessage(context: Context, message: String) {
    Toast.makeText(
        context,
        message,
        Toast.LENGTH_SHORT
    ).show()
}
