/*
 * Lets a holder's song list be set and read as an untyped ArrayList.
 */
package best.mp3player.musicplayer.defaultmusicplayer.x3.listeners

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled

interface SongListHolder {
    fun setSongs(list: ArrayList<*>)
    fun getSongs(): ArrayList<*>
}
