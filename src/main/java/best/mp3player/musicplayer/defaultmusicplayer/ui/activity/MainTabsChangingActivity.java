/*
 * Lets the user reorder the main screen's tabs by dragging rows in a vertical list. The adapter
 * receives this activity as its StartDragListener and calls startDrag, which hands the row to the
 * ItemTouchHelper built in onCreate. The helper's callback wraps the same adapter, so moves are
 * reported back to it. The new order is persisted through PreferenceStore2 only when the activity
 * is destroyed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SimpleDragCallback;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.MainTabsAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.StartDragListener;

public class MainTabsChangingActivity extends AppCompatActivity implements StartDragListener{
    private static final String TAG = LogHelper.toLogTag("MainTabsChangingActivity");


    Toolbar toolbar;
    ConstraintLayout outerWindow;
    RecyclerView recyclerView;
    MainTabsAdapter adapter;
    /**
     * Assigned in onCreate after the adapter is created; startDrag relies on it being non-null,
     * which holds once onCreate has returned and rows can be touched.
     */
    private ItemTouchHelper itemTouchHelper;


    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the slide-out-to-right pair, the mirror of the slide-in-from-right
        // pair set in onCreate, so leaving looks like the reverse of entering.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodLogger.logMethodStart(TAG,"onCreate",0);
        setContentView(R.layout.activity_main_tabs_changing);
        // Drops the window's own background so that only the layout paints the screen: either the
        // outer background image or the outer window colour chosen below.
        getWindow().setBackgroundDrawable(null);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        Typeface typeface = TypefaceHelper.getInstance().getSemibold();
        toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setTypeface(typeface);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        outerWindow = (ConstraintLayout) findViewById(R.id.outer_window);

        // Theme mode 2 shows the default background image with a fixed colour over the inner
        // window; every other mode paints the outer window in the theme colour, and mode 3 also
        // applies black bars to the toolbar.
        if (ThemeColors.themeMode == 2) {
            ImageView backgroundImageView = (ImageView) findViewById(R.id.outer_bg);
            backgroundImageView.setImageResource(PlayerSettings.defaultBackgroundId);
            findViewById(R.id.innerWindow).setBackgroundColor(Color.parseColor("#77000000"));

        } else {
            outerWindow.setBackgroundColor(ThemeColors.backgroundColor);
            if (ThemeColors.themeMode == 3)
                MediaUtils.applyBlackBars(toolbar,this);

        }

        recyclerView = (RecyclerView) findViewById(R.id.tabs_changing_recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice: once as context and once as the drag listener that the
        // adapter calls to start a drag.
        adapter = new MainTabsAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // The callback is given the adapter so that rows moved by the ItemTouchHelper are reported
        // to the adapter that holds the tab list.
        SimpleDragCallback callback = new SimpleDragCallback(adapter, false, true);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        MethodLogger.logMethodEnd(TAG,"onCreate",0);
    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy so the order left by the drags is stored; leaving the
        // screen any other way than destroying it does not write the order.
        PreferenceStore2.getInstance().saveMainScreenTabs();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it gets the same finish and exit
        // animation as the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }
}
