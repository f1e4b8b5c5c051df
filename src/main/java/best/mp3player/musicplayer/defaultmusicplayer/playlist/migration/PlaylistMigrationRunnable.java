/*
 * Runs three SongIdMigrator steps in a fixed order: back up all playlists, run the app-start
 * migration, then check song ids.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;

class PlaylistMigrationRunnable implements Runnable {
   final SongIdMigrator migrator;
   final Context context;

   PlaylistMigrationRunnable(SongIdMigrator migrator, Context context) {
      this.migrator = migrator;
      this.context = context;
   }

   @Override
   public void run() {
      // Holding the SongIdMigrator class lock keeps two runs of this sequence, or other code
      // locking that class, from interleaving.
      synchronized(SongIdMigrator.class) {
         this.migrator.backUpAllPlaylists(this.context);
         this.migrator.migrateOnAppStart(this.context);
         this.migrator.checkAndMigratePlaylistSongIds(this.context);
      }
   }
}
