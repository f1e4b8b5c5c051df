/*
 * Opens the playlist picker screen from the now-playing list, passing a snapshot of every song in
 * the current playback queue, then reports the queue size to analytics under the add-to-playlist
 * menu event.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Intent;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;

import java.util.ArrayList;

class AddToPlaylistClickListener implements View.OnClickListener {

    final NowPlayingListTest activity;

    AddToPlaylistClickListener(final NowPlayingListTest activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        {
            final Intent intent = new Intent(activity, PlayListSelectionTest.class);

            // The songs are copied into a new ArrayList, so later edits to the queue's own list do
            // not change the list structure sent in the extra.
            intent.putExtra("selectedIdList", new ArrayList<>(PlaybackQueue.getInstance().getSongs()));
            activity.startActivity(intent);
            AnalyticsTracker.getInstance().trackTrackCount("menu_add_to_playlist", "now_playling_list",
                    null, PlaybackQueue.getInstance().getSongs().size());
        }
    }
}
