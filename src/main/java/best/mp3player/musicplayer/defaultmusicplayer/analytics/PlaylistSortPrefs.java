/*
 * Keeps sort settings for each playlist in PreferenceStore2, under keys made of a fixed prefix
 * plus the playlist id. It moves those settings to and from the static defaults in PlayerSettings.
 * restorePlaylistSort loads a playlist's order and field into those statics, and savePlaylistSort
 * writes them back. The copy methods carry the settings to a new playlist id, and
 * clearSortForPlaylists removes both keys.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import java.util.List;

public class PlaylistSortPrefs {

    private static void clearSortForPlaylist(String playlistId) {
        final String orderKey = sortOrderKey(playlistId);
        final String paramKey = sortParamKey(playlistId);
        PreferenceStore2.getInstance().removeKey(orderKey);
        PreferenceStore2.getInstance().removeKey(paramKey);
    }

    /**
     * Null or empty input does nothing. Every element must be a String, or the cast in the loop
     * throws.
     */
    public static void clearSortForPlaylists(List playlistIds) {

        if (playlistIds == null || playlistIds.isEmpty()) {
            return;
        }

        for (String id: (List<String>) playlistIds) {
            clearSortForPlaylist(id);
        }
    }

    /**
     * Example: playlist 17 gives getSortOrderForPlaylist_17. sortParamKey uses a different prefix,
     * so the two values never share a key.
     */
    private static String sortOrderKey(String playlistId) {
        return "getSortOrderForPlaylist_" + playlistId;
    }

    private static String getSortOrder(String playlistId) {
        final String orderKey = PlaylistSortPrefs.sortOrderKey(playlistId);
        return PreferenceStore2.getInstance().getStringOrAsc(orderKey);
    }

    private static String sortParamKey(String playlistId) {
        return "getSortParamForPlaylist_" + playlistId;
    }

    private static String getSortParam(String playlistId) {
        final String paramKey = PlaylistSortPrefs.sortParamKey(playlistId);
        return PreferenceStore2.getInstance().getStringOrDefaultSort(paramKey);
    }

    /*
    * Restores default sort preferences for given playlist
    * */
    public static void restorePlaylistSort(Long playlistId) {
        // String.valueOf turns a null Long into "null", so a null id reads keys ending in null
        // instead of failing.
        PlayerSettings.sortParamForDefault = PlaylistSortPrefs.getSortParam(String.valueOf(playlistId));
        PlayerSettings.sortOrderForDefault = PlaylistSortPrefs.getSortOrder(String.valueOf(playlistId));
    }

    /*
    * Saves the default sort preferences for given playlist
    * */
    public static void savePlaylistSort(Long playlistId) {
        PlaylistSortPrefs.saveSortParam(String.valueOf(playlistId), PlayerSettings.sortParamForDefault);
        PlaylistSortPrefs.saveSortOrder(String.valueOf(playlistId), PlayerSettings.sortOrderForDefault);
    }

    private static void saveSortOrder(String playlistId, String sortOrder) {
        final String orderKey = PlaylistSortPrefs.sortOrderKey(playlistId);
        PreferenceStore2.getInstance().putString(orderKey, sortOrder);
    }

    private static void saveSortParam(String playlistId, String sortParam) {
        final String paramKey = PlaylistSortPrefs.sortParamKey(playlistId);
        PreferenceStore2.getInstance().storeString(paramKey, sortParam);
    }

    /*
    * Copies old sort order to new playlist
    * */
    public static void copySortOrder(String oldPlaylistId, String newPlaylistId) {
        final String sortOrder = PlaylistSortPrefs.getSortOrder(oldPlaylistId);
        PlaylistSortPrefs.saveSortOrder(newPlaylistId, sortOrder);
    }

    /*
    * Copies old sort param to new playlist
    * */
    public static void copySortParam(String oldPlaylistId, String newPlaylistId) {
        final String sortParam = PlaylistSortPrefs.getSortParam(oldPlaylistId);
        PlaylistSortPrefs.saveSortParam(newPlaylistId, sortParam);
    }

}
