/*
 * Dialog click handler that sets the given song as the ringtone through MediaUtils.setRingtone,
 * then cancels the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.app.Activity;
import android.content.DialogInterface;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;

final class SetRingtoneClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final Song song;

    SetRingtoneClickListener(Activity activity, Song song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MediaUtils.setRingtone(activity, song);
        dialog.cancel();
    }
}
