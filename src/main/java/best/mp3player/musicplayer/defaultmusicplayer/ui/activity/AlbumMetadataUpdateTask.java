/*
 * Runnable that, for one album, reads the album's song rows and looks up each row id in the shared
 * selection map. For each song found there, it collects the song's description string. It then
 * writes the new album name for the collected ids into three stores: user playlists, smart
 * playlists and song covers. The cursor is released in a finally block before any store is
 * written.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.database.Cursor;
import android.provider.BaseColumns;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SmartPlaylistDao;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverDao;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

import java.util.ArrayList;
import java.util.List;

class AlbumMetadataUpdateTask implements Runnable {

  final EditInfoActivity editInfoActivity;
  final long albumId;
  final String album;

  AlbumMetadataUpdateTask(EditInfoActivity editInfoActivity, long albumId, String album) {
    this.editInfoActivity = editInfoActivity;
    this.albumId = albumId;
    this.album = album;
  }

  @Override
  public void run() {
    Cursor songCursor =
        CursorFactory.getLevelTwoCursor(
            editInfoActivity.getApplicationContext(), albumId, "album");
    final List<String> songIds = new ArrayList<>();
    try {
      if (songCursor != null) {
        while (songCursor.moveToNext()) {
          int idIndex = songCursor.getColumnIndex(BaseColumns._ID);
          final String songId = songCursor.getString(idIndex);
          // Rows whose id is missing from the selection map are skipped. An empty map therefore
          // gives an empty list, and the three updates below still run with it.
          Song songDetailData = SelectionState.instance.getSelectedMap().get(songId);

          if (songDetailData != null) {
            final String uniqueSourceId = songDetailData.getDescription();
            songIds.add(uniqueSourceId);
          }
        }
      }
    } finally {
      // Runs even when reading throws, and is also reached when the query returned a null cursor.
      MediaUtils.closeCursor(songCursor);
    }
    // The three stores are updated one after another on whatever thread runs this task, each with
    // the same id list and album name.
    UserPlaylistDal.getInstance(editInfoActivity.getApplicationContext())
        .updateAlbumNameForSongs(
            songIds, album);
    SmartPlaylistDao.getInstance(editInfoActivity.getApplicationContext()).updateAlbumNameForSongs(songIds, album);
    SongCoverDao.getInstance(editInfoActivity.getApplicationContext()).updateAlbumNameForSongs(songIds, album);
  }
}
