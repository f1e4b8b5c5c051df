/*
 * Receives percentage progress and a final completion notice from a media scan.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

public interface MediaScanCallback {
    void onProgress(int currentProgress);
    void onComplete();
}
