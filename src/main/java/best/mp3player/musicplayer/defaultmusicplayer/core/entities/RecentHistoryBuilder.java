/*
 * Turns a map of media id to play time into HistorySong entries, taking each song from the shared
 * selection map and skipping ids that have no song there.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RecentHistoryBuilder {

  /**
   * Returns null, not an empty list, for a null or empty map. Otherwise it returns a list that may
   * be empty, ordered by the HashMap's iteration order rather than by play time.
   */
  public List<HistorySong> buildRecentHistory(HashMap<String, Long> recentHistoryMap) {
    List<HistorySong> recentHistoryList = null;
    if (recentHistoryMap == null || recentHistoryMap.isEmpty()) {
      return recentHistoryList;
    }
    Set<String> set = recentHistoryMap.keySet();
    if (set == null || set.isEmpty()) {
      return recentHistoryList;
    }
    recentHistoryList = new ArrayList<>();
    for (String mediaId : set) {
      Song selectedSong = (Song) SelectionState.getSelectedMap().get(String.valueOf(mediaId));
      // Unboxes the stored time, so a null value in the map throws a NullPointerException even
      // when the song would be skipped afterwards.
      long timeStamp = recentHistoryMap.get(mediaId);
      if (selectedSong != null) {
        // media marked as excluded by the helper is left out of the history
        boolean list =
            MyApplicationHelper.getInstance().getExcludedMedia().isTrackExcluded(String.valueOf(mediaId));
        if (list) {
          continue;
        }
        HistoryEntryBuilder historyEntryBuilder = new HistoryEntryBuilder();
        historyEntryBuilder.setSong(selectedSong);
        historyEntryBuilder.setPlayedAt(timeStamp);
        HistorySong dbRecentHistorySong = historyEntryBuilder.build();
        recentHistoryList.add(dbRecentHistorySong);
      }
    }

    return recentHistoryList;
  }
}
