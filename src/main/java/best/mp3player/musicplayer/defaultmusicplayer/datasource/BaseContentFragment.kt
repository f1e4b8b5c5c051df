package best.mp3player.musicplayer.defaultmusicplayer.datasource

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * loadContent runs from v0; setupViews runs only once onViewCreated has the view.
 */
abstract class BaseContentFragment : Fragment() {
    abstract fun loadContent()
    abstract fun setupViews()

    override fun v0() {
        super.v0()
        loadContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
