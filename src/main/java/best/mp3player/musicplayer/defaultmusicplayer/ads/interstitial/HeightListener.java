/*
 * Told the height, in pixels, that the shown banner ad takes up.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

public interface HeightListener {
    public void onHeightChanged(float height);
}
