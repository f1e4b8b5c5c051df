/*
 * Reads one key from the JSON cache on the executor thread. It then posts the result, which may be
 * empty, to the main thread for the caller's StringCallback.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

class FetchStringTask implements Runnable {
    final DiscoverManager owner;
    final String key;
    final boolean forceRefresh;
    final StringCallback callback;

    FetchStringTask(DiscoverManager owner, String key, boolean forceRefresh, StringCallback callback) {
        this.owner = owner;
        this.key = key;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = this.owner.cache.readFromCache(this.key, this.forceRefresh);
        owner.postToMain(new DeliverStringTask(this, result));
    }
}
