/*
 * Runs the full-screen now-playing screen: at launch it decides whether to start playback from the
 * shared queue, play a file handed over by another app, or only show what is already playing, then
 * builds the controls and keeps them in step with the player. handleIntent must run before
 * initLayout, and initLayout must have found the views and built the pager before onStart's
 * updateNowPlaying reads them. Playback state lives in static singletons such as PlaybackQueue,
 * NowPlayingState, PlayHelperFunctions and PlayerSettings, not in this class. Observer
 * registrations are made in onCreate and onStart, dropped in onDestroy and onStop, and each
 * notification becomes a runnable on the UI thread. Banner ads load once in onCreate, while an
 * interstitial is prepared on a timer from onStart and shown only from onBackPressed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.NowPlayingListTest;
import best.mp3player.musicplayer.defaultmusicplayer.PlayAlbumArtFragment;
import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.RemoteConfigManager;
import best.mp3player.musicplayer.defaultmusicplayer.SharePostHelper;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.InterstitialAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.UpdateObservable;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.PlaybackQueue;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.SongCoverLoader;
import best.mp3player.musicplayer.defaultmusicplayer.media.TrackUriInfo;
import best.mp3player.musicplayer.defaultmusicplayer.media.UriInfoParser;
import best.mp3player.musicplayer.defaultmusicplayer.media.UriUtil;
import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.PiEventsHandler;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.ProgressNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.core.notifiers.VolumeNotifier;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.playback.PlaybackUtil;
import best.mp3player.musicplayer.defaultmusicplayer.playback.SeekbarUpdater;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * update() is the single Observer entry point for four observables; it never touches views
 * directly but queues a runnable through runOnUiThread, which runs at once when already on the
 * main thread.
 */
public class PlayActivity extends AppCompatActivity implements Observer {

    static final String logTag = LogHelper.toLogTag("PlayActivity");

    ActionBar actionBar;
    Toolbar toolbar;

    TextView songNameView;
    ImageView playPauseView;
    TextView albumNameView;
    TextView artistNameView;
    TextView runningTimeView = null;
    TextView fullTimeView;
    PlayPagerAdapter pagerAdapter = null;
    public static boolean isActive;
    Handler uiHandler;
    Vibrator vibrator;

    ConstraintLayout outerLayout;
    ImageView favoriteIcon;
    private ImageView screenshotIcon;
    private ImageView volumeIcon;

    //TypeFace
    Typeface typeface;

    long lastSeekTime = 0;

    LottieAnimationView lottieView = null;

    SmartPlaylistManager favoriteManager;

    SeekBar seekBar;

    private NativeBannerAdsHelper adManager;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it
     * posts to the main looper; it only carries the pending interstitial setup, which
     * scheduleInterstitialAd and onStop clear with removeCallbacksAndMessages(null).
     */
    private Handler delayHandler = new Handler();
    ViewPager playViewPager;
    ImageView blurAlbumArt;
    /**
     * Minutes of playback between interstitials; starts at 5 and is replaced from remote config at
     * the end of onCreate, before onStart schedules anything. scheduleInterstitialAd waits one
     * minute less than this, while isAdDue requires the full amount.
     */
    private int adIntervalMinutes = 5;
    /**
     * Value of PlayerSettings.totalPlayedSeconds captured each time scheduleInterstitialAd runs;
     * isAdDue counts played minutes from here.
     */
    private int startPosition;
    /**
     * Cached by updateFavoriteIcon each time the favourite icon is redrawn.
     */
    boolean isFavorite = false;

    SharePostHelper sharePost = null;
    ViewPager.OnPageChangeListener pageChangeListener = null;

    boolean isPageScrolling = false;
    int scrollCount = 0;
    /**
     * Last cover or thumbnail uri applied to the blurred background; updateSongInfo compares
     * against it to avoid re-registering a layout listener for the same image.
     */
    Uri currentUri = null;
    int userScrolledPosition = -1; // -1 represents, no user scroll has happened
    private InterstitialAdsHelper interstitialAds;

	private TextView poweredByText = null;
	private TextView poweredByBracket = null;
	private ImageView ytLogo = null;

    /**
     * The next and previous buttons share these same listener instances, so a long press on either
     * goes through one FastForwardLongClickListener and one SkipButtonTouchListener, each holding
     * this activity.
     */
    Handler pollHandler = new Handler();
    FastForwardRunnable pollRunnable = new FastForwardRunnable(this);
    View.OnLongClickListener longClickListener = new FastForwardLongClickListener(this);
    View.OnTouchListener touchListener = new SkipButtonTouchListener(this);

	/**
	 * Banner loading is skipped while PlayerSettings.isActive is true or
	 * PlayerSettings.currentIndex is below the remote-config minimum, so adManager can stay null;
	 * onDestroy, onRestart and onStop all check for that. The map keys name the ad networks the
	 * helper may try, and the order and options come from the remote-config waterfall. onCreate
	 * makes sure the remote config exists before this runs.
	 */
	private void loadAds() {
    	if (PlayerSettings.isActive || PlayerSettings.currentIndex < MyApplicationHelper.getInstance().getRemoteConfig().getMinAdIndex()) {
    		return;
		}

		HashMap<String, String> adUnitsMap = new HashMap<>();
    	adUnitsMap.put("FAN", "YOUR_FAN_BANNER_PLACEMENT_ID");
    	adUnitsMap.put("Admob_adaptive_banner", "YOUR_ADMOB_ADAPTIVE_BANNER_AD_UNIT_ID");
    	adUnitsMap.put("FAN_2", "YOUR_FAN_BANNER_PLACEMENT_ID_2");
    	adUnitsMap.put("Admob", "YOUR_ADMOB_BANNER_AD_UNIT_ID");
    	adUnitsMap.put("Admob_high", "YOUR_ADMOB_HIGH_BANNER_AD_UNIT_ID");
    	adUnitsMap.put("Admob_old_banner", "YOUR_ADMOB_OLD_BANNER_AD_UNIT_ID");

    	// The empty callback means this activity takes no action on load success or failure.
    	adManager = new NativeBannerAdsHelper(this, adUnitsMap,
				MyApplicationHelper.getInstance().getRemoteConfig().getPlayActivityWaterfall(),
				MyApplicationHelper.getInstance().getRemoteConfig().getBannerAdOptions(), isAdLoaded -> {
		});
    	adManager.startLoading();
	}

    private void openFullScreenVideo() {
        Intent j = new Intent(this, YoutubeFullScreenActivity.class);
        startActivity(j);
    }

    /**
     * The uri and a flag saying it came from here are handed to the floating player, and this
     * activity finishes so it is not left underneath it.
     */
    private void openFloatingPlayer(Uri uriFromIntent) {
        Intent intent = new Intent(this, FloatingPlayDialogActivity.class);
        intent.setData(uriFromIntent);
        intent.putExtra("isLaunchedFromPlayActivity", true);
        startActivity(intent);

        finish();
    }

