/*
 * Opens the import help page with an ACTION_VIEW intent, started from the playlists fragment when
 * its view is tapped.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View

internal class PlaylistImportHelpClickListener(private val fragment: PlaylistsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/manuals/app/import-songs-from-another-device")))
    }
}
