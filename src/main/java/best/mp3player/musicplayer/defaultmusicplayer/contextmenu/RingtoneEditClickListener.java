/*
 * Dialog click handler that opens the ringtone editor activity for a song, passing its file path
 * under the "path" extra, then cancels the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions;
import best.mp3player.musicplayer.defaultmusicplayer.RingdroidEditActivity;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;

final class RingtoneEditClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final Song song;

    RingtoneEditClickListener(Activity activity, Song song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Pauses only when something is playing, so the song is not left playing while the editor
        // opens.
        if (PlayHelperFunctions.playing)
            MusicPlaybackController.handlePause(activity.getApplicationContext());
        Intent mIntent3 = new Intent(activity, RingdroidEditActivity.class);
        mIntent3.putExtra("path", song.getPath());
        activity.startActivity(mIntent3);
        dialog.cancel();
    }
}
