/*
 * Maps a playlist type or a song category label to the key string for its song list, returning an
 * empty string for null, empty or unrecognized input.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.text.TextUtils;

public class SongCategoryKeys {

    // return key to retrieve list of songs from playlist
    public static String getPlaylistSongsKey(String playlistType) {
        if (TextUtils.isEmpty(playlistType)) {
            return "";
        }
        // Matching is exact and case-sensitive: "userPlaylist" gives songs_under_user_playlist,
        // while "UserPlaylist" gives an empty string.
        switch (playlistType) {
            case "userPlaylist":
                return "songs_under_user_playlist";
            case "smartPlaylist":
                return "songs_under_smart_playlist";
            case "youtubePlaylist":
                return "songs_under_youtube_playlist";
        }
        return "";
    }

    // return key to retrieve list of songs by category(album, artist, genre)
    public static String getCategorySongsKey(String categoryType) {
        if (TextUtils.isEmpty(categoryType)) {
            return "";
        }
        // Besides album, artist and genre, the label "Ringtone Cutter" also maps here, to
        // ringtone_cutter.
        switch (categoryType) {
            case "Album":
                return "songs_under_album";
            case "Artist":
                return "songs_under_artist";
            case "Genre":
                return "songs_under_genre";
            case "Ringtone Cutter":
                return "ringtone_cutter";
        }
        return "";
    }

}
