/*
 * Logging helpers for the app. The error, warn and info calls pass through writeLog, which formats
 * the message and writes it to logcat when Log.isLoggable allows the tag and priority. Other
 * methods append to or overwrite files under FileUtil.appDirPath: a playlist operation journal,
 * dated logcat dumps and a device-info file. isExpiredLogFile parses the date back out of those
 * dump names. createLogsArchive zips the app directory's top-level files and the named log folders
 * into one archive. runBackgroundLogTask queues a purge task on a low-priority executor.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.DateUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.LogcatReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Special facility helper for logging
 */
@SuppressWarnings("unchecked")
public class LogHelper {

    /**
     * Three, the length of the "Dm_" prefix; toLogTag subtracts it so that prefixed tags fit in 23
     * characters.
     */
    private static final int PREFIX_LENGTH = "Dm_".length();
    /**
     * Simple folder names that addFilesToZip descends into. Any other subdirectory, at any depth,
     * is left out of the archive.
     */
    private static Set LOG_FOLDER_NAMES;

    static {
        LOG_FOLDER_NAMES = new HashSet();
        LOG_FOLDER_NAMES.add("DmMusicPlayerLogs");
        LOG_FOLDER_NAMES.add("DmPlaylistOpLogs");
        LOG_FOLDER_NAMES.add("DefaultMusicPlayerLogs");
    }

    public static void logError(String caller, Throwable exception, Object... e) {
        writeLog(caller, Log.ERROR, exception, e);
    }

    public static void logError(String caller, Object... message) {
        writeLog(caller, Log.ERROR, null, message);
    }

    public static void logWarn(String caller, Throwable e, Object... message) {
        writeLog(caller, Log.WARN, e, message);
    }

    public static void logWarn(String caller, Object... message) {
        writeLog(caller, Log.WARN, null, message);
    }

    public static void logInfo(String caller, Object... message) {
        writeLog(caller, Log.INFO, null, message);
    }

    /**
     * Debug and verbose calls return without logging anything.
     */
    public static void logDebug(String caller, Object... message) {
    }

    public static void logVerbose(String caller, Object... message) {
    }

    /**
     * The archive is written inside the very folder being zipped; addFilesToZip skips paths
     * containing ".zip", so it doesn't include itself. zipPath's result is not checked, and the
     * returned File points at the path either way.
     */
    public static File createLogsArchive() {
        String rootDir = FileUtil.appDirPath;
        String zipFilePath = FileUtil.appDirPath + "/Dm_Logs.zip";
        zipPath(rootDir, zipFilePath);
        return new File(zipFilePath);
    }

    /**
     * For example, "a/b/c.txt" gives "c.txt". A path such as "/" splits into no segments, which
     * yields "".
     */
    private static String lastPathSegment(String path) {
        String[] pathSegments = path.split("/");
        if (pathSegments.length == 0) {
            return "";
        }
        return pathSegments[pathSegments.length - 1];
    }


