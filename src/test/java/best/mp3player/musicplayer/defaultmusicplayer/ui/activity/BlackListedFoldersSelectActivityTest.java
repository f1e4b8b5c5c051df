/*
 * Checks the excluded folders screen against a fake media library. The folder manager's exclusions
 * decide which songs the track loader returns. The tests open the screen from settings or
 * directly, lay out its list, check folders and confirm removal. They then check the manager's
 * set, the adapter and the loaded titles. Exclusions are cleared before and after every test, so
 * none leak into other tests.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.FolderExclusionManager;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataLoaderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings > excluded folders lists them; removing some brings their songs back. */
@RunWith(RobolectricTestRunner.class)
public class BlackListedFoldersSelectActivityTest {

    /**
     * The application that the folder manager and the track loader run against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test so that no exclusion or loaded state carries across
     * tests.
     */
    @Before
    @After
    public void noExcludedFolders() {
        FolderExclusionManager folders = MyApplicationHelper.getInstance().getFolderManager();
        // The current exclusions are passed as a new list copied from the set, so every folder is
        // removed.
        folders.removeFolders(new ArrayList<Object>(folders.getExcludedFolders()), app);
        TestState.reset();
    }

    private List<String> libraryTitles() {
        List<String> titles = new ArrayList<>();
        for (Object song : new DataLoaderFactory(app).getData("track")) {
            titles.add(((Song) song).getTitle());
        }
        // Titles are sorted so the comparisons do not depend on the order the loader returns.
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void removingExcludedFoldersBringsTheirSongsBack() {
        // Three songs, each in its own folder: Music, Alarms and Recordings.
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
        library.addSong("Alarm", "Cat", "Bells", "Tone", 5000, "/storage/emulated/0/Alarms/alarm.mp3");
        library.addSong("Memo", "Dan", "Notes", "Talk", 9000, "/storage/emulated/0/Recordings/memo.mp3");
        // Excluding Recordings and Alarms leaves only Morning in the library.
        MyApplicationHelper.getInstance().getFolderManager().addFolders(
                Arrays.asList("/storage/emulated/0/Recordings", "/storage/emulated/0/Alarms"), app);
        assertEquals(Collections.singletonList("Morning"), libraryTitles());

        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        // The excluded folders entry in settings only records the intent. The test builds the
        // screen from that intent.
        settings.blacklistedFoldersSelect.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListedFoldersSelectActivity.class.getName(), open.getComponent().getClassName());
        BlackListedFoldersSelectActivity screen = Robolectric.buildActivity(BlackListedFoldersSelectActivity.class, open).setup().get();
        RecyclerView list = screen.folderRecyclerView;
        // Rows exist only after a measure and layout pass. 720 × 2000 fits both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        assertEquals(2, list.getChildCount());
        // Alarms is the first row even though it was added second.
        CheckBox alarms = list.getChildAt(0).findViewById(R.id.blacklist_folder_name);
        assertEquals("/storage/emulated/0/Alarms", alarms.getText().toString());
        assertEquals("/storage/emulated/0/Recordings",
                ((CheckBox) list.getChildAt(1).findViewById(R.id.blacklist_folder_name)).getText().toString());

        // Checks Alarms, the folder to be removed.
        alarms.performClick();
        screen.removeFromBlacklistButton.performClick();
        cn.pedant.SweetAlert.SweetAlertDialog confirm = (cn.pedant.SweetAlert.SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        // Idling lets the work posted by the confirm button finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singleton("/storage/emulated/0/Recordings"),
                MyApplicationHelper.getInstance().getFolderManager().getExcludedFolders());
        // The adapter shrinks from 2 folders to 1.
        assertEquals(1, list.getAdapter().getItemCount());
        // Alarm returns to the library. Memo stays hidden because Recordings is still excluded.
        assertEquals(Arrays.asList("Alarm", "Morning"), libraryTitles());
    }

    @Test
    public void afterARemovalTheRemainingFoldersAreUncheckedAndNothingIsSelected() {
        MyApplicationHelper.getInstance().getFolderManager().addFolders(
                Arrays.asList("/storage/emulated/0/Recordings", "/storage/emulated/0/Alarms"), app);
        // Opened directly, without going through settings.
        BlackListedFoldersSelectActivity screen = Robolectric.buildActivity(BlackListedFoldersSelectActivity.class).setup().get();
        RecyclerView list = screen.folderRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        // Checks the first row, which is Alarms.
        list.getChildAt(0).findViewById(R.id.blacklist_folder_name).performClick();
        screen.removeFromBlacklistButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again rebinds the rows after the removal, so the remaining row shows its
        // current checked state.
        list.layout(0, 0, 720, 2000);

        // The one folder left shows unchecked, and remove asks for a selection instead of confirming.
        assertEquals(1, list.getChildCount());
        CheckBox recordings = list.getChildAt(0).findViewById(R.id.blacklist_folder_name);
        assertEquals("/storage/emulated/0/Recordings", recordings.getText().toString());
        assertFalse(recordings.isChecked());
        screen.removeFromBlacklistButton.performClick();
        // No new dialog opens: the latest dialog is still the earlier confirmation.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.select_atleast_one_item), ShadowToast.getTextOfLatestToast());
        // The remove attempt with nothing selected changes nothing.
        assertEquals(Collections.singleton("/storage/emulated/0/Recordings"),
                MyApplicationHelper.getInstance().getFolderManager().getExcludedFolders());
    }

    @Test
    public void noExcludedFoldersShowsTheMessage() {
        // With no exclusions, the message is shown and the list is hidden.
        BlackListedFoldersSelectActivity screen = Robolectric.buildActivity(BlackListedFoldersSelectActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.sorryMessageView.getVisibility());
        assertEquals(View.GONE, screen.folderRecyclerView.getVisibility());
        screen.removeFromBlacklistButton.performClick();
        // With nothing to remove, either no dialog exists or none is showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
