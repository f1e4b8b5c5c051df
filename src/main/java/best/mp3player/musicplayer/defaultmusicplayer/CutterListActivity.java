/*
 * Lists device audio for a ringtone-cutting screen. onCreate queries the external audio store
 * sorted by title ignoring case and copies each row through readSongFromCursor into shared fields.
 * Rows with every text field present and a supported format become Song objects kept in two
 * parallel lists. When at least one song survives, the lists go to a RingtoneListAdapter with a
 * fast scroller and section indicator; otherwise an empty message replaces the list. The menu
 * opens a search screen tagged "cutter" or an external web page, and the index callback does
 * nothing.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.DeleteHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SearchResultTestActivity;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class CutterListActivity extends androidx.appcompat.app.AppCompatActivity implements ItemIndexCallback {
    private static String logTag = LogHelper.toLogTag("CutterListActivity");
    String title = "";
    String path = "";
    String album = "";
    String artist = "";
    String durationText = "";
    long duration;
    Integer size;
    Long songId = null;
    Toolbar toolbar;
    RecyclerView recyclerView = null;
    LinearLayoutManager layoutManager = null;
    RingtoneListAdapter adapter;
    RelativeLayout outerLayout;
    TextView emptyMessage;
    /**
     * Filled together in onCreate alongside songIds, so position k in both lists describes the
     * same track.
     */
    ArrayList songs;
    ArrayList songIds;
    Typeface typeface;

    /**
     * A null projection and selection return every column of every external audio row, ordered by
     * title case-insensitively; onCreate closes the cursor after reading it.
     */
    public Cursor getSongsCursor() {
        return getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
    }

    /**
     * Writes the current row into the instance fields instead of returning it, so onCreate must
     * build its Song right after this call and before the cursor moves. Returns false when any
     * text field is null, for example a row with no album, and that row is then skipped.
     */
    public boolean readSongFromCursor(Cursor cursor) {
        title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        durationText = MediaUtils.formatDuration(duration);
        size = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));

        return
                (title != null)
                        && (songId != null)
                        && (path != null)
                        && (album != null)
                        && (artist != null)
                        && (durationText != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logInfo(logTag, "onActivityResult --> (" + requestCode + "," + resultCode + "," + data);
        // Only request code 42 is forwarded to DeleteHelper; every other result is logged and
        // dropped.
        if (requestCode == 42) {
            DeleteHelper.onActivityResult(requestCode, resultCode, data, CutterListActivity.this);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the reverse of the slide used on entry in onCreate.
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutter_listing_layout);
        getWindow().setBackgroundDrawable(null);
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
        typeface = TypefaceHelper.getInstance().getSemibold();
        toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setTypeface(typeface);
        setSupportActionBar(toolbar);
        this.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar gets this menu directly, separate from the one onCreateOptionsMenu inflates
        // once the toolbar is the support action bar.
        toolbar.inflateMenu(R.menu.only_search_item);
        recyclerView = findViewById(R.id.firstFragRecycler);
        emptyMessage = findViewById(R.id.sorryMessage);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        songs = new ArrayList<>();
        songIds = new ArrayList<>();
        Cursor cursor = getSongsCursor();
        outerLayout = findViewById(R.id.firstFragOuter);
        // Theme type 2 shows a background image behind a colored list; other types color the outer
        // layout, and type 3 also applies black bars to the toolbar.
        if (ThemeColors.themeType == 2) {
            ImageView img = findViewById(R.id.outer_bg);
            img.setImageResource(PlayerSettings.defaultBackgroundId);
            recyclerView.setBackgroundColor(ThemeColors.backgroundColor);
        } else {
            outerLayout.setBackgroundColor(ThemeColors.backgroundColor);
            if (ThemeColors.themeType == 3) {
                MediaUtils.applyBlackBars(toolbar, this);
            }
        }
        // i counts only kept songs and is the position given to each Song, so positions stay
        // consecutive: with three rows where the second has an unsupported format, the kept songs
        // get 0 and 1.
        int i = 0;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // A row that throws while being read or built is skipped silently and the loop
                // moves on to the next row.
                try {
                    if (readSongFromCursor(cursor)) {
                        // The Song is built before the format check, but i advances only when it
                        // is added, so a rejected row never uses up a position.
                        Song song = new Song(i, String.valueOf(songId), title, artist, durationText, path, album, duration, size);
                        if (MediaUtils.isSupportedFormat(path)) {
                            songs.add(song);
                            songIds.add(String.valueOf(songId));
                            i++;
                        }

                    }
                } catch (Exception ex) {

                }
            }

        }
        // Reached whether the loop ran or the cursor held no rows.
        MediaUtils.closeCursor(cursor);
        // i equals the number of kept songs, so zero means there is nothing to list.
        if (i > 0) {
            adapter = new RingtoneListAdapter(this, songs, songIds, this);
            adapter.setHeaderText("Ringtone Cutter");
            // Matches the ascending title order produced by getSongsCursor.
            adapter.setSortOrder("ASC");
            recyclerView.setAdapter(adapter);
            RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(animator);
            VerticalRecyclerViewFastScroller fastScroller = findViewById(R.id.first_frag_fast_scroller);

            // Connect the recycler to the scroller (to let the scroller scroll the list)
            fastScroller.setVisibility(View.VISIBLE);
            fastScroller.setRecyclerView(recyclerView);
            // Scroll events from the list drive the scroller's handle position.
            recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());
            fastScroller.setHandleColor(ThemeColors.handleColor);
            SectionTitleIndicator sectionTitleIndicator = findViewById(R.id.fast_scroller_section_title_indicator);
            sectionTitleIndicator.setVisibility(View.VISIBLE);
            fastScroller.setSectionIndicator(sectionTitleIndicator);


        } else {

            // With no songs the list is removed from layout and the themed empty message is shown
            // instead.
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setTextColor(ThemeColors.textColor);
            recyclerView.setVisibility(View.GONE);


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cutter_listing_menut, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item returns true, including ids not listed, so none fall through to the
        // superclass.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_search:
                Intent intent = new Intent(this, SearchResultTestActivity.class);
                // The extra tells the search screen it was opened from this list.
                intent.putExtra("reason", "cutter");
                startActivity(intent);
                break;
            case R.id.tonesHubImage:
                // Opens a web page in whatever app handles ACTION_VIEW for this URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.toneshub.com/?cid=YOUR_CAMPAIGN_ID")));
                break;
        }
        return true;
    }

    @Override
    public void onIndexSelected(int index) {

    }

    @Override
    public boolean isIndexEnabled(int index) {
        // Reports every index as disabled.
        return false;
    }

}
