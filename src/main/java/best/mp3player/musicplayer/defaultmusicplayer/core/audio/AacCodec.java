/*
 * Maps the aac and m4a extensions to AAC, returning a fresh AacDecoder from each createDecoder
 * call.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.audio;

/**
 * Codec spec for AAC.
 */
final class AacCodec implements CodecSpec {
    @Override
    public Decoder createDecoder() {
        return new AacDecoder();
    }

    @Override
    public String[] supportedExtensions() {
        return new String[]{"aac", "m4a"};
    }
}
