/*
 * Drives the ringtone editor against a faked media extractor, codec and player. makeTone registers
 * a track, a pass-through decoder and a duration under one file path, so the editor decodes real
 * PCM into its waveform. await polls a condition while moving the main looper's clock forward.
 * openEditor and save replay the user's steps up to a saved file, and savedRow reads the saved
 * media row back as a short string. The tests cover the first selection, a typed end time,
 * dragging a marker, playback stopping at the selection end, saving as a ringtone or an alarm, the
 * write-settings grant, and a missing file.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The ringtone cutter's editor: decoding a file into the waveform with its selection, and a file it cannot decode. */
@RunWith(RobolectricTestRunner.class)
public class RingdroidEditActivityTest {

    /**
     * Polls up to 750 times. Each round sleeps 20 ms of real time and advances the main looper by
     * 20 ms of simulated time, so the wait lasts roughly 15 s. Using idleFor rather than idle lets
     * delayed posts such as playback timers fire.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // The assignment inside the condition keeps the last result in ok, so the loop stops as
        // soon as done returns true.
        for (int i = 0; i < 750 && !(ok = done.call()); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", ok);
    }

    /** An m4a file of the given length; the platform extractor and AAC decoder are faked to give 16-bit mono PCM at 8 kHz. */
    private static File makeTone(Application app, int seconds) throws Exception {
        // The file holds only 16 zero bytes, because the fakes below answer by path and not by
        // content.
        File file = new File(app.getFilesDir(), "tone.m4a");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
        // The duration is in microseconds, so 20 s gives 20,000,000.
        format.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        // There are 8000 samples per second of 2 bytes each, so 20 s gives 320,000 bytes.
        byte[] pcm = new byte[8000 * 2 * seconds];
        for (int i = 0; i < pcm.length; i += 2) {
            // Only the second byte of each sample is set, to a ramp from -25 to 24 that repeats
            // every 50 samples. The first byte stays zero.
            pcm[i + 1] = (byte) ((i / 2) % 50 - 25);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, pcm);
        // Both buffers are 4096 bytes, and the transform copies input to output unchanged, so the
        // decoded PCM is exactly the track's bytes.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // The player gets a duration in milliseconds (20 s gives 20000) and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    @Test
    public void decodesTheFileAndSelectsItsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = makeTone(app, 20);
        Intent intent = new Intent(app, RingdroidEditActivity.class).putExtra("path", file.getPath());
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();

        // Decoding runs off the main thread. The test waits for the waveform first and then for
        // the end time to be filled in.
        await(() -> editor.waveformView.isInitialized());
        await(() -> editor.endText.getText().length() > 0);
        assertEquals(0, editor.startPos);
        assertEquals("0.00", editor.startText.getText().toString());
        // The first 15 seconds are selected (to the waveform's resolution).
        assertEquals(15.0, Double.parseDouble(editor.endText.getText().toString()), 0.2);
        // The waveform's last position is the pixel for the full 20 s, within one pixel.
        assertEquals(editor.waveformView.secondsToPixels(20.0), editor.waveformView.maxPos(), 1);

        // A typed end time moves the end marker.
        editor.endText.requestFocus();
        // The end field is focused before the text is set, as a user's edit would be. The test
        // expects the edit to move endPos to the pixel of 5 s.
        editor.endText.setText("5");
        assertEquals(editor.waveformView.secondsToPixels(5.0), editor.endPos);
    }

    @Test
    public void dragMovesAMarkerAndPlayStopsAtTheSelectionEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = makeTone(app, 20);
        Intent intent = new Intent(app, RingdroidEditActivity.class).putExtra("path", file.getPath());
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        await(() -> editor.waveformView.isInitialized());

        // Dragging the start marker 10 pixels to the right.
        editor.onMarkerScaled(editor.startMarker, 100f);
        // The drag starts at x 100 and moves to x 110. The start marker moves by that 10-pixel
        // difference, from 0 to 10.
        editor.onMarkerMoved(editor.startMarker, 110f);
        editor.onMarkerReleased(editor.startMarker);
        assertEquals(10, editor.startPos);

