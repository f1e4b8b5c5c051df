/*
 * Restores playlist data for the given songs: it filters the backed-up tuples into one map, then
 * restores songs, song order and settings from that same map, in that order.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;
import java.util.Map;

class PlaylistMapUpdateTask implements Runnable {
    final PlaylistBackupManager backup;

     final List songs;

       PlaylistMapUpdateTask(PlaylistBackupManager backup, List songs) {
            this.backup = backup;
            this.songs = songs;
        }

        @Override
        public void run() {
            final Map map = this.backup.filterPlaylistTuples(this.songs);
            this.backup.restorePlaylistSongs(this.songs, map);
            this.backup.restorePlaylistSongOrder(this.songs, map);
            this.backup.restoreSettings(map);

        }
    }
