/*
 * Tests the create row of the playlist picker. The picker is opened with one selected song id, and
 * the first child of its content view is tapped to bring up the name dialog. Names typed into that
 * dialog are then checked: a blank one, one the app already uses, and a new one. Setup and
 * teardown both delete any "Gym" playlist, so the create step always starts with no playlist of
 * that name and leaves none behind.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class PlayListSelectionTestTest {

    @Before
    public void reset() {
        TestState.reset();
        TestState.deletePlaylists("Gym");
    }

    @After
    public void removePlaylists() {
        TestState.deletePlaylists("Gym");
    }

    /**
     * Fills in the latest dialog's text field and presses its positive button. It then idles the
     * main looper so the toast or posted work from that click has landed before the caller
     * asserts. After a refused name the test calls this again, so it relies on the name prompt
     * still being the latest dialog.
     */
    static void typeAndConfirm(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createRowRefusesEmptyAndReservedNamesAndListsTheNewPlaylist() throws Exception {
        FakeMediaProvider.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListSelectionTest.class)
                .putStringArrayListExtra("selectedIdList", new ArrayList<>(Arrays.asList("1")));
        PlayListSelectionTest picker = Robolectric.buildActivity(PlayListSelectionTest.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The content root's first child is taken to be the create row.
        root.getChildAt(0).performClick();
        // A name of only a space must get the empty-name toast, so the name is expected to be
        // checked after trimming.
        typeAndConfirm(" ");
        assertEquals(picker.getString(R.string.playlist_empty_warning_toast), ShadowToast.getTextOfLatestToast());
        typeAndConfirm("Favourites");
        assertEquals(picker.getString(R.string.duplicate_playlist_name_warning_toast), ShadowToast.getTextOfLatestToast());
        typeAndConfirm("Gym");
        // Creating the playlist finishes off the main thread, so this polls until the picker's
        // list holds a "Gym" entry before reading the toast.
        TestState.await(() -> picker.playlists.toString().contains("Gym"));
        assertEquals("Playlist Gym created", ShadowToast.getTextOfLatestToast());
        // The adapter must show every playlist, including the new one.
        assertEquals(picker.playlists.size(), picker.recyclerView.getAdapter().getItemCount());
    }
}
