/*
 * Shows the given message as a short toast in the launcher's context.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.widget.Toast

internal fun toastCoroutine(launcher: PlaySongLauncher, message: String) {
    Toast.makeText(launcher.context, message, Toast.LENGTH_SHORT).show()
}
