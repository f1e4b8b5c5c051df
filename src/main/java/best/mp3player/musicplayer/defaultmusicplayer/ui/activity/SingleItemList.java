/*
 * A raw ArrayList that holds one element when built, the given YouTube metadata object, and also
 * keeps that song and the playlist activity as fields.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;

import java.util.ArrayList;

class SingleItemList extends ArrayList
{
    final SongsUnderPlaylistActivity songsUnderPlaylistActivity;
    final YoutubeMetaData song;

    SingleItemList(SongsUnderPlaylistActivity anActivity, YoutubeMetaData element)
    {
        super();

        this.songsUnderPlaylistActivity = anActivity;
        this.song = element;

        add(song);
    }
}
