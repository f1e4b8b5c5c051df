/*
 * Package-private class with no fields or methods.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

class FragmentStub {
}
