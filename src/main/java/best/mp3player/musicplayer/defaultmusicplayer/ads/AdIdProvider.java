/*
 * Song metadata that also supplies an ad id string.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads;

import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.SongMetaData;

public interface AdIdProvider extends SongMetaData {
    String getAdId();

}
