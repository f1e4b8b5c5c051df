/*
 * Opens the About screen, checks that the child at index 3 of its inflated layout reads "What's
 * new", and taps it. It then checks that the change-log list in the latest dialog holds exactly
 * two rows: the installed version name, then one bullet line.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About, then "What's new", lists the change log's version and its line. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLogDialogFragmentTest {

    @Test
    public void whatsNewListsTheVersionAndItsLine() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The content frame's first child is the activity's inflated layout, so the index 3 used
        // below counts positions in that layout and shifts if views are added or reordered before
        // it.
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("What's new", ((TextView) root.getChildAt(3)).getText().toString());
        root.getChildAt(3).performClick();
        // Idling the main looper runs the work posted by the click, so the dialog exists before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.changeLogRecyclerView);
        // Two rows means one version header and one line, so adding or removing change-log lines
        // changes this count.
        assertEquals(2, list.getChildCount());
        // The expected header comes from the package info, so it follows the build's versionName
        // rather than a literal.
        assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName,
                ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("\u2022 Plays the songs on this device, with playlists, an equalizer and a ringtone cutter.",
                ((TextView) list.getChildAt(1)).getText().toString());
    }
}
