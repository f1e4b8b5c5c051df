/*
 * Full-screen, dimmed playback screen showing the track title, artist and cover art, with
 * play/pause, next and previous buttons, closed by a slide-to-unlock control. Between onStart and
 * onStop it observes UpdateObservable; each notification redraws the screen on the UI thread
 * through updateUi. updateUi also counts song changes and ties the keep-screen-on flag to play
 * state. On first window focus it moves the floating YouTube player overlay just under the YouTube
 * logo and dims the window. Touching restores system brightness, and releasing schedules the dim
 * again 5 seconds later through a handler. onStop cancels that timer, resets the shared
 * PlayerSettings activation flag, moves the overlay back to the mini-window position and finishes.
 * onDestroy reports the session length and the song-change count.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RoundedCornerTransform;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.cutomviews.SlideToUnlockView;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.YoutubeWindow;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Observable;
import java.util.Observer;

public class PowerSaverActivity extends AppCompatActivity implements Observer {
    private final static String TAG = LogHelper.toLogTag("PowerSaverActivity");

    @BindView(R.id.power_saver_pi_music_player_text)
    TextView powerSaverPiMusicPlayerText;
    @BindView(R.id.power_saver_pi_music_player_logo)
    ImageView powerSaverPiMusicPlayerLogo;
    @BindView(R.id.powered_by_bracket)
    TextView poweredByBracket;
    @BindView(R.id.power_saver_yt_logo)
    ImageView powerSaverYtLogo;
    @BindView(R.id.power_saver_powered_by_text)
    TextView powerSaverPoweredByText;
    @BindView(R.id.power_save_title)
    TextView powerSaverTitle;
    @BindView(R.id.power_save_artist_name)
    TextView powerSaverArtistName;


    @BindView(R.id.power_saver_center_album_art)
    ImageView powerSaverCenterAlbumArt;


    @BindView(R.id.power_save_play_pause)
    ImageView powerSavePlayPause;


    @BindView(R.id.power_saver_next)
    ImageView powerSaverNext;

    @BindView(R.id.power_saver_previous)
    ImageView powerSaverPrevious;

    @BindView(R.id.powerSaverSlideToUnlock)
    SlideToUnlockView slideToUnlockView;


    /**
     * Main-looper handler whose only posted task is dimScreenRunnable, so
     * removeCallbacksAndMessages(null) simply cancels a pending dim.
     */
    private Handler handler;

    /**
     * The last cover URI sent to Glide; updateUi skips reloading when the new URI equals it.
     */
    private Uri currentCoverUri = null;
    /**
     * Both drawables are loaded in onCreate, before onStart calls updateUi for the first time.
     */
    private Drawable playDrawable = null;
    private Drawable pauseDrawable = null;

    //Analytics
    private int songChangeCount = 0;
    private long startTimeMillis;
    /**
     * Starts empty, so the first non-empty song id seen counts as a change. Opening the screen
     * while song "a" plays makes songChangeCount 1.
     */
    private String lastSongId = "";

    /**
     * -1 matches no requested brightness, so the first setWindowBrightness call always applies.
     */
    private float currentBrightness=-1.0F;
    /**
     * Uses a fixed value near the bottom of the 0 to 1 window screenBrightness range.
     */
    private Runnable dimScreenRunnable=()->setWindowBrightness(0.004F);


    @OnClick({R.id.power_save_play_pause, R.id.power_saver_next, R.id.power_saver_previous})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.power_save_play_pause:

                // Reads the shared static play state at click time to choose between pause and
                // play.
                if (PlayHelperFunctions.playing) {
                    MusicPlaybackController.handlePause(getApplicationContext());
                    // The keep-screen-on flag follows play state here only when
                    // keepScreenOnWhilePlaying is set. updateUi sets it from play state regardless.
                    if (PlayerSettings.keepScreenOnWhilePlaying) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                } else {
                    MusicPlaybackController.handlePlay(getApplicationContext());
                    if (PlayerSettings.keepScreenOnWhilePlaying) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
                break;
            case R.id.power_saver_next:
                MusicPlaybackController.handleNext(getApplicationContext());
                break;
            case R.id.power_saver_previous:
                MusicPlaybackController.handlePrevious(getApplicationContext());
                break;
        }
    }

    /**
     * Counts each change in the getSongId() value. A null value neither counts nor replaces the
     * last one seen.
     */
    private void trackSongChange() {
        if (NowPlayingState.getSongId() != null && !lastSongId.equals(NowPlayingState.getSongId())) {
            songChangeCount += 1;
            lastSongId = NowPlayingState.getSongId();
        }

    }

    /**
     * Reads the system brightness setting on its 0 to 255 scale. A failed read leaves 0, and
     * anything under 20 is raised to 20 before it is turned into a fraction. For example, 128
     * gives about 0.502, 255 gives 1.0, and 0 gives 20/255, about 0.078.
     */
    private float getSystemBrightness() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {

        }
        if (brightness < 20) {
            brightness = 20;
        }
        return (float) brightness / 255;
    }

    /**
     * Does nothing unless a PlayHelperFunctions instance exists and reports playing, and it has a
     * player window to move.
     */
    private void setOverlayPosition(int x1,int y1){
        PlayHelperFunctions playHelperFunctions= MyApplicationHelper.getInstance().getPlayHelperFunctions();
        if (playHelperFunctions==null||!playHelperFunctions.isPlaying())
            return;

        YoutubeWindow player;

        if ((player=playHelperFunctions.getPlayer())!=null){
            player.updateWindowPosition(x1,y1,500);
        }
    }


    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof UpdateObservable)
            runOnUiThread(() -> {
                    updateUi();
            });
    }

    /**
     * Sets the branding, the play/pause icon and the text before the cover work. A failure while
     * loading the cover is caught, so song tracking and the screen-on flag below still run.
     */
    private void updateUi() {

        updateBrandingVisibility();

        if (PlayHelperFunctions.playing) {
            powerSavePlayPause.setImageDrawable(pauseDrawable);
        } else {
            powerSavePlayPause.setImageDrawable(playDrawable);
        }

        powerSaverArtistName.setText(NowPlayingState.getArtistName());
        powerSaverTitle.setText(NowPlayingState.getTrackTitle());
        Uri mUri = null;
        try {
            // A null audio source fails both equalsIgnoreCase checks, so it takes the thumbnail
            // branch.
            if ("local".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
                Song song = MediaUtils.getTrackObjForSongId(NowPlayingState.getSongId(), getApplicationContext());
                if (song != null)
                    mUri = new SongCoverLoader().getCoverUri(song, this);
            } else {
                if (NowPlayingState.getThumbnailUrl() != null)
                    mUri = Uri.parse(NowPlayingState.getThumbnailUrl());
            }
            // When no cover URI is found, currentCoverUri stays null, so this test passes on every
            // update and the default image is loaded again each time.
            if (currentCoverUri == null || !currentCoverUri.equals(mUri)) {
                currentCoverUri = mUri;
                if (mUri != null) {
                    // Raw RequestBuilder types force the casts. Loading shows the default image as
                    // placeholder and on error, caches the source data on disk, and rounds the
                    // corners.
                    RequestBuilder builder = Glide.with(this).asBitmap();
                    builder.load(currentCoverUri);
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder)
                            builder
                            .placeholder(R.drawable.music_default))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)).error(R.drawable.music_default))
                            .transform(new RoundedCornerTransform(getBaseContext(), 5, 0)))
                            .into(powerSaverCenterAlbumArt);
                } else {
                    Glide.with(this).asBitmap().load(R.drawable.music_default)
                                    .placeholder(R.drawable.music_default)
                                    .error(R.drawable.music_default)
                                    .transform(new RoundedCornerTransform(getBaseContext(), 5, 0))
                            .into(powerSaverCenterAlbumArt);
                }
            }

        } catch (Exception e) {
            CrashReporterHolder.reporter.logException(e);
            e.printStackTrace();

        }catch (OutOfMemoryError e){
            e.printStackTrace();
            CrashReporterHolder.reporter.logException(e);

        }

        trackSongChange();

        updatePowerSaveFlags();

    }

    /**
     * Skips work when the value equals the last one applied. getSystemBrightness gives the same
     * float for the same setting, so repeated touches do not re-set the window attributes.
     */
    private void setWindowBrightness(float brightness){
        if (currentBrightness==brightness)
            return;
        currentBrightness=brightness;
        LogHelper.logInfo(TAG,"setWindowBrightness() :: setting brightness : [ "+brightness+" ]");
        WindowManager.LayoutParams attributes=getWindow().getAttributes();
        attributes.screenBrightness=brightness;
        getWindow().setAttributes(attributes);
    }

    private void setupSlideToUnlock() {

        // The listener clears itself before finishing, so a second completed slide cannot call
        // finish again.
        slideToUnlockView.setOnSlideCompleteListener(view -> {
            LogHelper.logInfo(TAG,"onSlideCompleteListener() :: slide completed. finishing power saver activity");
            slideToUnlockView.setOnSlideCompleteListener(null);
            this.finish();
        });

        slideToUnlockView.setVisibility(View.VISIBLE);

    }

    private void initViews() {
        LogHelper.logInfo(TAG, "initViews() :: invoked");

        Glide.with(this).load(R.drawable.music_default).into(powerSaverPiMusicPlayerLogo);
        Glide.with(this).load(R.drawable.yt_logo_white_small).into(powerSaverYtLogo);
        // The logo and the "powered by" text both open the same YouTube dialog.
        powerSaverYtLogo.setOnClickListener(view -> openYoutubeDialog());

        powerSaverPiMusicPlayerText.setTypeface(TypefaceHelper.getInstance().getRegular());

        powerSaverPoweredByText.setTypeface(TypefaceHelper.getInstance().getLight());
        powerSaverPoweredByText.setOnClickListener(view -> openYoutubeDialog());

        powerSaverTitle.setTypeface(TypefaceHelper.getInstance().getSemibold());

        powerSaverArtistName.setTypeface(TypefaceHelper.getInstance().getLight());

        setupSlideToUnlock();

    }

    /**
     * Passes the current song id as the video id. NEW_TASK is set on the intent so the dialog
     * starts in its own task.
     */
    private void openYoutubeDialog() {
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("youtubeVideoId", NowPlayingState.getSongId());
        intent.setAction("showOpenInYoutubeDialog");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Sources other than "youtube" and "local" leave the branding visibility as it was.
     */
    private void updateBrandingVisibility() {
        if ("youtube".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
            powerSaverPoweredByText.setVisibility(View.VISIBLE);
            powerSaverYtLogo.setVisibility(View.VISIBLE);
            poweredByBracket.setVisibility(View.VISIBLE);
        } else if ("local".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
            powerSaverPoweredByText.setVisibility(View.GONE);
            powerSaverYtLogo.setVisibility(View.GONE);
            poweredByBracket.setVisibility(View.GONE);
        }
    }

    private void updatePowerSaveFlags() {
        if (PlayHelperFunctions.playing) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_saver);
        // The views must be bound before initViews, which uses them.
        ButterKnife.bind(this);
        handler=new Handler(Looper.getMainLooper());
        initViews();

        playDrawable = getResources().getDrawable(R.drawable.play_white);
        pauseDrawable = getResources().getDrawable(R.drawable.pause_white);
        startTimeMillis = System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Integer division truncates to whole seconds: 90,500 ms gives 90.
        long totalTimePowerSave = (System.currentTimeMillis() - startTimeMillis) / 1000;

        AnalyticsTracker.getInstance().logPowerSaverSession(totalTimePowerSave, songChangeCount);
    }

    @Override
    protected void onStart() {
        LogHelper.logInfo(TAG, "onStart():: invoked");
        super.onStart();

        updateUi();
        UpdateObservable.getInstance().addObserver(this);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while music is playing, so the slide-to-unlock control and onStop are
        // the ways out.
        if (!PlayHelperFunctions.playing)
            super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.logInfo(TAG, "onStop():: invoked");
        // Cancels the pending dim. isPowerSaverModeActivated is reset so the next first focus repositions the
        // overlay again, and the activity always finishes once it is no longer visible.
        handler.removeCallbacksAndMessages(null);
        UpdateObservable.getInstance().deleteObserver(this);
        PlayerSettings.isPowerSaverModeActivated=false;
        setOverlayPosition(PlayerSettings.miniWindowX,PlayerSettings.miniWindowY);
        // The activity never stays alive in the background; the next power-save session starts a
        // fresh one.
        if (!isFinishing())
            finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            // Each release cancels any pending dim and schedules a new one 5 seconds later, so the
            // timer restarts on every touch. Each press restores system brightness. super still
            // dispatches every event, so the buttons and slider keep working.
            case MotionEvent.ACTION_UP:handler.removeCallbacksAndMessages(null);handler.postDelayed(dimScreenRunnable,5000);break;
            case MotionEvent.ACTION_DOWN:setWindowBrightness(getSystemBrightness());break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On first focus, move the player overlay below the YouTube logo and dim the screen.
        LogHelper.logInfo(TAG,"onWindowFocusChanged() :: has focus : [ "+hasFocus+" ], isPowerSaverModeActivated : [ "+PlayerSettings.isPowerSaverModeActivated+" ]");
        // Only the first focus gain after activation repositions the overlay;
        // isPowerSaverModeActivated is shared and reset in onStop.
        if (hasFocus) {
            if (!PlayerSettings.isPowerSaverModeActivated) {
                LogHelper.logInfo(TAG,"onWindowFocusChanged() :: activating power saver mode..");

                int[] positions = new int[2];
                powerSaverYtLogo.getLocationOnScreen(positions);
                PlayerSettings.powerSaverWindowX = positions[0];
                // The overlay goes at the logo's left edge, just below it. A logo at (40, 300)
                // with height 24 puts the overlay at (40, 324).
                PlayerSettings.powerSaverWindowY = positions[1]+ powerSaverYtLogo.getHeight();
                setOverlayPosition(PlayerSettings.powerSaverWindowX, PlayerSettings.powerSaverWindowY);
                PlayerSettings.isPowerSaverModeActivated = true;
                setWindowBrightness(0.004F);

            }
            else {
                // Later focus gains do not dim at once; they restart the 5-second dim timer.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(dimScreenRunnable,5000);
            }
        }
        else {
            // Losing focus, for example to the YouTube dialog, cancels the dim and restores system
            // brightness.
            handler.removeCallbacksAndMessages(null);
            setWindowBrightness(getSystemBrightness());
        }

    }

}
