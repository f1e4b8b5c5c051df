/*
 * Loads the device's track list from a cursor and publishes it to the app's shared stores.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.content.Context;
import android.database.Cursor;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.NewMediaDal;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;

import java.util.ArrayList;
import java.util.List;

public class TracksDataLoader implements DataLoader {
    private static String TAG = LogHelper.toLogTag("TracksDataLoader");

    private List tracks = new ArrayList<>();

    /**
     * Id of the last row processed, reused across load calls.
     */
    private String currentId = "";

    private Context context;

    /**
     * Static, so the full database save is scheduled at most once per process no matter how many
     * loaders run. Later loads skip persisting.
     */
    private static boolean scheduled;

    TracksDataLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load() {
        LogHelper.logInfo(TAG, "loadData() :: starting to load data for tracks");
        Song track;
        int tracksCount = 0;
        // A fresh list is used on each load, so PlayerListStore receives a new list object rather
        // than one that changes later.
        tracks = new ArrayList<Song>();
        Cursor cursor = CursorFactory.getLevelOneCursor(context, "track");
        if (cursor != null) {
            List localTracks = new ArrayList<>();
            List<String> idList = new ArrayList<String>();
            LogHelper.logInfo(TAG, "loadData() :: Within TracksDataLoader Adding songs to the List");
            int i = 0;
            // Worked example: five rows where A is filtered, B is already in TrackIdStore, C and D
            // are new, and E throws. This gives i = 3 (B, C, D), tracks = 2 (C, D), three
            // persisted descriptions, and tracksCount = 2. E is reported and the loop goes on.
            while (cursor.moveToNext()) {
                try {
                    track = MediaUtils.trackFromCursor(cursor);

                    if (track != null) {
                        currentId = track.getIdentifier();
                        track.getLabel();
                        if (MyApplicationHelper.getInstance().getIdFilter().isFiltered(currentId)) {
                            // Filtered rows are not counted in i and do not reach the song map or
                            // the persisted list.
                            continue;
                        }
                        if (!TrackIdStore.getInstance().containsId(currentId)) {
                            tracks.add(track);
                            idList.add(currentId);
                        }
                        // The description is kept even for ids already in TrackIdStore, so the
                        // database save covers every unfiltered track.
                        localTracks.add(track.getDescription());
                        SelectionState.FeatureFlags.getSongMap().put(currentId, track);
                        i++;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogHelper.logWarn(TAG, ex, "loadData() :: doInBackground --> In LoadFragData, Exception is thrown");
                    // A failure on one row is logged and reported, and loading continues with the
                    // next row.
                    CrashReporterHolder.reporter.report(ex);
                }
            }
            MediaUtils.closeCursor(cursor);

            // saving to db needs to be done once for all the tracks
            if (i > 0 && tracks != null && !tracks.isEmpty()) {
                if (!scheduled) {
                    scheduled = true;
                    // Saving clears the stored tracks and writes the whole batch in one go on the
                    // executor, so load itself does not block on the database.
                    final Runnable setAllRunnable = () -> new NewMediaDal(context.getApplicationContext()).clearAndSaveAllTracks(localTracks);
                    MyApplicationHelper.getInstance().getExecutor().execute(setAllRunnable);
                }
                tracksCount = tracks.size();
                PlayerListStore.getInstance().setTracks(tracks);
                // Cached items are cleared after the new tracks are set, so nothing built from the
                // old list is served.
                PlayerListStore.getInstance().clearCachedItems();
                // Clearing and then refilling keeps the same shared list object, so holders of a
                // reference see the new ids.
                SelectionState.FeatureFlags.getIdList().clear();
                SelectionState.FeatureFlags.getIdList().addAll(idList);
                int cacheSize = (PlayerListStore.getInstance().getTracks() == null)
                        ? 0 : PlayerListStore.getInstance().getTracks().size();
                LogHelper.logInfo(TAG, "loadData() :: tracks count : [ " + tracks.size()
                        + " ], idList size : [ " + SelectionState.FeatureFlags.getIdList().size()
                        + " ], tracks count in data cache : [ " + cacheSize + " ]");
                // The player is prepared only when the feature flags report populated and the
                // playback queue is null or empty, so an existing queue is never replaced here.
                if (SelectionState.FeatureFlags.isPopulated() &&
                        (PlaybackQueue.getInstance().getSongs() == null
                                || PlaybackQueue.getInstance().getSongs().isEmpty())) {

                    LogHelper.logInfo(TAG, "loadData() :: invoking " +
                            "populateSongInfoObjAndPrepareIfNeeded() function ");

                    PlaybackUtil.setUpAudioPlayerWithFirstTrack(context.getApplicationContext(),
                            SelectionState.FeatureFlags.getIdList());

                    LogHelper.logInfo(TAG, "loadData() :: finished setUpAudioPlayerWithValidPath..");
                }
            } else {  //Tracks List is Empty, i.e no songs
                try {
                    FirebaseAnalyticsLogger.getInstance().logEventName("No_Songs_Available");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path. The count is 0 when the cursor was null or no track was published.
        FirebaseAnalyticsLogger.getInstance().logTracksCount(tracksCount);
        FacebookAnalytics.getInstance().logTracksCount(tracksCount);
        LogHelper.logInfo(TAG, "loadData() :: finished loading data for tracks");
    }
}
