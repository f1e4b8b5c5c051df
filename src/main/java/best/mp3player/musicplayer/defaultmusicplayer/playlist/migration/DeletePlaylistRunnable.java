/*
 * Background job that deletes one playlist by id through the repository and posts the affected-row
 * count back for the main-thread callback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.ArrayList;
import java.util.List;

class DeletePlaylistRunnable implements Runnable {

        final PlaylistManager manager;
        final String playlistId;
        final PlaylistCallback callback;

        DeletePlaylistRunnable(PlaylistManager manager, String playlistId, PlaylistCallback callback) {
            this.manager = manager;
            this.playlistId = playlistId;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<String> deletePlayListIdList = new ArrayList<>();
            // The repository call takes a list of ids, so the single id is wrapped in a
            // one-element list.
            deletePlayListIdList.add(playlistId);
            int result = manager.repository.deletePlaylistSongs(deletePlayListIdList);

            manager.postToMainThread(new DeletePlaylistResultRunnable(this,result));
            PlaylistLogger.logDeletePlaylist(result, playlistId);
        }
}
