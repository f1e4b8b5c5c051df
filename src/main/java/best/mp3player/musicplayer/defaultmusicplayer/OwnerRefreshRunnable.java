/*
 * Calls the editor's onSoundFileReady when it runs; SoundFileLoaderThread posts it to the editor's
 * handler.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class OwnerRefreshRunnable implements Runnable {
    final SoundFileLoaderThread owner;

    OwnerRefreshRunnable(SoundFileLoaderThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editor.onSoundFileReady();
    }
}
