/*
 * Builds the about screen in code: a vertical LinearLayout holding a toolbar, a line with the app
 * label and version, and two tappable text rows. The licence row starts LicenseActivity, the
 * change-log row hands a new ChangeLogDialogFragment to MediaUtils.showChangelogDialog, and the
 * toolbar's up arrow goes back.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import best.mp3player.musicplayer.defaultmusicplayer.ChangeLogDialogFragment;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;

/**
 * About screen (main menu "about us"): app name and version, an entry opening the licences
 * screen (LicenseActivity) and one showing the change log (ChangeLogDialogFragment).
 */
public class AboutActivity extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp converted to pixels for the current screen and used as padding on every side of
        // each row; on a density of 2.0 it is 32 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView appInfo = new TextView(this);
        appInfo.setPadding(padding, padding, padding, padding);
        // Label and version are joined with a space; when versionName yields an empty string the
        // text is the label followed by that space.
        appInfo.setText(getApplicationInfo().loadLabel(getPackageManager()) + " " + versionName());
        root.addView(appInfo);

        TextView license = new TextView(this);
        license.setPadding(padding, padding, padding, padding);
        license.setText(R.string.about_menu_license);
        license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, LicenseActivity.class));
            }
        });
        root.addView(license);

        TextView changelog = new TextView(this);
        changelog.setPadding(padding, padding, padding, padding);
        changelog.setText(R.string.h6_changelog);
        changelog.setOnClickListener(v -> MediaUtils.showChangelogDialog(this, new ChangeLogDialogFragment()));
        root.addView(changelog);
        setContentView(root);

        // The toolbar becomes the action bar only after it is part of the content view; the up
        // arrow it then shows arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reads versionName of this app's own package; if the package manager reports the name as not
     * found, returns an empty string so the screen still opens.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key and closes this screen; other items fall through to
        // the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
