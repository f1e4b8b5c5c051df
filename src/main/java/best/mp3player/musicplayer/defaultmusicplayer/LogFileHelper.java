/*
 * Dumps a logcat snapshot into a per-day text file under the app's DmMusicPlayerLogs folder and
 * returns that file. The folder is created first when missing. The writer opens in append mode, so
 * every dump taken on one day lands in the same file. Failures are logged and swallowed.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.LogcatReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helper for logging
 */
public class LogFileHelper {

    private static Set LOG_FOLDER_NAMES;

    static {
        LOG_FOLDER_NAMES = new HashSet();
        LOG_FOLDER_NAMES.add("DmMusicPlayerLogs");
        LOG_FOLDER_NAMES.add("DmPlaylistOpLogs");
    }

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
            // The date uses a fixed US locale, so file names stay in dd-MM-yyyy form whatever the
            // device language is.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String dateStr = dateFormatter.format(dateObj);

            targetFile = new File(directory + "/DmLog_" + dateStr + ".txt");
            out = new PrintWriter(new BufferedWriter(new FileWriter(targetFile, true)));
            out.print(logData.toString());
        } catch (Exception e) {
            Log.e("LogFileHelper", "Error while trying to create the target Directory");
            e.printStackTrace();
        } finally {
            // Closing in finally flushes the buffered writer even when printing threw; out is
            // still null if opening the file failed.
            if (out != null) {
                out.close();
            }
        }

        // Returns the file path even when writing failed. It is null only if an exception came
        // before the path was built.
        return targetFile;
    }
}