        // Play plays the selection and stops at its end.
        editor.onPlay(editor.startPos);
        assertTrue(editor.isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(!editor.isPlaying);
    }

    /** An editor with a decoded 20-second file, ready to save. */
    private static RingdroidEditActivity openEditor(Application app) throws Exception {
        // The fake provider gives the saved file a media row that savedRow can query.
        FakeMediaProvider.install();
        File file = makeTone(app, 20);
        Intent intent = new Intent(app, RingdroidEditActivity.class).putExtra("path", file.getPath());
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        await(() -> editor.waveformView.isInitialized());
        return editor;
    }

    /** Save as the user does it: the save button, the title prompt's OK, then the type (index in Ringtone, Notification, Alarm, Music). */
    private static void save(RingdroidEditActivity editor, String title, int type) {
        // A type of -1 skips picking a type, which is used when the title is expected to be
        // refused.
        editor.saveButton.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.edittext)).setText(title);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (type >= 0) {
            // Once a title is accepted, the latest alert dialog is the type list, and the item at
            // this index is picked.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
        }
    }

    /** The saved row's title and its is_ringtone, is_notification, is_alarm, is_music flags. */
    private static String savedRow(Application app, Uri uri) {
        try (Cursor row = app.getContentResolver().query(uri, new String[]{"title", "is_ringtone", "is_notification", "is_alarm", "is_music"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // Builds the title followed by the four flags as digits. A ringtone reads "My tone
            // 1000" and an alarm reads "Wake up 0010".
            return row.getString(0) + " " + row.getInt(1) + row.getInt(2) + row.getInt(3) + row.getInt(4);
        }
    }

    @Test
    public void savesTheSelectionAndMakesItTheRingtone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RingdroidEditActivity editor = openEditor(app);

        // An empty title is refused: a toast, and no type question follows the title prompt.
        save(editor, "  ", -1);
        assertEquals("You cannot leave the Title Empty!", ShadowToast.getTextOfLatestToast());
        // The latest alert dialog still holds the title field, which shows the type list never
        // opened.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edittext) != null);

        save(editor, "My tone", 0);
        // Saving finishes off the main thread. The result intent carries the content URI of the
        // new media row.
        await(() -> shadowOf(editor).getResultIntent() != null);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "My tone.m4a");
        assertTrue(saved.exists());
        Uri uri = shadowOf(editor).getResultIntent().getData();
        assertEquals("My tone 1000", savedRow(app, uri));

        // Yes: the app may write settings here, so the new file becomes the default ringtone.
        PlayerSettings.skipSuccessDialog = true;
        // The latest dialog is now the offer to make the new file the default ringtone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anAlarmIsSavedInTheAlarmsFolderWithoutTheRingtoneOffer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RingdroidEditActivity editor = openEditor(app);
        // Type 2 is Alarm. The file goes to the public Alarms folder, only the is_alarm flag is
        // set, and the editor finishes with no ringtone offer.
        save(editor, "Wake up", 2);
        await(() -> shadowOf(editor).getResultIntent() != null);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS), "Wake up.m4a").exists());
        assertEquals("Wake up 0010", savedRow(app, shadowOf(editor).getResultIntent().getData()));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void withoutTheWriteSettingsGrantYesAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the write-settings app op as errored, so the app has no grant to change system
        // settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        RingdroidEditActivity editor = openEditor(app);
        save(editor, "Bell", 0);
        await(() -> shadowOf(editor).getResultIntent() != null);
        Uri uri = shadowOf(editor).getResultIntent().getData();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the grant, Yes opens the system screen for managing write settings, and the
        // default ringtone stays unchanged.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(editor).getNextStartedActivity().getAction());
        assertTrue(!uri.equals(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
    }

    @Test
    public void aFileThatCannotBeDecodedShowsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is registered for this path, so decoding must fail. The error text names the
        // exception, and the waveform stays uninitialized.
        Intent intent = new Intent(app, RingdroidEditActivity.class).putExtra("path", "/sdcard/Music/missing.m4a");
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        await(() -> editor.errorView.getText().toString().contains("FileNotFoundException"));
        assertTrue(!editor.waveformView.isInitialized());
    }
}
