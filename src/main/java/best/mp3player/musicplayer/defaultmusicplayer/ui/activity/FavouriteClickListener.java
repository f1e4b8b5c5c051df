/*
 * On each click, starts a new favourite toggle task for the play screen on AsyncTask's shared
 * thread pool. Rapid taps can therefore run tasks concurrently instead of queueing them serially.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.AsyncTask;
import android.view.View;

class FavouriteClickListener implements View.OnClickListener {
    final PlayActivity playActivity;

    FavouriteClickListener(PlayActivity activity) {
        this.playActivity = activity;
    }

    @Override
    public void onClick(View view) {
        new ToggleFavouriteTask(this.playActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
