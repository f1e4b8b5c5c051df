/*
 * Resume button handler for the pause-message dialog that starts playback and then opens the power
 * saver screen.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

class YoutubeResumeClickListener implements DialogInterface.OnClickListener {
    final YoutubePauseMessageActivity activity;

    YoutubeResumeClickListener(YoutubePauseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        LogHelper.logInfo("YTPauseMessageActivity", "onClick() :: clicked on Resume button. triggering playback start and launching powerSaverActivity");

        // Playback starts first, using the application context, before the power saver screen is
        // launched.
        MusicPlaybackController.handlePlay(activity.getApplicationContext());
        // The activity itself is passed here, unlike the application context given to the playback
        // call.
        YoutubeUtil.startPowerSaver(activity);
    }
}
