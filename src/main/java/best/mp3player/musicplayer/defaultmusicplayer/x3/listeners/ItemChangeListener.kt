/*
 * Callback for an item at a position changing, with an optional payload.
 */
package best.mp3player.musicplayer.defaultmusicplayer.x3.listeners

interface ItemChangeListener {
    fun onItemChanged(position: Int, any: Any?)
}
