package best.mp3player.musicplayer.defaultmusicplayer.core.audio;

/**
 * A file type the ringtone cutter can read: the decoder to use and its file extensions.
 */
interface CodecSpec {
    Decoder createDecoder();

    /**
     * Lower-case extensions without the leading dot.
     */
    String[] supportedExtensions();
}
