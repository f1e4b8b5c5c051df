/*
 * Saves a custom song order for the named playlist through the manager's repository, on whichever
 * thread runs this task.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import java.util.List;

class PlaylistOperationTask implements Runnable {
   final PlaylistManager manager;
   final String name;
   final List items;

   PlaylistOperationTask(PlaylistManager manager, String name, List items) {
      this.manager = manager;
      this.name = name;
      this.items = items;
   }

   @Override
   public void run() {
      this.manager.repository.persistCustomSongOrder(this.name, this.items);
   }
}
