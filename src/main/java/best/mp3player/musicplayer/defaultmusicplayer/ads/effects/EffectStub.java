/*
 * Declares an empty package-private class with no members or behaviour.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

class EffectStub {}
