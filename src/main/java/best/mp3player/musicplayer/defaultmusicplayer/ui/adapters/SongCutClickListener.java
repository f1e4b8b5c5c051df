/*
 * Handles a tap on a track row. When the wrapping adapter's title is "cutter", it opens
 * RingdroidEditActivity for the song's file; otherwise it starts playback from this row and logs a
 * track click.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.SongsUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class SongCutClickListener implements View.OnClickListener {
    final Song song;
    /**
     * Row index captured when the listener is built; it is not refreshed if rows move.
     */
    final int position;
    final TrackAdapter trackAdapter;

    SongCutClickListener(TrackAdapter trackAdapter, Song song, int position) {
        this.trackAdapter = trackAdapter;
        this.song = song;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // title is compared with equals, so it must not be null.
        if(trackAdapter.adapter.title.equals("cutter")) {
            // For formats that MediaUtils rejects, only a toast is shown and nothing is opened.
            if (!MediaUtils.isSupportedFormat(song.getPath())) {
                Toast.makeText(trackAdapter.activity, R.string.file_format_not_supported_to_cut, Toast.LENGTH_SHORT).show();
            } else {
                // Playback is paused before the editor starts whenever the shared playing flag is
                // set.
                if (PlayHelperFunctions.playing) {
                    MusicPlaybackController.handlePause(trackAdapter.activity.getApplicationContext());
                }
                Intent resultIntent = new Intent(trackAdapter.activity, RingdroidEditActivity.class);
                resultIntent.putExtra("path", song.getPath());
                trackAdapter.activity.startActivity(resultIntent);
            }
        } else {
            // Plays trackAdapter.selectedItems starting at the captured position, then records the
            // click under "local_search".
            ContextMenuUtil
                    .playSongsAt(trackAdapter.activity, trackAdapter.selectedItems, position, SongsUtil.isSongsFeatureEnabled());
            AnalyticsTracker.getInstance().trackTrackClick("local_search", "local");
        }
    }
}
