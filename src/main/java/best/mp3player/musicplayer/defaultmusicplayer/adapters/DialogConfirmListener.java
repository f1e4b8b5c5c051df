/*
 * Handles the confirm button of a playlist delete dialog. It reads the playlist id and row
 * position from the PlaylistMenuItemListener it was given, asks that listener's adapter to delete
 * the playlist, and closes the dialog.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final PlaylistMenuItemListener callback;

    DialogConfirmListener(PlaylistMenuItemListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // deletePlaylist takes the id as a String, so the numeric id is converted first.
        String playlistIdString = String.valueOf(callback.playlistId);
        callback.adapter.deletePlaylist(playlistIdString, callback.position);
        dialog.cancel();
    }
}
