/*
 * Carries one cache write (key, value and expiry time) so DiscoverManager can run it on its
 * executor instead of on the calling thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

class CacheWriteTask implements Runnable {
    final DiscoverManager owner;
    final String key;
    final String value;
    final long time;

    CacheWriteTask(DiscoverManager owner, String key, String value, long time) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.time = time;
    }

    @Override
    public void run() {
        this.owner.cache.writeToCache(this.key, this.value, this.time);
    }
}
