/*
 * Runs playback-progress work on its own HandlerThread and keeps listening statistics.
 * startUpdates creates the thread if none is alive and posts updateTask; stopUpdates removes that
 * task, stopThread also quits the looper, and releaseResources waits for the thread and drops
 * every reference. onPlaybackTick updates counters in PlayerSettings, and the static post methods
 * publish PageState events through the shared ProgressNotifier.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.ProgressNotifier;

public class SeekbarUpdater {

    private static final String TAG = LogHelper.toLogTag("SeekbarHelper");
    private Context context;
    LocalMediaPlayer musicPlayer;

    public static int updateIntervalMs = 500;
    public static int fastUpdateIntervalMs = 250;

    public static long initialDelayMs = 500L;

    private int currentSongPlayedSeconds = 0;
    Handler handler;
    private HandlerThread handlerThread;



    SeekbarUpdater(Context context, LocalMediaPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
        this.context = context;
    }

    private void startHandlerThread() {

        // A thread that has quit is no longer alive, so calling startUpdates after stopThread
        // builds a fresh thread and a handler bound to its new looper.
        boolean startNewThread = (handlerThread == null)||(!handlerThread.isAlive());

        if(startNewThread) {
            this.handlerThread =  new HandlerThread("SeekbarThread");
            this.handlerThread.start();
            this.handler =  new Handler(  handlerThread.getLooper()  ) ;
        }
    }

    void stopUpdates() {
        if (this.handler != null) {
            handler.removeCallbacks(this.updateTask);
        }
    }

    /**
     * Sets the per-song counter that onPlaybackTick increments. Setting it to 0 lets the
     * ten-second play count fire again, while a value of 10 or more skips it for this song.
     */
    void setCurrentSongPlayedTimeInSeconds(int seconds) {
        LogHelper.logInfo(TAG,"setCurrentSongPlayedTimeInSeconds() :: invoked with seconds : [ " + seconds +" ]");
        this.currentSongPlayedSeconds = seconds;
    }

    void startUpdates() {
        startHandlerThread();
        if (this.handler != null) {
            // Removing first leaves at most one pending copy of updateTask, so repeated starts
            // never queue it twice.
            this.handler.removeCallbacks(updateTask);
            this.handler.post(this.updateTask);
        }
    }


    private Runnable updateTask = new ProgressRunnable(this);


    void stopThread() {
        stopUpdates();
        if (handlerThread != null) {
            // quitSafely still runs messages that are already due before stopping; quit drops
            // everything that is pending.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // An API-18 only method
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        }
    }

    public void releaseResources() {
        LogHelper.logInfo(TAG, "releaseResources():: begin. Current Thread" + Thread.currentThread().getName());

        this.stopThread();
        // Joining from the handler thread itself would wait on its own end and never return.
        if (handlerThread != null && handlerThread != Thread.currentThread()) {
            try {
                handlerThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        this.handler = null;
        this.context = null;
        this.musicPlayer = null;
        LogHelper.logInfo(TAG, "releaseResources():: end.");
    }

    /**
     * Records a played song in the analytics loggers. Any exception is caught and printed, so it
     * cannot escape into the tick.
     */
    private static void refreshPlaybackState() {
        try {
            FirebaseAnalyticsLogger.getInstance().logSongsPlayed();
            FirebaseAnalyticsLogger.getInstance().logPlayedMinutes();
            AnalyticsTracker.getInstance().trackSongPlaying();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }





    final void onPlaybackTick() {
        int playedSeconds = ++currentSongPlayedSeconds;
        PlayerSettings.totalPlayedSeconds++;

        ++PlayerSettings.currentDayPlayedSeconds;
        // The song counts as played once it reaches ten seconds
        if(playedSeconds == 10) {
            // The equality test fires once per counter run: starting from 0, the tenth call hits
            // it and later calls pass over it, until the counter is reset.
            ++PlayerSettings.totalSongsPlayed;
            refreshPlaybackState();
            new PlayCountTask(context,NowPlayingState.getSongId(),NowPlayingState.getConcatKey()).execute();
        }

        // Strictly greater: with 20 configured rows it turns true only when totalPlayedSeconds
        // reaches 21.
        boolean rowsLimitReached =
                PlayerSettings.totalPlayedSeconds > ( MyApplicationHelper.getInstance()
                                .getConfig().getChangeBgIntervalRows());

        // isShuffling is set to true only when the player is not playing and the limit has been
        // passed; this method never clears it.
        if (!PlayerSettings.isPlaying && rowsLimitReached) {
            PlayerSettings.isShuffling = true;
        }

    }

    /**
     * Sends only the played seconds, as the event's page count, and leaves currentPage unset.
     */
    static void postPlayedSeconds(int playedSeconds) {
        PageState progressEvent = new PageState();

        progressEvent.setPageCount(playedSeconds);

        // markChanged must come first, because notifyObservers calls no observer unless the
        // changed flag is set, and it clears the flag afterwards.
        ProgressNotifier.getInstance().markChanged();
        ProgressNotifier.getInstance().notifyObservers(progressEvent);
    }

    /**
     * Packs the played seconds into pageCount and the total duration into currentPage. For
     * example, 30 seconds into a 200-second track gives pageCount 30 and currentPage 200.
     * Observers run synchronously on the calling thread.
     */
    public static void postProgress(int currentSongPlayedTimeInSeconds,int totalDurationInSeconds) {

        PageState progressEvent = new PageState();

        progressEvent.setPageCount(currentSongPlayedTimeInSeconds);
        progressEvent.setCurrentPage(totalDurationInSeconds);

        ProgressNotifier.getInstance().markChanged();
        ProgressNotifier.getInstance().notifyObservers(progressEvent);
    }
}
