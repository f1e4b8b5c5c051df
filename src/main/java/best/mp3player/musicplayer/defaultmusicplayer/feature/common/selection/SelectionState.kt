package best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection

/**
 * A single shared instance, so these values persist across screens until reassigned.
 */
object SelectionState {
    var selectionEnabled: Boolean = false
    var selectedMap: MutableMap<Any, Any> = mutableMapOf()
    var selectedList: ArrayList<Any> = arrayListOf()
}
