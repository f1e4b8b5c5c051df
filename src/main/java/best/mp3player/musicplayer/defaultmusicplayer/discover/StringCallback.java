/*
 * Receives the string result of a DiscoverManager cache fetch. load treats a null or empty value
 * as a cache miss.
 */
package best.mp3player.musicplayer.defaultmusicplayer.discover;

public interface StringCallback {
    void onResult(String returnString);
}
