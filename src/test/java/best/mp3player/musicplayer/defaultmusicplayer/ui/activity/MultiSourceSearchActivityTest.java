/*
 * Checks the search screen against a fake media library of two songs: the grouped result list, the
 * empty-state message, and what tapping result rows starts. setUp resets shared test state,
 * installs the fake provider, adds both songs and builds the activity before each test. The type
 * helper fills the search box and waits until the loading view is no longer visible, and rows lays
 * the list out so its children exist to be read. The last test also reads the PlaybackQueue
 * singleton, which the track tap fills.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MultiSourceSearchActivityTest {
    private MultiSourceSearchActivity activity;
    /**
     * Id that addSong returned for Sunrise; the track-tap test expects the queue to hold exactly
     * this id, as a string.
     */
    private long sunrise;

    @Before
    public void setUp() {
        // Reset before installing the provider so state left by another test does not reach the
        // library or the queue.
        TestState.reset();
        FakeMediaProvider library = FakeMediaProvider.install();
        sunrise = library.addSong("Sunrise", "Sunny", "Sundays", "Pop", 180000, "/storage/emulated/0/Music/sunrise.mp3");
        // Evening by Bob on Nights matches neither "Sun" nor "Zzz", so it is the song that must be
        // left out of the results.
        library.addSong("Evening", "Bob", "Nights", "Rock", 200000, "/storage/emulated/0/Music/evening.mp3");
        // setup() runs the whole create, start and resume lifecycle and makes the activity
        // visible, so the search views exist when type looks them up.
        activity = Robolectric.buildActivity(MultiSourceSearchActivity.class).setup().get();
    }

    /** Types the words into the search box as the user does and waits for the library search. */
    private RecyclerView type(String words) throws InterruptedException {
        AutoCompleteTextView box = activity.findViewById(R.id.autoCompleteTextView3);
        box.requestFocus();
        box.setText(words);
        View clock = activity.findViewById(R.id.loading_clock); // shown until the background search is done
        // Polls at most 750 times at 20 ms, about 15 seconds. Each pass idles the main looper so
        // results posted from the background can hide the clock. If the clock is not visible the
        // loop ends at once, and on timeout the list is returned anyway and the assertions fail.
        for (int i = 0; i < 750 && clock.getVisibility() == View.VISIBLE; i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.findViewById(R.id.search_result_recycler_view);
    }

    /** The text of every row the result list shows: headings and the first text of each item. */
    private static List<String> rows(RecyclerView list) {
        // Measure and layout at a fixed 480 by 4000 frame make the RecyclerView bind its rows;
        // without them getChildCount is zero. The tall frame lets all six rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView heading = row.findViewById(R.id.search_heading);
            // Heading rows carry search_heading; any other row is read as an item row and must
            // have tv_track_name.
            texts.add(heading != null ? heading.getText().toString()
                    : ((TextView) row.findViewById(R.id.tv_track_name)).getText().toString());
        }
        return texts;
    }

    @Test
    public void typingAWordListsMatchingAlbumsArtistsAndTracksUnderHeadings() throws Exception {
        RecyclerView list = type("Sun");
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> rows = rows(list);
        // Albums come first, then artists, then tracks, each under its upper-case heading, with
        // only the names that contain "Sun".
        assertEquals(List.of("ALBUMS", "Sundays", "ARTISTS", "Sunny", "TRACKS", "Sunrise"), rows);
    }

    @Test
    public void noMatchShowsTheEmptyMessage() throws Exception {
        type("Zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sorryMessage).getVisibility());
    }

    /**
     * Returns the first laid-out row whose tv_track_name equals text, skipping heading rows, which
     * lack that view. Fails the test when no row matches, so rows must have laid out the list
     * first.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_track_name);
            if (name != null && text.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void trackResultPlaysAlbumResultOpensItsSongsAndRowsHaveTheSongMenu() throws Exception {
        RecyclerView list = type("Sun");
        // Called only for its layout, so the rows exist before rowWithText searches them.
        rows(list);
        rowWithText(list, "Sunrise").performClick();
        Intent play = null;
        // Same 750 by 20 ms poll. If nothing is started, play stays null and the next assertion
        // fails on it.
        for (int i = 0; i < 750 && play == null; i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            play = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Tapping one track queues only that song.
        assertEquals(List.of(String.valueOf(sunrise)), PlaybackQueue.getInstance().getSongs());

        // Album rows take the click on their cv card view rather than on the row itself.
        rowWithText(list, "Sundays").findViewById(R.id.cv).performClick();
        // getNextStartedActivity removes each intent it returns, so after the play intent was
        // taken this one is the album's.
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongsUnderActivity.class.getName(), album.getComponent().getClassName());
        // "X" tells SongsUnderActivity what kind of list to show and "title" names it.
        assertEquals("Album", album.getStringExtra("X"));
        assertEquals("Sundays", album.getStringExtra("title"));

        rowWithText(list, "Sunrise").findViewById(R.id.my_overflow).performClick();
        // The overflow tap shows a PopupMenu, and the shadow hands back the most recent one.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Play next", menu.getMenu().findItem(R.id.cnt_menu_play_next).getTitle().toString());
    }
}
