/*
 * Wraps one MediaPlayer behind a lock on this object and a prepared flag, so callers can query and
 * control it without its illegal-state errors escaping. setDataSource resets the player, then
 * loads and synchronously prepares a track. If that load throws an I/O error on a local file, it
 * retries by opening the file's descriptor, and it records success in prepared. Position,
 * duration, seek and volume calls return zero or do nothing until prepared is true, and reset
 * clears the flag. Completion and error code 100 are reported to the owner's handler as messages
 * 16 and 17.
 */
package best.mp3player.musicplayer.defaultmusicplayer.floating;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.media.TrackUriInfo;
import best.mp3player.musicplayer.defaultmusicplayer.media.UriInfoParser;
import best.mp3player.musicplayer.defaultmusicplayer.media.UriUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class FloatingMediaPlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = LogHelper.toLogTag("FloatingPiMediaPlayer");
    private Handler handler;
    /**
     * Created once and reused across tracks. After release() the underlying MediaPlayer cannot be
     * used again.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * True only after the last setDataSource prepared a track. reset() and release() set it back
     * to false. Position, duration, playing, seek and volume calls check it first.
     */
    private boolean prepared;

    FloatingMediaPlayer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns false without touching the player when context or uri is null. The listeners are
     * attached only after a load succeeds.
     */
    private boolean setDataSourceImpl(Context context, Uri uri) {
        boolean result = false;
        synchronized (this) {
            if (context != null && uri != null) {
                try {
                    // Resetting first returns the player to the idle state, where setDataSource is
                    // legal even if a previous track was loaded.
                    player.reset();
                    player.setDataSource(context, uri);

                    // On Oreo and above the output is tagged with audio attributes, and on older
                    // releases with the music stream type. Both mark it as music playback.
                    if (PiUtil.isOreoOrAbove()) {
                        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                        player.setAudioAttributes(attributes);
                    } else {
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    }
                    // A synchronous prepare, so this blocks the calling thread until the track is
                    // ready to start.
                    player.prepare();
                    result = true;
                } catch (IOException e) {
                    // A failed load leaves the player in an error state, so it is reset before the
                    // file-descriptor retry.
                    player.reset();
                    // Example: a file-scheme URI whose first load throws IOException is reopened
                    // through a FileInputStream. Other schemes come back false here.
                    result = setDataSourceFd(context, uri);
                    if (!result) {
                        return false;
                    }
                } catch (Exception e) {
                    String error = "Exception occurred while executing setDataSourceImpl() :: uri : " + uri;
                    LogHelper.logError(TAG, error, e);
                    CrashReporterHolder.reporter.report(e);
                    return false;
                }
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);

            }
        }
        return result;
    }

    /**
     * Handles only file-scheme URIs whose resolved path exists, and passes the whole file (offset
     * 0, full length) as the data range. Any exception, including a failed prepare, returns false.
     */
    private boolean setDataSourceFd(Context context, Uri uri) {
        if (UriUtil.isFileScheme(uri.getScheme())) {
            UriInfoParser infoParser = new UriInfoParser();
            TrackUriInfo info = infoParser.getUriInfo(context, uri);
            File file = new File(info.getPath());
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);

                    FileDescriptor fd = fis.getFD();
                    player.setDataSource(fd, 0, file.length());
                    player.prepare();
                    return true;
                } catch (Exception e) {
                    return false;
                } finally {
                    // Runs on every path, success or failure, so the stream is closed once
                    // setDataSource and prepare have returned.
                    FileUtil.closeStream(fis);
                }
            }
        }
        return false;
    }

    public int getPosition() {
        synchronized (this) {
            // Returns 0 before a successful load instead of asking the player, which is not in a
            // playable state then.
            return this.prepared ? this.player.getCurrentPosition() : 0;
        }
    }

    /**
     * Illegal-state errors are logged and reported, and then 0 is returned, as in the unprepared
     * case.
     */
    public int getDuration() {
        synchronized (this) {
            if (this.prepared) {
                try {
                    return this.player.getDuration();
                } catch (IllegalStateException e) {
                    LogHelper.logError(TAG, "IllegalStateException occurred while stopping " +
                            "executing getDuration()", e);
                    CrashReporterHolder.reporter.report(e);
                }
            }
            return 0;
        }
    }

    public boolean isPrepared() {
        synchronized (this) {
            return this.prepared;
        }
    }

    /**
     * Calling isPrepared while holding the lock is allowed because Java monitors are reentrant.
     */
    public boolean isPlaying() {
        synchronized (this) {
            if (isPrepared()) {
                try {
                    return this.player.isPlaying();
                } catch (IllegalStateException e) {
                    LogHelper.logError(TAG, "IllegalStateException occurred while stopping " +
                            "executing isPlaying()", e);
                    CrashReporterHolder.reporter.report(e);
                }
            }
            return false;
        }
    }

    /**
     * Pauses only while actually playing, so calling it when the player is paused or unloaded
     * changes nothing.
     */
    public void pause() {
        synchronized (this) {
            try {
                if (isPlaying()) {
                    this.player.pause();
                }
            } catch (IllegalStateException e) {
                LogHelper.logError(TAG, "IllegalStateException occurred while stopping " +
                        "executing pause()", e);
                CrashReporterHolder.reporter.report(e);
            }

        }
    }

    /**
     * Resets first so prepared becomes false before the native player is freed.
     */
    public void release() {
        synchronized (this) {
            reset();
            this.player.release();
        }
    }

    /**
     * progress is a position in milliseconds, handed straight to MediaPlayer. The call is ignored
     * while unprepared.
     */
    public void seekTo(int progress) {
        synchronized (this) {
            if (this.prepared) {
                try {
                    this.player.seekTo(progress);
                } catch (IllegalStateException e) {
                    LogHelper.logError(TAG,
                            "IllegalStateException occurred while stopping " +
                                    "executing seekTo()", e);
                    CrashReporterHolder.reporter.report(e);
                }
            }
        }
    }

    /**
     * prepared is overwritten with the load result, so a failed load or a null argument leaves it
     * false even if a track was loaded before.
     */
    public boolean setDataSource(Context context, Uri uri) {
        synchronized (this) {
            this.prepared = setDataSourceImpl(context, uri);
            return this.prepared;
        }
    }

    /**
     * Applies the same gain to both channels. The playback handler's fades pass values between 0.2
     * and 1.0.
     */
    public void setVolume(float value) {
        synchronized (this) {
            if (this.prepared) {
                try {
                    this.player.setVolume(value, value);
                } catch (IllegalStateException e) {
                    LogHelper.logError(TAG,
                            "IllegalStateException occurred while stopping " +
                                    "executing setVolume()", e);
                    CrashReporterHolder.reporter.report(e);
                }

            }
        }
    }

    /**
     * Does not check prepared itself; PlaybackManager.play checks it first. An illegal-state error
     * is logged and reported instead of thrown.
     */
    public void start() {
        synchronized (this) {

            try {
                this.player.start();
            } catch (IllegalStateException e) {
                LogHelper.logError(TAG,
                        "IllegalStateException occurred while starting " +
                                "executing start()", e);
                CrashReporterHolder.reporter.report(e);
            }
        }
    }

    /**
     * prepared is cleared even when the player's reset throws, so later queries treat the player
     * as empty.
     */
    public void reset() {
        synchronized (this) {
            try {
                this.player.reset();
            } catch (IllegalStateException e) {
                LogHelper.logError(TAG,
                        "IllegalStateException occurred while stopping " +
                                "executing stop()", e);
                CrashReporterHolder.reporter.report(e);
            }
            this.prepared = false;
        }
    }

    /**
     * Reports the end of a track to the owner's handler as message 16 and leaves what happens next
     * to that handler.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        this.handler.sendEmptyMessage(16);
    }

    /**
     * Only error code 100 is handled: it sends message 17, releases this MediaPlayer and returns
     * true, which tells MediaPlayer the error was handled. For any other code it returns false,
     * after which MediaPlayer calls onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean recoder = false;
        LogHelper.logWarn(TAG, " Floating Media Player error() :: what : " + what + " extra : " + extra);
        switch (what) {
            case 100:
                this.handler.sendEmptyMessage(17);
                mp.release();
                recoder = true;
                break;
        }
        return recoder;
    }
}
