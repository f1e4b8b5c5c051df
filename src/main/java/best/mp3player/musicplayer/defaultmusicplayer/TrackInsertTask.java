/*
 * Runnable that asks the host's owner to insert a track, combining the host's title and length
 * with the track id given at construction.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class TrackInsertTask implements Runnable {

    final ArtTaskHost host;
    final String trackId;


    TrackInsertTask(ArtTaskHost host,
                    String trackId) {
        this.host = host;
        this.trackId = trackId;
    }

    @Override
    public void run() {
        host.owner.insertTrack(host.title, trackId, host.length);
    }
}
