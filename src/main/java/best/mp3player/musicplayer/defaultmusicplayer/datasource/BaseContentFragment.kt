package best.mp3player.musicplayer.defaultmusicplayer.datasource

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * loadContent runs from onDestroyView; setupViews runs only once onViewCreated has the view.
 */
abstract class BaseContentFragment : Fragment() {
    open fun loadContent() {}
    abstract fun setupViews()

    override fun onDestroyView() {
        super.onDestroyView()
        loadContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
