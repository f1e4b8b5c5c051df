/*
 * Runnable that backs up the given playlists and then removes their songs and song order; because
 * the backup runs first, data is saved before it is removed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;

class PlaylistSongsUpdateTask implements Runnable {
     final List songs;
      final PlaylistBackupManager backup;

       PlaylistSongsUpdateTask(PlaylistBackupManager backup, List songs) {
            this.backup = backup;
            this.songs = songs;
        }

        @Override
        public void run() {
            this.backup.backUpPiPlaylist(this.songs);
            this.backup.removePlaylistSongs(this.songs);
            this.backup.removePlaylistSongOrder(this.songs);
        }
    }
