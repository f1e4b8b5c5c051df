/*
 * Builds one-line text records of playlist operations, each stamped with the current time and a
 * verdict, and appends them through LogHelper.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import java.util.Date;
import java.util.List;

class PlaylistLogger {

    static void logAddSongsToPlaylist(String playlistId, List songs, int countRowEffected) {
        int originalSize;
        // A null list is logged as size 0, so a null list with 0 rows affected is recorded as
        // SUCCESS.
        if (songs == null) {
            originalSize = 0;
        } else {
            originalSize = songs.size();
        }
        // Success needs every requested song added. For example, 3 songs with 2 rows affected
        // gives FAILURE and ADDED : [ 2 / 3 ].
        LogHelper.appendPlaylistOperation(
                "Operation : [ ADD_SONGS_TO_PLAYLIST] Result : [ "
                        + (originalSize == countRowEffected ? "SUCCESS " : "FAILURE ")
                        + " ] PlaylistID : [ " + playlistId + " ]  Time : [ " + new Date()
                        + " ] ADDED : [  " + countRowEffected + " / " + originalSize + " ] \n");
    }

    static void logCreatePlaylist(long createdPlaylistId, String playlistName) {
        // -1 is logged as FAILED_GENERAL and 0 as FAILED_ALREADY_EXISTS; every other value,
        // positive or not, is logged as SUCCESS.
        LogHelper.appendPlaylistOperation(
                "Operation : [ CREATE_NEW_PLAYLIST]  PlaylistName :  [ " + playlistName
                        + " ] Result : [ "
                        + (createdPlaylistId == -1L ? "FAILED_GENERAL" : createdPlaylistId == 0L ? "FAILED_ALREADY_EXISTS" : "SUCCESS")
                        + " ] CreatedPlaylistID : [ " + createdPlaylistId + " ]  Time : [ " + new Date() + " ] \n ");
    }

    static void logDeletePlaylist(int countRowEffected, String playlistId) {
        // Any positive row count is SUCCESS; 0 or less is FAILURE.
        LogHelper.appendPlaylistOperation(
                "Operation : [ DELETE_PLAYLIST] Result : [ "
                        + (countRowEffected > 0 ? "SUCCESS" : "FAILURE ")
                        + " ] PlaylistIDToBeDeleted : [ " + playlistId + " ]  Time : [ " + new Date() + " ] \n ");
    }

    static void logRenamePlaylist(int countRowEffected, String playlistId, String newName) {
        // Uses the same rule as delete: only a positive count is logged as SUCCESS.
        LogHelper.appendPlaylistOperation(
                "Operation : [ RENAME_PLAYLIST]  Result : [ "
                        + (countRowEffected > 0 ? "SUCCESS" : "FAILURE ")
                        + " ] PlaylistIDToBeRenamed : [ " + playlistId + " ] NewName : [ " + newName
                        + " ]  Time : [ " + new Date() + " ] \n ");
    }
}
