/*
 * A list that holds only the given playlist name, added once in the constructor. The activity and
 * the name are also kept as fields.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import java.util.ArrayList;

class SingleItemList2 extends ArrayList<String> {
    final SongsUnderPlaylistActivity songsActivity;
    final String playlistName;

    SingleItemList2(SongsUnderPlaylistActivity songsUnderPlaylistActivity, String str) {
        this.songsActivity = songsUnderPlaylistActivity;
        this.playlistName = str;
        add(this.playlistName);
    }
}
