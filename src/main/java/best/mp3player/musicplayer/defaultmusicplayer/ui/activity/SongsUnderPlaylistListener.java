/*
 * Forwards drag, swipe and gesture-end events from the playlist song list to the owning activity.
 * A drag start goes to its ItemTouchHelper and a removal deletes the song at that position. When a
 * gesture is cleared the list counts as hand-ordered: the custom sort item is checked, the global
 * default sort parameter and the activity's sort type both become "Custom", and the playlist date
 * and ascending menu item are refreshed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistListCallback;

class SongsUnderPlaylistListener implements PlaylistListCallback
{
    final SongsUnderPlaylistActivity songsUnderPlaylistActivity;

    SongsUnderPlaylistListener(SongsUnderPlaylistActivity anActivity)
    {
        songsUnderPlaylistActivity = anActivity;
    }



    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder)
    {
        songsUnderPlaylistActivity.itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemRemoved(int fromPosition)
    {
        LogHelper.logInfo(SongsUnderPlaylistActivity.TAG, "onItemDismiss() called with: position = [" + fromPosition + "]");

        songsUnderPlaylistActivity.removeSongFromPlaylist(fromPosition);
    }

    @Override
    public void onCleared()
    {
        songsUnderPlaylistActivity.songOrderChanged = true;

        songsUnderPlaylistActivity.customSortItem.setChecked(true);

        // A static setting, so the Custom sort applies beyond this activity instance.
        PlayerSettings.sortParamForDefault = "Custom";

        songsUnderPlaylistActivity.currentSortType = "Custom";

        // These refreshes run last, after the flag and sort type already hold their new values.
        songsUnderPlaylistActivity.updatePlaylistDate();

        songsUnderPlaylistActivity.updateAscendingMenuItem();
    }
}
