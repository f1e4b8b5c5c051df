/*
 * Loads the shared audio effects off the UI thread for an EqualizerActivity, then tells the
 * activity to build its UI. doInBackground hands off to loadAudioEffects, which takes the effects
 * from MyApplicationHelper, applies them if they are not yet applied and stores them on the
 * activity. onPostExecute hands off to applyLoadedUi, which marks the data as loaded and calls
 * initializeUi. Both steps first check isActivityAlive, so a closed activity gets neither effects
 * nor UI work.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.os.AsyncTask;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

class AudioEffectsLoadTask extends AsyncTask<Void, Void, Void> {
    final EqualizerActivity activity;
    private final String tag = LogHelper.toLogTag("AudioEffectsDataLoader");

    AudioEffectsLoadTask(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    protected Void loadAudioEffects(Void... params) {
        LogHelper.logInfo(this.tag, "doInBackground() :: inside doInBackground of AudioEffectsDataLoader");
        if (this.activity.isActivityAlive()) {
            LogHelper.logInfo(this.tag, "doInBackground() :: activity is still alive, so applying autdioEffects");
            this.activity.audioEffects = MyApplicationHelper.getInstance().getAudioEffects();
            // applyAudioEffects is skipped when the shared effects already report isApplied.
            if (!this.activity.audioEffects.isApplied()) {
                this.activity.audioEffects.applyAudioEffects(this.activity.getApplicationContext());
            }
        } else {
            LogHelper.logInfo(this.tag, "doInBackground() :: activity is not there. bailing out of AudioEffectsDataLoader async task");
        }
        return null;
    }

    protected void applyLoadedUi(Void result) {
        LogHelper.logInfo(this.tag, "onPostExecute() :: inside onPostExecute of AudioEffectsDataLoader");
        if (this.activity.isActivityAlive()) {
            LogHelper.logInfo(this.tag, "onPostExecute() :: activity is still alive, populating UI elements");
            // Set before initializeUi runs, so the flag is already true during that call.
            this.activity.audioEffectsDataLoaded = true;
            this.activity.initializeUi();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadAudioEffects(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        applyLoadedUi(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogHelper.logInfo(this.tag, "onPreExecute() :: inside onPreExecute of AudioEffectsDataLoader");
    }

}
