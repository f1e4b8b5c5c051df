/*
 * Toggles the current track's favourite state for the play screen off the main thread.
 * onPreExecute flips the activity's isFavorite flag at once and records the song id.
 * doInBackground adds or removes the favourite to match the flag and stores the outcome in
 * updateSucceeded. onPostExecute acts only if that song is still current: success updates the
 * heart icon and shows a toast, while failure flips the flag back and warns.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.view.View;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.Toast;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

import com.airbnb.lottie.LottieAnimationView;

class ToggleFavouriteTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    /**
     * The song id captured before the background work, compared in onPostExecute with the song id
     * current at that time.
     */
    private String songId;
    /**
     * Written on the background thread and read in onPostExecute. AsyncTask makes that write
     * visible to the main thread.
     */
    boolean updateSucceeded = false;
    final PlayActivity playActivity;

    ToggleFavouriteTask(PlayActivity playActivity) {
        this.playActivity = playActivity;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Activity currentActivity = this.activity;
        // Only touch the UI if the track that was toggled is still the current one
        if (currentActivity != null && NowPlayingState.getSongId() == this.songId) {
            if (!this.updateSucceeded) {
                this.revertFavouriteToggle();
            } else {
                this.applyFavouriteUi();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.updateSucceeded = false;
        // Toggle right away; reverted in onPostExecute if the update fails
        this.playActivity.isFavorite = !this.playActivity.isFavorite;
        this.activity = this.playActivity;
        // Captured on the main thread before the work starts. If the track changes meanwhile,
        // onPostExecute skips all UI work, including the revert on failure.
        this.songId = NowPlayingState.getSongId();
    }

    /**
     * Undoes the early flip after a failed update. The flag still holds the intended state, so
     * true means adding failed and false means removing failed. Example: an unfavourited track is
     * tapped, the flag becomes true and adding fails, so this logs the adding problem and sets the
     * flag back to false.
     */
    private void revertFavouriteToggle() {
        String str = PlayActivity.logTag;
        if (this.playActivity.isFavorite) {
            LogHelper.logWarn(str, "ToggleFavourite() :: Problem adding track to favourites. songID : " + NowPlayingState.getSongId() + ", songName : " + NowPlayingState.getTrackTitle());
            this.playActivity.isFavorite = !this.playActivity.isFavorite;
            Toast.makeText(this.playActivity.getApplicationContext(), R.string.problem_adding_to_pi_favourites, Toast.LENGTH_SHORT).show();
            return;
        }
        LogHelper.logWarn(str, "ToggleFavourite() :: Problem removing track from favourites. songID : " + NowPlayingState.getSongId() + ", songName : " + NowPlayingState.getTrackTitle());
        this.playActivity.isFavorite = !this.playActivity.isFavorite;
        Toast.makeText(this.playActivity.getApplicationContext(), R.string.problem_removing_from_pi_favourites, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the confirmed state. A favourite gets a pink heart, an "added" toast and, when no
     * animation view exists yet, a like animation over the view pager. A non-favourite gets an
     * outlined white heart and a "removed" toast.
     */
    private void applyFavouriteUi() {
        if (this.playActivity.isFavorite) {
            this.playActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_pink);
            Toast.makeText(this.playActivity.getApplicationContext(), R.string.added_to_pi_favourites, Toast.LENGTH_SHORT).show();
            int[] position = new int[2];
            // The view pager's screen coordinates become the animation view's translation. For
            // example, a 1080x1200 pager at (0, 240) gives a 1080x1200 view shifted 240 px down.
            this.playActivity.playViewPager.getLocationOnScreen(position);
            int x = position[0];
            int y = position[1];
            int width = this.playActivity.playViewPager.getWidth();
            int height = this.playActivity.playViewPager.getHeight();
            LogHelper.logVerbose(PlayActivity.logTag, "ToggleFavourite() :: viewpager location , x: " + x, " y: " + y + " width: " + width + " height: " + height);
            if (this.playActivity.lottieView == null) {
                this.playActivity.lottieView = new LottieAnimationView(this.playActivity);
                TypedValue.applyDimension(1, 300.0F, this.playActivity.getResources().getDisplayMetrics());
                this.playActivity.getStatusBarHeight();
                RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(width, height);
                // Rule 10 is ALIGN_PARENT_TOP, so the view starts at the parent's top and the
                // translation moves it to the pager's position.
                newLayoutParams.addRule(10);
                this.playActivity.lottieView.setLayoutParams(newLayoutParams);
                this.playActivity.lottieView.setTranslationX((float)x);
                this.playActivity.lottieView.setTranslationY((float)y);
                this.playActivity.outerLayout.addView(this.playActivity.lottieView);
                this.playActivity.lottieView.setAnimation("like_button.json");
                this.playActivity.lottieView.addAnimatorListener(new OverlayOwnerActivity(this));
                this.playActivity.lottieView.playAnimation();
                try {
                    // This event is sent only on the branch that creates the animation view. If
                    // the view already exists, the add is shown by the icon and toast alone.
                    FirebaseAnalyticsLogger.getInstance().logEventName("Added_to_Favorites");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            this.playActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_white);
            Toast.makeText(this.playActivity.getApplicationContext(), R.string.removed_from_pi_favourites, Toast.LENGTH_SHORT).show();
            try {
                FirebaseAnalyticsLogger.getInstance().logEventName("Removed_from_Favorites");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The flag was flipped in onPreExecute, so true here means the user asked to add the
        // track.
        if (this.playActivity.isFavorite) {
            this.updateSucceeded = this.playActivity.favoriteManager.addCurrentToFavourites();
            if (this.updateSucceeded) {
                AnalyticsTracker.getInstance().setPiFavouriteCount(this.playActivity.getApplicationContext());
            }
            // If marking fails and no record exists under getConcatKey(), a new stats record is
            // inserted with favorite set to 1.
            if (!this.updateSucceeded && !this.playActivity.favoriteManager.hasTrackRecord(NowPlayingState.getConcatKey())) {
                // The new record starts from createTrackStatsRecord, and only its favorite field
                // is set before the insert.
                DbSongInfo trackStatsRecord = MediaUtils.createTrackStatsRecord();
                trackStatsRecord.setFavorite(1);
                this.updateSucceeded = this.playActivity.favoriteManager.insertSongRecord(trackStatsRecord);
                if (this.updateSucceeded) {
                    // The favourite count is refreshed after a mark, insert or unmark succeeds.
                    AnalyticsTracker.getInstance().setPiFavouriteCount(this.playActivity.getApplicationContext());
                }
            }
        } else {
            // Removal has no fallback: a failed removal leaves updateSucceeded false, and
            // onPostExecute reverts the flag.
            this.updateSucceeded = this.playActivity.favoriteManager.removeCurrentFavourite();
            if (this.updateSucceeded) {
                AnalyticsTracker.getInstance().setPiFavouriteCount(this.playActivity.getApplicationContext());
            }
        }
        // Logs the intended new state with the current song id, whether or not the update
        // succeeded.
        AnalyticsTracker.getInstance().trackFavoriteToggle(this.playActivity.isFavorite, NowPlayingState.getSongId());
        return null;
    }
}
