/*
 * Runnable that backs up the playlist table, the playlist songs and the song order, in that order,
 * then logs success, all while holding the PlaylistBackupManager class lock.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

class PeriodicBackupTask implements Runnable {
      final  PlaylistBackupManager backup;

       PeriodicBackupTask(PlaylistBackupManager backup) {
            this.backup = backup;
        }

        @Override
        public void run() {

                // Holding the class lock keeps the three backups from interleaving with any other
                // block synchronized on PlaylistBackupManager.class.
                synchronized (PlaylistBackupManager.class) {
                        backup.backUpPlaylistTable();
                        backup.backUpPlaylistSongs();
                        backup.backUpPlaylistSongOrder();

                        LogHelper.logInfo(PlaylistBackupManager.TAG, "PlaylistBackUpOperation :: Periodic playlist backup successful");

                }
            }
    }
