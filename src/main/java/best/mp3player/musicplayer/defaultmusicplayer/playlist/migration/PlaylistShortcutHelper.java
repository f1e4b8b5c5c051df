/*
 * Asks the launcher to pin a home-screen shortcut that opens SongsUnderPlaylistActivity for one
 * user playlist; if the launcher cannot pin shortcuts, it logs that and shows a short toast
 * instead.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.SongsUnderPlaylistActivity;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

public class PlaylistShortcutHelper {

        private static final String logTag = LogHelper.toLogTag("PlaylistHelper");

        public static void createShortcut(Context context, String playlistId,
                                          String playlistName) {
                boolean requestPinShortcutSupported = ShortcutManagerCompat.isRequestPinShortcutSupported(context);
                if (requestPinShortcutSupported) {
                        Intent intent = new Intent(context, SongsUnderPlaylistActivity.class);
                        // These extras tell the activity which playlist to show; playlistType is
                        // fixed to "userPlaylist", so this path serves only user playlists.
                        intent.putExtra("playlist_id", playlistId);
                        intent.putExtra("playlist_name", playlistName);
                        intent.putExtra("playlistType", "userPlaylist");
                        // CLEAR_TOP lets a launch reuse an instance of the activity already in the
                        // task and close the activities above it, rather than stack another copy.
                        intent
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // A shortcut intent must carry an action; this custom action marks
                        // launches that come from the home screen.
                        intent.setAction
                            ("best.mp3player.musicplayer.defaultmusicplayer.playlist.homescreen");

                        // The shortcut id joins the id and the name, so "12" and "Rock" give
                        // "12_Rock", and renaming a playlist produces a different shortcut id.
                        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, playlistId +
                            "_" + playlistName);
                        builder.setIntent(intent);
                        builder.setShortLabel(playlistName);
                        builder.setLongLabel(playlistName);
                        builder.setIcon(IconCompat.createWithResource(context, R.drawable.pi_music_player_playlist_shortcut));
                        // With a null callback, no result comes back when the user accepts or
                        // declines the pin.
                        ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);


                } else {
                        LogHelper.logInfo(logTag, "createHomeScreenShortcutForPlaylist: isRequestPinShortcutSupported returned FALSE.");
                        Toast.makeText(context,
                            R.string.launcher_not_supporting_homescreen_shortcut,
                            Toast.LENGTH_SHORT).show();
                }
        }
}
