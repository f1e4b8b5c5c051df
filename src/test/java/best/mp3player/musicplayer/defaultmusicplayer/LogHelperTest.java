/*
 * Writes today's log, plants a log file named for a past date in the log folder, and runs the
 * background log task. It then polls until the old file is gone and checks that today's file is
 * kept. Finally it writes the device info, builds the archive and lists its zip entries to find
 * today's log and device_info.txt.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The app's log files: the day's log, the purge of old ones, and the archive sent with feedback. */
@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    @Test
    public void logIsWrittenOldLogsArePurgedAndTheArchiveHoldsLogAndDeviceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File today = LogHelper.writeMusicPlayerLog();
        assertTrue(today.exists());
        File old = new File(FileUtil.appDirPath + "/DmMusicPlayerLogs/DmLog_01-01-2020.txt");
        // createNewFile returns false when the file already exists, so either result is accepted
        // and a rerun still passes.
        assertTrue(old.createNewFile() || old.exists());

        LogHelper.runBackgroundLogTask(); // as the player screen starts it
        // The purge does not finish before the call returns, so the test polls up to 100 times at
        // 20 ms, about 2 s, and stops as soon as the old file is gone.
        for (int i = 0; i < 100 && old.exists(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
        }
        assertFalse(old.exists());
        assertTrue(today.exists());

        LogHelper.writeDeviceInfo(app);
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(LogHelper.createLogsArchive()))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        // The entry names are joined into the failure message, so a failing assertion shows what
        // the archive held.
        String all = entries.toString();
        assertTrue(all, all.contains(today.getName()));
        assertTrue(all, all.contains("device_info.txt"));
    }
}
