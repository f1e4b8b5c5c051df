/*
 * A Robolectric test that starts the app as a user would: launcher intent, then the splash
 * screen's permission request, then MainActivity with one song in the media library. On the Albums
 * tab it picks Edit from the only album row's overflow menu. It then checks that the
 * EditInfoActivity intent carries the album's provider id and name. The edit screen built from
 * that intent should show the album field filled and the title field hidden.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen.SplashActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.EditInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Started as a user does, an album row's menu on the Albums tab, then Edit, opens EditInfoActivity's
 * album mode with the album's id and name.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumRowEditTest {

    @Test
    public void editOnAnAlbumRowOpensTheAlbumModeWithItsName() throws Exception {
        TestState.reset();
        MainActivity.Companion.updateFragmentState(false, "");
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaProvider library = FakeMediaProvider.install();
        library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
        // FIRST_START is set to false before the splash starts, so that screen takes its
        // not-first-start path.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(SplashActivity.FIRST_START, false).commit();
        // The launcher intent from the package manager decides which activity starts first, so the
        // test begins where the app really begins.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The permissions the splash asked for are granted and then reported back. new int[n]
        // holds only zeros, and 0 is PERMISSION_GRANTED, so every permission is reported as
        // granted.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        // The splash starts the next screen asynchronously; that intent is then used to build
        // MainActivity.
        TestState.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        // The Albums position is looked up in tabTypes rather than assumed.
        main.uiBinding.viewPager.setCurrentItem(main.tabTypes.indexOf(MainActivity.FRAGMENT_ALBUMS_NAME), false);
        RecyclerView albums = main.findViewById(R.id.albumsList);
        // Exactly one album is expected, because the single song is in album "Days".
        TestState.await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1);
        // Measure and layout make the RecyclerView create its row, so getChildAt(0) is not null.
        albums.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 720, 1280);
        assertEquals("Days", ((TextView) albums.getChildAt(0).findViewById(R.id.album_name)).getText().toString());
        albums.getChildAt(0).findViewById(R.id.my_overflow).performClick();
        // The Edit item is triggered by its id through the popup's menu, without drawing the
        // popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_mnu_edit, 0);

        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The expected id comes from querying the albums URI by name, because FakeMediaProvider
        // assigns it.
        try (Cursor days = app.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID}, MediaStore.Audio.Albums.ALBUM + " = ?", new String[]{"Days"}, null)) {
            days.moveToFirst();
            // A default of -1 makes a missing extra fail the comparison.
            assertEquals(days.getLong(0), edit.getLongExtra("editAlbumId", -1));
        }
        assertEquals("Days", edit.getStringExtra("editAlbumName"));
        EditInfoActivity screen = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
        assertEquals("Days", ((EditText) screen.findViewById(R.id.edittext_album)).getText().toString());
        // In album mode the song-title field is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.edittext_title).getVisibility());
        // the first commit's own notice on Android 10 and later
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_note_for_q_users).getVisibility());
    }
}
