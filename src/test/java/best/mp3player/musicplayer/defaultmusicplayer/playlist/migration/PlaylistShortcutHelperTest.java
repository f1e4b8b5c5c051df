/*
 * Creates a home-screen shortcut for playlist id "12" named "Road Trip", then reads it back from
 * ShortcutManager's pinned shortcuts. The test checks that there is exactly one shortcut, its
 * label, that its intent opens SongsUnderPlaylistActivity, and the three extras that carry the id,
 * the name and the "userPlaylist" type.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A playlist's "add to home screen": a pinned shortcut that opens that playlist's screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistShortcutHelperTest {

    @Test
    public void shortcutOpensThePlaylistsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PlaylistShortcutHelper.createShortcut(app, "12", "Road Trip");

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one pinned shortcut must exist, so this call creates one and no more.
        assertEquals(1, pinned.size());
        assertEquals("Road Trip", pinned.get(0).getShortLabel().toString());
        Intent open = pinned.get(0).getIntent();
        assertEquals(SongsUnderPlaylistActivity.class.getName(), open.getComponent().getClassName());
        // The id stays a string extra, "12", not a number.
        assertEquals("12", open.getStringExtra("playlist_id"));
        assertEquals("Road Trip", open.getStringExtra("playlist_name"));
        assertEquals("userPlaylist", open.getStringExtra("playlistType"));
    }
}
