package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

/**
 * Declares no fields or methods. A second copy of EqualizerStub, renamed so the two classes do
 * not clash.
 */
class EqualizerStub2 {}
