/*
 * Collects audio file paths from device storage and compares them with the MediaStore audio table.
 * It also creates hidden files under the app directory and closes streams without throwing.
 * getAudioFilePathsToScan drives the scan: getAllAudioFilePaths walks two roots with the recursive
 * listAudioFiles, which prunes hidden, .nomedia and symlinked directories and keeps canonical
 * paths whose guessed MIME type is audio. getActualFilePathsToScan then keeps only the paths found
 * on one side but not the other. The three playlist-file getters each create the app directory and
 * an empty file if missing, and return the File even when creation fails.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUtil {

    /**
     * Read once when the class loads; appDirPath and every playlist file path are built on it.
     */
    public static final String externalStoragePath =
            Environment.getExternalStorageDirectory().getPath();
    /**
     * The leading dot keeps the directory hidden; each playlist file lives directly inside it.
     */
    public static final String appDirPath = externalStoragePath + "/.DefaultMusicPlayer";
    private static final String logTag = LogHelper.toLogTag("FileUtil");

    // close input stream
    public static void closeStream(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // Unlike closeReader and closeWriter, a close failure here is only printed, not logged
            // through LogHelper or reported.
            e.printStackTrace();
        }
    }

    // close reader
    public static void closeReader(Reader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            LogHelper.logError(logTag, "IOException occurred while executing closeReader()", e);
            CrashReporterHolder.reporter.reportException(e);
        }
    }

    // close writer
    public static void closeWriter(Writer writer) {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            LogHelper.logError(logTag, "IOException occurred while executing closeWriter()", e);
            CrashReporterHolder.reporter.reportException(e);
        }
    }

    // returns the file paths found either only on disk or only in mediaStore
    private static Set getActualFilePathsToScan(Set filePathsToUpdate, Context context) {
        LogHelper.logInfo(logTag, "getActualFilePathsToScan() :: filePathsToUpdate : " +
                "[" + filePathsToUpdate + "]");
        // Works on a copy so the caller's set is untouched, and toggles membership for each
        // MediaStore row to get a symmetric difference: disk {a, b} and MediaStore {b, c} give {a,
        // c}, because b is removed and c is added. A path listed twice in MediaStore is toggled
        // twice, so it ends as if it were not listed.
        Set<String> filePathList = new HashSet<>(filePathsToUpdate);
        final String[] musicColumnName = {MediaStore.Audio.Media.DATA};
        Cursor cursor = null;
        try {
            // With no selection or sort, every row of the external audio table is read; only the
            // DATA column is projected, which is why the loop reads index 0.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    musicColumnName, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(0);
                    if (filePathList.contains(filePath)) {
                        filePathList.remove(filePath);
                    } else {
                        filePathList.add(filePath);
                    }
                }
            }
        } catch (SQLException e) {
            LogHelper.logError(logTag, "getActualFilePathsToScan() :: ", e);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return filePathList;
    }

    // returns all audio file paths present in storage
    private static Set getAllAudioFilePaths() {
        Set<String> audioFilePathList = new HashSet<>();
        // Both roots come from the same storage directory: for /storage/emulated/0, split("/")
        // gives ["", "storage", "emulated", "0"], so the second root is /storage. Files reached
        // from both roots appear once because they are collected into a set of canonical paths.
        String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String externalStoragePath = "/" + Environment.getExternalStorageDirectory()
                .getAbsolutePath().split("/")[1];
        LogHelper.logInfo(logTag, "getAllAudioFilePathList() :: externalStoragePath : " +
                "[" + externalStoragePath + "]");
        List<String> filePathsFromInternalStorage = listAudioFiles(internalStoragePath);
        List<String> filePathsFromExternalStorage = listAudioFiles(externalStoragePath);
        audioFilePathList.addAll(filePathsFromInternalStorage);
        audioFilePathList.addAll(filePathsFromExternalStorage);
        return audioFilePathList;
    }

    // return audio file list under given path
    private static List listAudioFiles(final String path) {
        final List<String> filePathList = new ArrayList<>();
        final File file = new File(path);
        // A hidden, .nomedia-marked or symlinked directory prunes its whole subtree, including the
        // root passed in.
        if (file.isHidden() || hasNoMediaFile(file) || isSymlink(file)) {
            return filePathList;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a non-directory or an unreadable one; both cases, like an
        // empty directory, end with an empty list.
        if (files == null || files.length <= 0) {
            return filePathList;
        }
        for (File singleFile : files) {
            // Paths are canonicalized so the same file reached by different routes compares equal
            // in the result set; a failure skips the entry.
            String singleFilePathString = getCanonicalPathOrNull(singleFile);
            if(singleFilePathString == null) {
                continue;
            }
            // Recursion uses the canonical path, and symlinked entries are skipped, both
            // directories and files.
            if (singleFile.isDirectory() && !isSymlink(singleFile)) {
                filePathList.addAll(listAudioFiles(singleFilePathString));
            } else if (singleFile.isFile() && isAudioFile(singleFilePathString)
                    && !isSymlink(singleFile)) {
                // Files whose canonical path runs through /storage/emulated/legacy/ are left out
                // of the result.
                if(singleFilePathString.contains("/storage/emulated/legacy/")) {
                    continue;
                }
                filePathList.add(singleFilePathString);
            }
        }
        return filePathList;
    }

    /**
     * Returns null instead of throwing when canonicalization hits an IOException; listAudioFiles
     * skips such entries.
     */
    private static String getCanonicalPathOrNull(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException ignored) {
        }
        return null;
    }

    // returns set of filePaths which needs to be scanned by MediaStore
    public static Set getAudioFilePathsToScan(final Context context) {
        Set filePathsToUpdate = getAllAudioFilePaths();
        return getActualFilePathsToScan(filePathsToUpdate, context);
    }


    // returns file dmplaylist pi playlist
    public static File getPiPlaylistFile() {
        // The mkdirs result is ignored and createNewFile runs only when the file is absent; on
        // IOException the error is logged and reported, yet the same File is returned, so callers
        // can get a path that does not exist.
        String filePath = appDirPath + "/.DmPlaylist.m3upi";
        File piPlaylistFile = new File(filePath);
        piPlaylistFile.getParentFile().mkdirs();
        try {
            if (!piPlaylistFile.exists()) {
                piPlaylistFile.createNewFile();
            }
        } catch (IOException e) {
            LogHelper.logError(logTag, "IOException occurred while executing getPiPlaylistFile() ", e);
            CrashReporterHolder.reporter.reportException(e);
        }
        return piPlaylistFile;
    }

    // returns file for pi playlist songs, creating it if missing
    public static File getPiPlaylistSongFile() {
        String filePath = appDirPath + "/" + ".DmPlaylistSong.m3upi";
        File piPlaylistSongFile = new File(filePath);
        // mkdirs returns false both on failure and when the directory already exists, so the
        // logged value alone cannot tell these apart.
        boolean isDirCreated = piPlaylistSongFile.getParentFile().mkdirs();
        LogHelper.logInfo(logTag, "getPiPlaylistSongFile() :: isDirCreated : [" + isDirCreated +
                "]");
        try {
            if (!piPlaylistSongFile.exists()) {
                piPlaylistSongFile.createNewFile();
            }
        } catch (IOException e) {
            LogHelper.logError(logTag, "IOException occurred while executing " +
                    "getPiPlaylistSongFile() ", e);
            CrashReporterHolder.reporter.reportException(e);
        }
        return piPlaylistSongFile;
    }

    // returns file for playlists songs sorting order
    public static File getPlaylistSongOrderFile() {
        // Same create-if-missing steps as the other two getters; a failed creation still returns
        // the File.
        String filePath = appDirPath + "/.PlaylistSongOrder.m3upi";
        File playlistSongOrderFile = new File(filePath);
        playlistSongOrderFile.getParentFile().mkdirs();
        try {
            if (!playlistSongOrderFile.exists()) {
                playlistSongOrderFile.createNewFile();
            }
        } catch (IOException e) {
            LogHelper.logError(logTag, "IOException occurred while executing " +
                    "getPlaylistSongOrderFile() ", e);
            CrashReporterHolder.reporter.reportException(e);
        }
        return playlistSongOrderFile;
    }

    // check if given path is of audio file
    private static boolean isAudioFile(String path) {
        // Null or empty paths never count as audio.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // removing untypical character from path
        path = path.replaceAll("[#]", "");
        String mimeType = null;
        try {
            // The MIME type is guessed from the file name alone, not its contents; a
            // StringIndexOutOfBoundsException from the guess leaves mimeType null, so the path
            // counts as non-audio.
            mimeType = URLConnection.guessContentTypeFromName(path);
        } catch (StringIndexOutOfBoundsException e) {
            LogHelper.logInfo(logTag, "isAudioFile() :: path : [" + path + "]");
            LogHelper.logError(logTag, "isAudioFile() : SIOBE occurred while getting mime type ", e);
        }
        // The type must start with audio, so a name guessed as audio/mpeg passes, while video/mp4
        // or an unknown extension (null) fails.
        return mimeType != null && mimeType.indexOf("audio") == 0;
    }

    private static boolean hasNoMediaFile(File file) {
        // Only looks for a .nomedia entry directly inside this directory; listAudioFiles reaches
        // ancestors first when walking down, so their markers prune earlier.
        return new File(file, ".nomedia").exists();
    }

    //  returns true if given file is symlink of any other file
    private static boolean isSymlink(File file) {
        try {
            // The parent is canonicalized first and the name re-attached, so only the last path
            // element decides. For /a/link pointing to /b/real, canonical /b/real differs from
            // absolute /a/link and the result is true, while a link only higher up in the parent
            // chain gives false.
            if (file.getParent() != null) {
                File fileParentDir = file.getParentFile().getCanonicalFile();
                file = new File(fileParentDir, file.getName());
            }
            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (IOException e) {
            // An IOException makes the file count as not a symlink.
            LogHelper.logError(logTag, "isSymlink() : ", e);
        }
        return false;
    }

}
