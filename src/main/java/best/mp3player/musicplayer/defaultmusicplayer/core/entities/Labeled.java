package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

/**
 * Gives music-related entities a common way to return their display label.
 */
public interface Labeled {
  /**
   * Implementations here return a plain field, which is null if never set.
   */
  public String getLabel();
}
