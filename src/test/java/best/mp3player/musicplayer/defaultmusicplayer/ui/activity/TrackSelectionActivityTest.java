/*
 * Robolectric test of the track picker. It seeds three songs, starts the app, and opens the picker
 * with one track to skip and a confirmation message. The test checks that only the other two
 * tracks are listed, that selecting one updates the toolbar count, and that confirming the done
 * dialog finishes the picker with RESULT_OK and the chosen id list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrackSelectionActivityTest {

    @Test
    public void listsTheTracksNotYetInThePlaylistAndDoneReturnsTheChosenOnes() {
        FakeMediaProvider library = FakeMediaProvider.install();
        // addSong returns the new track's id; each id is kept as a String to match the string-list
        // extras used below.
        String a = String.valueOf(library.addSong("Apple", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/apple.mp3"));
        String b = String.valueOf(library.addSong("Berry", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/berry.mp3"));
        String c = String.valueOf(library.addSong("Cherry", "Cid", "Hours", "Jazz", 150000, "/storage/emulated/0/Music/cherry.mp3"));
        MyApplication app = TestState.startApp();
        // Pending main-thread tasks from app start-up are run before the picker opens.
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = new Intent(app, TrackSelectionActivity.class)
                .putStringArrayListExtra("trackIdListToIgnore", new ArrayList<>(Arrays.asList(b)))
                .putExtra("addTracksConfirmationMsg", "Add to Mix?");
        TrackSelectionActivity picker = Robolectric.buildActivity(TrackSelectionActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_track_list);
        // A zero MeasureSpec is UNSPECIFIED; measure and layout create the row views that the
        // holder lookups read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Apple", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_track_name)).getText().toString());
        assertEquals("Cherry", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_track_name)).getText().toString());

        // Position 1 is Cherry; selecting it should make the toolbar title start with the count "1
        // ".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        String title = picker.mToolbar.getTitle().toString();
        assertEquals(true, title.startsWith("1 "));

        picker.findViewById(R.id.fab_done_selection).performClick();
        // The done button opens a SweetAlertDialog, and its confirm button is what sets the
        // result.
        cn.pedant.SweetAlert.SweetAlertDialog confirm = (cn.pedant.SweetAlert.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        // Idling lets the confirmation's work finish before the result code and intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(c), shadowOf(picker).getResultIntent().getStringArrayListExtra("selectedTrackIdList"));
    }
}
