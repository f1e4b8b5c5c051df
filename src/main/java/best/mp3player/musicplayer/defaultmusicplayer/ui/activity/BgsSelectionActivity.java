/*
 * Background picker built in code. onCreate reads the pack names, concatenates the image ids of
 * each known pack from PlayerSettings into one list, and hands it with the root layout and both
 * buttons to BgSelectionAdapter, which drives the horizontal thumbnail strip. With no ids it
 * disables both buttons and asks whether to open the store. When opened with "fromStore", onResume
 * posts BgsBackgroundCheckRunnable on the action button each time the screen comes back.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.BgSelectionAdapter;

import java.util.ArrayList;

/**
 * Background picker of the Gloss theme. Extras: "bgPacksToView" (pack names "1" to "5"),
 * "buttonString" (label of the action button: "Buy this pack" or "set as background") and
 * "fromStore". Shows the backgrounds of those packs as thumbnails over a large preview; the
 * action and preview buttons are handled by BgSelectionAdapter.
 */
public class BgsSelectionActivity extends AppCompatActivity {

    /**
     * Pack names from the intent; null when the extra is absent.
     */
    ArrayList<String> backgroundNames;
    /**
     * The action button, kept as a TextView so onResume can post work on it.
     */
    TextView actionText;
    private boolean fromStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgroundNames = getIntent().getStringArrayListExtra("bgPacksToView");
        String buttonString = getIntent().getStringExtra("buttonString");
        fromStore = getIntent().getBooleanExtra("fromStore", false);

        // Ids are appended in the order of the pack names; names groupOf does not know are
        // skipped, and a name given twice adds its group twice. For example ["2", "9"] yields only
        // group 2's ids.
        ArrayList imageIds = new ArrayList();
        if (backgroundNames != null) {
            for (String name : backgroundNames) {
                ArrayList group = groupOf(name);
                if (group != null) {
                    imageIds.addAll(group);
                }
            }
        }

        // The root is passed to BgSelectionAdapter as well as set as content, and the bottom panel
        // is pinned to its bottom edge.
        RelativeLayout background = new RelativeLayout(this);
        background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        background.addView(bottom, bottomParams);

        RecyclerView thumbnails = new RecyclerView(this);
        thumbnails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bottom.addView(thumbnails, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        bottom.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button actionButton = new Button(this);
        actionButton.setText(buttonString);
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(actionButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button previewButton = new Button(this);
        previewButton.setText("Preview");
        buttons.addView(previewButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionText = actionButton;

        setContentView(background);
        thumbnails.setAdapter(new BgSelectionAdapter(this, background, actionButton, previewButton, imageIds));

        if (imageIds.isEmpty()) {
            // No pack to show: offer the store instead.
            actionButton.setEnabled(false);
            previewButton.setEnabled(false);
            new AlertDialog.Builder(this)
                    .setMessage("You have no background pack yet. Get one from the store?")
                    .setPositiveButton("Store", new BgsStoreOpenListener(this))
                    .setNegativeButton("Cancel", new BgsDismissListener(this))
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a purchase the pack is in PlayerSettings.backgroundList: relabel the button.
        if (fromStore) {
            // Posting queues the check on the UI thread behind pending work such as the button's
            // layout, instead of running it inside onResume.
            actionText.post(new BgsBackgroundCheckRunnable(this));
        }
    }

    /**
     * Maps "1" to "5" to the PlayerSettings background groups and any other name to null; the
     * lists are returned as they are, and onCreate only reads them through addAll.
     */
    private static ArrayList groupOf(String packName) {
        switch (packName) {
            case "1":
                return PlayerSettings.backgroundGroup1;
            case "2":
                return PlayerSettings.backgroundGroup2;
            case "3":
                return PlayerSettings.backgroundGroup3;
            case "4":
                return PlayerSettings.backgroundGroup4;
            case "5":
                return PlayerSettings.backgroundGroup5;
        }
        return null;
    }
}
