/*
 * Runs one keyword search over the device media store and over the audiobook and podcast store,
 * filling result lists that the getters expose after load. The track pass runs first, and the
 * album and artist IDs it records then filter the album and artist queries, so those two steps
 * depend on it. Audiobooks and podcasts come from AudioBookPodcastStore matches for the same
 * keyword and are loaded on every load call. The mode string decides whether the media store part
 * runs at all.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.search;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.RecentHistoryBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.AudioBookPodcastStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads library track, artist, album, podcast, and audiobook lists for search.
 */
public class LibraryLoader {

    private Activity activity;

    private ArrayList albums;

    private ArrayList albumIds;

    private ArrayList artistIds;

    private ArrayList artists;

    private ArrayList audiobookKeys;

    private List audiobooks;

    private String keyword;

    private String mode;

    private List podcasts;

    private MediaQuery query;

    private ArrayList podcastKeys;

    private List tracks;

    private ArrayList trackIds;

    /**
     * The lists start empty rather than null, so getters called before load return empty lists;
     * mode takes the argument even when it is null, which load treats as skipping the media store.
     */
    public LibraryLoader(String keyword, String mode, Activity activity) {
        this.mode = "";
        this.albums = new ArrayList();
        this.tracks = new ArrayList();
        this.artists = new ArrayList();
        this.trackIds = new ArrayList();
        this.albumIds = new ArrayList();
        this.artistIds = new ArrayList();
        this.podcasts = new ArrayList();
        this.audiobooks = new ArrayList();
        this.podcastKeys = new ArrayList();
        this.audiobookKeys = new ArrayList();
        this.keyword = keyword;
        this.mode = mode;
        this.activity = activity;
        query = new MediaQuery(keyword, activity);
    }

    /**
     * Cursor columns are read by position, so they must match the order in
     * MediaQuery.albumProjection: ID, name, artist, song count, art. A row is kept only when its
     * ID as a string appears in albumIds, which loadTracks fills, so before loadTracks runs no
     * album is kept. The index counts kept rows only; for example, rows with IDs 5, 7 and 9, where
     * albumIds holds "7" and "9", get indexes 0 and 1.
     */
    private void loadAlbums() {
        Cursor albumsCursor = query.queryAlbums();
        int index = 0;
        while (albumsCursor != null && albumsCursor.moveToNext()) {
            Long albumId = albumsCursor.getLong(0);
            if (!albumIds.contains(albumId.toString())) {
                continue;
            }
            String albumName = albumsCursor.getString(1);
            String artistName = albumsCursor.getString(2);
            int songCount = albumsCursor.getInt(3);
            String albumArt = albumsCursor.getString(4);
            LocalSong localSong = new LocalSong(index, albumId, albumName, artistName, albumArt,
                    songCount);
            albums.add(localSong);
            index++;

        }
        MediaUtils.closeCursor(albumsCursor);
    }

    /**
     * Uses the same ID filter as loadAlbums, with artistIds from loadTracks and the column order
     * of MediaQuery.artistProjection. Column 2 is the track count and column 3 the album count,
     * and LocalAlbum takes the album count before the track count.
     */
    private void loadArtists() {
        Cursor cursor = query.queryArtists();
        int index = 0;
        while (cursor != null && cursor.moveToNext()) {
            Long artistId = cursor.getLong(0);
            if (!artistIds.contains(artistId.toString())) {
                continue;
            }
            String artistName = cursor.getString(1);
            int numberOfTracks = cursor.getInt(2);
            int numberOfAlbums = cursor.getInt(3);
            LocalAlbum album = new LocalAlbum(index, artistId, artistName, numberOfAlbums,
                    numberOfTracks);
            artists.add(album);
            index++;
        }
        MediaUtils.closeCursor(cursor);
    }

    /**
     * podcasts is replaced by whatever buildRecentHistory returns, even for a null or empty map,
     * while podcastKeys is extended only when the map has entries.
     */
    private void loadPodcasts() {
        HashMap podcastMap = AudioBookPodcastStore.getInstance(activity.getApplicationContext())
                .getMatchedSongNames(activity.getApplicationContext(), "podcasts", this.keyword);
        podcasts = new RecentHistoryBuilder().buildRecentHistory(podcastMap);
        if (podcastMap == null || podcastMap.isEmpty()) {
            return;
        }
        podcastKeys.addAll(podcastMap.keySet());
    }

