/*
 * Declares one method that takes an EffectVisitor and returns an int.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

public interface VisitorAcceptor {
    int getRank(EffectVisitor visitor);
}
