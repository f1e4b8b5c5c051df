/*
 * Opens the edit info screen for one fake song and checks what it shows, its cancel confirmation
 * and its save path. Saving writes to the media store, to the in-memory track list and to the
 * app's playlists. A picked image becomes the song's cover and its album's art. The save tests set
 * the SDK level to 28 and put it back to 35 in a finally block, because the screen's behaviour
 * depends on the Android version.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    /**
     * A fresh fake media store for each test.
     */
    private FakeMediaProvider library;
    /**
     * Id of the one song every test edits.
     */
    private long songId;

    @Before
    public void setUp() {
        // Installed before each test, so every test starts with only the song Morning.
        library = FakeMediaProvider.install();
        songId = library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
    }

    private EditInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class);
        // The screen takes the song id as a string extra.
        intent.putExtra("editSongId", String.valueOf(songId));
        return Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
    }

    private String text(EditInfoActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSongsTitleArtistAlbumAndGenre() {
        EditInfoActivity a = open();
        assertEquals("Morning", text(a, R.id.edittext_title));
        assertEquals("Ann", text(a, R.id.edittext_artist));
        assertEquals("Days", text(a, R.id.edittext_album));
        assertEquals("Pop", text(a, R.id.edittext_genre));
        // A valid id keeps the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancelAsksBeforeDiscarding() {
        EditInfoActivity a = open();
        ((EditText) a.findViewById(R.id.edittext_title)).setText("Changed");
        a.findViewById(R.id.edit_info_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The screen stays open until the user confirms.
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with the positive button discards the edit and finishes the screen.
        assertTrue(a.isFinishing());
    }

    private String inMediaStore(String column) {
        // Reads one column of the song's row by id. The try-with-resources block closes the
        // cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, "_id = ?", new String[]{String.valueOf(songId)}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static String firstTitleIn(UserPlaylistDal playlists, long playlistId) {
        java.util.List songs = playlists.getPlaylistSongs(RuntimeEnvironment.getApplication(), String.valueOf(playlistId));
        // Returns null for an empty playlist, so the wait below keeps polling until the song is
        // back under its new name.
        return songs.isEmpty() ? null : ((Song) songs.get(0)).getTitle();
    }

    @Test
    public void saveWritesTitleAndAlbumToTheMediaStoreAndTheAppsPlaylistsAndAnEmptyTitleIsRefused() throws Exception {
        // Before Android 10 the screen writes tags; from 10 on it only says editing is unsupported.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // The playlist store is fetched before the try block so the finally block can clean up
        // through it.
        UserPlaylistDal playlists = UserPlaylistDal.getInstance(RuntimeEnvironment.getApplication());
        try {
            TestState.reset();
            // Loads the tracks, so the in-memory store has the song that the save is expected to
            // update.
            MediaUtils.loadAllTracks(RuntimeEnvironment.getApplication());
            long playlistId = playlists.createPlaylist("Edited Mix");
            // The playlist holds the song under its old title before the edit.
            playlists.addSongsToPlaylist(String.valueOf(playlistId), java.util.Collections.singletonList(String.valueOf(songId)));
            EditInfoActivity a = open();
            EditText title = a.findViewById(R.id.edittext_title);
            // A title of only spaces is refused: a warning toast appears and the screen stays
            // open.
            title.setText("  ");
            shadowOf(a).clickMenuItem(R.id.done_edit_info);
            assertEquals(a.getString(R.string.track_empty_warning_toast), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());

            title.setText("Dawn");
            ((EditText) a.findViewById(R.id.edittext_album)).setText("Dusk");
            shadowOf(a).clickMenuItem(R.id.done_edit_info);
            assertEquals("Dawn", inMediaStore("title"));
            assertEquals("Dusk", inMediaStore("album"));
            // The save also updates the loaded track list, not only the media store.
            assertEquals("Dawn", ((Song) PlayerListStore.getInstance().getTracks().get(0)).getTitle());
            assertEquals(a.getString(R.string.track_info_updated_toast), ShadowToast.getTextOfLatestToast());
            // A successful save shows a toast and closes the screen.
            assertTrue(a.isFinishing());
            // the app's playlists keep the song under its new name (they find songs by title)
            TestState.await(() -> "Dawn".equals(firstTitleIn(playlists, playlistId)));
        } finally {
            // Restores the SDK level and removes the test playlist even if an assertion fails, so
            // no later test sees either.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            TestState.deletePlaylists("Edited Mix");
        }
    }

    /** A gallery app's provider: every image it hands out lies at one file path. */
    public static class GalleryProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and its arguments, so any content URI under this authority resolves to
         * the cover path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"/storage/emulated/0/Pictures/cover.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedImageBecomesTheSongsCoverAndItsAlbumsArtOnSave() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            TestState.reset();
            MediaUtils.loadAllTracks(RuntimeEnvironment.getApplication());
            // Registers the provider under the authority used in the picked URI below.
            Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ResolveInfo gallery = new ResolveInfo();
            gallery.activityInfo = new ActivityInfo();
            gallery.activityInfo.packageName = "test.gallery";
            gallery.activityInfo.name = "Gallery";
            // Gives the pick intent a handler activity in the package manager.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);

            EditInfoActivity a = open();
            a.findViewById(R.id.inner_edit_album_art).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            // Returns a content URI that GalleryProvider resolves to cover.jpg.
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/7")));
            ((EditText) a.findViewById(R.id.edittext_album)).setText("Covers"); // the song moves to another album
            shadowOf(a).clickMenuItem(R.id.done_edit_info);

            // The song is read again after the save to get its current state.
            Song song = MediaUtils.getTrackObjForSongId(String.valueOf(songId), a);
            assertEquals("file:///storage/emulated/0/Pictures/cover.jpg",
                    new SongCoverLoader().getCoverUri(song, a).toString());
            // the album it moved to takes the picked image as its art
            assertEquals("/storage/emulated/0/Pictures/cover.jpg", MediaUtils.getAlbumArtPath(inMediaStore("album_id"), a));
        } finally {
            // Restores the SDK level for later tests, whether the test passes or fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
