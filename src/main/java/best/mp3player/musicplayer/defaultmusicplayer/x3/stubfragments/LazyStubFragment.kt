package best.mp3player.musicplayer.defaultmusicplayer.x3.stubfragments

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ProgressBar

import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.datasource.BaseContentFragment
import best.mp3player.musicplayer.defaultmusicplayer.x3.listeners.SongListHolder

import androidx.core.content.res.ResourcesCompat

/**
 * Defers inflating the getLayoutResId layout into the stub until setUserVisibleHint reports visible, or inflates
 * at once when userVisibleHint holds.
 */
abstract class LazyStubFragment : BaseContentFragment(), SongListHolder {
    protected abstract fun getLayoutResId(): Int
    protected abstract fun onViewInflated(view: View, savedViewState: Bundle?)
    private var viewStub: ViewStub? = null
    private var progressBar: ProgressBar? = null
    private var savedState: Bundle? = null
    /**
     * Set by whichever path inflates the stub first; reset in onDetach so a later view can inflate its
     * own stub.
     */
    var isInflated: Boolean = false
        private set

    private fun applyIconTint() {
        val clockDrawable = ResourcesCompat.getDrawable(resources, R.drawable.clock, null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            clockDrawable?.colorFilter = BlendModeColorFilter(
                ResourcesCompat.getColor(resources, R.color.secondary_text_default_material_dark, null),
                BlendMode.SRC_ATOP
            )
        } else {
            @Suppress("DEPRECATION")
            clockDrawable?.setColorFilter(
                ResourcesCompat.getColor(resources, R.color.secondary_text_default_material_dark, null),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // The stub is inflated only once, the first time setUserVisibleHint is called with true
        if (visible) {
            val stub = viewStub
            // A null stub means onCreateView has not run yet; isInflated blocks a second inflate,
            // which ViewStub does not allow.
            if (stub != null && !isInflated) {
                val inflated : View = stub.inflate()
                onViewInflated(inflated, savedState)
                onInflated(view)
            }
        }
    }

    protected fun onInflated(root: View?) {
        isInflated = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_view_stub, container, false)
        progressBar = v.findViewById(R.id.image_loading_clock)
        applyIconTint()


        viewStub = v.findViewById<ViewStub>(R.id.fragmentViewStub)!!.apply {
            layoutResource = getLayoutResId()
        }
        // Kept so the deferred inflate in setUserVisibleHint can still pass the saved state to onViewInflated.
        savedState = savedInstanceState
        // Inflate right away instead of waiting for setUserVisibleHint
        if (userVisibleHint && !isInflated && viewStub?.parent != null) {
            val inflated = viewStub!!.inflate()
            onViewInflated(inflated, savedState)
            onInflated(v)
        }
        return v
    }

    fun hideProgress() {
        progressBar?.visibility = View.GONE
    }


    override fun onDetach() {
        super.onDetach()
        // The stub belonged to the old view, so the next onCreateView must be free to inflate its
        // new stub.
        isInflated = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadContent()
    }


}
