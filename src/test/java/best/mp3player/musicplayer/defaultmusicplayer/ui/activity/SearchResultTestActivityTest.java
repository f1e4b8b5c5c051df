/*
 * Tests the search screen when it is opened with the "cutter" reason. Two songs are put into a
 * fake media store, and a query is typed into the search field. The laid-out rows are then read
 * back as text. Tapping a matching track opens the ringtone editor with that file's path, while
 * tapping the second query's result only shows a toast and starts nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTestActivityTest {

    @Test
    public void cutterSearchListsMatchingTracksAndATapOpensTheEditor() {
        TestState.reset();
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Sunrise", "Sunny", "Sundays", "Pop", 180000, "/storage/emulated/0/Music/sunrise.m4a");
        library.addSong("Evening", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/evening.mp3");
        // The "reason" extra selects cutter behaviour, so a tapped result opens the editor instead
        // of playing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultTestActivity.class).putExtra("reason", "cutter");
        SearchResultTestActivity a = Robolectric.buildActivity(SearchResultTestActivity.class, intent).setup().get();

        ((TextView) a.findViewById(R.id.search_src_text)).setText("Sun");
        // Idling the main looper lets the filtering that the text change posted run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = a.findViewById(R.id.search_result_recycler);
        // A RecyclerView has no child views until it is measured and laid out. The tall 4000-pixel
        // box makes room for every result row at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        View sunrise = null;
        // Heading rows carry search_heading and track rows carry tv_track_name, so each child
        // contributes one label. sunrise remembers the row to tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView heading = row.findViewById(R.id.search_heading);
            TextView name = row.findViewById(R.id.tv_track_name);
            rows.add(heading != null ? heading.getText().toString() : name.getText().toString());
            if (name != null && "Sunrise".contentEquals(name.getText())) sunrise = row;
        }
        // "Sun" also appears in the artist "Sunny" and the album "Sundays", yet the expected list
        // holds only the TRACKS heading and one song row.
        assertEquals(List.of("TRACKS", "Sunrise"), rows);

        sunrise.performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/storage/emulated/0/Music/sunrise.m4a", editor.getStringExtra("path"));

        // A file the cutter cannot read only gets the toast.
        ((TextView) a.findViewById(R.id.search_src_text)).setText("Eve");
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Child 0 is the TRACKS heading and child 1 is the "Evening" row.
        list.getChildAt(1).performClick();
        assertEquals(a.getString(R.string.file_format_not_supported_to_cut), ShadowToast.getTextOfLatestToast());
        // The editor intent was already consumed above, so any intent found here would have come
        // from this tap.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
