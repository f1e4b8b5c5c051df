package best.mp3player.musicplayer.defaultmusicplayer.ads.effects;

/**
 * Declares no fields or methods.
 */
class EqualizerStub {}
