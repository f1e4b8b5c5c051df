package best.mp3player.musicplayer.defaultmusicplayer.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.o0
import androidx.fragment.app.u

import best.mp3player.musicplayer.defaultmusicplayer.datasource.BaseContentFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.AlbumsFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.ArtistsFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.FoldersFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.GenresFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.PlaylistsFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.TracksFragment

/**
 * Page count and titles come from titles; positions 0 to 5 map to fixed fragment types.
 */
class TabsPagerAdapter(fm: u, private val titles: List<CharSequence>) : o0(fm) {
    /**
     * Holds the latest fragment built or set for each position; setFragment can replace an entry.
     */
    private var fragments = mutableMapOf<Int, Fragment?>()

    override fun c(): Int {
        return titles.size
    }

    override fun d(obj: Any): Int {
        return super.d(obj)
    }

    /**
     * Throws if position is outside the titles list.
     */
    override fun e(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Every call builds a new fragment and overwrites the stored one for that position.
     */
    override fun q(position: Int): Fragment {
        when (position) {
            0 -> {
                fragments[position] = TracksFragment.newInstance()
            }
            1 -> {
                fragments[position] = PlaylistsFragment.newInstance()
            }
            2 -> {
                fragments[position] = FoldersFragment.newInstance()
            }
            3 -> {
                fragments[position] = AlbumsFragment.newInstance()
            }
            4 -> {
                fragments[position] = ArtistsFragment.newInstance()
            }
            5 -> {
                fragments[position] = GenresFragment.newInstance()
            }
            else -> {
                fragments[position] = TracksFragment.newInstance()
            }
        }
        return fragments[position]!!
    }

    fun getFragments(): Map<Int, Fragment?> {
        return fragments
    }

    fun setFragment(position: Int, fragment: BaseContentFragment) {
        fragments[position] = fragment
    }
}
