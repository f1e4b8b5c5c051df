/*
 * Gives a FragmentPagerAdapter one page per title and builds each page's fragment from that page's
 * type through the matching factory. getItem looks up the page's type in types, creates a new
 * fragment, stores it in fragments under that type and returns it. getFragments exposes that map,
 * and setFragment overwrites an entry, so callers can reach the latest fragment for each type. Map
 * keys are type values, not page indexes.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import best.mp3player.musicplayer.defaultmusicplayer.datasource.BaseContentFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.AlbumsFragmentFactory
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.DiscoverFragment
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.FragmentFactory
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.ImportHelpFragmentFactory
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.LibraryFragmentFactory
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.PlaylistsFragmentFactory
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.SecondFragmentFactory

/**
 * Page count and titles come from titles; types gives each page its fragment type (0 to 5, the
 * MainActivity FRAGMENT_* values; 6 is Discover).
 */
class TabsPagerAdapter(fm: FragmentManager, private val titles: List<CharSequence>, private val types: List<Int>) : FragmentPagerAdapter(fm) {
    /**
     * Holds the latest fragment built or set for each type; setFragment can replace an entry.
     */
    private var fragments = mutableMapOf<Int, Fragment?>()

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Builds a new fragment on every call. With types [1, 6], page 1 maps to type 6, which yields
     * a DiscoverFragment stored under key 6. Pages that share a type replace each other's entry.
     */
    override fun getItem(page: Int): Fragment {
        val position = types[page]
        when (position) {
            0 -> {
                fragments[position] = FragmentFactory.create()
            }
            1 -> {
                fragments[position] = PlaylistsFragmentFactory.create()
            }
            2 -> {
                fragments[position] = SecondFragmentFactory.create()
            }
            3 -> {
                fragments[position] = AlbumsFragmentFactory.create()
            }
            4 -> {
                fragments[position] = ImportHelpFragmentFactory.createFragment()
            }
            5 -> {
                fragments[position] = LibraryFragmentFactory.createFragment()
            }
            6 -> {
                fragments[position] = DiscoverFragment()
            }
            else -> {
                // An unknown type falls back to the type-0 factory but is still stored under its
                // own value, for example key 9.
                fragments[position] = FragmentFactory.create()
            }
        }
        // This is non-null because the when block just stored a fragment under this key.
        return fragments[position]!!
    }

    /**
     * Returns the live map, so later getItem or setFragment calls show through it.
     */
    fun getFragments(): Map<Int, Fragment?> {
        return fragments
    }

    /**
     * The key is a type value that matches getItem's keys, despite the parameter name.
     */
    fun setFragment(position: Int, fragment: BaseContentFragment) {
        fragments[position] = fragment
    }
}
