/*
 * Abstract AndroidX fragment base with no members of its own.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

public abstract class BaseFragment extends androidx.fragment.app.Fragment {
}
