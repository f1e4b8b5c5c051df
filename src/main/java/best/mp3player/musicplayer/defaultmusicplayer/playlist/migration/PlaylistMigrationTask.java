/*
 * Background Runnable that migrates a chosen list of playlists. For each one it clears the songs
 * of a same-named existing playlist, inserts the metadata under the given mode, and, if the insert
 * yields an id, copies the Android playlist's songs into it. Names in excludedIds are passed on as
 * excluded.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;

import java.util.ArrayList;
import java.util.List;

class PlaylistMigrationTask implements Runnable {
     final Context context;
      final int mode;
       final List playlists;
        final PlaylistMigrator migrator;
         final List excludedIds;

        PlaylistMigrationTask(PlaylistMigrator migrator,
            List playlists, int mode, List excludedIds, Context context) {
            this.migrator = migrator;
            this.playlists = playlists;
            this.mode = mode;
            this.excludedIds = excludedIds;
            this.context = context;
        }

        @Override
        public void run() {
            for (PiPlaylistDAO playlist : (List<PiPlaylistDAO>) playlists) {
                    // drop the songs of an existing playlist with the same name first
                    long id = this.migrator.mediaRepository
                        .getPlaylistId(playlist.getPlaylistName());
                // A result of -1 means no playlist with that name exists, so nothing is deleted.
                if (id != -1L) {
                        List ids = new ArrayList();
                            ids.add(String.valueOf(id));
                            this.migrator.mediaRepository.deletePlaylistSongs(ids);
                    }
                
                long piPlaylistId = this.migrator.migratePlaylist(playlist, this.mode);
                // A result of -1 is treated as a failed insert: the song copy is skipped and the
                // loop moves on to the next playlist.
                if (piPlaylistId != -1L) {
                        boolean excluded;
                        List list = this.excludedIds;
                            // excludedIds is matched against playlist names, not ids, and a null
                            // list excludes nothing; for example ["Rock"] flags only the playlist
                            // named "Rock".
                            if (list != null && list.contains(playlist.getPlaylistName())) {
                                    excluded = true;
                            } else {
                                    excluded = false;
                            }

                     long androidPlaylistId = playlist.getAndroidPlaylistId();
                        this.migrator.migrateOnePlaylist(androidPlaylistId, piPlaylistId, this.context, excluded);
                    }
                }
        }
    }
