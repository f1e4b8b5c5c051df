/*
 * Tests the main settings screen against the static PlayerSettings, PlayerState and SizeCategory
 * values and the PreferenceStore2 store. Each test builds the screen, clicks a row or answers a
 * dialog, and checks both the in-memory value and what the screen shows. Many tests then call
 * restart to prove the value was saved. Other tests follow a setting into its effect: a scheduled
 * job, the keep-screen-on window flag, stopping playback when the task is removed, the media scan
 * service and an emptied response cache. Helpers handle the list dialogs, SweetAlert
 * confirmations, polling the asynchronous cache and finding an unnamed EditText.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;
import best.mp3player.musicplayer.defaultmusicplayer.discover.DiscoverManager;
import best.mp3player.musicplayer.defaultmusicplayer.model.service.PIMediaScanService;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackTestSupport;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRecordingMediaSession;
import best.mp3player.musicplayer.defaultmusicplayer.playback.ShadowRoutedTransportControls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {

    @Before
    public void setUp() {
        MyApplication app = TestState.startApp();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the screen (onPause saves), forgets the in-memory values, loads them back as a restart does. */
    private static SettingsMainActivity restart(ActivityController<SettingsMainActivity> screen) {
        screen.pause().stop().destroy();
        PlayerSettings.fullLockScreenAlbumArt = PlayerSettings.keepScreenOnWhilePlaying = PlayerSettings.receivePushNotification = false;
        PlayerSettings.isCrossfadeEnabled = PlayerSettings.swipeRemoveStopMusic = PlayerSettings.useBackButtonToGoUp = false;
        PlayerSettings.isPersistShuffleEnabled = PlayerSettings.showSmartPlaylists = PlayerSettings.showYoutubeSearchResults = false;
        PlayerSettings.showAutoSuggestions = false;
        PlayerSettings.albumViewType = -1;
        PlayerSettings.periodicPlaylistsBackup = -1;
        PlayerState.currentIndex = -1;
        SizeCategory.size = -1;
        PreferenceStore2.getInstance().loadPreference();
        return Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
    }

    @Test
    public void eachToggleFlipsItsSettingAndIsKeptAfterARestart() {
        ActivityController<SettingsMainActivity> screen = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        SettingsMainActivity s = screen.get();
        // These three arrays are parallel: index i in rows, settings and boxes must all refer to
        // the same setting, or the loop checks the wrong checkbox.
        View[] rows = {s.lockScreenSelect, s.screenOnSelect, s.pushNotificationSelect, s.mCrossfadeSelect,
                s.swipeRemoveSelect, s.backButtonSelect, s.mPersistShuffleSelect, s.mShowSmartPlaylistsSelect,
                s.mShowYoutubeSearchResultsSelect, s.mShowAutoSuggestionsSelect};
        BooleanSupplier[] settings = {() -> PlayerSettings.fullLockScreenAlbumArt, () -> PlayerSettings.keepScreenOnWhilePlaying,
                () -> PlayerSettings.receivePushNotification, () -> PlayerSettings.isCrossfadeEnabled,
                () -> PlayerSettings.swipeRemoveStopMusic, () -> PlayerSettings.useBackButtonToGoUp,
                () -> PlayerSettings.isPersistShuffleEnabled, () -> PlayerSettings.showSmartPlaylists,
                () -> PlayerSettings.showYoutubeSearchResults, () -> PlayerSettings.showAutoSuggestions};
        CheckBox[] boxes = {s.fullAlbumArtCheckBox, s.screenOnCheckBox, s.pushNotificationCheckBox, s.mCrossfadeCheckBox,
                s.swipeRemoveCheckBox, s.backButtonCheckbox, s.mPersistShuffleCheckBox, s.mShowSmartPlaylistsCheckBox,
                s.mShowYoutubeSearchResultsCheckBox, s.mShowAutoSuggestionsCheckBox};
        // flipped keeps each expected value so the checks after the restart can compare against
        // it.
        boolean[] flipped = new boolean[rows.length];
        for (int i = 0; i < rows.length; i++) {
            boolean before = settings[i].getAsBoolean();
            // The check happens before the click, so the screen must reflect the stored value and
            // not just the last click.
            assertEquals("row " + i + " shows its stored value", before, boxes[i].isChecked());
            rows[i].performClick();
            flipped[i] = !before;
            assertEquals("row " + i + " flips its setting", flipped[i], settings[i].getAsBoolean());
            assertEquals(flipped[i], boxes[i].isChecked());
        }
        // lock-screen art: the session metadata carries the album art only while the setting is on
        best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState.setAlbumArt(
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        assertEquals(PlayerSettings.fullLockScreenAlbumArt, new best.mp3player.musicplayer.defaultmusicplayer.playback.MetadataBuilder()
                .buildMetadata().getBitmap(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM_ART) != null);
        best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState.setAlbumArt(null);
        // the YouTube results setting shows or hides the suggestions row
        assertEquals(PlayerSettings.showYoutubeSearchResults ? View.VISIBLE : View.GONE, s.mShowAutoSuggestionsSelect.getVisibility());

        SettingsMainActivity again = restart(screen);
        CheckBox[] boxesAgain = {again.fullAlbumArtCheckBox, again.screenOnCheckBox, again.pushNotificationCheckBox,
                again.mCrossfadeCheckBox, again.swipeRemoveCheckBox, again.backButtonCheckbox, again.mPersistShuffleCheckBox,
                again.mShowSmartPlaylistsCheckBox, again.mShowYoutubeSearchResultsCheckBox, again.mShowAutoSuggestionsCheckBox};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("setting " + i + " kept", flipped[i], settings[i].getAsBoolean());
            assertEquals("setting " + i + " shown", flipped[i], boxesAgain[i].isChecked());
        }
    }

    @Test
    public void newMusicNotificationRowStopsAndRestartsTheDetectionJob() {
        // Enabling the notification in the store before the screen is built makes the row visible
        // and its checkbox start checked.
        PreferenceStore2.getInstance().setNewMusicNotificationEnabled(true);
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        ActivityController<SettingsMainActivity> screen = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        SettingsMainActivity s = screen.get();
        assertEquals(View.VISIBLE, s.mNewMusicNotificationSelect.getVisibility());
        assertTrue(s.mNewMusicCheckBox.isChecked());

        // Turning the row off must also cancel the job with id 902, not just store the flag. The
        // second click then schedules the job again.
        s.mNewMusicNotificationSelect.performClick();
        assertFalse(PreferenceStore2.getInstance().isNewMusicNotificationEnabled());
        assertEquals(null, jobs.getPendingJob(902));
        s.mNewMusicNotificationSelect.performClick();
        assertTrue(PreferenceStore2.getInstance().isNewMusicNotificationEnabled());
        assertTrue(jobs.getPendingJob(902) != null);

        // A third click leaves the setting off, so the restart shows that "off" was persisted.
        s.mNewMusicNotificationSelect.performClick();
        assertFalse(restart(screen).mNewMusicCheckBox.isChecked());
        // Puts the store back to enabled, the state the test set up at its start.
        PreferenceStore2.getInstance().setNewMusicNotificationEnabled(true);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {ShadowRecordingMediaSession.class, ShadowRoutedTransportControls.class})
    public void keepScreenOnAndSwipeToRemoveActOnPlayback() throws Exception {
        PlaybackTestSupport playback = new PlaybackTestSupport();
        SettingsMainActivity s = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        // The test forces keep-screen-on to on and swipe-to-remove to off, remembering the
        // original screen-on value so it can be restored afterwards.
        boolean screenOnBefore = PlayerSettings.keepScreenOnWhilePlaying;
        if (!screenOnBefore) {
            s.screenOnSelect.performClick();
        }
        if (PlayerSettings.swipeRemoveStopMusic) {
            s.swipeRemoveSelect.performClick();
        }
        // keep screen on: playing from the main screen keeps its window on
        ActivityController<best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity> main =
                Robolectric.buildActivity(best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity.class).setup();
        PlaybackTestSupport.idle();
        // Playback is started from the main screen's play button; the keep-screen-on flag is then
        // expected on that window.
        main.get().uiBinding.playPauseButton.performClick();
        PlaybackTestSupport.idle();
        assertTrue(playback.isPlaying());
        assertTrue((main.get().getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        main.pause().stop().destroy();
        // Clicking again only when the test turned the setting on returns it to its original
        // value.
        if (!screenOnBefore) {
            s.screenOnSelect.performClick();
        }

        // swipe to remove: off, removing the app from the recent tasks leaves the music playing
        playback.service.onTaskRemoved(null);
        PlaybackTestSupport.idle();
        assertTrue("off: the music plays on", playback.isPlaying());

        // Once the swipe setting is on, the same task removal must stop playback. The click after
        // that turns it off again.
        s.swipeRemoveSelect.performClick();
        playback.service.onTaskRemoved(null);
        PlaybackTestSupport.idle();
        assertFalse("on: removing the app stops the music", playback.isPlaying());
        s.swipeRemoveSelect.performClick();
        playback.serviceController.destroy();
    }

    /**
     * Clicking the row opens a list AlertDialog, and performItemClick selects entry `item`, using
     * the same number for position and id. The idle lets the dialog's handler save and update the
     * row before the caller checks it.
     */
    private static void choose(View row, int item) {
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choiceDialogsKeepAndShowTheChoice() {
        ActivityController<SettingsMainActivity> screen = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        SettingsMainActivity s = screen.get();
        choose(s.albumViewSelect, 0);
        assertEquals(0, PlayerSettings.albumViewType);
        // The entry is picked so that it differs from the current equalizer index (1 if the index
        // is 0, otherwise 0), so the saved value is a real change.
        choose(s.equalizerOptionSelect, PlayerState.currentIndex == 0 ? 1 : 0);
        int equalizer = PlayerState.currentIndex;
        choose(s.ytPlayerSizeSelect, 2);
        assertEquals(2, SizeCategory.size);
        choose(s.periodicPlaylistsBackupSelect, 2);
        assertEquals(2, PlayerSettings.periodicPlaylistsBackup);
        s.mChangeCountryCodeSelect.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The country-code field is found by walking the dialog's views, because the test does not
        // look it up by id.
        EditText code = findEditText(dialog.getWindow().getDecorView());
        code.setText("de");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", PreferenceStore2.getInstance().getSelectedCountryCode());
        // The four row labels are captured now so the restarted screen can be checked to show the
        // same texts.
        String grid = s.albumViewText.getText().toString();
        String eq = s.equalizerOptionText.getText().toString();
        String large = s.ytPlayerSizeText.getText().toString();
        String weekly = s.periodicPlaylistsBackupText.getText().toString();

        SettingsMainActivity again = restart(screen);
        assertEquals(0, PlayerSettings.albumViewType);
        assertEquals(equalizer, PlayerState.currentIndex);
        assertEquals(2, SizeCategory.size);
        assertEquals(2, PlayerSettings.periodicPlaylistsBackup);
        assertEquals(grid, again.albumViewText.getText().toString());
        assertEquals(eq, again.equalizerOptionText.getText().toString());
        assertEquals(large, again.ytPlayerSizeText.getText().toString());
        assertEquals(weekly, again.periodicPlaylistsBackupText.getText().toString());
        assertEquals("de", again.mCurrentCountryCodeText.getText().toString());
    }

    @Test
    public void importPlaylistsRowOpensTheImportScreen() {
        SettingsMainActivity s = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        s.mPlaylistImportSelect.performClick();
        android.content.Intent opened = shadowOf(s).getNextStartedActivity();
        assertEquals(PlaylistBackupRestoreSelectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("importPlaylist", opened.getStringExtra("action"));
    }

    @Test
    public void smartPlaylistLimitDialogSavesTheNumberTyped() {
        ActivityController<SettingsMainActivity> screen = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        // The dialog must open with the current stored limit in its field before the new number is
        // typed.
        screen.get().smartPlaylistLimitSelect.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText limit = dialog.findViewById(best.mp3player.musicplayer.defaultmusicplayer.R.id.et_smartplaylist_limit);
        assertEquals(String.valueOf(PreferenceStore2.getInstance().getSmartPlaylistTracksLimit()), limit.getText().toString());
        limit.setText("37");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, PreferenceStore2.getInstance().getSmartPlaylistTracksLimit());
        assertEquals("37", restart(screen).smartPlaylistLimitText.getText().toString());
    }

    @Test
    public void smartPlaylistLimitDialogWarnsOnANumberTooLarge() {
        SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        int before = PreferenceStore2.getInstance().getSmartPlaylistTracksLimit();
        screen.smartPlaylistLimitSelect.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText limit = dialog.findViewById(best.mp3player.musicplayer.defaultmusicplayer.R.id.et_smartplaylist_limit);
        // This value is larger than the largest int, 2147483647. The test expects the stored int
        // limit to stay as it was and a warning toast to appear.
        limit.setText("99999999999");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, PreferenceStore2.getInstance().getSmartPlaylistTracksLimit());
        assertEquals(screen.getString(best.mp3player.musicplayer.defaultmusicplayer.R.string.valid_number_warning),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the confirm button of the latest SweetAlert dialog, then idles the main looper so the
     * confirmed action's posted work runs.
     */
    private static void confirmSweetDialog() {
        cn.pedant.SweetAlert.SweetAlertDialog dialog = (cn.pedant.SweetAlert.SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(best.mp3player.musicplayer.defaultmusicplayer.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The "(none)" sentinel tells "no callback yet" apart from a null result, which means a cache
     * miss. The loop polls up to 750 times with 20 ms sleeps, about 15 seconds, idling the main
     * looper each time so a callback posted there is delivered. If nothing arrives, the sentinel
     * is returned.
     */
    private static String cached(DiscoverManager discover, String key) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>("(none)");
        discover.fetch(key, false, result::set);
        for (int i = 0; i < 750 && "(none)".equals(result.get()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void rescanStartsTheScanServiceAndClearCacheEmptiesTheResponseCache() throws Exception {
        SettingsMainActivity s = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        s.rescanSelect.performClick();
        confirmSweetDialog();
        // The rescan confirmation must start PIMediaScanService as a service.
        assertEquals(PIMediaScanService.class.getName(), shadowOf(s).getNextStartedService().getComponent().getClassName());

        // a fresh app each test: drop the cache singletons an earlier test bound to its app
        for (Class<?> holder : new Class<?>[]{DiscoverManager.class,
                best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.JsonResponseCacheDal.class}) {
            java.lang.reflect.Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        DiscoverManager discover = DiscoverManager.getInstance(s);
        // The entry expires one hour after now (3600000 ms), so it cannot expire during the test.
        discover.writeCache("charts", "{\"songs\":[]}", System.currentTimeMillis() + 3600000L);
        String stored = null;
        for (int i = 0; i < 50 && stored == null; i++) { // the write runs on the cache's executor
            stored = cached(discover, "charts");
        }
        // The cache must first be shown to hold the entry, or the null after clearing would prove
        // nothing.
        assertEquals("{\"songs\":[]}", stored);
        s.mClearCacheSelect.performClick();
        confirmSweetDialog();
        Thread.sleep(200);
        assertEquals(null, cached(discover, "charts"));
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, which may be v
     * itself, or null if the tree has none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
