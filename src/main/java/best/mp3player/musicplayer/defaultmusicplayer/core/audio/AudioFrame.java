package best.mp3player.musicplayer.defaultmusicplayer.core.audio;

/**
 * Holds a frame buffer and its length for an {@link AacDecoder}.
 */
class AudioFrame {
    public int size;

    public byte[] data;

    /**
     * Package-private; the decoder argument is not stored.
     */
    AudioFrame(AacDecoder decoder) {}
}
