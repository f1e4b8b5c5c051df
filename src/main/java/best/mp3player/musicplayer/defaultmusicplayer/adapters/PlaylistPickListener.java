/*
 * Told which playlist was chosen in pick mode, by string id and name.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

public interface PlaylistPickListener {
    void onPlaylistPicked(String id, String name);
}
