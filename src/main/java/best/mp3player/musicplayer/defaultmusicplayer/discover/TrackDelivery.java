/*
 * Runnable posted to the main looper that passes a list of tracks built in the background to its
 * TrackCallback, unchanged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import java.util.ArrayList;

//Track delivery to caller
class TrackDelivery implements Runnable {
    final ArrayList tracks;
    final TrackCallback callback;

    TrackDelivery(SongsUnderManager tracksManager, TrackCallback callback, ArrayList tracks) {
        this.callback = callback;
        this.tracks = tracks;
    }

    @Override
    public void run() {
        callback.onLoaded(tracks);
    }
}
