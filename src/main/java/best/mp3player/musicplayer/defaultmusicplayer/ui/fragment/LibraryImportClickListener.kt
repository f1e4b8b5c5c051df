/*
 * Opens a help page when the bound view is clicked, by starting an ACTION_VIEW intent from the
 * given genres fragment.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * On click listener for library import
 */
class LibraryImportClickListener(private val fragment: GenresFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://help.example/import-songs")
            )
        )
    }
}
