/*
 * Tests how audio files opened from other apps are played, under Robolectric. A VIEW intent
 * resolves to PlayActivity, which plays a library file as a one-song queue but hands a file
 * outside the library to FloatingPlayDialogActivity and finishes. The floating player shows the
 * file's title, artist, cover and length, and it plays, pauses and seeks; another test covers
 * refused storage permission. The static cover in ShadowArtRetriever and the floatingPlayer
 * controller hold state across a test, and @After tears the controller down. The idle helper pumps
 * both the main looper and the player's own handler thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** An audio file opened from another app (a VIEW intent on the play screen). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class,
        FloatingPlayDialogActivityTest.ShadowArtRetriever.class})
public class FloatingPlayDialogActivityTest {
    /** Robolectric's retriever has no embedded picture; this one gives the file's cover. */
    @Implements(MediaMetadataRetriever.class)
    public static class ShadowArtRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Static, so a test sets it before the screen reads it; while null, getEmbeddedPicture
         * returns null, as for a file with no picture.
         */
        static byte[] cover;

        /**
         * Takes the place of the framework method for every retriever created under this test
         * class's config.
         */
        @Implementation
        protected byte[] getEmbeddedPicture() {
            return cover;
        }
    }

    private PlaybackTestSupport playback;
    private ActivityController<FloatingPlayDialogActivity> floatingPlayer;

    /** Closing the floating player releases it (while it shows, media buttons go only to it). */
    @After
    public void closeFloatingPlayer() throws Exception {
        // Null when a test never opened the floating player, as in the first test.
        if (floatingPlayer != null) {
            // Walks the lifecycle in order, then idles so release work queued on either looper
            // runs before the next test.
            floatingPlayer.pause().stop().destroy();
            idle();
        }
    }

    @Before
    public void setUp() {
        playback = new PlaybackTestSupport(); // library: Morning, Evening, Night
    }

    private Intent viewIntent(String path) {
        // setClass names PlayActivity directly; the first test clears the component to check that
        // intent resolution picks the same activity.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "audio/mpeg")
                .setClass(playback.app, PlayActivity.class);
    }

    @Test
    public void aLibraryFileBecomesTheQueueAndPlays() throws Exception {
        // The assertions below expect song1.mp3 to be the library's second entry, ids[1], titled
        // Evening.
        Intent view = viewIntent("/storage/emulated/0/Music/song1.mp3").setComponent(null);
        // With no component the intent is implicit, so this checks the manifest's intent filter.
        ResolveInfo target = playback.app.getPackageManager().resolveActivity(view, 0);
        assertEquals("the play screen takes other apps' audio files", PlayActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(PlayActivity.class, view.setClassName(playback.app, target.activityInfo.name)).setup();
        PlaybackTestSupport.idle();
        assertEquals(Collections.singletonList(playback.ids[1]), PlaybackQueue.getInstance().getSongs());
        assertEquals("Evening", NowPlayingState.getTrackTitle());
        assertTrue(playback.isPlaying());
    }

    @Test
    public void aFileOutsideTheLibraryPlaysInTheFloatingPlayer() throws Exception {
        String path = "/storage/emulated/0/Download/memo.mp3";
        Uri uri = Uri.fromFile(new File(path));
        // The duration is registered under both the Uri and the plain path, so whichever way the
        // player sets its source, ShadowMediaPlayer knows the 90000 ms length, which appears as
        // 1:30 below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playback.app, uri), new ShadowMediaPlayer.MediaInfo(90000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(90000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, "Memo");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Dee");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 200 by 200 PNG; the screen is expected to show it at 50 dp, that is round(50 ×
        // density) pixels wide.
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowArtRetriever.cover = png.toByteArray();

        PlayActivity redirecting = Robolectric.buildActivity(PlayActivity.class, viewIntent(path)).setup().get();
        // The play screen forwards the file to the floating player and finishes itself.
        Intent floating = shadowOf(redirecting).getNextStartedActivity();
        assertEquals(FloatingPlayDialogActivity.class.getName(), floating.getComponent().getClassName());
        assertTrue(redirecting.isFinishing());

        floatingPlayer = Robolectric.buildActivity(FloatingPlayDialogActivity.class, floating).setup();
        FloatingPlayDialogActivity dialog = floatingPlayer.get();
        idle();
        assertEquals("Memo", ((TextView) dialog.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Dee", ((TextView) dialog.findViewById(R.id.tv_artist_name)).getText().toString());
        Bitmap art = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image_album_art)).getDrawable()).getBitmap();
        assertEquals(Math.round(50 * dialog.getResources().getDisplayMetrics().density), art.getWidth());
        assertEquals("1:30", ((TextView) dialog.findViewById(R.id.tv_song_totaltime)).getText().toString());

        // It plays: the seek bar follows the progress.
        SeekBar seekBar = dialog.findViewById(R.id.seekbar);
        // Three simulated seconds of playback; the assertion allows 1000 ms either way, so
        // anything from 2000 to 4000 passes.
        advance(3);
        assertEquals(3000, seekBar.getProgress(), 1000);

        // Pause holds the position; seeking moves it; play goes on from there.
        dialog.findViewById(R.id.image_play_pause).performClick();
        idle();
        // While paused, two more seconds must leave the progress unchanged.
        int paused = seekBar.getProgress();
        advance(2);
        assertEquals(paused, seekBar.getProgress());
        // setProgress followed by onStopTrackingTouch stands in for the user releasing the thumb
        // at 60000 ms.
        seekBar.setProgress(60000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        dialog.findViewById(R.id.image_play_pause).performClick();
        idle();
        advance(2);
        // 60000 plus two seconds of play gives about 62000, shown as 1:02 on the runtime label.
        assertEquals(62000, seekBar.getProgress(), 1000);
        assertEquals("1:02", ((TextView) dialog.findViewById(R.id.tv_song_runtime)).getText().toString());
    }

    /** Without storage access OK asks for it; once refused for good, OK opens the app's settings instead. */
    @Test
    public void aPermissionRefusedForGoodSendsToTheAppsSettings() throws Exception {
        // With both storage permissions denied, opening the file shows the explanatory dialog
        // first.
        shadowOf(playback.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(playback.app, FloatingPlayDialogActivity.class)
                .setData(Uri.fromFile(new File("/storage/emulated/0/Download/memo.mp3")));
        floatingPlayer = Robolectric.buildActivity(FloatingPlayDialogActivity.class, open).setup();
        FloatingPlayDialogActivity dialog = floatingPlayer.get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric records the request with code 101 and the system activity it would start.
        assertEquals(101, shadowOf(dialog).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(dialog).getNextStartedActivity().getAction());
        assertFalse(dialog.isFinishing());

        // The user refuses with "don't ask again": the system gives no rationale any more.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions are reported as refused; the next dialog's OK then goes to settings,
        // not to another request.
        dialog.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is the one for this app's own package, given as a package: URI.
        assertEquals(Uri.fromParts("package", playback.app.getPackageName(), null), settings.getData());
        assertTrue(dialog.isFinishing());
    }

    // Each step moves the main looper's clock one second, then drains both loopers so progress
    // updates posted by the player are shown.
    private static void advance(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle();
        }
    }

    /** Runs what is queued on the main looper and on the floating player's own thread. */
    private static void idle() throws Exception {
        // Several rounds, because work posted on one looper can post more to the other; each round
        // drains the main looper, then the player thread.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Finds the player's thread by its name, and only once it has a looper, that is
                // once it has started.
                if (t instanceof HandlerThread && "FloatingPiMusicPlayer".equals(t.getName())
                        && ((HandlerThread) t).getLooper() != null) {
                    shadowOf(((HandlerThread) t).getLooper()).idle();
                }
            }
        }
        // Finally lets the playback helper run whatever it has queued.
        PlaybackTestSupport.idle();
    }
}
