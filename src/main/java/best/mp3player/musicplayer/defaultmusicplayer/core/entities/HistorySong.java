/*
 * Extends Song with the time it was played; only code in the same package, such as
 * HistoryEntryBuilder, can call its constructor, which passes the song fields straight to Song.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

public class HistorySong extends Song {
  private long playedAt;

  HistorySong(
      int type,
      String songId,
      String title,
      String artist,
      String durationText,
      String path,
      String albumName,
      long duration,
      long playedAt,
      long fileSize) {
    super(type, songId, title, artist, durationText, path, albumName, duration, fileSize);
    this.playedAt = playedAt;
  }

  public long getPlayedAt() {
    return playedAt;
  }
}
