/*
 * Receives the loaded songs for the songs screen, hides the progress indicator, rebuilds the
 * selected identifiers, and refreshes the list, header artwork, visibility and track info.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import best.mp3player.musicplayer.defaultmusicplayer.discover.TrackCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

import java.util.ArrayList;

class SongsLoadCallback implements TrackCallback {
    final SongsUnderActivity activity;

    SongsLoadCallback(SongsUnderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ArrayList songs) {
        activity.hideProgress();


        // Cleared first so identifiers from an earlier load do not linger. The cast below assumes
        // every element is a Song.
        activity.selectedSongs.clear();

        for (Song s :
                (ArrayList<Song>) songs) {
            activity.selectedSongs.add(s.getIdentifier());
        }

        // The songs are set before the header artwork and visibility updates that follow.
        activity.setSongs(songs);
        activity.loadHeaderArtwork();
        activity.updateListVisibility();

        activity.updateTrackInfo();



    }
}
