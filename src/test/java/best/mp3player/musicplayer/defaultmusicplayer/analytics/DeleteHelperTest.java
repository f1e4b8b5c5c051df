/*
 * Drives a real delete from an album screen in SongsUnderActivity against a simulated SD card. A
 * nested shadow adds a second storage volume, and a small content provider answers document calls
 * over the same directories. The first delete fails because the target is a non-empty directory
 * named like a song, so the app shows a permission dialog and launches the folder picker. Handing
 * back a tree URI as the picker's result lets the second delete go through the provider. Static
 * state (sdCard, DeleteHelper.deleteInProgress, the stored SD-card URI) is reset around each test.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import static best.mp3player.musicplayer.defaultmusicplayer.TestState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TestState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A delete the file system refuses on the SD card asks for the SD-card folder grant, and deletes through it once granted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeleteHelperTest.WithSdCard.class)
public class DeleteHelperTest {

    /**
     * The provider is registered under this authority, and the granted tree URI is built with it,
     * so the app's document calls reach SdCardDocuments.
     */
    static final String AUTHORITY = "test.sdcard.documents";
    /**
     * Root of the simulated SD card. Null means there is no second volume, which is why tearDown
     * clears it: later tests in the same process then see only primary storage.
     */
    static File sdCard;

    /** The device's second storage volume: its app folder is what getExternalFilesDirs lists after the primary one. */
    @Implements(className = "android.app.ContextImpl")
    public static class WithSdCard extends ShadowContextImpl {
        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            // Keeps Robolectric's primary directory first. With an SD card present, the second
            // entry is the app folder under the card, with type appended to the path as given.
            File primary = super.getExternalFilesDirs(type)[0];
            return sdCard == null ? new File[]{primary}
                    : new File[]{primary, new File(sdCard, "Android/data/app/files/" + type)};
        }
    }

    /**
     * The SD card's documents provider, answering the document URIs DocumentFile uses (Robolectric
     * calls a provider's pre-O query form, which DocumentsProvider refuses). Document ids are paths.
     */
    public static class SdCardDocuments extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Document ids are absolute paths, so the id maps straight to a File. A URI whose last
            // segment is children lists the directory's entries; any other URI gives one row for
            // the document itself.
            File document = new File(DocumentsContract.getDocumentId(uri));
            // Only the id and display name are filled. RowBuilder.add by column name ignores
            // columns that are not in the projection, so a narrower query still works.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : "children".equals(uri.getLastPathSegment()) ? document.listFiles() : new File[]{document}) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath());
                row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, file.getName());
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the delete call is handled: the document id in the EXTRA_URI parcel names the
            // file, which is removed with all its contents. Other methods do nothing, and every
            // call returns null.
            if (DocumentsContract.METHOD_DELETE_DOCUMENT.equals(method)) {
                deleteAll(new File(DocumentsContract.getDocumentId((Uri) extras.getParcelable(DocumentsContract.EXTRA_URI))));
            }
            return null;
        }

        /**
         * Deletes depth first so each directory is empty before its own delete. listFiles gives
         * null for a plain file, which ends the recursion. Failed deletes are ignored.
         */
        private static void deleteAll(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAll(child);
                }
            }
            file.delete();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Puts shared static state back to a known start: MainActivity's fragment state is reset, no
     * delete is in progress, and no SD-card grant is stored, so the first delete cannot go through
     * the provider.
     */
    @Before
    public void setUp() {
        TestState.reset();
        MainActivity.Companion.updateFragmentState(false, "");
        DeleteHelper.deleteInProgress = false;
        PreferenceStore2.init(RuntimeEnvironment.getApplication());
        PreferenceStore2.getInstance().saveSdCardUri("");
    }

    @After
    public void tearDown() {
        // Clears the grant and the saved queue, and drops the SD card so the shadow reports one
        // volume again.
        PreferenceStore2.getInstance().saveSdCardUri("");
        TestState.resetSavedQueue();

        sdCard = null;
    }

    /**
     * The list has no parent layout here, so it is measured and laid out at a fixed 720 by 2000 to
     * create row views. Then the first row's overflow button, the delete menu item and the
     * dialog's confirm button are used in that order, as a user would.
     */
    private static void deleteFirstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        list.getChildAt(0).findViewById(R.id.my_overflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cnt_menu_delete, 0);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void deleteRefusedOnTheSdCardAsksForTheFolderGrantThenDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The canonical form keeps the volume path, the song path and the document ids built from
        // them in one spelling.
        sdCard = new File(app.getFilesDir(), "storage/1234-5678").getCanonicalFile();
        // A file the plain File API cannot delete (as on an SD card without the grant).
        File song = new File(sdCard, "Music/song.mp3");
        // Making song.mp3 a directory with a child inside makes a plain File.delete on it fail,
        // while the provider's recursive delete can still remove it.
        assertTrue(new File(song, "locked").mkdirs());
        Robolectric.setupContentProvider(SdCardDocuments.class, AUTHORITY);
        FakeMediaProvider library = FakeMediaProvider.install();
        long id = library.addSong("Song", "Ann", "One", "Pop", 200000, song.getPath());
        long albumId;
        // Reads back the album id the fake library gave the song, since the album screen is opened
        // by that id.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"album_id"}, "_id = " + id, null, null)) {
            c.moveToFirst();
            albumId = c.getLong(0);
        }
        // Opens the screen with the extras it reads: X set to Album, the album id and the title.
        Intent open = new Intent(app, SongsUnderActivity.class).putExtra("X", "Album").putExtra("id", albumId).putExtra("title", "One");
        SongsUnderActivity screen = Robolectric.buildActivity(SongsUnderActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.songsUnderRecycler);
        // Loading is asynchronous, so this waits until the adapter exists and holds the one song.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Without the grant the delete fails and asks for the SD card's folder.
        deleteFirstRow(list);
        // The delete runs off the main thread. Once the flag falls, the failure dialog is the
        // latest dialog.
        await(() -> !DeleteHelper.deleteInProgress);
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_needed), ask.getTitleText());
        assertTrue(song.exists());
        ask.findViewById(R.id.confirm_button).performClick();
        // Confirming starts the document-tree picker for a result. The request code is checked
        // because the result below is delivered under that code.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(42, picker.requestCode);

        // The user picks the SD card's root.
        Intent granted = new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, sdCard.getAbsolutePath()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Returns the tree URI for the SD-card root with read and write grant flags. The screen
        // answers with a toast asking to try again, not by resuming the delete on its own.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, granted);
        assertEquals(app.getString(R.string.try_operation_again), ShadowToast.getTextOfLatestToast());

        // Tried again, the delete goes through the granted folder.
        deleteFirstRow(list);
        // Waits for both the file to be gone and the flag to fall, so the toast and the emptied
        // list are checked only after the delete has finished.
        await(() -> !song.exists() && !DeleteHelper.deleteInProgress);
        assertEquals(app.getString(R.string.single_song_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
