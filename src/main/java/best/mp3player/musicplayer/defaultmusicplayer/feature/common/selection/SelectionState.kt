package best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection

import android.content.Context

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderFactory

/**
 * A single shared instance, so these values persist across screens until reassigned.
 */
object SelectionState {
    /**
     * Java callers reach the shared instance as SelectionState.instance.
     */
    @JvmField
    val instance: SelectionState = this

    /**
     * True when the queue is empty, so the player still needs its first track.
     */
    @JvmStatic
    var selectionEnabled: Boolean = false

    /**
     * Every loaded track by its id.
     */
    @JvmStatic
    var selectedMap: MutableMap<String, Song> = mutableMapOf()

    /**
     * The ids of all loaded tracks, in library order.
     */
    @JvmStatic
    var selectedList: ArrayList<String> = arrayListOf()

    @JvmStatic
    fun getSongMap(): MutableMap<String, Song> = selectedMap

    @JvmStatic
    fun getCurrentIds(): ArrayList<String> = selectedList

    /**
     * Loads the device's tracks unless they are cached; the tracks loader fills the map and the id
     * list. Runs off the main thread.
     */
    @JvmStatic
    fun loadSelectedList(context: Context) {
        DataLoaderFactory(context.applicationContext).getData("track")
    }

    /**
     * The same state under the names the track loaders use.
     */
    object FeatureFlags {
        @JvmStatic
        fun getSongMap(): MutableMap<String, Song> = selectedMap

        @JvmStatic
        fun getSongsById(): MutableMap<String, Song> = selectedMap

        @JvmStatic
        fun getCurrent(): MutableMap<String, Song> = selectedMap

        @JvmStatic
        fun getIdList(): ArrayList<String> = selectedList

        @JvmStatic
        fun isPopulated(): Boolean = selectionEnabled
    }
}
