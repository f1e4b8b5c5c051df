/*
 * Runnable posted to the main looper that passes a list of albums built in the background to its
 * AlbumCallback, unchanged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

import java.util.ArrayList;

//Album delivery to caller
class AlbumDelivery implements Runnable {
    final ArrayList albums;
    final AlbumCallback callback;

    AlbumDelivery(SongsUnderManager songsUnderManager, AlbumCallback callback, ArrayList album) {
        this.callback = callback;
        this.albums = album;
    }

    @Override
    public void run() {
        callback.onLoaded(albums);
    }
}
