package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import best.mp3player.musicplayer.defaultmusicplayer.FakeMediaProvider;
import best.mp3player.musicplayer.defaultmusicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private FakeMediaProvider library;
    private long songId;

    @Before
    public void setUp() {
        library = FakeMediaProvider.install();
        songId = library.addSong("Morning", "Ann", "Days", "Pop", 180000, "/storage/emulated/0/Music/morning.mp3");
    }

    private EditInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class);
        intent.putExtra("editSongId", String.valueOf(songId));
        ActivityController<EditInfoActivity> c = Robolectric.buildActivity(EditInfoActivity.class, intent);
        c.get().setTheme(R.style.AppBaseTheme_Dark_ActionBar);
        return c.setup().get();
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
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancelAsksBeforeDiscarding() {
        EditInfoActivity a = open();
        ((EditText) a.findViewById(R.id.edittext_title)).setText("Changed");
        a.findViewById(R.id.edit_info_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
