/*
 * Tests the ringtone cutter screen over a FakeMediaProvider library of three songs. setUp resets
 * shared static state, installs the library, starts the activity and forces a fixed size and
 * layout so the RecyclerView creates its rows. The tests read the rows' titles and check the
 * intents that a row tap and the search menu item start. They also check the two paths of the row
 * menu's "set as ringtone" dialog: the whole song becomes the default ringtone, or the editor
 * opens.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SearchResultTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** The ringtone cutter's list of cuttable songs, its search, and the songs' "set as ringtone". */
@RunWith(RobolectricTestRunner.class)
public class CutterListActivityTest {
    /**
     * Provider id of the "Alpha" song, kept to build the ringtone URI expected after "Yes".
     */
    private long alpha;
    private CutterListActivity cutter;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The playing flag is a static field that other tests can leave set, so it is cleared
        // along with the rest of the shared state.
        TestState.reset();
        PlayHelperFunctions.playing = false;
        FakeMediaProvider library = FakeMediaProvider.install();
        // Only "Alpha" and "beta" use the .m4a path; the first test expects exactly those two
        // rows, with "Alpha" before "beta" although "beta" is added first.
        library.addSong("beta", "Bob", "Two", "Rock", 150000, "/storage/emulated/0/Music/beta.m4a");
        library.addSong("Gamma", "Bob", "Two", "Rock", 150000, "/storage/emulated/0/Music/gamma.mp3");
        alpha = library.addSong("Alpha", "Ann", "One", "Pop", 200000, "/storage/emulated/0/Music/alpha.m4a");
        cutter = Robolectric.buildActivity(CutterListActivity.class).setup().get();
        list = cutter.findViewById(R.id.firstFragRecycler);
        // RecyclerView only creates child views during layout, so without an exact 480 by 2000
        // measure and layout getChildCount would be 0 and the rows could not be read or clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void listsCuttableSongsByTitleATapOpensTheEditorAndSearchSearchesForTheCutter() {
        List<String> titles = new ArrayList<>();
        // Child order is display order here because both rows fit within the 2000 px height.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_track_name)).getText().toString());
        }
        assertEquals(List.of("Alpha", "beta"), titles);

        // Child 0 is "Alpha", as the assertion above proves, so the editor must receive
        // alpha.m4a's path.
        list.getChildAt(0).performClick();
        Intent editor = shadowOf(cutter).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/storage/emulated/0/Music/alpha.m4a", editor.getStringExtra("path"));

        // clickMenuItem triggers the options-menu item as if the user chose it; the next started
        // activity is the search screen.
        shadowOf(cutter).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(cutter).getNextStartedActivity();
        assertEquals(SearchResultTestActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cutter", search.getStringExtra("reason"));
    }

    /** The row menu's "set as ringtone" asks: Yes makes the whole song the default ringtone, Cut opens the editor. */
    @Test
    public void setAsRingtoneFromTheSongMenuSetsTheWholeSongOrOpensTheEditor() {
        // The positive button is "Yes": after idling, the default ringtone must be the MediaStore
        // content URI with alpha's id appended.
        AlertDialog dialog = openSetRingtoneDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, alpha),
                RingtoneManager.getActualDefaultRingtoneUri(cutter, RingtoneManager.TYPE_RINGTONE));

        // The dialog is opened a second time; its neutral button is "Cut", which starts the editor
        // on the same song's path instead.
        openSetRingtoneDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(cutter).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/storage/emulated/0/Music/alpha.m4a", editor.getStringExtra("path"));
    }

    /**
     * Opens the overflow menu of the first row (Alpha), runs its set-ringtone item, and idles the
     * looper so the dialog shows before the latest alert dialog is returned.
     */
    private AlertDialog openSetRingtoneDialog() {
        list.getChildAt(0).findViewById(R.id.my_overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.cnt_set_ringtone, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
