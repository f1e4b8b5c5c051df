/*
 * Names four smart playlist kinds, among them most played and favourites.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

public enum SmartPlaylistType {
    RECENTLY_ADDED,
    MOST_PLAYED,
    RECENTLY_PLAYED,
    PI_FAVOURITES
}