    /**
     * A lone message part with no throwable goes through String.valueOf, so a null part becomes
     * "null". Otherwise parts are joined with no separator, so ("id=", 5) gives "id=5", and a
     * stack trace follows on a new line.
     */
    public static void writeLog(String caller, int priority, Throwable e, Object... messageParts) {
        // The check runs before any formatting, so disabled levels cost no string building.
        // Android's default threshold is INFO, so by default info, warn and error pass.
        if (!Log.isLoggable(caller, priority)) {
            /* if the priority is disabled then simply quit it,
            this measure is taken to avoid unnecessary processing */
            return;
        }
        String logData;
        if (e == null && messageParts != null && messageParts.length == 1) {

            logData = String.valueOf(messageParts[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            if (messageParts != null) {
                //@formatter:off
                for (Object messagePart : messageParts) sb.append(messagePart);
                //@formatter:on
            }
            if (e != null) {
                sb.append("\n").append(android.util.Log.getStackTraceString(e));
            }
            logData = sb.toString();
        }

        // The unknown file logger (minified f_2.a.d) is replaced by logcat. If that throws, the
        // text is printed once more.
        try {
            Log.println(priority, caller, logData);
        } catch (Exception exc) {
            exc.printStackTrace();
            android.util.Log.println(priority, caller, logData);
        }
    }

    /**
     * Log.isLoggable, which writeLog calls first, limits tags to 23 characters on older Android
     * releases. A 27-character tag such as "MainActivityTabsOrderHelper" is cut to its first 19
     * characters, giving the 22-character "Dm_MainActivityTabsOrd". A tag of 20 characters or
     * fewer is only prefixed.
     */
    public static String toLogTag(final String tag) {
        // the magic number stands for the total count which is Tag length < 23 characters including the Tag prefix
        if (tag.length() > 23 - PREFIX_LENGTH) {
            return "Dm_" + tag.substring(0, 23 - PREFIX_LENGTH - 1);
        }

        return "Dm_" + tag;
    }

    /**
     * Appends the message exactly as given, with no newline added, to PlaylistOperations.txt. The
     * calling thread's name is logged first. Any failure is dropped silently, and out may still be
     * null when closeWriter runs.
     */
    public static void appendPlaylistOperation(String message) {
        String directory = FileUtil.appDirPath + "/DmPlaylistOpLogs";
        logInfo("Dm_PlaylistJournal", "Current Thread : [ " + Thread.currentThread().getName() + " ] ");
        PrintWriter out = null;
        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File targetFile = new File(dir + "/PlaylistOperations.txt");

            out = new PrintWriter(new BufferedWriter(new FileWriter(targetFile, true)));
            out.print(message);
        } catch (Exception e) {
            return;
        } finally {
            FileUtil.closeWriter(out);
        }
    }

    public static void runBackgroundLogTask() {
        // Returns at once; the LogPurgeTask runs later on the shared low-priority executor.
        MyApplicationHelper.getInstance().getLowPriorityExecutor().execute(new LogPurgeTask());
    }

    /**
     * Appends a logcat snapshot to DmLog_<dd-MM-yyyy>.txt in DmMusicPlayerLogs. isExpiredLogFile
     * depends on this exact prefix and date pattern to work out a file's age.
     */
    public static File writeMusicPlayerLog() {
        StringBuilder logData = LogcatReader.readLogcat();
        PrintWriter out = null;
        File targetFile = null;
        try {
            String directory = FileUtil.appDirPath + "/DmMusicPlayerLogs";
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Date dateObj = new Date();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String dateStr = dateFormatter.format(dateObj);

            targetFile = new File(directory + "/DmLog_" + dateStr + ".txt");
            out = new PrintWriter(new BufferedWriter(new FileWriter(targetFile, true)));
            out.print(logData.toString());
        } catch (Exception e) {
            Log.e("LogHelper", "Error while trying to create the target Directory");
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }

        return targetFile;
    }

    /**
     * Overwrites device_info.txt, because append is false, in a different folder from the logcat
     * dumps. Only IOException is caught, and the path is returned even when writing failed.
     */
    public static File writeDeviceInfo(Context context) {
        PrintWriter out = null;
        File targetFile = null;
        try {
            String deviceInfo = MediaUtils.buildDeviceInfoString(context);
            String directory = FileUtil.appDirPath + "/DefaultMusicPlayerLogs";
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            targetFile = new File(directory + "/device_info.txt");
            out = new PrintWriter(new BufferedWriter(new FileWriter(targetFile, false)));
            out.print(deviceInfo);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return targetFile;
    }

    /**
     * The text between the DmLog_ path prefix and ".txt" is taken as the date, so only files from
     * writeMusicPlayerLog's folder parse correctly. A file with no ".txt", or one for which
     * getDaysSince returns -1, counts as expired. With days = 7, a file 8 days old is expired and
     * one 7 days old is kept.
     */
    static boolean isExpiredLogFile(File file, int days) {
        String directory = FileUtil.appDirPath + "/DmMusicPlayerLogs";
        String fileName = directory + "/DmLog_";
        final String logFilePath = file.getPath();
        int logFileNamePrefixLen = fileName.length();
        int indexOfExt = logFilePath.indexOf(".txt");

        if (indexOfExt == -1) {
            return true;
        }
        final long days1 = DateUtil.getDaysSince(logFilePath.substring(logFileNamePrefixLen, indexOfExt));
        return days1 == -1 || days1 > days;
    }

    /**
     * Entry names for a folder are cut at the length of its parent path. For root "/x/app", parent
     * "/x" has length 2, so "/x/app/DmMusicPlayerLogs/a.txt" is stored as
     * "/app/DmMusicPlayerLogs/a.txt". A plain file is stored under its last path segment.
     */
    private static boolean zipPath(String inputFolderPath, String outZipPath) {
        File root = new File(inputFolderPath);
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(outZipPath);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            if (root.isDirectory()) {
                addFilesToZip(out, root, root.getParent().length());
            } else {
                byte data[] = new byte[2048];

                FileInputStream fi = new FileInputStream(inputFolderPath);
                BufferedInputStream origin = new BufferedInputStream(fi, 2048);
                try {
                    ZipEntry entry = new ZipEntry(lastPathSegment(inputFolderPath));
                    entry.setTime(root.lastModified()); // to keep modification time after unzipping
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
            // Closing here, before returning true, lets a failure while finishing the archive
            // reach the catch and return false. The close in finally covers the other exits.
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Files directly in the folder are always added. Subfolders are entered only when their simple
     * name is in LOG_FOLDER_NAMES. Each entry keeps the source file's modification time.
     */
    private static void addFilesToZip(ZipOutputStream out, File folder, int basePathLength) throws IOException {
        //@formatter:off
        for (File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
                String folderName = fileEntry.getName();
                if (LOG_FOLDER_NAMES.contains(folderName)) {
                    addFilesToZip(out, fileEntry, basePathLength);
                }
                continue;
            }
            byte data[] = new byte[2048];
            String unmodifiedFilePath = fileEntry.getPath();
            String relativePath = unmodifiedFilePath.substring(basePathLength);
            if (relativePath.contains(".zip")) {
                continue;
            }
            FileInputStream fi = new FileInputStream(unmodifiedFilePath);
            BufferedInputStream origin = new BufferedInputStream(fi, 2048);
            // Removes a dot that follows a slash, so hidden files show on desktops; "/app/.x.txt"
            // becomes "/app/x.txt".
            String relativePathForDesktopAccess = relativePath.replaceAll("/\\.", "/");
            try {
                ZipEntry entry = new ZipEntry(relativePathForDesktopAccess);
                entry.setTime(fileEntry.lastModified()); // to keep modification time after unzipping
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
            } finally {
                origin.close();
            }
        }
        //@formatter:on
    }
}
