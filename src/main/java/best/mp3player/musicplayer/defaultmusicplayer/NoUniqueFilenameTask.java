/*
 * Runnable that reports the no_unique_filename error through the host's owner, passing a new
 * Exception with no message or cause.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class NoUniqueFilenameTask implements Runnable {

    final ArtTaskHost host;

    NoUniqueFilenameTask(ArtTaskHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.owner.showError(
                new Exception(),
                R.string.no_unique_filename
        );
    }
}
