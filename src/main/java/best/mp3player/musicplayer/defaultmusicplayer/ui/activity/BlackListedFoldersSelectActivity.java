/*
 * Shows the folders held in the blacklist settings as a sorted list, with a button for taking
 * folders off the blacklist. onCreate sets up the toolbar and theme, then calls
 * loadBlacklistedFolders before setupFolderList, because setupFolderList reads the folderList
 * field that loading fills. BlacklistRemoveClickListener handles the button and is given this
 * activity. When there are no folders, a message replaces the list. The toolbar home arrow and the
 * system back key both end in finish with a reverse slide animation.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BlackListedFoldersSelectActivity extends AppCompatActivity {

    private static String TAG = LogHelper.toLogTag("BlackListedFoldersSelectActivity");

    /**
     * The set as returned by the blacklist settings; it may be null, in which case folderList
     * stays empty.
     */
    Set blacklistedFolders;
    /**
     * Sorted copy of blacklistedFolders that backs the adapter; after loadBlacklistedFolders it is
     * never null, even when the settings return null.
     */
    List folderList;
    BlacklistAdapter folderAdapter;
    RecyclerView folderRecyclerView;
    TextView sorryMessageView;
    RelativeLayout outerWindow;
    Button removeFromBlacklistButton;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)    {

        super.onCreate(savedInstanceState);

        MethodLogger.logMethodStart(TAG, "onCreate", 0);
        setContentView(R.layout.activity_black_listed_folders_select);

        //No over draw
        getWindow().setBackgroundDrawable(null);

        // Opening animation
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);


        // apply semibold font to header
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The semibold face goes only on the custom title view; setTitle("") below blanks the
        // action bar's own title so only this one shows.
        Typeface semiBold = TypefaceHelper.getInstance().getSemibold();
        TextView headerTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        headerTitle.setTypeface(semiBold);

        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.about_menu);

        //Setting background and text colours
        outerWindow = (RelativeLayout) findViewById(R.id.outerWindow);
        sorryMessageView = (TextView) findViewById(R.id.sorryMessage);
        removeFromBlacklistButton = (Button) findViewById(R.id.remove_from_blacklist);

        // Theme type 2 draws the default background image behind a translucent inner panel; any
        // other type uses a flat background colour, and type 3 also applies black bars to the
        // toolbar.
        if(ThemeColors.themeType == 2)
        {
            ImageView outerBgIv = (ImageView) findViewById(R.id.outer_bg);
            outerBgIv.setImageResource(PlayerSettings.defaultBackgroundId);
            RelativeLayout innerWindow = (RelativeLayout) findViewById(R.id.innerWindow);
            // #77000000 is black at alpha 0x77 (about 47% opacity), so the background image stays
            // visible through the panel.
            innerWindow.setBackgroundColor(Color.parseColor("#77000000"));
        }
        else {
            outerWindow.setBackgroundColor(ThemeColors.backgroundColor);

            if (ThemeColors.themeType == 3) {
                MediaUtils.applyBlackBars(toolbar, BlackListedFoldersSelectActivity.this);
            }
        }

        loadBlacklistedFolders();

        setupFolderList();

        removeFromBlacklistButton.setOnClickListener(new BlacklistRemoveClickListener(this));

        MethodLogger.logMethodEnd(TAG, "onCreate", 0);

    }


    /**
     * Builds a new list on each call, copies the set into it and sorts it by natural order, so the
     * shown order doesn't depend on the set's iteration order; Collections.sort needs mutually
     * comparable elements.
     */
    private void loadBlacklistedFolders()
    {
         folderList = new ArrayList<>();

        blacklistedFolders = MyApplicationHelper.getInstance().getBlacklistSettings().getBlacklistedFolders();

        if(blacklistedFolders!=null) {

            //Setting up Blacklisted folders list
            folderList.addAll(blacklistedFolders);
            Collections.sort(folderList);


        }
    }

    private void setupFolderList()
    {

        folderRecyclerView = (RecyclerView) findViewById(R.id.blacklisted_folder_recycler_view);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Since loadBlacklistedFolders always runs first, the list is never null here, so an empty
        // blacklist is the case that reaches the else branch.
        if(folderList!=null && folderList.size() > 0)
        {


            folderAdapter = new BlacklistAdapter(this, folderList);
            folderRecyclerView.setAdapter(folderAdapter);
        }

        else
        {

            // Empty case: the message is shown in the theme text colour, and the list is set to
            // GONE so it takes no layout space.
            sorryMessageView.setVisibility(View.VISIBLE);
            sorryMessageView.setTextColor(ThemeColors.textColor);
            folderRecyclerView.setVisibility(View.GONE);

        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {


            // The home arrow goes through onBackPressed so it gets the same finish and closing
            // animation as the system back key.
            case android.R.id.home: onBackPressed();

            break;



        }

        // Returning true reports every item as handled, including ones the switch doesn't match.
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The transition override comes after finish so the reverse slide replaces the default
        // exit animation.
        super.onBackPressed();

        finish();

        // Closing animation
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

    }


}