    /**
     * Only a launch whose "do" extra is Play or watch arms the timer, and only while no
     * interstitial helper exists. With the default of 5 minutes the delay is (5 - 1) * 60 * 1000 =
     * 240000 ms, so the helper is created a minute before isAdDue can first pass. Any earlier
     * pending post is removed first, so at most one timer waits.
     */
    private void scheduleInterstitialAd() {
        // Resetting here restarts the interval count on every onStart, even when no timer gets
        // armed.
        startPosition = PlayerSettings.totalPlayedSeconds;
        String doWhat = null;
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("do") != null){
            doWhat = getIntent().getExtras().getString("do");
        }
        if (interstitialAds == null && doWhat != null && (doWhat.equals("Play") || doWhat.equals("watch"))) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(() -> {
                // Checked again because the field may have been set in the time between posting
                // and running.
                if (interstitialAds == null) {
                    interstitialAds = new InterstitialAdsHelper(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                }
            }, (adIntervalMinutes - 1) * 60 * 1000);
        }
    }

    /**
     * The scheme is always logged; the authority is added only for content uris, where it names
     * the content provider that supplied the file.
     */
    private void logSongPlayed(Uri uriFromIntent) {
        Map<String, String> params = new HashMap<>();
        String uriScheme = uriFromIntent.getScheme();
        params.put("Scheme", uriScheme);
        if (UriUtil.isContentScheme(uriScheme)) {
            String uriAuthority = uriFromIntent.getAuthority();
            params.put("Uri Authority", uriAuthority);
        }
        FirebaseAnalyticsLogger.getInstance().logEventWithParams("Song_Playing_In_PlayActivity_from_FE", params);
    }

    /**
     * The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which is
     * routed to onBackPressed.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Draws into the same view setupShuffleButton uses: for tracks in TrackIdStore, updateControls
     * puts a 30 second rewind icon and PlayerControlClickListener there, and each call replaces
     * the previous listener on that view.
     */
    private void setupRewindButton() {
        final ImageView repeatButton = (ImageView) findViewById(R.id.shuffleImage);
        repeatButton.setImageResource(R.drawable.rewind_30_white);
            repeatButton.setOnClickListener(new PlayerControlClickListener(this));

    }



    private void setupFavoriteButton() {
        favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
        favoriteIcon.setOnClickListener(new FavouriteClickListener(this));
    }

    /**
     * Shares the repeat view with setupRepeatButton; whichever of the two updateControls calls
     * last owns the icon and the click listener.
     */
    private void setupForwardButton() {
        final ImageView repeatButton = (ImageView) findViewById(R.id.repeatImage);
        repeatButton.setImageResource(R.drawable.forward_30_white);
        repeatButton.setOnClickListener(new PlayActivityClickListener(this));
    }

    /**
     * value is the number of whole 5 second blocks in elapsedTime, times 1000 ms, and it is added
     * only when elapsedTime falls in the first second of a block. For example 10400 ms gives value
     * 2000 and remainder 400, so PlayHelperFunctions.forwardSkipMs and rewindSkipMs both grow by
     * 2000; 12000 ms has remainder 2000 and adds nothing. Below 5000 ms value is 0, so nothing
     * changes.
     */
    final void seekForward(long elapsedTime) {
        long value = (elapsedTime / 5000) * 1000;
        if (elapsedTime % 5000 < 1000) { //Seek forward continuing for every 5 seconds
            PlayHelperFunctions.forwardSkipMs += value;
            PlayHelperFunctions.rewindSkipMs += value;
        }
    }


    /**
     * Shortens SeekbarUpdater.updateIntervalMs by 30 ms whenever elapsedTime is in the first
     * second of a 5 second block and the interval is still above fastUpdateIntervalMs. The check
     * comes before the step, so the interval can end below the fast value by less than 30: with
     * 100 and a fast value of 80 it goes to 70 and then stops.
     */
    final void seekBackward(long elapsedTime) {
        if (elapsedTime % 5000 < 1000 && SeekbarUpdater.updateIntervalMs > SeekbarUpdater.fastUpdateIntervalMs) { //Seek backwards continuing for every 5 seconds
            SeekbarUpdater.updateIntervalMs -= 30;
            LogHelper.logVerbose("SeekDelayTime", "Delay Time is " + SeekbarUpdater.updateIntervalMs);
        }
    }

    /**
     * Tints the icon white and attaches three listeners: a tap for next, plus the long-click and
     * touch listeners shared with the previous button.
     */
    private void setupNextButton() {
        final ImageView nextButton = (ImageView) findViewById(R.id.nextImage);
        Drawable nxtDrawable = getResources().getDrawable(R.drawable.next);
        nxtDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        nextButton.setImageDrawable(nxtDrawable);
        nextButton.setOnClickListener(new NextClickListener(this));
        nextButton.setOnLongClickListener(longClickListener);
        nextButton.setOnTouchListener(touchListener);

    }

    /**
     * The selected state starts equal to PlayHelperFunctions.playing; updateNowPlayingLayout
     * rewrites it on every refresh.
     */
    private void setupPlayPauseButton() {
        playPauseView = (ImageView) findViewById(R.id.playPauseView);

        playPauseView.setColorFilter(Color.WHITE);
        boolean isPlaying = PlayHelperFunctions.playing;
        if (isPlaying) {
            playPauseView.setSelected(true);
        } else {
            playPauseView.setSelected(false);
        }
        playPauseView.setOnClickListener(new PlayPauseClickListener(this));
    }

    /**
     * Keeps the pager and the queue in step. With no user scroll recorded, the pager jumps to
     * PlaybackQueue's position; when a recorded scroll position now matches the current page, the
     * skip it started is done and the marker is cleared. If a scroll is recorded but the page
     * still differs, the pager is left where the user swiped. The song details are redrawn in
     * every case.
     */
    private void updateNowPlaying() {
        LogHelper.logInfo(logTag, "setPlayingInfo():: start");
        if (userScrolledPosition == -1) {
            LogHelper.logInfo(logTag, "setPlayingInfo() :: Not a user scroll. Doing setCurrentItem to position " + PlaybackQueue.getInstance().getPosition());
            playViewPager.setCurrentItem(PlaybackQueue.getInstance().getPosition());
        } else if (userScrolledPosition == playViewPager.getCurrentItem()) {
            LogHelper.logInfo(logTag, "setPlayingInfo() :: Next/Previous operation initiated by the user scroll is done. Resetting the " +
                    "userScrolledPosition to -1.");
            userScrolledPosition = -1;
        }
        updateSongInfo();

        LogHelper.logInfo(logTag, "setPlayingInfo():: end");
    }

    /**
     * GONE removes the icon from the layout; the click listener is attached only when it becomes
     * visible, and hiding it leaves any earlier listener in place.
     */
    private void setPlaySpeedVisible(boolean b) {
        ImageView playspeed = findViewById(R.id.play_speed_icon);
        if (b) {
            playspeed.setVisibility(View.VISIBLE);
            playspeed.setOnClickListener(new PlayOptionsClickListener(this));

        } else {
            playspeed.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors setupNextButton with the same shared long-click and touch listeners, so both
     * directions go through one long-press handler.
     */
    private void setupPreviousButton() {

        final ImageView previousButton = (ImageView) findViewById(R.id.previousImage);

        Drawable prevDrawable = getResources().getDrawable(R.drawable.previous);
        prevDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        previousButton.setImageDrawable(prevDrawable);
        previousButton.setOnClickListener(new PreviousClickListener(this));
        previousButton.setOnLongClickListener(longClickListener);
        previousButton.setOnTouchListener(touchListener);
    }



    /**
     * Maps NowPlayingState.getRepeatMode() onto an icon: 0 shows the plain repeat icon in white, 1
     * the same icon in the accent blue, and any other value the repeat-one icon in blue. Both
     * drawables and the view go to RepeatModeClickListener so it can switch icons on click without
     * loading them again.
     */
    private void setupRepeatButton() {
        final ImageView repeatButton = (ImageView) findViewById(R.id.repeatImage);
        Drawable repeatDrawable = getResources().getDrawable(R.drawable.ic_action_playback_repeat);
        Drawable repeatm2Drawable = getResources().getDrawable(R.drawable.ic_action_playback_repeat_1);

        if (NowPlayingState.getRepeatMode() == 0) {
            repeatDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            repeatButton.setImageDrawable(repeatDrawable);
        } else if (NowPlayingState.getRepeatMode() == 1) {
            repeatDrawable.setColorFilter(Color.parseColor("#1DA1F2"), PorterDuff.Mode.SRC_ATOP);
            repeatButton.setImageDrawable(repeatDrawable);
        } else {
            repeatm2Drawable.setColorFilter(Color.parseColor("#1DA1F2"), PorterDuff.Mode.SRC_ATOP);
            repeatButton.setImageDrawable(repeatm2Drawable);
        }
        repeatButton.setOnClickListener(new RepeatModeClickListener(this, repeatDrawable,
                repeatButton, repeatm2Drawable));
    }


    private void setupScreenshotButton() {
        screenshotIcon = (ImageView) findViewById(R.id.screenshot_icon);
        screenshotIcon.setOnClickListener(new OpenPlayerDialogClickListener(this));
    }


    /**
     * Called from initLayout and again from onNewIntent, each time replacing the listener with a
     * new PlaySeekBarListener bound to this activity.
     */
    private void setupSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));
    }

    /**
     * Blue marks shuffle on and white off; the drawable and the view go to ShuffleClickListener so
     * it can recolour the same drawable when toggled.
     */
    private void setupShuffleButton() {
        final ImageView shuffleButton = (ImageView) findViewById(R.id.shuffleImage);
        Drawable shufDrawable = getResources().getDrawable(R.drawable.shuffle);
        // The shuffle state is read from NowPlayingState.isShuffled().
        boolean isShuffle = NowPlayingState.isShuffled();
        if (isShuffle) {
            shufDrawable.setColorFilter(Color.parseColor("#1DA1F2"), PorterDuff.Mode.SRC_ATOP);
            shuffleButton.setImageDrawable(shufDrawable);
        } else {
            shufDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            shuffleButton.setImageDrawable(shufDrawable);
        }
        shuffleButton.setOnClickListener(new ShuffleClickListener(this,
                shufDrawable, shuffleButton));
    }


    /**
     * Replaces the whole queue with the single track from another app: position 0, the song id as
     * the only entry, and recent items copied from that one-entry list. Shuffle is switched off so
     * setupAudioPlayer, which runs next, neither shuffles nor moves anything, and the flag stays
     * off afterwards.
     */
    private void setSongInfoForLauncherIntent(String songId) {
        LogHelper.logInfo(logTag, "setSongInfoForLauncherIntent() :: Song id: " + songId);

        PlaybackQueue nowPlayingList = PlaybackQueue.getInstance();
        nowPlayingList.setPosition(0);
        nowPlayingList.getSongs().clear();
        nowPlayingList.getSongs().add(songId);

        nowPlayingList.getRecentItems().clear();
        nowPlayingList.getRecentItems().addAll(nowPlayingList.getSongs());
        NowPlayingState.setShuffled(false);

        LogHelper.logInfo(logTag, "setSongInfoForLauncherIntent() :: Reinitialised nowplayinglist with play position: " + nowPlayingList.getPosition());
        LogHelper.logInfo(logTag, "setSongInfoForLauncherIntent() :: Current nowplayinglist size: " + nowPlayingList.getSongs().size());
    }

	/**
	 * Redraws everything tied to the current track. Controls and the menu are refreshed first,
	 * then the cover uri is worked out: for a local source the track is looked up and
	 * SongCoverLoader supplies its cover, for any other source the thumbnail url is parsed.
	 * Exceptions in that part are reported and swallowed, so the text fields and favourite icon
	 * below are still updated.
	 */
	private void updateSongInfo() {
		updateYoutubeViews();
		updateControls();
		invalidateOptionsMenu();

		try {
			boolean isSongPlayable = "local".equalsIgnoreCase(NowPlayingState.getAudioSource());
			Uri imageUri = null;
			if(isSongPlayable) {
				Song currentSong = MediaUtils.getTrackObjForSongId(NowPlayingState.getSongId(),getApplicationContext());
				if(currentSong != null) {
					SongCoverLoader loader = new SongCoverLoader();
					imageUri = loader.getCoverUri(currentSong, this);
				}
			} else {
				if(NowPlayingState.getThumbnailUrl() != null) {
					imageUri = Uri.parse(NowPlayingState.getThumbnailUrl());
				}
			}

			// A new AlbumArtLayoutListener is added only when the uri differs from the last one,
			// so repeated refreshes of the same track do not stack listeners. A null currentUri
			// always passes, so while no cover is found one is added on every call.
			if(currentUri == null || !currentUri.equals(imageUri)) {
				currentUri = imageUri;
				blurAlbumArt.getViewTreeObserver().addOnGlobalLayoutListener(new AlbumArtLayoutListener(PlayActivity.this));
			}
		}
		catch (Exception e) {
			CrashReporterHolder.instance.report(e);
			e.printStackTrace();
		}
		albumNameView.setText(NowPlayingState.getAlbumName());
		songNameView.setText(NowPlayingState.getTrackTitle());
		artistNameView.setText(NowPlayingState.getArtistName());
		fullTimeView.setText(MediaUtils.formatDuration(NowPlayingState.getDuration()));

		updateFavoriteIcon();
	}

    private void setupVolumeButton() {
        volumeIcon = (ImageView) findViewById(R.id.volume_icon);
        volumeIcon.setOnClickListener(new VolumeRaiseClickListener(this));
    }

	/**
	 * Starts the song at the queue's current position; that position must be inside the queue,
	 * because the lookup runs before the try block. The id is read before shuffleNowPlaying
	 * reorders the list, so the same song still starts after shuffling.
	 */
	private void setupAudioPlayer() {
		String songId = PlaybackQueue.getInstance().getSongs().get(PlaybackQueue.getInstance().getPosition());
		shuffleNowPlaying();
		try {
			// isShuffled() is read as the shuffle flag, as in shuffleNowPlaying. When shuffle is
			// on, the chosen song is moved to index 0 so it plays first and the rest follow in
			// shuffled order.
			if (NowPlayingState.isShuffled()) {
				PlaybackQueue nowPlayingList = PlaybackQueue.getInstance();
				// remove(Object) takes out only the first matching id, and the song is put back at
				// index 0 only when that removal happened.
				boolean isRemovedFromList = nowPlayingList.getSongs().remove(songId);
				if (isRemovedFromList) {
					nowPlayingList.setPosition(0);
					nowPlayingList.getSongs().add(nowPlayingList.getPosition(), songId);
				}
			}
			LogHelper.logInfo(logTag, "setupAudioPlayer() : isServiceCreated : "+ PlayHelperFunctions.serviceRunning);
			// With the playback service already running the player is set up directly; otherwise
			// the playback position is reset to 0 and saved before the service is started with the
			// action_play extra.
			if(PlayHelperFunctions.serviceRunning){
				PlayHelperFunctions.playing = true;
				MusicPlaybackController.setUpAudioPlayer(getApplicationContext(), songId);
                LogHelper.logWarn("IamHere","setupAudioPlayer() ::Done setting up Audio Player.Things should be fine now");
			}
			else{
				NowPlayingState.setPosition(0);
				PreferenceStore2.getInstance().saveNowPlaying();
                Intent i = new Intent(getApplicationContext(), PlayHelperFunctions.class);
                i.putExtra("start_service_action_name", "action_play");
                startService(i);
			}

		} catch (Exception e) {
			// Any failure leaves playback marked stopped and the shared state reset through
			// resetPlaybackState, with a toast for the user.
			e.printStackTrace();
			LogHelper.logWarn(logTag, e, "setupAudioPlayer() :: Problem while playing the song in PlayActivity.");
            LogHelper.logWarn("IamHere",e,"setupAudioPlayer() :: Problem while playing the song in PlayActivity.");
			Toast.makeText(getApplicationContext(), R.string.some_prob_playing_toast, Toast.LENGTH_SHORT).show();
			CrashReporterHolder.instance.report(e);
			PlayHelperFunctions.playing = false;
			MediaUtils.resetPlaybackState(getApplicationContext());

		}
	}
    /**
     * Sets up the powered by text and the YouTube logo, both of which open the YouTube dialog
     */
    private void setupPoweredBy() {
    	poweredByBracket = (TextView)findViewById(R.id.powered_by_bracket);
		poweredByText = (TextView)findViewById(R.id.powered_by_text);
		poweredByText.setTypeface(TypefaceHelper.getInstance().getLight());
		poweredByText.setOnClickListener(v -> {
			openYoutubeDialog();
		});

		ytLogo = (ImageView)findViewById(R.id.yt_logo);
		ytLogo.setOnClickListener(v -> {
			openYoutubeDialog();
		});

		// Glide.with(this) ties the image load to this activity's lifecycle.
		Glide.with(this)
				.load(R.drawable.yt_logo_white_small)
				.into(ytLogo);
	}

    /**
     * Due only while playing, once the interstitial helper exists and at least adIntervalMinutes
     * whole minutes were played since startPosition. Example: startPosition 120 s and
     * totalPlayedSeconds 430 give 310 / 60 = 5 by integer division, which meets the default of 5;
     * 419 would give 4 and fail.
     */
    private boolean isAdDue() {

		return (PlayHelperFunctions.playing && (PlayerSettings.totalPlayedSeconds - startPosition) / 60 >= adIntervalMinutes && interstitialAds != null);
    }

    /**
     * The current song id is sent as the youtubeVideoId extra, the action string picks the dialog
     * inside DialogActivity, and FLAG_ACTIVITY_NEW_TASK is set on the launch.
     */
    private void openYoutubeDialog() {
		Intent openYoutubeDialog = new Intent(this, DialogActivity.class);
		openYoutubeDialog.putExtra("youtubeVideoId", NowPlayingState.getSongId());
		openYoutubeDialog.setAction("showOpenInYoutubeDialog");
		openYoutubeDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(openYoutubeDialog);
	}

	private void updateYoutubeViews() {
    	// updateSongInfo can run before setupPoweredBy has found these views. Audio sources other than
    	// "youtube" and "local" leave visibility as it is.
    	if(poweredByText == null || ytLogo == null || poweredByBracket == null)
    		return; // yt dialog fields are not initialized yet
		if("youtube".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
			poweredByText.setVisibility(View.VISIBLE);
			ytLogo.setVisibility(View.VISIBLE);
			poweredByBracket.setVisibility(View.VISIBLE);
		} else if("local".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
			poweredByText.setVisibility(View.GONE);
			ytLogo.setVisibility(View.GONE);
			poweredByBracket.setVisibility(View.GONE);
		}
	}

    /**
     * Shuffles the now playing list when shuffle is on
     */

    private void shuffleNowPlaying() {
        boolean isShuffleOn = NowPlayingState.isShuffled();

        if (isShuffleOn) {
            // We are doing shuffle here.

            long seed = System.nanoTime();
            // A fresh nanoTime seed gives a different order on each call. The shuffle works in
            // place on the list getSongs returns, the same list the rest of this class edits, and
            // the queue position is not changed here.
            Collections.shuffle(PlaybackQueue.getInstance().getSongs(), new Random(seed));
        }
    }

    final void hideAdPlaceholder() {
        FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.fl_ad_placeholder);
        adPlaceholder.setVisibility(View.GONE);
    }

    /**
     * True only for ACTION_VIEW; a null intent or an intent with no action counts as an in-app
     * launch.
     */
    private boolean isViewIntent(Intent getIntent) {
        boolean isFromOtherApp = false; //indicates whether the playactivity is launched via other source
        LogHelper.logInfo(logTag, "checkAndCaptureLauncherIntent() :: GetIntent is " + getIntent);
        if (getIntent != null && getIntent.getAction() != null) {
            if (getIntent.getAction().equals(Intent.ACTION_VIEW)) {
                isFromOtherApp = true;
            }
        }
        return isFromOtherApp;
    }

    /**
     * Only an intent carrying dismissNewMusicNotification=true cancels anything; cancel removes
     * the notification posted under that same id and does nothing if none is showing.
     */
    private void dismissNewMusicNotification(Intent intent) {
        boolean dismissNewMusicNotification = intent.getBooleanExtra("dismissNewMusicNotification", false);

        if(dismissNewMusicNotification) {
            final int notificationId = 771114;
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * This function checks whether the song is marked as favorite in the favorite manager
     * or not and updates the favorite views accordingly
     */
    private void updateFavoriteIcon() {
        // The assignment inside the condition also stores the result in isFavorite, so the field
        // matches the icon last drawn.
        if (isFavorite = favoriteManager.isCurrentFavourite()) {
            favoriteIcon.setImageResource(R.drawable.ic_favorite_pink);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_favorite_border_white);
        }
    }
    /**
     * Sets up the player control icons depending on whether the current song id
     * is in the track id store
     */
    private void updateControls() {

        // Tracks in TrackIdStore get 30 second forward and rewind buttons in the repeat and
        // shuffle slots and, on API 23 or higher, the playback speed icon; all other tracks get
        // repeat and shuffle back and no speed icon. Both branches redraw both slots, so calling
        // this after every track change leaves no stale button behind.
        if(TrackIdStore.getInstance().containsId(NowPlayingState.getSongId())) {
            setupForwardButton();
            setupRewindButton();
            if(Build.VERSION.SDK_INT >= 23) {
                setPlaySpeedVisible(true);
            } else {
                setPlaySpeedVisible(false);
            }
        } else {
            setupRepeatButton();
            setupShuffleButton();
            setPlaySpeedVisible(false);
        }

    }
	/**
	 * Without storage permission the app's system settings page is opened, this activity finishes,
	 * and true is returned so onCreate, onStart and updateNowPlayingLayout stop before touching
	 * views. FLAG_ACTIVITY_NEW_TASK is added to the settings launch.
	 */
	private boolean checkPermissionAndExit() {
		if (!MediaUtils.hasStoragePermissions(getApplicationContext())) {
			Toast.makeText(this, R.string.grant_permission_toastt, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", getPackageName(), null));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	private ViewPager.OnPageChangeListener createPageChangeListener() {
        ViewPager.OnPageChangeListener pageChangeListener = new PlayPageChangeListener(this);
        return pageChangeListener;
    }


    /**
     * Decides what a launch means. A view intent from another app plays or forwards the file,
     * unless the bundle is a restored one marked watch. A restored bundle or a do=watch extra
     * leaves playback as it is, do=Play starts the queue's current song, and anything else resets
     * playback state. The restored-bundle checks need onSaveInstanceState's "do" value: a bundle
     * without it throws a NullPointerException, which the catch below turns into false, and the
     * caller then shows an error and finishes.
     */
    private boolean handleIntent(Intent activityLaunchIntent, Bundle savedInstanceState) {
        if (activityLaunchIntent.getExtras() != null) {
            LogHelper.logInfo(logTag, "handleIntent() :: intent.getExtras() is not null. intent.getExtras().getString('do') : [ " + activityLaunchIntent.getExtras().getString("do") + " ]");
            LogHelper.logInfo(logTag, "handleIntent() :: intent.getAction() : [ " + activityLaunchIntent.getAction() + " ]");
            LogHelper.logInfo(logTag, "handleIntent() :: intent.getCategories() : [ " + (activityLaunchIntent.getCategories() != null ? activityLaunchIntent.getCategories().toString() : "null") + " ]");
        } else {
            LogHelper.logInfo(logTag, "handleIntent() :: intent.getExtras() is null");
        }
        if (savedInstanceState != null) {
            LogHelper.logInfo(logTag, "handleIntent() ::  savedInstanceState is not null. savedInstanceState.getString('do') : [ " + savedInstanceState.getString("do") + " ]");
        } else {
            LogHelper.logInfo(logTag, "handleIntent() :: savedInstanceState is null");
        }
        try {
            if (!(savedInstanceState != null && savedInstanceState.getString("do").equals("watch")) && isViewIntent(activityLaunchIntent)) {
                handleIntentFromOtherApp(activityLaunchIntent);

            } else if ((savedInstanceState != null && savedInstanceState.getString("do").equals("watch")) || (activityLaunchIntent.getExtras() != null && "watch".equals(activityLaunchIntent.getExtras().getString("do")))) {
                //Do nothing

            } else if (activityLaunchIntent.getExtras() != null && "Play".equals(activityLaunchIntent.getExtras().getString("do"))) {
                setupAudioPlayer();
            } else {
                LogHelper.logInfo(logTag, "handleIntent() :: Something terrible happened. Setting the First Track to play.");
                PlayHelperFunctions.playing = false;
                MediaUtils.resetPlaybackState(getApplicationContext());
            }

            boolean isFromOtherApp = isViewIntent(activityLaunchIntent);
            String source = "";
            if(isFromOtherApp) {
                source = "Play";
            } else {
                // hasExtra guarantees getExtras() is non-null here; view intents are always
                // tracked as Play whatever extras they carry.
                source = activityLaunchIntent.hasExtra("do") ? activityLaunchIntent.getExtras().getString("do"): "";
            }
            AnalyticsTracker.getInstance().trackPlayActivityViewed(source, isFromOtherApp);

            // getIntent() is the launch intent in onCreate and the new one in onNewIntent, which
            // calls setIntent first.
            dismissNewMusicNotification(getIntent());
            return true;
        } catch (NullPointerException e) {
            PiException ex = new PiException("handleIntent() :: Encounteted null pointer exception.", e);
            CrashReporterHolder.instance.report(ex);
            return false;
        }
    }

    /**
     * Plays the file sent by another app if it is playable here, otherwise opens it in the floating player
     */
    private void handleIntentFromOtherApp(Intent getIntent) {
        LogHelper.logInfo(logTag, "handleIntentFromOtherApp() :: Received intent from file manager or other apps");
        UriInfoParser trackDetector = new UriInfoParser();

        Uri uriFromIntent = getIntent.getData();
        TrackUriInfo info = trackDetector.getUriInfo(getApplicationContext(), uriFromIntent);
        // Only uris the parser matches to a media store track are played here, as a one-song
        // queue; everything else goes to the floating player, which also finishes this activity.
        if(UriUtil.isInMediaStore(info)) {
            LogHelper.logInfo(logTag, "handleIntentFromOtherApp() :: Song provided by other app is playable via Playactivity");
            String playableTrackId = info.getSongId();
            setSongInfoForLauncherIntent(playableTrackId);
            setupAudioPlayer();
            logSongPlayed(uriFromIntent);
        }
        else {
            LogHelper.logInfo(logTag, "handleIntentFromOtherApp() :: Song provided by other app is not playable via playactivity. Redirecting to floating player");
            openFloatingPlayer(getIntent.getData());
        }
    }

    /**
     * Rebuilds the play view pager after removing all the fragments inside it
     */

    public void refreshPlayer() {
        // Fragments are removed before setupViewPager attaches a fresh adapter to the same
        // fragment manager.
        PlayPagerAdapter namePagerAdapter = (PlayPagerAdapter) pagerAdapter;
        namePagerAdapter.notifyDataSetChanged();
        removeAllFragments();
        setupViewPager();
    }


	/**
	 * Only PlayAlbumArtFragment instances are removed, in one transaction committed with
	 * commitAllowingStateLoss so it does not throw after state has been saved. Back stack pops are
	 * queued rather than run at once, so the count stays fixed and the loop enqueues one pop per
	 * entry. Any exception is logged and ignored.
	 */
	public void removeAllFragments() {
		try {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			List<Fragment> fragList = manager.getFragments();
			if (fragList != null) {
				for (Fragment frag : fragList) {
					if (frag != null && frag instanceof PlayAlbumArtFragment) {
						trans.remove(frag);
					}
				}
				trans.commitAllowingStateLoss();
			}

			for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
				manager.popBackStack();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.logWarn(logTag, e, "removeAllFragments() :: Exception while removing all the fragments in the play view pager");
		}
	}

	/**
	 * Builds a fresh adapter on the support fragment manager and opens it at the queue position.
	 * setOffscreenPageLimit(2) keeps two pages on each side of the current one alive. Listeners
	 * are cleared before pageChangeListener is added, so a second call from refreshPlayer never
	 * leaves two listeners; that field must already be set, which initLayout does. Touches go
	 * through PlayTouchListener with a GestureDetector built on PlayGestureListener.
	 */
	void setupViewPager() {
		LogHelper.logInfo(logTag, "setupViewPager() :: setupViewPager is called");
		playViewPager = (ViewPager) findViewById(R.id.playViewPager);
		pagerAdapter = new PlayPagerAdapter(this, getSupportFragmentManager());
		playViewPager.setAdapter(pagerAdapter);
		playViewPager.setOffscreenPageLimit(2);
		playViewPager.setCurrentItem(PlaybackQueue.getInstance().getPosition());
		playViewPager.clearOnPageChangeListeners();
		playViewPager.addOnPageChangeListener(pageChangeListener);
		GestureDetector gestureDetector = new GestureDetector(this, new PlayGestureListener(this));
		playViewPager.setOnTouchListener(new PlayTouchListener(this, gestureDetector));
	}


    /**
     * Keep-screen-on is added while playing and cleared while paused, only when
     * PlayerSettings.keepScreenOnWhilePlaying is set.
     */
    public void updateNowPlayingLayout() {

        // The check also finishes the activity, so nothing below runs once permission is gone.
        if (checkPermissionAndExit()) {
            return;
        }
        LogHelper.logVerbose(logTag, "updateNowPlayingLayoutThread() :: going to do notifyDataSetChanged");

        updateNowPlaying();
        // Selected is cleared while playing and set when paused, the reverse of the initial
        // mapping in setupPlayPauseButton.
        if (PlayHelperFunctions.playing) {
            playPauseView.setSelected(false);
            if(PlayerSettings.keepScreenOnWhilePlaying) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            playPauseView.setSelected(true);
            if(PlayerSettings.keepScreenOnWhilePlaying){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Shows the interstitial first when isAdDue allows, then saves the current song and leaves
     * with the reverse slide animation. super.onBackPressed can throw IllegalStateException once
     * the fragment manager has saved its state; both handlers report and log the exception so it
     * does not crash the app.
     */
    @Override
    public void onBackPressed() {
        if (isAdDue()) {
            interstitialAds.showInterstitialAd();
        }

        try {
            String methodName = "onBackPressed";
            MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);

            PlaybackUtil.persistCurrentSong(getApplicationContext(), false);
            super.onBackPressed();

            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

            MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);

        } catch (IllegalStateException e) {
            CrashReporterHolder.instance.report(e);
            LogHelper.logWarn(logTag, e, "onBackPressed() :: ( IllegalStateException ) . Just catching the exception so that it doesnt cause the app to crash\n ");
        } catch (Exception e) {
            CrashReporterHolder.instance.report(e);
            LogHelper.logWarn(logTag, e, "onBackPressed() :: Just catching the exception so that it doesnt cause the app to crash\n ");
        }

    }


    /**
     * The permission check runs before setContentView so a finishing activity never builds its
     * layout, and handleIntent runs before initLayout so the queue and NowPlayingState already
     * describe the track the views will show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String methodName = "onCreate";
        MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);
        if (checkPermissionAndExit()) {
            return;
        }
        setContentView(R.layout.activity_play);
        getWindow().setBackgroundDrawable(null);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        // The helper is initialised on first use so getRegular() has an instance to call; the
        // typeface is then applied to the text views in initLayout.
        if (TypefaceHelper.getInstance() == null) {
            TypefaceHelper.init(this.getApplicationContext());
        }
        typeface = TypefaceHelper.getInstance().getRegular();

		// When either cached value is 0 the screen size is measured and stored, height into
		// MediaUtils.lastSelectedMode and width into MediaUtils.selectedIndex; once both are
		// non-zero they are kept as they are.
		if (MediaUtils.selectedIndex == 0 || MediaUtils.lastSelectedMode == 0) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			MediaUtils.lastSelectedMode = displayMetrics.heightPixels;
			MediaUtils.selectedIndex = displayMetrics.widthPixels;
		}

		uiHandler = new Handler();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        favoriteManager = SmartPlaylistManager.getInstance(getApplicationContext());
        // Registered here and removed in onDestroy, unlike the three observers tied to onStart and
        // onStop.
        DataObservable.getInstance().addObserver(this);

		if (handleIntent(getIntent(), savedInstanceState)) {
			// The remote config is created if absent before attachActivity and loadAds read it.
			if (MyApplicationHelper.getInstance().getRemoteConfig() == null) {
				MyApplicationHelper.getInstance().setRemoteConfig(new RemoteConfigManager(getApplicationContext()));
			}
			MyApplicationHelper.getInstance().getRemoteConfig().attachActivity(this);
			initLayout();
			loadAds();
			PiEventsHandler piEventsHandler = new PiEventsHandler(this.getApplicationContext());
			piEventsHandler.sendDauAggregationEvent();
		} else {
			// A failed intent ends with a toast and returns before the ad interval is read.
			LogHelper.logInfo(logTag, "onCreate() :: Something went wrong. Couldnt handle the intent. finishing play activity");
			Toast.makeText(this, getString(R.string.something_wrong_error), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// Read after setup so the value is in place when onStart calls scheduleInterstitialAd.
		adIntervalMinutes = MyApplicationHelper.getInstance().getRemoteConfig().getInterstitialIntervalMinutes();
		MethodLogger.logMethodEndWithPriority(logTag, methodName, 0, 2);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play, menu);
        return true;
    }

    /**
     * Releases what onCreate acquired: the banner helper when loadAds created one, a share dialog
     * still showing, the billing manager and the DataObservable registration. A failed preference
     * save is only logged so teardown continues.
     */
    @Override
    protected void onDestroy() {
        String methodName = "onDestroy";
        MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);


		if (adManager != null) {
			adManager.destroy();
		}

        if (sharePost != null) {
            sharePost.dismiss();
            sharePost = null;
        }


        try {
            PreferenceStore2.getInstance().savePreference2();
        } catch (Exception e) {
            LogHelper.logWarn(logTag, e, "onDestroy() :: shared preference save failed while exiting PlayActivity");
        }
        BillingManager.release();
        uiHandler = null;

        // deleteObserver on java.util.Observable does nothing when this was never added, which
        // covers an onCreate that returned early.
        DataObservable.getInstance().deleteObserver(this);
        LogHelper.runBackgroundLogTask();
        LogHelper.logInfo(logTag, "onDestroy() :: Exiting PlayActivity");
        super.onDestroy();
        MethodLogger.logMethodEndWithPriority(logTag, methodName, 0, 2);
    }


	/**
	 * setIntent comes first so getIntent() in handleIntent and in the next scheduleInterstitialAd
	 * sees the new intent. A null bundle is passed, so a new intent is never treated as a restored
	 * watch session; the seek bar listener is rebuilt before handling.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		setupSeekBar();
		if (!handleIntent(intent, null)) {
			LogHelper.logInfo(logTag, "onNewIntent() :: Something went wrong. Couldnt handle the intent. finishing play activity");
			Toast.makeText(this, getString(R.string.something_wrong_error), Toast.LENGTH_SHORT).show();
			finish();
		}
	}


    /**
     * Each tracked case stores an analytics name that is sent once after the switch. The method
     * returns true for every item, including ids no case handles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        String analyticsMenu = "";
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            case R.id.action_search:
                Intent intent = new Intent(PlayActivity.this, MultiSourceSearchActivity.class);
                intent.putExtra("reason", "general");
                startActivity(intent);
                analyticsMenu = "menu_search";
                break;

            // A null source cannot be shared; a local track shares its file path through
            // ContextMenuUtil, and any other source shares a text with a watch link built from the
            // song id.
            case R.id.cnt_mnu_share: {
                if ((NowPlayingState.getAudioSource() == null)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.unable_to_share) + " " + getString(R.string.only_local_song), Toast.LENGTH_SHORT).show();

                } else if (NowPlayingState.getAudioSource().equals("local")) {
                    ArrayList<String> shareSongList = new ArrayList<String>();
                    shareSongList.add(NowPlayingState.getLocalPath());
                    ContextMenuUtil.shareSongNames(PlayActivity.this, shareSongList);
                } else {
                    String shareUrl = "https://www.youtube.com/watch?v=" + NowPlayingState.getSongId();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Listen to " + NowPlayingState.getTrackTitle() + " in Pi Music Player" + " \n " + shareUrl
                            + " \n \nGet Pi Music Player - The Perfect Music Player for Android with over 25 Million downloads and 4.8 star rating in Google Play Store " +
                            "\n " + "https://musicplayer.example/download" + " \n \n #PiMusicPlayer #ForTheLoveOfMusic");

                    //Start the chooser activity for invoking the share intent
                    PlayActivity.this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                }
                analyticsMenu = "menu_share";
            }
                break;

            case R.id.equalizerImage:
            {
                // PlayerState.currentIndex 0 selects the in-app equalizer; any other value opens
                // the system audio effect panel for the player's session id. If no app handles
                // that panel, currentIndex is set to 0 so later taps go straight to the in-app
                // equalizer, which also opens now.
                if (PlayerState.currentIndex == 0) {
                    Intent equalizerActivityIntent = new Intent(PlayActivity.this, EqualizerActivity.class);
                    startActivity(equalizerActivityIntent);

                } else {
                    try {
                        Intent eq_intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);

                        eq_intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MyApplicationHelper.getInstance().getAudioSessionId());
                        eq_intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                        startActivityForResult(eq_intent, 1111);
                    } catch (ActivityNotFoundException e) {
                        LogHelper.logInfo(logTag, "onOptionsItemSelected() :: system equalizer not found switching to pi equalizer");
                        CrashReporterHolder.instance.report(new PiException("System equalizer not found switching to pi equalizer"));

                        PlayerState.currentIndex = 0;
                        Intent equalizerActivityIntent = new Intent(PlayActivity.this, EqualizerActivity.class);
                        startActivity(equalizerActivityIntent);
                    }

                }
                analyticsMenu = "menu_equalizer";
            }
                break;

            case R.id.go_to_album: {

                Song playSong = MediaUtils.getTrackObjForSongId(NowPlayingState.getSongId(), getApplicationContext());
                if (playSong != null) {
                    Intent intentAlbum = new Intent(PlayActivity.this, SongsUnderActivity.class);
                    intentAlbum.putExtra("X", "Album");
                    // The song's getAlbumId() must hold a numeric id here, or parseLong throws.
                    intentAlbum.putExtra("id", Long.parseLong(playSong.getAlbumId()));
                    intentAlbum.putExtra("title", NowPlayingState.getAlbumName());
                    startActivity(intentAlbum);
                }
                analyticsMenu = "menu_go_to_album";
            }
                break;

            case R.id.go_to_artist: {
                Song playSong2 = MediaUtils.getTrackObjForSongId(NowPlayingState.getSongId(), getApplicationContext());
                if (playSong2 != null) {
                    Intent intentArtist = new Intent(PlayActivity.this, SongsUnderActivity.class);
                    intentArtist.putExtra("X", "Artist");
                    // The song's getArtistId() must hold a numeric id here, or parseLong
                    // throws.
                    intentArtist.putExtra("id", Long.parseLong(playSong2.getArtistId()));
                    intentArtist.putExtra("title", NowPlayingState.getArtistName());
                    startActivity(intentArtist);
                }
                analyticsMenu = "menu_go_to_artist";
            }
                break;

            case R.id.addToPlaylist: {
                List<String> idList = new ArrayList<String>();
                idList.add(NowPlayingState.getSongId());
                Intent intent2 = new Intent(PlayActivity.this, PlayListSelectionTest.class);
                intent2.putExtra("songName", NowPlayingState.getTrackTitle());
                intent2.putExtra("selectedIdList", (ArrayList<String>) idList);
                startActivity(intent2);
                analyticsMenu = "menu_add_to_playlist";
            }
                break;

            case R.id.timerImage:
            {
                MediaUtils.showSleepTimerDialog(PlayActivity.this);
                analyticsMenu = "menu_sleep_timer";
            }
                break;

            case R.id.nowPlayingListImage:
            {
                Intent nowPlayingListIntent = new Intent(PlayActivity.this, NowPlayingListTest.class);
                // The now-playing list opens at the queue's current position.
                nowPlayingListIntent.putExtra("position", PlaybackQueue.getInstance().getPosition());
                startActivity(nowPlayingListIntent);
                analyticsMenu = "menu_now_playing_list";
            }
                break;
            case R.id.change_album_cover: {
                Intent intent1 = new Intent(PlayActivity.this, EditInfoActivity.class);
                intent1.putExtra("editSongId", NowPlayingState.getSongId());
                startActivity(intent1);
                analyticsMenu = "menu_change_album_cover";
            }
            break;

            case R.id.enterFullscreenImage: {
                openFullScreenVideo();
                analyticsMenu = "menu_enter_fullscreen";
            }
            break;

            // No analytics name is set for this item, so it is not tracked; a failure to open the
            // link only shows a toast.
            case R.id.tonesHubImage:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://tones.example/?cid=3016")));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.unable_to_share) + " " + getString(R.string.only_local_song), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.share_post_play: {
                // Kept in sharePost so onDestroy can dismiss it; a second tap replaces the
                // reference.
                sharePost = new SharePostHelper(PlayActivity.this);
                sharePost.show();
                analyticsMenu = "menu_share_a_post";
            }
            break;
        }
        // Sent with the audio source and a count of 0; cases that leave the name empty skip
        // tracking.
        if(!TextUtils.isEmpty(analyticsMenu)) {
            AnalyticsTracker.getInstance().trackTrackCount(analyticsMenu, "playactivity_menu", NowPlayingState.getAudioSource(), 0);
        }
        return true;
    }


    @Override
    protected void onPause() {

        LogHelper.logInfo(logTag, "onPause() :: onPause is called");

        super.onPause();
    }


    /**
     * Runs after each invalidateOptionsMenu, from updateSongInfo and the volume observer. For a
     * youtube source the equalizer, album, artist and cover items are hidden, and fullscreen shows
     * only while the player service exists and is playing; for every other source only fullscreen
     * is hidden and the rest keep their inflated visibility.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem tonesHub = menu.findItem(R.id.tonesHubImage);
		// The tones hub item is always hidden here.
		tonesHub.setVisible(false);

        MenuItem enterFullscreenMenuItem = menu.findItem(R.id.enterFullscreenImage);
        MenuItem equalizerMenuItem = menu.findItem(R.id.equalizerImage);
        MenuItem go_to_album = menu.findItem(R.id.go_to_album);
        MenuItem go_to_artist = menu.findItem(R.id.go_to_artist);
        MenuItem change_album_cover = menu.findItem(R.id.change_album_cover);

        List<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(equalizerMenuItem);
        menuItemList.add(go_to_album);
        menuItemList.add(go_to_artist);
        menuItemList.add(change_album_cover);

		if ("youtube".equalsIgnoreCase(NowPlayingState.getAudioSource())) {
			for (MenuItem itemList : menuItemList) {
				itemList.setVisible(false);
			}
			PlayHelperFunctions playerService = MyApplicationHelper.getInstance().getPlayerService();
			if(playerService != null && playerService.isPlaying()) {
			enterFullscreenMenuItem.setVisible(true);
			} else {
				enterFullscreenMenuItem.setVisible(false);
			}
		}
		else {
			enterFullscreenMenuItem.setVisible(false);
		}
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Resumes the banner refreshing that onStop cancelled; onRestart only follows an onStop, so
     * the two calls stay paired.
     */
    @Override
	protected void onRestart() {
		super.onRestart();
		if (adManager != null) {
			adManager.scheduleRefresh();
		}
	}

	@Override
    protected void onResume() {
		String methodName = "onResume";
		MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);
        super.onResume();

        // Refreshes the track details and play state before the seek bar is synced to the same
        // duration and position.
        updateNowPlayingLayout();
        // Max is the same value shown as the full time. Progress is the value setupAudioPlayer
        // resets to 0 before starting the service.
        seekBar.setMax(NowPlayingState.getDuration());
        seekBar.setProgress(NowPlayingState.getPosition());
		MethodLogger.logMethodEndWithPriority(logTag, methodName, 0, 2);
	}


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        String methodName = "onSaveInstanceState";
        MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);
        super.onSaveInstanceState(savedInstanceState);
        // Marks any recreated instance so handleIntent takes the do-nothing branch instead of
        // restarting playback.
        savedInstanceState.putString("do", "watch");
        MethodLogger.logMethodEndWithPriority(logTag, methodName, 0, 2);
    }

	/**
	 * The three observers are added before the permission check, and onStop removes them whether
	 * or not it passed. updateNowPlaying relies on the pager that initLayout built in onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		String methodName = "onStart";
		MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);

		UpdateObservable.getInstance().addObserver(this);
		ProgressNotifier.getInstance().addObserver(this);
		VolumeNotifier.getInstance().addObserver(this);
		if (checkPermissionAndExit()) {
			return;
		}
		updateNowPlaying();
		// Restarts the interstitial timer and its startPosition on every start.
		scheduleInterstitialAd();
		FirebaseAnalyticsLogger.getInstance().logScreenView("PlayActivity");
		MethodLogger.logMethodEndWithPriority(logTag, methodName, 0, 2);

	}

    /**
     * Cancels a pending interstitial setup so it cannot fire while stopped, pauses banner refresh
     * and removes the three onStart observers; the DataObservable one stays until onDestroy.
     */
    @Override
    protected void onStop() {
        String methodName = "onStop";
        MethodLogger.logMethodStartWithPriority(logTag, methodName, 0, 2);


        LogHelper.logInfo(logTag, "onStop() :: onStop is called hasWindowFocus " + hasWindowFocus());
        delayHandler.removeCallbacksAndMessages(null);

		if (adManager != null) {
			adManager.cancelRefresh();
		}
		UpdateObservable.getInstance().deleteObserver(this);
        ProgressNotifier.getInstance().deleteObserver(this);
        VolumeNotifier.getInstance().deleteObserver(this);
        super.onStop();
        MethodLogger.logMethodEndWithPriority(logTag, methodName, 0, 2);
    }

    /**
     * Looks up the platform dimension by name; getIdentifier returns 0 when it does not exist, and
     * the result stays 0 then.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Maps each observable to a runnable bound to this activity: UpdateObservable refreshes the
     * screen, DataObservable runs the resume runnable, ProgressNotifier hands its data to the
     * progress updater, and VolumeNotifier only invalidates the menu. Any other observable is
     * ignored.
     */
    @Override
    public void update(Observable observable, final Object data) {

        if (observable instanceof UpdateObservable) {
        	//This piece of code is used to update the now playing activity at real time
			runOnUiThread(new PlayActivityRefreshTask(PlayActivity.this));
        }

        else if (observable instanceof DataObservable){
        	runOnUiThread(new PlayActivityResumeRunnable(PlayActivity.this));
        }

        else if (observable instanceof ProgressNotifier){
            runOnUiThread(new PlayActivityProgressUpdater(PlayActivity.this, data));
        }
        else if (observable instanceof VolumeNotifier) {
        	runOnUiThread(new InvalidateMenuRunnable(PlayActivity.this));
		}
    }


	/**
	 * Finds and binds the views in a set order: toolbar, running time, seek bar and fixed buttons,
	 * then the track text fields and the blurred background that updateSongInfo reads, and last
	 * the pager and powered-by views. Repeat, shuffle, forward and rewind are not set here;
	 * updateControls chooses them each time updateSongInfo runs, and it refills these text fields
	 * too.
	 */
	public void initLayout() {
		LogHelper.logInfo(logTag, "layoutInit() :: layoutInit is called with play position : " + PlaybackQueue.getInstance().getPosition() + " now playing list size: " + (PlaybackQueue.getInstance().getSongs() != null ? PlaybackQueue.getInstance().getSongs().size() : "NULL"));

		setupToolbar();

		outerLayout = (ConstraintLayout) findViewById(R.id.play_outer);
		runningTimeView = (TextView) findViewById(R.id.runningTime);
		runningTimeView.setTypeface(typeface);
		setupSeekBar();
		setupPlayPauseButton();
		setupPreviousButton();
		setupNextButton();
		setupFavoriteButton();
		setupScreenshotButton();
		setupVolumeButton();

		// Now init the text views associated with the song
		albumNameView = (TextView) findViewById(R.id.playAlbumName);
		LogHelper.logInfo(logTag, "layoutInit() :: CurrentSongInfo.album :" + NowPlayingState.getAlbumName());
		LogHelper.logInfo(logTag, "layoutInit() :: CurrentSongInfo.songName :" + NowPlayingState.getTrackTitle());
		LogHelper.logInfo(logTag, "layoutInit() :: CurrentSongInfo.artist :" + NowPlayingState.getArtistName());
		LogHelper.logInfo(logTag, "layoutInit() :: CurrentSongInfo.songId :" + NowPlayingState.getSongId());
		albumNameView.setText(NowPlayingState.getAlbumName());
		albumNameView.setTypeface(typeface);
		songNameView = (TextView) findViewById(R.id.playSongName);
		songNameView.setText(NowPlayingState.getTrackTitle());
		songNameView.setTypeface(typeface);
        artistNameView = (TextView) findViewById(R.id.playArtistName);
        artistNameView.setText(NowPlayingState.getArtistName());
		artistNameView.setTypeface(typeface);
        fullTimeView = (TextView) findViewById(R.id.fullPlayTIme);
        fullTimeView.setText(MediaUtils.formatDuration(NowPlayingState.getDuration()));
        fullTimeView.setTypeface(typeface);

		blurAlbumArt = (ImageView) findViewById(R.id.blur_album_art);

		// Must exist before setupViewPager attaches it to the pager.
		pageChangeListener = createPageChangeListener();
		setupViewPager();
		setupPoweredBy();

    }

}
