/*
 * Handles clicks for a TracksFragment by starting an ACTION_VIEW intent for a fixed help page URI,
 * launched through the fragment.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View

internal class ImportHelpClickListener2(private  val artistsFragment: TracksFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val helpIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://help.example/manuals/app/import-songs-from-another-device")
        )
        artistsFragment.startActivity(helpIntent)
    }
}
