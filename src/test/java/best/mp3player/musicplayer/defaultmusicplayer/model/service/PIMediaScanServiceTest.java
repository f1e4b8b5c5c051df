/*
 * A Robolectric test of PIMediaScanService, the rescan started from Settings.
 * ShadowReportingScanner replaces MediaScannerConnection.scanFile: it records each path and
 * invokes the completion callback at once, so the service sees every scan finish. The test builds
 * a small storage tree with two mp3 files, one of them already in the fake library, and starts the
 * service. It then waits for stopSelf and expects that only the missing file was scanned, that
 * notification 771115 ends determinate at 100, and that the completion toast is shown.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Settings > rescan: the scan service scans the audio the library lacks, shows progress, stops. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PIMediaScanServiceTest.ShadowReportingScanner.class)
public class PIMediaScanServiceTest {

    /** The platform scanner reports each scanned file back; Robolectric's only records them. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowReportingScanner {
        /**
         * Static so the test can read what the shadow recorded, and synchronized because scans can
         * arrive from the service's worker thread; the test clears it before each run.
         */
        static final List<String> scanned = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                scanned.add(path);
                // The callback runs synchronously with a null Uri for each path.
                callback.onScanCompleted(path, null);
            }
        }
    }

    // The scan walks the whole first path segment of the storage: a small one (/dev) keeps it fast.
    private final File storage = new File("/dev/shm/h6-scan-test/storage");

    @After
    public void removeStorage() {
        // Files are deleted before their folders because File.delete fails on a non-empty
        // directory; the "" entry deletes the storage directory itself.
        for (String name : new String[]{"Music/known.mp3", "Music/new.mp3", "Music", ""}) {
            new File(storage, name).delete();
        }
        // Removes the temporary parent directory last.
        storage.getParentFile().delete();
    }

    @Test
    public void scansTheAudioMissingFromTheLibraryShowsProgressAndStops() throws Exception {
        File music = new File(storage, "Music");
        // mkdirs returns false when the folder already exists, so an existing directory is
        // accepted as well.
        assertTrue(music.mkdirs() || music.isDirectory());
        Files.write(new File(music, "known.mp3").toPath(), new byte[]{1});
        Files.write(new File(music, "new.mp3").toPath(), new byte[]{1});
        // The scan reads its root from the external storage directory, which now points at this
        // tree.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Only known.mp3 is in the library, so new.mp3 is the one file missing from it.
        FakeMediaProvider.install().addSong("Known", "Ann", "One", "Pop", 1000, music + "/known.mp3");
        ShadowReportingScanner.scanned.clear();

        // startCommand(0, 1) delivers a start with no flags and start id 1.
        PIMediaScanService service = Robolectric.buildService(PIMediaScanService.class).create().startCommand(0, 1).get();
        Notification started = shadowOf(service).getLastForegroundNotification();
        // The foreground notification starts as indeterminate, before any file count is known.
        assertTrue(shadowOf(started).isIndeterminate());
        TestState.await(() -> shadowOf(service).isStoppedBySelf());
        // Idling runs the notification update and toast that were posted to the main looper after
        // the service stopped.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(music + "/new.mp3"), ShadowReportingScanner.scanned);
        Application app = RuntimeEnvironment.getApplication();
        Notification progress = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(771115);
        assertEquals(100, shadowOf(progress).getProgress());
        assertFalse(shadowOf(progress).isIndeterminate());
        assertEquals(app.getString(R.string.rescan_music_complete), ShadowToast.getTextOfLatestToast());
    }
}
