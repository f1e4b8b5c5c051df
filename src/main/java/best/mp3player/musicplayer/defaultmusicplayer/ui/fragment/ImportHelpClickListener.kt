package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Fires an intent to open the help page about importing songs
 */

class ImportHelpClickListener(private val fragment: ArtistsFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The action string equals Intent.ACTION_VIEW, so any app that handles this URI can open
        // it.
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("https://help.example/manuals/import-songs")
        )
        fragment.startActivity(intent)
    }
}
