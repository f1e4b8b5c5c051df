/*
 * Read-only view of a song's video ID, duration in milliseconds, channel and title.
 */
package best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata;

public interface SongMetaData {
    String getVideoId();
    long getDurationMs();
    String getChannelName();
    String getTitle();
}
