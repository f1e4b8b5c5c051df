package best.mp3player.musicplayer.defaultmusicplayer.core.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * A decoded sound file for the ringtone cutter: one gain value per frame of samplesPerFrame
 * samples, plus the stream format. create picks the decoder by file extension.
 */
public abstract class Decoder {

    private static final CodecSpec[] SPECS = new CodecSpec[]{new AacCodec()};

    protected ProgressListener progressListener;
    protected File inputFile;
    protected int sampleRate;
    protected int channels;
    protected int numFrames;
    protected int[] frameGains;
    protected long fileSizeBytes;

    /**
     * Reads the whole file, reporting progress. Throws when the file is missing, its type is not
     * supported or it cannot be decoded.
     */
    public static Decoder create(String fileName, ProgressListener progressListener) throws IOException {
        File file = new File(fileName);
        if (!file.exists()) {
            throw new FileNotFoundException(fileName);
        }
        CodecSpec spec = findSpec(fileName);
        if (spec == null) {
            throw new IOException("Unsupported file type: " + fileName);
        }
        Decoder decoder = spec.createDecoder();
        decoder.progressListener = progressListener;
        decoder.readFile(file);
        return decoder;
    }

    /**
     * True when a decoder exists for the extension of this path.
     */
    public static boolean isSupported(String fileName) {
        return fileName != null && findSpec(fileName) != null;
    }

    private static CodecSpec findSpec(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        for (CodecSpec spec : SPECS) {
            for (String supported : spec.supportedExtensions()) {
                if (supported.equals(extension)) {
                    return spec;
                }
            }
        }
        return null;
    }

    protected abstract void readFile(File file) throws IOException;

    /**
     * Samples per channel in one frame.
     */
    public int getSamplesPerFrame() {
        return 1024;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public long getFileSizeBytes() {
        return fileSizeBytes;
    }

    public File getInputFile() {
        return inputFile;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + inputFile + ", " + numFrames + " frames, " + sampleRate + " Hz, "
                + channels + " ch]";
    }
}
