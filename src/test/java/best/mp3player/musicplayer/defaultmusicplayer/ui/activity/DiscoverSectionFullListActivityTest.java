/*
 * Builds a discover section from JSON with Gson and opens its full list screen. One item holds a
 * playlist URL and the other a watch URL, and the item type changes per test. Clicking an item
 * records the intent it would start. The tests check the screen's title, its item count and the
 * extras of that intent.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.MyApplication;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSection;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A discover section's full list; a collection item opens its playlist, an individual one is looked up to play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverSectionFullListActivityTest {

    /**
     * Running the app's onCreate first gives the screen an initialised application.
     */
    private DiscoverSectionFullListActivity open(String itemType) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        // The section has two items. Item 0 points to a playlist URL, and item 1 points to a watch
        // URL whose v parameter is vid0000full.
        DiscoverSection section = new Gson().fromJson("{\"sectionName\":\"Top hits\",\"itemType\":\"" + itemType + "\",\"collectionItems\":["
                + "{\"primaryText\":\"Chill\",\"secondaryText\":\"20 videos\",\"onClickUrl\":\"https://app-backend.example/api/v1/playlist?id=chill\"},"
                + "{\"primaryText\":\"Live set\",\"onClickUrl\":\"https://www.youtube.com/watch?v=vid0000full\"}]}", DiscoverSection.class);
        // The section goes to the screen as a single extra.
        Intent intent = new Intent(app, DiscoverSectionFullListActivity.class).putExtra("discoverSectionInfo", section);
        return Robolectric.buildActivity(DiscoverSectionFullListActivity.class, intent).setup().get();
    }

    private static void click(DiscoverSectionFullListActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_section_item);
        // Measuring with 0 specs leaves the size unspecified, and the fixed layout afterwards
        // creates the view holders that the lookup below needs.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // Returns null if the position was not laid out, so both positions used here must fit in
        // 1280 pixels.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theFullListShowsEveryItemAndACollectionItemOpensItsPlaylist() {
        DiscoverSectionFullListActivity screen = open("collection");
        assertEquals("Top hits", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_section_item)).getAdapter().getItemCount());

        click(screen, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SongsUnderPlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("youtubePlaylist", opened.getStringExtra("playlistType"));
        assertEquals("https://app-backend.example/api/v1/playlist?id=chill", opened.getStringExtra("onlinePlaylistUrl"));
        assertEquals("Chill", opened.getStringExtra("playlist_name"));
    }

    @Test
    public void anIndividualItemNotYetKnownIsLookedUpToPlay() {
        DiscoverSectionFullListActivity screen = open("individual");
        click(screen, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeOembedRequestActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("play", opened.getAction());
        assertEquals("vid0000full", opened.getStringExtra("videoId"));
    }
}
