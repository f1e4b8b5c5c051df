/*
 * Builds a HistorySong from a Song plus a play time, both set through chained setters before build
 * is called.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

public class HistoryEntryBuilder {

  private Song song;
  private long playedAt;

  public HistoryEntryBuilder() {
    // Default constructor
  }

  /**
   * Copies type, id, title, artist, duration text, path, album, duration and size from the song.
   * Calling it before setSong throws a NullPointerException, and a play time that was never set
   * stays 0.
   */
  public HistorySong build() {
    HistorySong dbHistorySong =
        new HistorySong(
            song.getType(),
            song.getIdentifier(),
            song.getLabel(),
            song.getArtist(),
            song.getDurationText(),
            song.getPath(),
            song.getAlbumName(),
            song.getDuration(),
            playedAt,
            song.getFileSize());
    return dbHistorySong;
  }

  public HistoryEntryBuilder setPlayedAt(long playedAt) {
    this.playedAt = playedAt;
    return this;
  }

  public HistoryEntryBuilder setSong(Song song) {
    this.song = song;
    return this;
  }
}
