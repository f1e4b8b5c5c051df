/*
 * Plays one track inside a dialog. onViewCreated calls initPlayer, which starts a background
 * HandlerThread; its PlaybackHandler drives a PlaybackManager on numbered messages: the uri (10),
 * play (11), pause (12), a position (14), release (15) and toggle (28). PlaybackManager is given
 * messageHandler, which runs PlayerHandlerCallback on the main looper. Across recreation,
 * onSaveInstanceState saves the uri, position, duration, playing flag and cover, and onViewCreated
 * replays them to the handler. On a destroy that is not followed by restoration, onDestroy also
 * reports the playback event and adds listening time to the stored totals.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RoundedImageView;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.AppObservable;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.SongCoverHolder;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.media.TrackMetaDataProvider;
import best.mp3player.musicplayer.defaultmusicplayer.media.UriUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.floating.PlaybackHandler;
import best.mp3player.musicplayer.defaultmusicplayer.floating.PlaybackManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FloatingPlayDialogFragment extends androidx.fragment.app.DialogFragment implements Observer {
    private static final String TAG = LogHelper.toLogTag("FloatingPlayDialogFragment");
    /**
     * Static, so shared by all instances. It is set true at the end of onViewCreated and false in onDestroyView.
     */
    private static boolean sShowing;
    @BindView(R.id.root_layout)
    View mRootLayout;

    @BindView(R.id.inner_window)
    View mInnerWindow;

    @BindView(R.id.tv_constraint_layout)
    ConstraintLayout mConstraintLayout;

    @BindView(R.id.image_album_art)
    RoundedImageView mAlbumArtImage;

    @BindView(R.id.image_play_pause)
    ImageView mPlayPauseImage;

    @BindView(R.id.tv_app_name)
    TextView mAppNameText;

    @BindView(R.id.tv_song_name)
    TextView mSongNameText;

    @BindView(R.id.tv_artist_name)
    TextView mArtistNameText;

    @BindView(R.id.tv_song_runtime)
    TextView mSongRunTimeText;

    @BindView(R.id.tv_song_totaltime)
    TextView mSongTotalTimeText;

    @BindView(R.id.seekbar)
    AppCompatSeekBar mSeekBar;

    /**
     * The track to play: set by newInstance on a fresh fragment, and read back from the saved
     * state after recreation.
     */
    private Uri uri;
    /**
     * The cover scaled to a 50 dp square; it is kept across recreation, so updateSongInfo resizes
     * the cover only while this is still null.
     */
    private Bitmap albumArt;
    private boolean redirected;
    /**
     * True from onSaveInstanceState until the next onResume.
     */
    private boolean recreating;

    /**
     * Track length and last known position, on the same scale as the seek bar;
     * recordListeningStats treats trackProgress as milliseconds.
     */
    int songDuration = 0;
    int trackProgress = 0;
    private PlaybackManager playerController;
    /**
     * Uses the main looper, so PlayerHandlerCallback runs on the UI thread whatever thread sends
     * the message.
     */
    private android.os.Handler messageHandler = new Handler(Looper.getMainLooper(), new PlayerHandlerCallback(this));
    /**
     * Bound to the HandlerThread that initPlayer starts; it stays null until initPlayer runs.
     */
    PlaybackHandler playerHandler;

    /**
     * Static, so a caller can check whether some instance currently has its view without holding a
     * reference to one.
     */
    public static boolean isShowing() {
        return sShowing;
    }

    /**
     * Does nothing once the fragment is detached, since getString needs a host. Otherwise it shows
     * a long toast and finishes the host activity.
     */
    final void showError() {
        if (isAdded()) {
            String errorMessage = getString(R.string.sorry) + " " + getString(R.string.play_error);
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    final void setSongDuration(int totalSongTime) {
        songDuration = totalSongTime;
        // Setting the max to the duration puts seek bar progress and trackProgress on one scale; a
        // 180000 duration spans 0 to 180000.
        mSeekBar.setMax(songDuration);
        mSongTotalTimeText.setText(MediaUtils.formatDuration(songDuration));
    }

    /**
     * Both keep-screen-on helpers do nothing when no activity is attached.
     */
    final void setKeepScreenOn() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    final void clearKeepScreenOn() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    final void pauseSong() {
        LogHelper.logInfo(TAG, "pauseSong:: ");
        // Messages to playerHandler are handled in send order on its own thread, so a pause queued
        // after a load runs after the load.
        playerHandler.sendEmptyMessage(12);
    }

    /**
     * Buckets the played share of the track into ten-percent ranges:
     * 0-10,
     * 10-20,
     * 20-30,
     * 30-40,
     * 40-50,
     * 50-60,
     * 60-70,
     * 70-80,
     * 80-90,
     * 90-100
     */
    private static String getPercentageRange(long currentTime, long duration) {
        // Zero or negative input gives an empty string, which reportPlayback treats as having no
        // percentage to log.
        if (currentTime <= 0 || duration <= 0) {
            return "";
        }

        // Multiplies in long before dividing, so large values do not overflow. Integer division
        // truncates: 45000 of 180000 gives 25, which falls in "20-30".
        int percentage = (int) (currentTime * 100 / duration);

        // Each upper bound is inclusive: exactly 10 gives "0-10" and 11 gives "10-20". Anything
        // above 90, including progress past the duration, gives "90-100".
        if (percentage <= 10) {
            return "0-10";
        } else if (percentage <= 20) {
            return "10-20";
        } else if (percentage <= 30) {
            return "20-30";
        } else if (percentage <= 40) {
            return "30-40";
        } else if (percentage <= 50) {
            return "40-50";
        } else if (percentage <= 60) {
            return "50-60";
        } else if (percentage <= 70) {
            return "60-70";
        } else if (percentage <= 80) {
            return "70-80";
        } else if (percentage <= 90) {
            return "80-90";
        } else {
            return "90-100";
        }
    }

    private void recordListeningStats() {
        // Integer division drops the partial second. For example, 9999 ms gives 9 s, which adds to
        // both time totals but does not count as a played song.
        long listeningTimeInSeconds = trackProgress / 1000;
        if (listeningTimeInSeconds >= 10) {
            PlayerSettings.totalSongsPlayed++;
        }
        PlayerSettings.totalPlayedSeconds += listeningTimeInSeconds;
        PlayerSettings.currentDayPlayedSeconds += listeningTimeInSeconds;
        // Persists the static PlayerSettings counters updated just above.
        PreferenceStore2.getInstance().saveTotalPlayingStats();
    }

    private void reportPlayback() {
        if (uri == null) {
            return;
        }
        String event = redirected ?
                "Song Playing - Redirected to FloatingPlayDialog"
                : "Song Playing - Launched FloatingPlayDialog";
        String scheme = uri.getScheme();
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Scheme", scheme);
        // The authority is added only for content uris; other schemes log the scheme and, when
        // both values are positive, the played percentage.
        if (UriUtil.isContentScheme(scheme)) {
            eventParams.put("Uri Authority", uri.getAuthority());
        }
        String durationParam = getPercentageRange(trackProgress, songDuration);
        if (!TextUtils.isEmpty(durationParam)) {
            eventParams.put("Song Played Percentage", durationParam);
        }
        FirebaseAnalyticsLogger.getInstance().logEventWithParams(event, eventParams);
    }

    private void releaseTrackers() {
        // Hands the accumulated played-song and played-minute figures to both analytics services;
        // onDestroy calls this only when not recreating.
        FirebaseAnalyticsLogger.getInstance().logSongsPlayed();
        FirebaseAnalyticsLogger.getInstance().logPlayedMinutes();
        FacebookAnalytics.getInstance().logSongsPlayed();
        FacebookAnalytics.getInstance().logPlayedMinutes();
    }

    private void playSong() {
        LogHelper.logInfo(TAG, "playSong:: ");
        playerHandler.sendEmptyMessage(11);
    }

    private void releasePlayer() {
        LogHelper.logInfo(TAG, "releaseMp:: ");
        playerHandler.sendEmptyMessage(15);
    }

    private void updateSongInfo() {
        SongCoverHolder metaData = new TrackMetaDataProvider().getMetaData(getContext(), uri);
        // A null result leaves the texts and image as the layout defines them. Each text view is
        // filled and made visible only when its value is non-empty.
        if (metaData != null) {
            if (!TextUtils.isEmpty(metaData.getAlbumName())) {
                mSongNameText.setText(metaData.getAlbumName());
                mSongNameText.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(metaData.getSongName())) {
                mArtistNameText.setText(metaData.getSongName());
                mArtistNameText.setVisibility(View.VISIBLE);
            }
            if (albumArt == null && metaData.getCover() != null) {
                // Converts 50 dp to pixels for this screen, for example 150 at a density of 3.0;
                // the cover is then resized to that square.
                int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                albumArt = MediaUtils.getResizedBitmap(metaData.getCover(), dp50, dp50);
            }
            if (albumArt != null) {
                mAlbumArtImage.setImageBitmap(albumArt);
            }
        }
    }

    /**
     * PlaybackManager must exist before PlaybackHandler wraps it. The observer added here is
     * removed in onDestroyView.
     */
    private void initPlayer() {
        // Uses the bound views, so initPlayer must run after ButterKnife.bind in onCreateView,
        // which is why onViewCreated calls it.
        setupListeners();
        playerController = new PlaybackManager(getContext(), messageHandler);
        HandlerThread thread = new HandlerThread("FloatingPiMusicPlayer", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        playerHandler = new PlaybackHandler(thread.getLooper(), playerController);
        applyTheme();
        // From here on, each AppObservable notification reaches update, which posts message 20 to
        // messageHandler.
        AppObservable.getInstance().addObserver(this);
        PreferenceStore2.getInstance().saveLastOpenedTimeStamp();
    }

    private void requestSong(Uri uri) {
        // The uri travels as the message object and is handled on the player thread, in queue
        // order with the other numbered messages.
        playerHandler.obtainMessage(10, uri).sendToTarget();
    }

    private void setupListeners() {
        mPlayPauseImage.setOnClickListener(new FloatingPlayClickListener(this));
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * uri and redirected are stored on fields, not in arguments. uri survives recreation only
     * through the "uri" entry saved in onSaveInstanceState.
     */
    public static FloatingPlayDialogFragment newInstance(Uri uri, boolean redirectedFromPlayActivity) {
        LogHelper.logInfo(TAG, "newInstance :: uri : " + uri + " redirectedFromPlayActivity : " + redirectedFromPlayActivity);
        FloatingPlayDialogFragment frag = new FloatingPlayDialogFragment();
        frag.setUri(uri);
        frag.setRedirected(redirectedFromPlayActivity);
        return frag;
    }

    private void setUri(Uri uri) {
        this.uri = uri;
    }

    private void setRedirected(boolean redirected) {
        this.redirected = redirected;
    }

    final void markPlaying() {
        mPlayPauseImage.setSelected(true);
    }

    final void markPaused() {
        mPlayPauseImage.setSelected(false);
    }

    private void applyTheme() {
        Typeface light = TypefaceHelper.getInstance().getLight();
        Typeface regular = TypefaceHelper.getInstance().getRegular();
        mSongNameText.setTypeface(regular);
        mSongNameText.setTextColor(ThemeColors.primaryTextColor);
        mArtistNameText.setTypeface(light);
        mArtistNameText.setTextColor(ThemeColors.secondaryTextColor);
        mSongRunTimeText.setTypeface(light);
        mSongRunTimeText.setTextColor(ThemeColors.secondaryTextColor);
        mSongTotalTimeText.setTypeface(light);
        mSongTotalTimeText.setTextColor(ThemeColors.secondaryTextColor);
        mAppNameText.setTypeface(TypefaceHelper.getInstance().getBoldItalic());
        mAppNameText.setTextColor(ThemeColors.primaryTextColor);
        // Only the exact name "AppBaseTheme_Dark" selects the dark palette; any other value
        // selects the light one. Either branch replaces all five text colors set above.
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            mConstraintLayout.setBackgroundColor(getResources().getColor(R.color.color_primary_dark));
            mSongNameText.setTextColor(getResources().getColor(R.color.color_primarytext_dark));
            mArtistNameText.setTextColor(getResources().getColor(R.color.color_secondarytext_dark));
            mSongRunTimeText.setTextColor(getResources().getColor(R.color.color_secondarytext_dark));
            mAppNameText.setTextColor(getResources().getColor(R.color.color_secondarytext_dark));
            mSongTotalTimeText.setTextColor(getResources().getColor(R.color.color_secondarytext_dark));
            // ContextCompat.getColor is given the host activity, so applyTheme must run while the
            // fragment is attached.
            mPlayPauseImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_accent_dark));
        } else {
            mConstraintLayout.setBackgroundColor(getResources().getColor(R.color.color_primary));
            mSongNameText.setTextColor(getResources().getColor(R.color.color_primarytext));
            mArtistNameText.setTextColor(getResources().getColor(R.color.color_secondarytext));
            mSongRunTimeText.setTextColor(getResources().getColor(R.color.color_secondarytext));
            mAppNameText.setTextColor(getResources().getColor(R.color.color_secondarytext));
            mSongTotalTimeText.setTextColor(getResources().getColor(R.color.color_secondarytext));
            mPlayPauseImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_accent));
        }
    }

    final void togglePlayPause() {
        LogHelper.logInfo(TAG, "togglePlayPause:: ");
        playerHandler.sendEmptyMessage(28);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogHelper.logInfo(TAG, "onSaveInstanceState: ");
        // This flag stops onDestroy from reporting playback and adding stats for a destroy that will be
        // followed by restoration.
        recreating = true;
        outState.putParcelable("uri", uri);
        boolean songPlaying = playerController.isPlaying();
        // While playing, both the field and the saved value move one second ahead, so 42000 is
        // saved as 43000. A paused position is saved unchanged.
        if (songPlaying)
            trackProgress = trackProgress + 1000;
        outState.putInt("trackProgress", trackProgress);
        outState.putInt("songDuration", songDuration);
        // onViewCreated reads this flag to choose between play and pause after restoring.
        outState.putBoolean("isSongPlaying", songPlaying);
        // The bitmap is saved so onViewCreated can reuse it instead of decoding the cover again.
        outState.putParcelable("albumArt", albumArt);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPlayer comes first because both the restore path and the fresh path below send to
        // playerHandler, which initPlayer creates.
        initPlayer();
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
            songDuration = savedInstanceState.getInt("songDuration");
            trackProgress = savedInstanceState.getInt("trackProgress");
            albumArt = savedInstanceState.getParcelable("albumArt");
            LogHelper.logInfo(TAG, "onViewCreated :: orientation changed uri : " + uri);
            // Restores the seek bar range and the total time text before the track is loaded
            // again.
            setSongDuration(songDuration);
            // Queues, in order, the uri, then message 14 with trackProgress as arg1, then play or
            // pause, so each is handled after the load.
            requestSong(uri);
            playerHandler.obtainMessage(14, trackProgress, 0).sendToTarget();
            if (savedInstanceState.getBoolean("isSongPlaying")) {
                playSong();
            } else {
                pauseSong();
            }
        } else {
            // A fresh dialog loads the uri from newInstance and plays it without sending a
            // position.
            requestSong(uri);
            playSong();
        }
        // Runs on both paths; after a restore albumArt is already set, so the cover is not resized
        // again.
        updateSongInfo();
        sShowing = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_floating_play_dialog, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reaching onResume means the last save was not followed by destruction, so a later
        // onDestroy is treated as final.
        recreating = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: frag ");
        // The player is released on every destroy, including one for recreation; the restored
        // fragment builds its own player in onViewCreated.
        releasePlayer();
        if (!recreating) {
            reportPlayback();
            recordListeningStats();
            releaseTrackers();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sShowing = false;
        // Pairs with the addObserver call in initPlayer, so a fragment without a view receives no
        // updates.
        AppObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only AppObservable notifications are forwarded, as message 20 on the main-looper
        // handler, so the handling runs on the UI thread whichever thread notified.
        if (o instanceof AppObservable) {
            messageHandler.sendEmptyMessage(20);
        }
    }
}
