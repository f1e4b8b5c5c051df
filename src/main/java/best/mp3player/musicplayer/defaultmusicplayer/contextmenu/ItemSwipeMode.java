/*
 * Names the two swipe modes for list items: SIMPLE and DRAGGABLE.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

public enum  ItemSwipeMode {
    SIMPLE,
    DRAGGABLE
}
