/*
 * Runs the floating YouTube player UI: it inflates a root layout and a YouTubePlayerView with a
 * custom controller, then either shows the player in a mini window drawn over other apps through
 * YTScreenOverlayHelper or detaches it. The string windowState records where the player is, and
 * every change made through setWindowState notifies VolumeNotifier. initializeViews must run
 * before any method that touches the views. onPlaybackStart retries that setup when an earlier
 * attempt failed, then attaches the mini window. The shared Handler schedules the auto-hiding of
 * the full-screen controls and can receive the player release when it is called off the main
 * thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.youtube;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.PlaybackNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.VolumeNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.SizeCategory;
import best.mp3player.musicplayer.defaultmusicplayer.ui.activity.PlayActivity;

import com.bumptech.glide.Glide;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

public class YoutubeWindow {

    /**
     * Used both for the delayed hiding of the controls and for posting playerView.release() from
     * other threads.
     */
    private final Handler handler;

    View rootView;
    Context context;
    /**
     * Held only so releaseResources can remove this tracker from the YouTubePlayer again.
     */
    private final YouTubePlayerTracker youtubeListener;

    private ImageView youtubeLogo;
    private ImageView playPauseImage;
    private ImageView fullScreenExitIcon;

    private ProgressBar progressBar;
    private YouTubePlayerView playerView;
    private YouTubePlayerSeekBar seekBar;
    private FrameLayout miniWindowLayout;

    YTScreenOverlayHelper overlayManager;
    /**
     * Compared case-insensitively everywhere. It starts detached, so the first
     * addPlayerWindow(false) attaches the window.
     */
    private String windowState = "WINDOW_NOT_ATTACHED_TO_UI";

    /**
     * Kept as one field instance so removeCallbacks can find the exact Runnable that postDelayed
     * queued earlier.
     */
    private Runnable hideControlsTask = this::hideFullScreenControls;
    /**
     * Volatile so a write from one thread is visible to readers on another. Set when the queue
     * completes and cleared on each playback start; it decides whether exitFullScreenMode goes
     * back to the mini window or detaches.
     */
    private volatile boolean playbackCompleted = false;
    /**
     * Set by initializeViews on any exception; onPlaybackStart reads it to decide whether to retry
     * setup.
     */
    private volatile boolean initFailed = false;

    /**
     * One listener instance is shared by every touchable view of the window, so all gestures reach
     * the same handler.
     */
    private View.OnTouchListener touchListener = new MiniWindowTouchListener(this);

    /**
     * Only stores its dependencies and creates the overlay helper; no views exist until
     * initializeViews runs.
     */
    YoutubeWindow(Context context, Handler handler, YouTubePlayerTracker youtubeListener) {
        LogHelper.logInfo("YoutubeUI", "YoutubeUI() :: constructor initialization");

        this.context = context;
        this.handler = handler;
        this.youtubeListener = youtubeListener;

        overlayManager = new YTScreenOverlayHelper(context);
    }

    /**
     * Does nothing for a null or already detached view. Callers run this before addView because a
     * View with a parent cannot be added elsewhere; Android throws IllegalStateException in that
     * case.
     */
    private void removeFromParent(View view) {
        LogHelper.logInfo("YoutubeUI", "removeViewParent() :: invoked");
        if(view == null || view.getParent() == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        LogHelper.logInfo("YoutubeUI", "removeViewParent() :: successfully removed the parent view");
    }

    /**
     * Each call restarts the hide timer. The pending hide is removed before a new one is posted,
     * so repeated taps push the hide 5000 ms past the last tap instead of queueing several hides.
     */
    final void showFullScreenControls() {
        LogHelper.logInfo("YoutubeUI", "showYoutubeFullScreenControls() :: invoked");
        seekBar.setVisibility(View.VISIBLE);
        playPauseImage.setVisibility(View.VISIBLE);
        fullScreenExitIcon.setVisibility(View.VISIBLE);

        // hide the controls again after 5 seconds
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Acts on three location strings, matched ignoring case; any other value does nothing.
     * Dropping on the close target pauses playback, resets the position and removes the window.
     * Dropping on the battery target opens the power saver and removes the targets. Dropping
     * elsewhere stores the current coordinates in PlayerSettings.
     */
    final void handleMiniWindowOverlap(String windowLocation) {
        if("overlap_close".equalsIgnoreCase(windowLocation)) {
            LogHelper.logInfo("YoutubeUI", "triggerActionBasedOnMiniWindowLocation() :: mini window overlapping with close icon. triggering playback pause and removing overlay windows");
            MusicPlaybackController.handlePause(context);
            overlayManager.resetPosition();
            removeYoutubeWindow();

        } else if("overlap_battery".equalsIgnoreCase(windowLocation)) {
            LogHelper.logInfo("YoutubeUI", "triggerActionBasedOnMiniWindowLocation() :: mini window overlapping with power saver icon. initiating power saver activity");
            YoutubeUtil.startPowerSaver(context);
            overlayManager.removeBatteryAndCloseViews();

        } else if("overlap_none".equalsIgnoreCase(windowLocation)) {
            PlayerSettings.miniWindowX = overlayManager.getWindowX();
            PlayerSettings.miniWindowY = overlayManager.getWindowY();
            overlayManager.removeBatteryAndCloseViews();
        }
    }

    /**
     * Only acts while playback is running. FLAG_ACTIVITY_NEW_TASK is needed because the start
     * comes from a non-activity context, and SINGLE_TOP reuses a PlayActivity already on top. A
     * cancelled PendingIntent is only logged, so no activity opens.
     */
    final void startPlayActivity() {
        if (PlayHelperFunctions.playing) {
            Context appContext = this.context.getApplicationContext();
            Intent playActivityIntent = new Intent(appContext, PlayActivity.class);
            playActivityIntent.putExtra("do", "watch");
            playActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, playActivityIntent, 0);

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                LogHelper.logInfo("YoutubeUI", "handleYoutubeLayoutClick() :: encountered canceled exception while sending start playactivity intent.");
            }
        }
    }

    /**
     * The play/pause icon stays visible while playback is not running, so a paused player still
     * shows it.
     */
    private void hideFullScreenControls() {
        LogHelper.logInfo("YoutubeUI", "hideYoutubeFullScreenControls() :: invoked");
        seekBar.setVisibility(View.GONE);
        fullScreenExitIcon.setVisibility(View.GONE);

        if (PlayHelperFunctions.playing) {
            playPauseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Glide loads the drawable resource and uses the same resource as its error fallback. The icon
     * gets the shared touch listener.
     */
    private void setupFullScreenExitIcon() {
        fullScreenExitIcon = playerView.findViewById(R.id.exitFullScreen);
        Glide.with(context).load(R.drawable.fullscreen_exit_white).error(R.drawable.fullscreen_exit_white).fitCenter().into(fullScreenExitIcon);
        fullScreenExitIcon.setOnTouchListener(touchListener);
    }

    /**
     * Needs rootView to be inflated first. The logo image load skips Glide's memory cache.
     */
    private void setupLogo() {
        TextView piMusicPlayerText = rootView.findViewById(R.id.pi_music_player_text);
        Typeface typefaceBI = TypefaceHelper.getInstance().getBoldItalic();
        piMusicPlayerText.setTypeface(typefaceBI);

        ImageView logoImage = (ImageView) rootView.findViewById(R.id.logoImage);
        Glide.with(context).load(R.drawable.music_default).error(R.drawable.music_default).fitCenter().skipMemoryCache(true).into(logoImage);
    }

    /**
     * Looks the logo up inside the custom controller that inflateCustomPlayerUi put into
     * playerView.
     */
    private void setupYoutubeLogo() {
        youtubeLogo = (ImageView) playerView.findViewById(R.id.youtubeLogo);
        Glide.with(context).load(R.drawable.yt_logo_white_small).error(R.drawable.yt_logo_white_small).fitCenter().into(youtubeLogo);
        youtubeLogo.setOnTouchListener(touchListener);
    }

    /**
     * Must run after seekBar and playPauseImage are found. The controller root view gets the touch
     * listener too, so touches on the custom overlay are not lost.
     */
    private void setupListeners(YouTubePlayerListener listener, YouTubePlayerSeekBarListener seekListener) {
        playerView.addYouTubePlayerListener(listener);

        seekBar.setYoutubePlayerSeekBarListener(seekListener);
        playPauseImage.setOnTouchListener(touchListener);
        rootView.setOnTouchListener(touchListener);
        playerView.setOnTouchListener(touchListener);
        playerView.findViewById(R.id.yt_video_controller_root_Layout).setOnTouchListener(touchListener);
    }

    /**
     * Size 1 gives medium and 2 gives large; 0 and any other value fall to small through the
     * default label. getDimension returns pixels as a float and the int cast truncates it, so
     * 150.7 becomes 150. Only the existing layout params are changed, so miniWindowLayout must
     * already be set.
     */
    public void updateMiniWindowSize() {
        switch (SizeCategory.size) {
            case 1:
                LogHelper.logInfo("YoutubeUI", "setYTMiniWindowSize() :: setting youtube window size to medium");
                miniWindowLayout.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.youtube_window_height_medium);
                miniWindowLayout.getLayoutParams().width  = (int) context.getResources().getDimension(R.dimen.youtube_window_width_medium);
                break;

            case 2:
                LogHelper.logInfo("YoutubeUI", "setYTMiniWindowSize() :: setting youtube window size to large");
                miniWindowLayout.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.youtube_window_height_large);
                miniWindowLayout.getLayoutParams().width  = (int) context.getResources().getDimension(R.dimen.youtube_window_width_large);
                break;

            default:
            case 0:
                LogHelper.logInfo("YoutubeUI", "setYTMiniWindowSize() :: setting youtube window size to small");
                miniWindowLayout.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.youtube_window_height_small);
                miniWindowLayout.getLayoutParams().width  = (int) context.getResources().getDimension(R.dimen.youtube_window_width_small);
                break;
        }
    }

    /**
     * Notifies only on a real change; because the compare ignores case, "window_screen_overlay"
     * counts as no change while the state is "WINDOW_SCREEN_OVERLAY".
     */
    public void setWindowState(String state) {
        if(!windowState.equalsIgnoreCase(state)) {
            LogHelper.logInfo("YoutubeUI", "setYoutubeWindowState() :: updating youtube window state [ "
                    + windowState + " ] ---> [ " + state + " ]");
            windowState = state;
            VolumeNotifier.getInstance().notifyChanged();
        }
    }

    /**
     * Runs when the window is detached or when shouldAttach forces it. From full screen,
     * exitFullScreenMode passes true, because the state check alone would skip it. On Marshmallow
     * or later without overlay permission, the state is set to detached; if playback is running it
     * is also paused and permission is requested. Otherwise the overlay is added, playerView is
     * moved into the mini layout, and the state becomes overlay.
     */
    void addPlayerWindow(boolean shouldAttach) {
        if("WINDOW_NOT_ATTACHED_TO_UI".equalsIgnoreCase(windowState) || shouldAttach) {
            if(PiUtil.isMarshmallowOrAbove() && !YoutubeUtil.isOverlayPermissionAvailable(context)) {
                if (PlayHelperFunctions.playing) {
                    LogHelper.logInfo("YoutubeUI", "addYoutubePlayerWindow() :: screen overlay permission is missing. pausing playback");
                    MusicPlaybackController.handlePause(context.getApplicationContext());
                    YoutubeUtil.requestOverlayPermission(context);
                }
                setWindowState("WINDOW_NOT_ATTACHED_TO_UI");

            } else {
                LogHelper.logInfo("YoutubeUI", "addYoutubePlayerWindow() :: adding view to windows manager");
                overlayManager.addMiniWindow();
                removeFromParent(playerView);
                miniWindowLayout.addView(playerView);
                setWindowState("WINDOW_SCREEN_OVERLAY");
            }
        }
    }

    /**
     * Only acts in the full-screen state. It cancels the pending hide and hides the controls at
     * once, so no hide fires later on the mini window.
     */
    public void exitFullScreenMode() {
        LogHelper.logInfo("YoutubeUI", "exitFullScreenMode() :: invoked");
        if ("WINDOW_FULL_SCREEN_ACTIVITY".equalsIgnoreCase(windowState)) {
            LogHelper.logInfo("YoutubeUI", "exitFullScreenMode() :: exiting full screen");
            handler.removeCallbacks(hideControlsTask);
            hideFullScreenControls();

            if(!playbackCompleted) {
                LogHelper.logInfo("YoutubeUI", "exitFullScreenMode() :: playbackQueue is not yet completed. So trying to mini window..");
                addPlayerWindow(true);

            } else {
                LogHelper.logInfo("YoutubeUI", "exitFullScreenMode() :: playbackQueue is completed. Just exiting full screen.");
                removeFromParent(playerView);
                setWindowState("WINDOW_NOT_ATTACHED_TO_UI");
            }
        }
    }

    /**
     * Null until initializeViews has created the view, and stays null if the YouTubePlayerView
     * constructor throws.
     */
    public YouTubePlayerView getPlayerView() {
        return playerView;
    }

    /**
     * The order of steps matters: miniWindowLayout must be found before updateMiniWindowSize, and
     * the controls must be found before the setup helpers attach listeners to them. rootView is
     * inflated with no parent because the overlay helper places it in a window. On failure,
     * NameNotFoundException gets its own log and report message; every exception sets initFailed
     * and is sent to the crash reporter.
     */
    void initializeViews(YouTubePlayerListener listener, YouTubePlayerSeekBarListener seekListener) {
        LogHelper.logInfo("YoutubeUI", "initializeViews() :: invoked");
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.yt_mini_view, null);

        try {
            playerView = new YouTubePlayerView(context);
            playerView.inflateCustomPlayerUi(R.layout.yt_mini_view_controller);
            miniWindowLayout = rootView.findViewById(R.id.youtube_video_view_layout);
            updateMiniWindowSize();

            progressBar = playerView.findViewById(R.id.progress);
            seekBar  = playerView.findViewById(R.id.youtubePlayerSeekbar);
            playPauseImage = playerView.findViewById(R.id.playPauseImage);

            playerView.enableBackgroundPlayback(true);
            overlayManager.initialize(rootView);

            // The progress spinner is tinted with the accent color only on versions before
            // Lollipop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                progressBar.getIndeterminateDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(context.getApplicationContext(), R.color.accent_color), PorterDuff.Mode.SRC_IN);
            }

            setupLogo();
            setupYoutubeLogo();
            setupFullScreenExitIcon();
            setupListeners(listener, seekListener);
            // Cleared only when every setup step succeeded. Any exception leaves it true, so
            // onPlaybackStart retries the whole setup.
            initFailed = false;

        } catch (Exception e) {
            PiException piException;

            if(e instanceof PackageManager.NameNotFoundException) {
                LogHelper.logError("YoutubeUI", "initializeViews() :: encountered PackageManager.NameNotFoundException while initializing webview... Reason : " + e.getMessage());
                piException = new PiException("initializeViews() :: encountered PackageManager.NameNotFoundException while initializing", e);

            } else {
                LogHelper.logError("YoutubeUI", "initializeViews() :: encountered exception while initializing webview... Reason : " + e.getMessage());
                piException = new PiException("initializeViews() :: encountered exception while initializing", e);
            }

            initFailed = true;
            CrashReporterHolder.reporter.report(piException);
        }
    }

    /**
     * Both state checks ignore case, like setWindowState.
     */
    public boolean isScreenOverlay() {
        return "WINDOW_SCREEN_OVERLAY".equalsIgnoreCase(windowState);
    }

    public boolean isFullScreenActivity() {
        return "WINDOW_FULL_SCREEN_ACTIVITY".equalsIgnoreCase(windowState);
    }

    /**
     * Forwards the coordinates and the third argument unchanged to the overlay helper, which moves
     * rootView.
     */
    public void updateWindowPosition(int x, int y, int i) {
        overlayManager.moveMiniView(rootView, x, y, i);
    }

    /**
     * In overlay mode the window is removed at once. In full screen only PlaybackNotifier is told,
     * and the flag makes a later exitFullScreenMode detach the player instead of moving it to the
     * mini window.
     */
    void onPlaybackQueueCompleted() {
        LogHelper.logInfo("YoutubeUI", "onPlaybackQueueCompleted() :: invoked");
        playbackCompleted = true;

        if ("WINDOW_SCREEN_OVERLAY".equalsIgnoreCase(windowState)) {
            removeYoutubeWindow();

        } else if ("WINDOW_FULL_SCREEN_ACTIVITY".equalsIgnoreCase(windowState)) {
            PlaybackNotifier.getInstance().notifyChanged();
        }
    }

    /**
     * The completed flag is cleared first. initFailed is checked a second time after the retry, so
     * a successful retry attaches the window in the same call. If setup still failed, a toast is
     * shown and playback is paused.
     */
    void onPlaybackStart(YouTubePlayerListener listener, YouTubePlayerSeekBarListener seekListener) {
        LogHelper.logInfo("YoutubeUI", "onPlaybackStart() :: invoked");
        playbackCompleted = false;

        if(initFailed) {
            LogHelper.logInfo("YoutubeUI", "onPlaybackStart() :: looks like youtube ui is not initialized trying to initialize...");
            initializeViews(listener, seekListener);
        }

        if (!initFailed) {
            addPlayerWindow(false);

        } else {
            String errorMsg = context.getString(R.string.android_webview_not_available) + " " + context.getString(R.string.please_try_later);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            MusicPlaybackController.handlePause(context.getApplicationContext());
        }
    }

    /**
     * The seek bar is removed as a YouTubePlayer listener along with the tracker, and mediaPlayer
     * is removed from the view. Off the main thread the release is posted to the handler, and the
     * posted task checks playerView for null again before releasing.
     */
    public void releaseResources(YoutubeMediaPlayer mediaPlayer, YouTubePlayer listener) {
        LogHelper.logInfo("YoutubeUI", "releaseResources() :: invoked");
        if(listener != null) {
            listener.removeListener(youtubeListener);
            listener.removeListener(seekBar);
        }
        if(playerView != null) {
            playerView.removeYouTubePlayerListener(mediaPlayer);

            if(YoutubeUtil.isOnMainThread()) {
                LogHelper.logInfo("YoutubeUI", "releaseResources() :: invoking release on youtubePlayerView");
                playerView.release();
            } else {
                handler.post(() -> {
                    if(playerView != null) {
                        LogHelper.logInfo("YoutubeUI", "releaseResources() :: invoking release on youtubePlayerView");
                        playerView.release();
                    }
                });
            }
        }
    }

    /**
     * Moves the player back into the mini layout only in overlay mode; removeFromParent first
     * frees it from any other parent.
     */
    public void reattachPlayerView() {
        if(isScreenOverlay()) {
            LogHelper.logInfo("YoutubeUI", "removeAndReAttachYTPlayerViewToFL() :: updating youtube player mini window");
            removeFromParent(playerView);
            miniWindowLayout.addView(playerView);
        }
    }

    /**
     * Removes the battery and close targets only if the helper reports them added.
     */
    void removeOverlayIfNeeded() {
        if(overlayManager.isBatteryAndCloseViewsAdded()) {
            overlayManager.removeBatteryAndCloseViews();
        }
    }

    /**
     * Does nothing unless the window is in overlay mode. Otherwise it clears every overlay view
     * and marks the window detached, which notifies VolumeNotifier.
     */
    public void removeYoutubeWindow() {
        LogHelper.logInfo("YoutubeUI", "removeYoutubeWindow() :: invoked");
        if ("WINDOW_SCREEN_OVERLAY".equalsIgnoreCase(windowState)) {
            LogHelper.logInfo("YoutubeUI", "removeYoutubeWindow() :: trying to remove all the overlay views");
            overlayManager.removeAllViews();
            setWindowState("WINDOW_NOT_ATTACHED_TO_UI");
        }
    }
}
