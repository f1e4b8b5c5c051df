/*
 * Delivers the result of a cache read to the callback of the FetchStringTask that made it.
 * FetchStringTask posts it to the main looper, so onResult runs on the main thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

class DeliverStringTask implements Runnable {
    final FetchStringTask owner;
    final String result;

    DeliverStringTask(FetchStringTask owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        StringCallback callback = this.owner.callback;
        if (callback != null) {
            callback.onResult(this.result);
        }
    }
}
