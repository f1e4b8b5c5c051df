/*
 * Helpers for song lists. They include a case-insensitive title filter over Song items, a
 * playlist-scoped search built with SongInfoFactory, and a query that turns a CursorFactory cursor
 * into Song objects. That query drops songs rejected by the app's exclusion filter or by a given
 * blacklist of ids. The class also reports whether persisted shuffle is both enabled in settings
 * and currently active.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongInfoFactory;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongRecord;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SongsUtil {

    private static String TAG = LogHelper.toLogTag("SongsUtil");

    /**
     * A null or empty query returns the same list object unfiltered; otherwise a new list is
     * returned, empty when items is null. Matching is a substring test on lowercased text, so
     * "love" matches "Lovely Day".
     */
    public static List filterSongsByQuery(List items, String query) {

        if (query == null || query.length() == 0) return items;

        List filteredModelList = new ArrayList();
        if (items != null) {

            for (Object obj : items) {
                final Song model = (Song) obj;
                if (model.getSongTitle().toLowerCase().contains(query.toLowerCase())) {
                    filteredModelList.add(obj);
                }
            }
        }
        return filteredModelList;
    }

    /**
     * Returns null when either argument is null or empty; otherwise the playlist id is set before
     * findSongInfo runs the query.
     */
    public static SongRecord buildSongFilter(String playlistId, String query) {
        if (TextUtils.isEmpty(playlistId) || TextUtils.isEmpty(query)) return null;

        final SongInfoFactory builder = new SongInfoFactory();
        builder.setPlaylistId(playlistId);

        return builder.findSongInfo(query);
    }

    /**
     * Returns null when CursorFactory gives no cursor, and otherwise a list that may be empty.
     * blackListedSongIds must not be null when any row converts, because contains is called on it.
     */
    public static List querySongs(Context context, String query,final Set blackListedSongIds) {

        final Cursor cursor = CursorFactory.getTracksSortedBy(context, query);
        return getTrackListFromCursor(cursor, blackListedSongIds);
    }

    private static List getTrackListFromCursor(final Cursor cursor,
                                                         final Set blackListedSongIds) {
        List trackList = null;

        if (null != cursor) {
            trackList = new ArrayList<>();
            while (cursor.moveToNext()) {
                // The try covers one row at a time, so a row that fails to convert is logged and
                // skipped while the remaining rows still load.
                try {
                    final Song track = MediaUtils.trackFromCursor(cursor);
                    if(track!=null) {
                        // The string id is checked against both the exclusion filter and the
                        // blacklist set; the label is used only for the debug log.
                        String trackId = track.getIdentifier();
                        String songName = track.getLabel();
                        // skip excluded and blacklisted songs
                        if (!MyApplicationHelper.getInstance().getSongExclusionFilter().isExcluded(trackId) &&
                                !blackListedSongIds.contains(trackId)) {
                            trackList.add(track);
                        } else
                            Log.d(TAG, "Excluded song is " + songName);
                    }
                } catch (Exception e) {
                    LogHelper.logWarn(TAG, e, " getTrackListObjectFromCursor");
                }
            }
            // The cursor is closed here, after all rows are read, since each row's exceptions are
            // caught inside the loop.
            MediaUtils.closeCursor(cursor);
        }
        return trackList;
    }

    public static boolean isSongsFeatureEnabled() {
        // True only when the persist-shuffle setting is on and the now-playing queue is currently
        // shuffled.
        return PlayerSettings.isPersistShuffleEnabled && NowPlayingState.isShuffled();
    }
}
