/*
 * Contract for content that reports its count and can be cleared and refreshed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.x3.paging

interface PagedContent {
    fun getCount(): Int
    fun clearContent()
    fun refresh()
}
