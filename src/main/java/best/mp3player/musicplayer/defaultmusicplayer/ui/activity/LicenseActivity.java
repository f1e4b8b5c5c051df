/*
 * Shows the license screen from its layout under a toolbar titled with the license string, with an
 * up arrow that goes through onBackPressed. The toolbar must be set as the support action bar
 * before getSupportActionBar is used.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;

public class LicenseActivity extends ThemedActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about_menu_license);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {

            case android.R.id.home: onBackPressed();

                break;

        }

        // Every menu item is reported as handled, whether or not it matched the switch.
        return true;
    }
}
