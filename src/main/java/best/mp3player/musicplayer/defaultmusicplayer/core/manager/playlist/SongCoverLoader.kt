/*
 * Resolves a song's cover image path or URI, preferring a custom path stored per track key and
 * falling back to the system album art. The paths sit in a process-wide cache in the companion
 * object, which cacheAllSongCoverPath fills once in the background from SongCoverDao; until then
 * each lookup asks the DAO. putCoverPath and removeCoverPath keep the cache current and note
 * removals made during loading, so the bulk load neither restores removed paths nor overwrites
 * newer ones.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class SongCoverLoader {

    /**
     * The companion object also serves as the lock for every write to the cache state.
     */
    companion object SongCoverCache {
        /**
         * Volatile so threads reading without the lock see the flag once loading has finished.
         */
        @Volatile
        private var loaded = false
        /**
         * A ConcurrentHashMap so lookups can read it without taking the lock.
         */
        private var coverPaths: MutableMap<String, String> = ConcurrentHashMap()
        /**
         * Keys removed before loading finished; the bulk load skips them. Only touched under the
         * lock.
         */
        private val removedWhileLoading = mutableSetOf<String>()

        private fun isLoaded(): Boolean {
            return loaded
        }

        private fun getCachedCoverPath(concatKey: String): String? {
            return coverPaths[concatKey]
        }

        /**
         * Does nothing if either argument is null; a new path also cancels any pending removal for
         * that key.
         */
        fun putCoverPath(concatKey: String?, coverPath: String?) {
            concatKey?.run {
                coverPath?.run {
                    synchronized(SongCoverCache) {
                        coverPaths[concatKey] = coverPath
                        removedWhileLoading.remove(concatKey)
                    }
                }
            }
        }

        fun removeCoverPath(concatKey: String) {
            synchronized(SongCoverCache) {
                coverPaths.remove(concatKey)
                // Once loaded, no record is needed, since nothing merges into the map again.
                if (!loaded) removedWhileLoading.add(concatKey)
            }
        }

        fun cacheAllSongCoverPath(appContext: Context) {
            GlobalScope.launch (Dispatchers.IO) {
                // Checked without the lock to skip the database read once loaded, then again under
                // the lock so two overlapping loads merge only once.
                if (!loaded) {
                    val coverPaths = SongCoverDao.getInstance(appContext).getAllSongCoverPaths() as Map<String?, String?>
                    // The fetched entries are merged into the map before loaded is set, so a reader
                    // that sees loaded also gets them. Entries put or removed meanwhile are kept as they are.
                    synchronized(SongCoverCache) {
                        if (!loaded) {
                            for ((key, path) in coverPaths) {
                                // Example: if key k was put with "/new.jpg" during loading and the
                                // DAO returns "/old.jpg", the map keeps "/new.jpg".
                                if (key != null && path != null && key !in removedWhileLoading && !SongCoverCache.coverPaths.containsKey(key)) {
                                    SongCoverCache.coverPaths[key] = path
                                }
                            }
                            removedWhileLoading.clear()
                            loaded = true
                        }
                    }
                }
            }
        }
    }

    /**
     * After loading, a key missing from the cache gives null with no database lookup.
     */
    private fun findCoverPath(trackObject: Song, context: Context): String? {
        val concatKey = ConcatKeyUtil.formConcatKey(trackObject.fileSize,
            trackObject.duration,
            trackObject.songTitle)

        return if (SongCoverCache.isLoaded()) {
            SongCoverCache.getCachedCoverPath(concatKey)
        } else {
            SongCoverDao.getInstance(context).getSongCoverPath(concatKey)
        }
    }

    fun getCoverPath(trackObject: Song, appContext: Context): String? {
        val coverPath = findCoverPath(trackObject, appContext)
        // An empty stored path counts as absent and falls back to the album art path from
        // MediaUtils.
        return if (coverPath.isNullOrEmpty()) {
            MediaUtils.getAlbumArtPath(trackObject.albumId, appContext)
        } else {
            coverPath
        }
    }

    fun getCoverUri(trackObject: Song, appContext: Context): Uri {
        val coverPath = findCoverPath(trackObject, appContext)
        // A stored path becomes a file URI; otherwise the album id is appended as the last path
        // segment of the album art content URI, so album 42 ends in /42.
        return if (!coverPath.isNullOrEmpty()) {
            Uri.parse("file://$coverPath")
        } else {
            val albumArtUri = Uri.parse("content://media/external/audio/albumart")
            val albumArtCoverPath = ContentUris.withAppendedId(albumArtUri, trackObject.albumId.toLong())
            albumArtCoverPath
        }
    }
}
