/*
 * Opens the track popup menu for the song captured at construction, anchored to the tapped view,
 * through TrackAdapter.showTrackMenu.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

class SongMenuClickListener implements View.OnClickListener {
    final Song song;
    final TrackAdapter trackAdapter;

    SongMenuClickListener(TrackAdapter trackAdapter, Song song) {
        this.trackAdapter = trackAdapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        trackAdapter.showTrackMenu(view, trackAdapter.activity, song);
    }
}
