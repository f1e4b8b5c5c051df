/*
 * Runs PlaylistMigrator.migrateAllTables and then SongIdMigrator.migrateOnAppStart on the
 * AsyncTask background thread, which is renamed while they run.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;
import android.os.AsyncTask;

public class PlaylistMigrationTask2 extends AsyncTask<Void, Void, Void> {
   private Context context;

   public PlaylistMigrationTask2(Context context) {
      this.context = context;
   }

   @Override
   protected Void doInBackground(Void... params) {
      // The original name is saved so the pooled thread can be given it back after both migrations
      // return.
      String originalName = Thread.currentThread().getName();
      Thread.currentThread().setName("Async Thread : PlaylistMigrator ");
      Context migratorContext = this.context;
      PlaylistMigrator.getInstance(migratorContext).migrateAllTables(migratorContext);
      Context songIdContext = this.context;
      SongIdMigrator.getInstance(songIdContext).migrateOnAppStart(songIdContext);
      Thread.currentThread().setName(originalName);
      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // Drops the Context reference on the main thread once the background work has finished with
      // it.
      this.context = null;
   }
}
