/*
 * Keeps JSON file copies of three playlist tables (playlists, playlist songs, playlist song
 * orders) and restores chosen playlists from them. Each table has its own file, read and written
 * whole with Gson. A reader returns null when its file is missing, and a writer logs failures
 * instead of throwing. The public entry points hand task objects to a lazily created thread pool,
 * and the package-private final methods are the single steps those tasks call. Partial backups
 * merge: file entries for the given ids are swapped for current rows from PlaylistBackupDal, while
 * restores filter file entries by id and pass them to the DAL with a Map.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.PlaylistSortPrefs;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.PlaylistBackupDal;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistSongTable;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistTable;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiSongDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PlaylistSongOrderDAO;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PlaylistSongOrderTable;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PlaylistBackupException;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlaylistBackupManager {
   static final String TAG = LogHelper.toLogTag("PiPlaylistBackupManager");
   /**
    * volatile makes the double-checked locking in getInstance correct: a thread that reads a
    * non-null instance also sees its fully built fields.
    */
   private static volatile PlaylistBackupManager instance;
   /**
    * Created on the first execute() call. A cached pool starts a new thread whenever none is idle,
    * so several backup and restore tasks can run at the same time against the same files.
    */
   private ExecutorService executorService;
   private PlaylistBackupDal backupDal;

   /**
    * The Context is used only to obtain the DAL singleton and is not kept.
    */
   private PlaylistBackupManager(Context context) {
      this.backupDal = PlaylistBackupDal.getInstance(context);
   }

   /**
    * Each of the three factories builds a task object and hands it this manager; execute() or
    * backUpAllPlaylist() then runs it.
    */
   private Runnable getBackupRunnable(List<String> playlistIds) {
      return new PlaylistSongsUpdateTask(this, playlistIds);
   }

   private Runnable getRestoreRunnable(List<String> playlistIds) {
      return new PlaylistMapUpdateTask(this, playlistIds);
   }

   private Runnable getBackupAllRunnable() {
      return new PeriodicBackupTask(this);
   }

   /**
    * Every task after the first is queued on the same pool.
    */
   private void execute(Runnable runnable) {
      if(this.executorService == null) {
         this.executorService = Executors.newCachedThreadPool();
      }

      this.executorService.execute(runnable);
   }

   // Returns null when the backup file does not exist.
   private PiPlaylistTable getPlaylistFromBackup() {
      // Gson also yields null for an empty file, so callers treat null as "no backup" in both
      // cases.
      PiPlaylistTable table = null;
      FileReader reader = null;
      try {
         File file = FileUtil.getPiPlaylistFile();
         reader = new FileReader(file);
         table = new Gson().fromJson(reader, PiPlaylistTable.class);
      } catch (FileNotFoundException e) {
         PlaylistBackupException exception = new PlaylistBackupException("FileNotFoundException occurred while executing getPlaylistFromBackup() ", e);
         LogHelper.logError(TAG, "FileNotFoundException occurred while executing getPlaylistFromBackup() ", exception);
         // The crash reporter gets the raw exception, while the wrapped PlaylistBackupException
         // goes only to the log.
         CrashReporterHolder.reporter.logException(e);
      } finally {
         // Runs even when the FileReader constructor threw, in which case reader is still null.
         FileUtil.closeReader(reader);
      }
      return table;
   }

   /**
    * Same read pattern as getPlaylistFromBackup, for the playlist-song file.
    */
   private PiPlaylistSongTable getPlaylistSongFromBackup() {
      PiPlaylistSongTable table = null;
      FileReader reader = null;
      try {
         File file = FileUtil.getPiPlaylistSongFile();
         reader = new FileReader(file);
         table = new Gson().fromJson(reader, PiPlaylistSongTable.class);
      } catch (FileNotFoundException e) {
         PlaylistBackupException exception = new PlaylistBackupException("FileNotFoundException occurred while executing getPlaylistSongFromBackup() ", e);
         LogHelper.logError(TAG, "FileNotFoundException occurred while executing getPlaylistSongFromBackup() ", exception);
         CrashReporterHolder.reporter.logException(e);
      } finally {
         FileUtil.closeReader(reader);
      }
      return table;
   }

   /**
    * Same read pattern again, for the song-order file.
    */
   private PlaylistSongOrderTable getPlaylistSongOrderFromBackup() {
      PlaylistSongOrderTable table = null;
      FileReader reader = null;
      try {
         File file = FileUtil.getPlaylistSongOrderFile();
         reader = new FileReader(file);
         table = new Gson().fromJson(reader, PlaylistSongOrderTable.class);
      } catch (FileNotFoundException e) {
         PlaylistBackupException exception = new PlaylistBackupException("FileNotFoundException occurred while executing getPlaylistSongOrderFromBackup() ", e);
         LogHelper.logError(TAG, "FileNotFoundException occurred while executing getPlaylistSongOrderFromBackup() ", exception);
         CrashReporterHolder.reporter.logException(e);
      } finally {
         FileUtil.closeReader(reader);
      }
      return table;
   }

   /**
    * Shared by writePlaylistSongOrderToFile and writePlaylistSongsToFile: it wraps the throwable
    * for the log line and reports the original to the crash reporter.
    */
   private void logError(String message, Throwable throwable) {
      PlaylistBackupException exception = new PlaylistBackupException(message, throwable);
      LogHelper.logError(TAG, message, exception);
      CrashReporterHolder.reporter.logException(throwable);
   }

   /**
    * The table is turned into a JSON string before the file is opened. If serialization throws,
    * the old file is left as it was.
    */
   private void writePlaylistSongOrderToFile(PlaylistSongOrderTable table) {
      String json = new Gson().toJson(table);
      BufferedWriter writer = null;
      try {
         File file = FileUtil.getPlaylistSongOrderFile();
         // FileWriter opened without the append flag truncates the file, so the new JSON replaces
         // the whole previous backup.
         writer = new BufferedWriter(new FileWriter(file));
         writer.write(json);
      } catch (IOException e) {
         this.logError("IOException occurred while executing writePlaylistSongOrderToFile() ", e);
      } catch (OutOfMemoryError e) {
         this.logError("OutOfMemoryError occurred while executing writePlaylistSongOrderToFile() ", e);
      } finally {
         FileUtil.closeWriter(writer);
      }
   }

   private void writePlaylistSongsToFile(PiPlaylistSongTable table) {
      String json = new Gson().toJson(table);
      BufferedWriter writer = null;
      try {
         File file = FileUtil.getPiPlaylistSongFile();
         writer = new BufferedWriter(new FileWriter(file));
         writer.write(json);
      } catch (IOException e) {
         this.logError("IOException occurred while executing writePiPlaylistSongsToFile() ", e);
      } catch (OutOfMemoryError e) {
         this.logError("OutOfMemoryError occurred while executing writePiPlaylistSongsToFile() ", e);
      } finally {
         FileUtil.closeWriter(writer);
      }
   }

   /**
    * Replaces the playlist backup file with the JSON of table. Unlike the two writers above, only
    * IOException is caught.
    */
   private void writePlaylistToFile(PiPlaylistTable table) {
      String json = new Gson().toJson(table);
      BufferedWriter writer = null;
      try {
         File file = FileUtil.getPiPlaylistFile();
         writer = new BufferedWriter(new FileWriter(file));
         writer.write(json);
      } catch (IOException e) {
         PlaylistBackupException exception = new PlaylistBackupException("IOException occurred while executing writePiPlaylistToFile()", e);
         LogHelper.logError(TAG, "IOException occurred while executing writePiPlaylistToFile()", exception);
         CrashReporterHolder.reporter.logException(e);
      } finally {
         FileUtil.closeWriter(writer);
      }
   }

   /**
    * The Context matters only on the very first call. Later calls return the existing instance and
    * ignore their argument.
    */
   public static PlaylistBackupManager getInstance(Context context) {
      if(instance == null) {
         synchronized(PlaylistBackupManager.class) {
            if(instance == null) {
               instance = new PlaylistBackupManager(context);
            }
         }
      }

      return instance;
   }

   /**
    * With inBackground false, the task runs on the caller's thread and this call blocks until it
    * finishes.
    */
   public void backUpAllPlaylist(boolean inBackground) {
      LogHelper.logInfo(TAG, "backUpAllPlaylist() : Backing up all playlists ");
      Runnable runnable = this.getBackupAllRunnable();
      if(inBackground) {
         this.execute(runnable);
      } else {
         runnable.run();
      }
   }

   /**
    * Merges fresh rows into the existing file. Example: the file holds playlists 1, 2 and 3, the
    * ids are ["2","4"], and the DAL returns rows 2 and 4. Entry 2 is dropped and both rows are
    * appended, giving 1, 3, 2, 4. If the DAL returns null, nothing is written.
    */
   final void backUpPiPlaylist(List<String> playlistIds) {
      List playlists = this.backupDal.getPlaylistsByIds(playlistIds);
      if(playlists != null) {
         PiPlaylistTable newTable = new PiPlaylistTable();
         // A missing or empty file gives null, and the file is then rewritten with only the
         // selected playlists.
         PiPlaylistTable backupTable = this.getPlaylistFromBackup();
         LogHelper.logInfo(TAG, "backUpPiPlaylist: playlistTablePojoFromoBackUp " + backupTable);
         if(backupTable != null) {
            List backupPlaylists = backupTable.getPlaylists();
            Iterator iterator = backupPlaylists.iterator();

            // Drop the old backup entries of the playlists being backed up again.
            while(iterator.hasNext()) {
               PiPlaylistDAO playlist = (PiPlaylistDAO)iterator.next();
               // Ids are matched as strings through String.valueOf, so the list must hold the
               // exact decimal form of each id.
               if(playlistIds.contains(String.valueOf(playlist.getPlaylistId()))) {
                  iterator.remove();
               }
            }

            // Refreshed entries go to the end of the list, so the order of entries in the file
            // shifts after each partial backup.
            backupPlaylists.addAll(playlists);
            newTable.setPlaylists(backupPlaylists);
         } else {
            newTable.setPlaylists(playlists);
         }

         this.writePlaylistToFile(newTable);
      }

   }

   /**
    * Full rewrite from the DAL. A null or empty result still writes a table with an empty list.
    */
   final void backUpPlaylistSongOrder() {
      PlaylistSongOrderTable table = new PlaylistSongOrderTable();
      List songOrders = this.backupDal.getAllPlaylistSongOrders();
      if(songOrders != null && !songOrders.isEmpty()) {
         table.setPlaylistSongOrders(songOrders);
      } else {
         table.setPlaylistSongOrders(new ArrayList());
      }

      this.writePlaylistSongOrderToFile(table);
   }

   /**
    * Only null is replaced here. An empty list from the DAL is stored as it is, which gives the
    * same empty JSON array.
    */
   final void backUpPlaylistSongs() {
      PiPlaylistSongTable table = new PiPlaylistSongTable();
      List songs = this.backupDal.getAllPlaylistSongs();
      if(songs != null) {
         table.setPlaylistSongs(songs);
      } else {
         table.setPlaylistSongs(new ArrayList());
      }

      this.writePlaylistSongsToFile(table);
   }

   /**
    * Full rewrite of the playlist file. An empty DAL result empties the backup.
    */
   final void backUpPlaylistTable() {
      PiPlaylistTable table = new PiPlaylistTable();
      List playlists = this.backupDal.getAllPlaylists();
      if(playlists != null && !playlists.isEmpty()) {
         table.setPlaylists(playlists);
      } else {
         table.setPlaylists(new ArrayList());
      }

      this.writePlaylistToFile(table);
   }

   /**
    * Null or empty input is ignored. Otherwise the backup runs on the pool, and this method
    * returns before it is done.
    */
   public void backUpPlaylist(List<String> playlistIds) {
      if(playlistIds != null && !playlistIds.isEmpty()) {
         this.execute(this.getBackupRunnable(playlistIds));
      }
   }

   /**
    * Keeps the backed-up playlists whose ids are in the list and returns whatever Map
    * restorePlaylists produces. With a missing file, an empty list still goes to the DAL.
    */
   final Map filterPlaylistTuples(List<String> playlistIds) {
      ArrayList filteredPlaylists = new ArrayList();
      PiPlaylistTable backupTable = this.getPlaylistFromBackup();
      List playlistTuples = backupTable != null ? backupTable.getPlaylists() : null;
      if(playlistTuples != null) {
         LogHelper.logInfo(TAG, "restorePiPlaylist: playlistTupleList " + playlistTuples);
         Iterator iterator = playlistTuples.iterator();

         while(iterator.hasNext()) {
            PiPlaylistDAO playlist = (PiPlaylistDAO)iterator.next();
            if(playlistIds.contains(String.valueOf(playlist.getPlaylistId()))) {
               filteredPlaylists.add(playlist);
            }
         }
      }

      return this.backupDal.restorePlaylists(filteredPlaylists);
   }

   /**
    * Builds a PlaylistInfo for each backed-up playlist, with 0 as the first argument, the id and
    * the name. It returns null, not an empty list, when the file is missing or holds no playlists,
    * so callers must check for null.
    */
   public ArrayList getPiPlaylists() {
      PiPlaylistTable backupTable = this.getPlaylistFromBackup();
      ArrayList playlistInfos;
      if(backupTable != null) {
         List playlists = backupTable.getPlaylists();
         if(playlists != null && !playlists.isEmpty()) {
            playlistInfos = new ArrayList();
            Iterator iterator = playlists.iterator();

            while(iterator.hasNext()) {
               PiPlaylistDAO playlist = (PiPlaylistDAO)iterator.next();
               playlistInfos.add(new PlaylistInfo(0, Long.valueOf(playlist.getPlaylistId()), playlist.getPlaylistName()));
            }
            return playlistInfos;
         }
      }

      playlistInfos = null;
      return playlistInfos;
   }

   /**
    * Entries for the given ids are replaced by what the DAL holds now. Example: the file has
    * orders for playlists 1 and 2, the ids are ["2"], and the DAL has no rows left for 2, so only
    * playlist 1's orders remain. If the file is missing or empty, only the DAL rows are written.
    */
   final void removePlaylistSongOrder(List<String> playlistIds) {
      PlaylistSongOrderTable newTable = new PlaylistSongOrderTable();
      PlaylistSongOrderTable backupTable = this.getPlaylistSongOrderFromBackup();
      List songOrders = this.backupDal.getPlaylistSongOrdersByPlaylistIds(playlistIds);
      if(backupTable != null) {
         List backupSongOrders = backupTable.getPlaylistSongOrders();
         if(backupSongOrders != null && !backupSongOrders.isEmpty()) {
            Iterator iterator = backupSongOrders.iterator();

            while(iterator.hasNext()) {
               PlaylistSongOrderDAO songOrder = (PlaylistSongOrderDAO)iterator.next();
               if(playlistIds.contains(String.valueOf(songOrder.getPlaylistId()))) {
                  iterator.remove();
               }
            }

            if(songOrders != null) {
               backupSongOrders.addAll(songOrders);
            }

            newTable.setPlaylistSongOrders(backupSongOrders);
         } else {
            newTable.setPlaylistSongOrders(songOrders);
         }
      } else {
         newTable.setPlaylistSongOrders(songOrders);
      }

      this.writePlaylistSongOrderToFile(newTable);
   }

   /**
    * Same replace-by-id merge as removePlaylistSongOrder, applied to the playlist-song file.
    */
   final void removePlaylistSongs(List<String> playlistIds) {
      PiPlaylistSongTable newTable = new PiPlaylistSongTable();
      PiPlaylistSongTable backupTable = this.getPlaylistSongFromBackup();
      List songs = this.backupDal.getPlaylistSongsByPlaylistIds(playlistIds);
      if(backupTable != null) {
         List backupSongs = backupTable.getPlaylistSongs();
         if(backupSongs != null && !backupSongs.isEmpty()) {
            Iterator iterator = backupSongs.iterator();

            while(iterator.hasNext()) {
               PiSongDAO song = (PiSongDAO)iterator.next();
               if(playlistIds.contains(String.valueOf(song.getPlaylistId()))) {
                  iterator.remove();
               }
            }

            if(songs != null) {
               backupSongs.addAll(songs);
            }

            newTable.setPlaylistSongs(backupSongs);
         } else {
            newTable.setPlaylistSongs(songs);
         }
      } else {
         newTable.setPlaylistSongs(songs);
      }

      this.writePlaylistSongsToFile(newTable);
   }

   /**
    * Selects the backed-up song orders whose playlist id is listed and passes them, with the Map,
    * to the DAL. A missing file sends an empty list.
    */
   final void restorePlaylistSongOrder(List<String> playlistIds, Map playlistIdMap) {
      PlaylistSongOrderTable backupTable = this.getPlaylistSongOrderFromBackup();
      ArrayList filteredSongOrders = new ArrayList();
      if(backupTable != null) {
         List songOrders = backupTable.getPlaylistSongOrders();
         if(songOrders != null) {
            Iterator iterator = songOrders.iterator();

            while(iterator.hasNext()) {
               PlaylistSongOrderDAO songOrder = (PlaylistSongOrderDAO)iterator.next();
               if(playlistIds.contains(String.valueOf(songOrder.getPlaylistId()))) {
                  filteredSongOrders.add(songOrder);
               }
            }
         }
      }

      this.backupDal.restorePlaylistSongOrders(filteredSongOrders, playlistIdMap);
   }

   /**
    * Same filtering as restorePlaylistSongOrder, applied to the backed-up playlist songs.
    */
   final void restorePlaylistSongs(List<String> playlistIds, Map playlistIdMap) {
      PiPlaylistSongTable backupTable = this.getPlaylistSongFromBackup();
      LogHelper.logInfo(TAG, "restorePlaylistSongs: playlistSongTablePojo " + backupTable);
      ArrayList filteredSongs = new ArrayList();
      if(backupTable != null) {
         List songs = backupTable.getPlaylistSongs();
         if(songs != null) {
            Iterator iterator = songs.iterator();

            while(iterator.hasNext()) {
               PiSongDAO song = (PiSongDAO)iterator.next();
               if(playlistIds.contains(String.valueOf(song.getPlaylistId()))) {
                  filteredSongs.add(song);
               }
            }
         }
      }

      this.backupDal.restorePlaylistSongs(filteredSongs, playlistIdMap);
   }

   /**
    * Null or empty input is ignored. Otherwise the restore is queued on the pool and runs
    * asynchronously.
    */
   public void restorePlaylist(List<String> playlistIds) {
      LogHelper.logInfo(TAG, "restorePlaylist: playlistIdList " + playlistIds);
      if(playlistIds != null && !playlistIds.isEmpty()) {
         this.execute(this.getRestoreRunnable(playlistIds));
      }
   }

   // Copies the sort settings of each old playlist id to the id it maps to, then clears the old ones.
   final void restoreSettings(Map playlistIdMap) {
      // Keys are cast to String, while values go through String.valueOf, so numeric new ids work.
      // Example: with {"5" → 12}, the sort param and sort order of "5" are copied to "12", and
      // then "5" is cleared.
      if(playlistIdMap != null) {
         ArrayList oldPlaylistIds = new ArrayList();
         Iterator iterator = playlistIdMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String oldPlaylistId = (String)entry.getKey();
            String newPlaylistId = String.valueOf(entry.getValue());
            PlaylistSortPrefs.copySortParam(oldPlaylistId, newPlaylistId);
            PlaylistSortPrefs.copySortOrder(oldPlaylistId, newPlaylistId);
            oldPlaylistIds.add(oldPlaylistId);
         }

         // Clearing waits until after the loop, so every copy reads its old id's settings before
         // they are removed.
         PlaylistSortPrefs.clearSortForPlaylists(oldPlaylistIds);
      }

   }
}