    /**
     * Column positions are looked up by name for each row, so the order in trackProjection does
     * not matter here.
     */
    private void loadTracks() {
        Cursor cursor = query.queryTracks();
        int position = 0;
        while (cursor != null && cursor.moveToNext()) {
            // Any exception while reading or checking a row drops only that row; the loop moves on
            // to the next row and position is not advanced.
            try {
                int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                String title = cursor.getString(titleColumn);
                int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                Long id = cursor.getLong(idColumn);
                int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                String data = cursor.getString(dataColumn);
                int albumNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                String albumName = cursor.getString(albumNameColumn);
                int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                Long albumId = cursor.getLong(albumIdColumn);
                int artistIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                Long artistId = cursor.getLong(artistIdColumn);
                int artistNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                String artistName = cursor.getString(artistNameColumn);
                int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                long duration = cursor.getLong(durationColumn);
                String formattedDuration = MediaUtils.formatDuration(duration);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
                Integer size = cursor.getInt(sizeColumn);
                long sizeBytes = size.intValue();
                Song song = new Song(position, id.toString(), title, artistName, formattedDuration,
                        data, albumName, duration, sizeBytes);
                // Skip tracks that either store reports as excluded
                if (!MyApplicationHelper.getInstance().getExclusionList().isTrackExcluded(String.valueOf(id))
                        && !TrackIdStore.getInstance().containsId(String.valueOf(id))) {
                    // Each kept track adds one entry to each ID list, so albumIds and artistIds
                    // repeat when several tracks share an album or artist. position grows only
                    // here, so kept songs are numbered 0, 1, 2 with no gaps.
                    tracks.add(song);
                    trackIds.add(id.toString());
                    albumIds.add(albumId.toString());
                    artistIds.add(artistId.toString());
                    position++;
                }
            } catch (Exception e) {
            }
        }
        MediaUtils.closeCursor(cursor);
    }

    /**
     * Mirrors loadPodcasts for the audiobooks category: the list is replaced on each call, and
     * audiobookKeys grows only for a non-empty map.
     */
    private void loadAudiobooks() {
        HashMap podFilesMap = AudioBookPodcastStore.getInstance(activity.getApplicationContext())
                .getMatchedSongNames(activity.getApplicationContext(), "audiobooks", this.keyword);
        audiobooks = new RecentHistoryBuilder().buildRecentHistory(podFilesMap);
        if (podFilesMap == null || podFilesMap.isEmpty()) {
            return;
        }
        audiobookKeys.addAll(podFilesMap.keySet());
    }

    public void load() {
        // A null mode or the mode "audiobook" skips tracks, albums and artists and leaves those
        // lists empty, while any other non-null mode runs all five steps. Each call appends again
        // to the ID, track, album, artist and key lists, so calling load twice on one loader
        // repeats entries.
        if (mode != null && !mode.equals("audiobook")) {
            loadTracks();
            loadAlbums();
            loadArtists();
        }
        loadAudiobooks();
        loadPodcasts();
    }

    /**
     * The getters hand out the loader's own lists, not copies, and these hold results only after
     * load has run.
     */
    public ArrayList getAlbumIds() {
        return albumIds;
    }

    public ArrayList getAlbums() {
        return albums;
    }

    public ArrayList getArtistIds() {
        return artistIds;
    }

    public ArrayList getArtists() {
        return artists;
    }

    public ArrayList getAudiobookKeys() {
        return audiobookKeys;
    }

    public List getAudiobooks() {
        return audiobooks;
    }

    public ArrayList getPodcastKeys() {
        return podcastKeys;
    }

    public List getPodcasts() {
        return podcasts;
    }

    public ArrayList getTrackIds() {
        return trackIds;
    }

    public List getTracks() {
        return tracks;
    }

    /**
     * This loader searches tracks, albums, artists, audiobooks and podcasts only. The playlist,
     * genre, folder, smart playlist and YouTube categories are not searched, so their getters
     * return null (callers skip a null category).
     */
    public List getPlaylists() {
        return null;
    }

    public List getGenres() {
        return null;
    }

    public List getFolders() {
        return null;
    }

    public List getSmartPlaylists() {
        return null;
    }

    public List getYoutubeVideos() {
        return null;
    }
}
