/*
 * Keeps the one SelectedItems that getInstance returns to every caller.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

class SingletonHolder {
    static final SelectedItems INSTANCE = new SelectedItems();
}
