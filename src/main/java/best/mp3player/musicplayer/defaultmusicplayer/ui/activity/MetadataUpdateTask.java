/*
 * Runnable that writes an edited song's new title and album into the user playlist, smart playlist
 * and song cover stores, keyed by the song's description string. The song is looked up in the
 * shared selection map at construction. run() stops early when the song id is empty, no song was
 * found, or both new values are empty.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SmartPlaylistDao;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverDao;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;

class MetadataUpdateTask implements Runnable {

  final EditInfoActivity editInfoActivity;
  final ContentValues values;
  // Taken when the save starts: the save reloads the tracks right after, and the reloaded entry
  // already carries the new title, so its key would match no stored row.
  final Song songDetailData;

  MetadataUpdateTask(EditInfoActivity editInfoActivity, ContentValues values) {
    this.editInfoActivity = editInfoActivity;
    this.values = values;
    // A null lookup result is kept as is and rejected later in run().
    this.songDetailData = SelectionState.instance.getSelectedMap().get(editInfoActivity.songId);
  }

  @Override
  public void run() {
    // Checked at run time, although the lookup in the constructor already used whatever songId
    // held then.
    if (TextUtils.isEmpty(editInfoActivity.songId)) {
      return;
    }
    if (songDetailData == null) {
      return;
    }
    final String uniqueSourceId = songDetailData.getDescription();

    final String newTitle = values.getAsString("title");
    final String newAlbum = values.getAsString("album");
    // Nothing is written only when both values are empty. With one set, for example title "Intro"
    // and no album, all three stores still receive the empty album value as given.
    if (TextUtils.isEmpty(newTitle) && TextUtils.isEmpty(newAlbum)) {
      return;
    }

    UserPlaylistDal.getInstance(editInfoActivity.getApplicationContext())
        .updateSongMetaData(
            uniqueSourceId, newTitle, newAlbum);
    SmartPlaylistDao.getInstance(editInfoActivity.getApplicationContext())
        .updateSongMetaData(
            uniqueSourceId, newTitle, newAlbum);
    SongCoverDao.getInstance(editInfoActivity.getApplicationContext())
        .updateSongMetaData(
            uniqueSourceId, newTitle, newAlbum);
  }
}
