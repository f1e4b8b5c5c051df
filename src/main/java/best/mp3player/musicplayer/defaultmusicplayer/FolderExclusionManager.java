/*
 * Keeps the folders the user has excluded, together with the ids of the tracks in them and a count
 * of excluded tracks for each album and each artist. addFolders and removeFolders query tracks
 * through CursorFactory for the given list and update all four collections in step.
 * loadExcludedFolders reads the saved list under the "excludedFolderList" key from PreferenceStore
 * and passes it to addFolders. The lookup methods read only these in-memory collections, so they
 * answer false for every track until a load or add has run. None of the collections is
 * synchronized, so callers share them without locking.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FolderExclusionManager {

    private static String TAG = LogHelper.toLogTag("FolderExclusionManager");

    /**
     * Holds the list entries exactly as callers passed them; being a set, adding the same entry
     * twice keeps one copy.
     */
    private Set excludedFolderPaths = new HashSet();
    /**
     * Track ids as strings read from the MediaStore _ID column; isTrackExcluded and its aliases
     * look ids up here.
     */
    private Set excludedTrackIds = new HashSet();
    /**
     * Maps an artist id string to a boxed Long count of excluded tracks by that artist.
     */
    private Map excludedArtistCounts= new HashMap();
    /**
     * Maps an album id string to a boxed Long count of excluded tracks on that album.
     */
    private Map excludedAlbumCounts = new HashMap();


    public FolderExclusionManager() {
    }

    /**
     * A null or empty list is ignored. The paths are stored first, then every track row from the
     * query is added to the id set and counted per album and per artist. Adding the same folders
     * twice leaves the id set unchanged but counts each track again.
     */
    public void addFolders(List toBeExcludedFolders, Context context) {

        if ( toBeExcludedFolders == null || toBeExcludedFolders.isEmpty())
            return;

        // The paths are stored before the query, so getExcludedFolders includes them even when the
        // cursor comes back null.
        excludedFolderPaths.addAll(toBeExcludedFolders);

        Cursor c = CursorFactory.getTracksByIds(context, toBeExcludedFolders);

        if(c != null){

            LogHelper.logVerbose(TAG, "addToExcludedList --> Folders : "
                    + toBeExcludedFolders.size() + "  and Total count is "+ c.getCount());

            while (c.moveToNext()) {

                // Each row has its own try, so a row that fails to read is printed and skipped
                // while the loop goes on to the next row.
                try {

                    String trackTitle = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));

                    String trackId = c.getString(c
                            .getColumnIndex(MediaStore.Audio.AudioColumns._ID));

                    String trackAlbumId = c.getString(c
                            .getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));

                    String trackArtistId = c.getString(c
                            .getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));

                    excludedTrackIds.add(trackId);

                    // Count the excluded tracks per album and per artist
                    if(excludedAlbumCounts.containsKey(trackAlbumId)){

                        // The stored value is a boxed Long, so the cast unboxes it. For example,
                        // three tracks on album "7" give 1, then 2, then 3.
                        long excludedTrackCountByAlbumId = (long)excludedAlbumCounts.get(trackAlbumId);
                        excludedAlbumCounts.put(trackAlbumId, ++excludedTrackCountByAlbumId);

                    }else{
                        excludedAlbumCounts.put(trackAlbumId, 1L);
                    }

                    if(excludedArtistCounts.containsKey(trackArtistId)){

                        long excludedTrackCountByArtistId = (long)excludedArtistCounts.get(trackArtistId);
                        excludedArtistCounts.put(trackArtistId, ++excludedTrackCountByArtistId);

                    }else{
                        excludedArtistCounts.put(trackArtistId, 1L);
                    }

                    if(trackArtistId.equals("1"))
                        Log.i(TAG, "addToExcludedList: trackArtistId "+ trackArtistId + " title "+trackTitle);

                    LogHelper.logVerbose(TAG, "addToExcludedList --> Excluded ID --->"
                            + trackId);

                    LogHelper.logVerbose(TAG, "addToExcludedList --> Excluded ALBUM ID --->"
                            + trackAlbumId);

                } catch(Exception e){
                    e.printStackTrace();
                }
            }

            // The cursor is closed only after all rows are read; a null cursor skips the whole
            // block.
            MediaUtils.closeCursor(c);
        }
    }

    public Set getExcludedFolders() {
        return excludedFolderPaths;
    }

    public boolean isTrackExcluded(String trackId){
        return excludedTrackIds.contains(trackId);
    }

    // Other names callers use for getExcludedFolders and isTrackExcluded
    public Set getBlacklistedFolders() {
        return getExcludedFolders();
    }

    public boolean isBlocked(String trackId) {
        return isTrackExcluded(trackId);
    }

    public boolean isExcluded(String trackId) {
        return isTrackExcluded(trackId);
    }

    public boolean isFiltered(String trackId) {
        return isTrackExcluded(trackId);
    }

    /**
     * Returns without reading the folders when nothing was saved; otherwise it rebuilds the state
     * through addFolders.
     */
    public void loadExcludedFolders(Context context) {

        PreferenceStore prefStore = new PreferenceStore(context);

        List list = prefStore.getStringList("excludedFolderList");

        if(list == null || list.isEmpty())
            return;

        addFolders(list, context);
    }

    /**
     * Reverses addFolders for the given list. Failures inside a row are printed and that row is
     * skipped; a failure outside the rows goes to the crash reporter, and the finally block closes
     * the cursor in both cases.
     */
    public void removeFolders(List list, Context context) {

        Cursor c = null;

        try {

            if ( list == null || list.isEmpty())
                return;

            excludedFolderPaths.removeAll(list);

            c = CursorFactory.getTracksByIds(context, list);

            if (c != null) {

                LogHelper.logVerbose(TAG, "removeFromExcludedList --> Folders to be removed: "
                        + list.size() + "  and Total count is " + c.getCount());

                while (c.moveToNext()) {

                    try {
                        String trackId = c.getString(c
                                .getColumnIndex(MediaStore.Audio.AudioColumns._ID));

                        String trackAlbumId = c.getString(c
                                .getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));

                        String trackArtistId = c.getString(c
                                .getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));

                        excludedTrackIds.remove(trackId);

                        // Each album or artist met here loses its whole entry, whatever its count
                        // was, instead of having the count lowered by one.
                        excludedAlbumCounts.remove(trackAlbumId);

                        excludedArtistCounts.remove(trackArtistId);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){

            CrashReporterHolder.crashReporter.logException(e);
        }
        finally {
            MediaUtils.closeCursor(c);
        }
    }

    public boolean isAlbumExcluded(int albumId, String albumKey) {

        return (excludedAlbumCounts != null
                && excludedAlbumCounts.containsKey(albumKey)
                 && albumId == (long)excludedAlbumCounts.get(albumKey));
    }

    public boolean isArtistExcluded(int artistId, String artistKey) {

        return (excludedArtistCounts != null
                && excludedArtistCounts.containsKey(artistKey)
                && artistId == (long)excludedArtistCounts.get(artistKey));
    }
}
