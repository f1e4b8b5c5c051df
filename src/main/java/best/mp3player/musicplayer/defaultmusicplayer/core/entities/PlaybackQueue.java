/*
 * Keeps one process-wide queue, reached through getInstance, that holds song id strings, a raw
 * list of recent items and the current position. The lists are synchronized wrappers handed out
 * directly, so a caller that iterates one must synchronize on that list itself.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PlaybackQueue {

  private static final PlaybackQueue instance = new PlaybackQueue();

  private final List<String> songs = Collections.synchronizedList(new ArrayList<>());

  private final List recentItems = Collections.synchronizedList(new ArrayList<>());
  private final AtomicInteger position = new AtomicInteger();


  public static PlaybackQueue getInstance() {
    return instance;
  }

  public int getPosition() {
    return position.get();
  }

  public List getRecentItems() {
    return recentItems;
  }

  public List<String> getSongs() {
    return songs;
  }

  /**
   * Alias of getSongs, just as getCurrentIndex returns getPosition.
   */
  public List<String> getSongIds() {
    return getSongs();
  }

  public int getCurrentIndex() {
    return getPosition();
  }

  /**
   * The index is not checked against the size of the song list.
   */
  public void setPosition(int position) {
    this.position.set(position);
  }
}
