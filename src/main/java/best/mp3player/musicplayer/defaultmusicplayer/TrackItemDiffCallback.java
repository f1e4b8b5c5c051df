/*
 * DiffUtil item callback for lists of Identifiable objects. Items match by isSameAs, and contents
 * match by id, with PlaylistInfo also needing equal playlist names. Both overridden methods cast
 * their Object arguments, so every list item must implement Identifiable.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import androidx.recyclerview.widget.DiffUtil;

import best.mp3player.musicplayer.defaultmusicplayer.datasource.Identifiable;

final class TrackItemDiffCallback extends DiffUtil.ItemCallback<Object> {

    @Override
    public boolean areItemsTheSame(Object current, Object newItem) {
        return isSameItem((Identifiable) current, (Identifiable) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object current, Object newItem) {
        return hasSameContents((Identifiable) current, (Identifiable) newItem);
    }

    public boolean isSameItem(Identifiable current, Identifiable newItem) {
        return current.isSameAs(newItem);
    }


    /**
     * When current is a PlaylistInfo, newItem is cast to PlaylistInfo too. For example, the same
     * id with names "Rock" and "Rock 2" returns false, so DiffUtil reports a change.
     */
    public boolean hasSameContents(Identifiable current, Identifiable newItem) {
        if (current instanceof PlaylistInfo) {
            PlaylistInfo a = (PlaylistInfo) current;
            PlaylistInfo b = (PlaylistInfo) newItem;
            if (current.getId().equals(newItem.getId())) {
                if (a.getPlaylistName().equals(b.getPlaylistName()))
                    return true;
            }
        } else
            return current.getId().equals(newItem.getId());
        return false;
    }
}
