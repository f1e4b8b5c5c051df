/*
 * Reacts to the equalizer on/off switch. It writes the state to the shared PlayerState.loaded flag
 * and turns the activity's audio effects on or off. It then logs analytics and, last, updates the
 * effect controls and the activity's equalizerEnabled field.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.widget.CompoundButton;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.state.PlayerState;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

class EqualizerCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final EqualizerActivity equalizerActivity;

  EqualizerCheckedListener(EqualizerActivity equalizerActivity) {
    this.equalizerActivity = equalizerActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    LogHelper.logInfo(EqualizerActivity.logTag, "onCheckedChanged() :: isChecked : [ " + isChecked + " ]");
    PlayerState.loaded = isChecked;
    // Each state logs its own named event. logEqualizerStatus and the tracker property below
    // receive the raw boolean in both cases.
    if (isChecked) {
      equalizerActivity.audioEffects.enableAudioEffects();
      FirebaseAnalyticsLogger.getInstance().logEventName("Equalizer_ON");
    } else {
      equalizerActivity.audioEffects.disableAudioEffects();
      FirebaseAnalyticsLogger.getInstance().logEventName("Equalizer_OFF");
    }
    FirebaseAnalyticsLogger.getInstance().logEqualizerStatus(isChecked);
    AnalyticsTracker.getInstance().setEqualizerOnProperty(isChecked);
    // The effect controls and the stored flag follow the switch only after the effects themselves
    // have been switched.
    equalizerActivity.setAudioEffectsUIEnabled(isChecked);
    equalizerActivity.equalizerEnabled = isChecked;
  }

}
