/*
 * Opens the about screen, clicks its third and fourth entries, and checks what each one brings up.
 * Clicking the licence entry records an intent to open the licence screen, and the test then
 * builds that screen itself. Clicking the change log entry shows a dialog fragment.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import best.mp3player.musicplayer.defaultmusicplayer.ChangeLogDialogFragment;
import best.mp3player.musicplayer.defaultmusicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen opens the licences and shows the change log. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void licencesAndChangeLogShow() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The screen's inflated layout is the first child of the content frame, so the entries are
        // picked by their position in it: index 2 is the licence entry and index 3 is the change
        // log entry.
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();
        // Robolectric does not launch started activities. It only records the intent, so the test
        // reads that intent back here.
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), open.getComponent().getClassName());
        // The licence screen is built from the recorded intent, so it receives the same extras the
        // click put there.
        LicenseActivity licences = Robolectric.buildActivity(LicenseActivity.class, open).setup().get();
        assertEquals(licences.getString(R.string.about_menu_license), licences.toolbar.getTitle().toString());
        assertTrue(((TextView) licences.findViewById(R.id.h6_license_text)).getText().toString().contains("Apache"));

        root.getChildAt(3).performClick();
        // The dialog fragment is added through a fragment transaction that runs on the main
        // looper, so the looper must go idle before the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment changeLog = (DialogFragment) about.getSupportFragmentManager()
                .findFragmentByTag(ChangeLogDialogFragment.class.getSimpleName());
        assertTrue(changeLog.getDialog().isShowing());
        assertTrue(changeLog.getDialog().findViewById(R.id.changeLogRecyclerView) != null);
    }
}
