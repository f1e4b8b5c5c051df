/*
 * A RecyclerView adapter that shows a list of LocalSong entries as card rows. It takes its theme
 * context and both typefaces from the owning CompositeAdapter. onCreateViewHolder inflates each
 * card and onBindViewHolder passes it to bindAlbum, which fills the text and attaches a click
 * listener and an overflow listener, each holding the row position. The overflow path opens a
 * popup whose item listener gets the song's numeric id and its index in the list; removeAt takes a
 * row out of the shared list.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

import java.util.List;

class AlbumAdapter extends SelectableAdapter {
    /**
     * A raw list whose elements are cast to LocalSong on every use. The constructor stores the
     * caller's list itself, so removeAt also shrinks that list.
     */
    List albums;
    Activity activity;
    private ItemIndexCallback listener;
    /**
     * Supplies the context used for the theme colour and the title and body typefaces used by
     * bindAlbum.
     */
    final CompositeAdapter parent;

    public AlbumAdapter(CompositeAdapter compositeAdapter, ItemIndexCallback itemIndexCallback, List list, Activity activity) {
        super();
        this.parent = compositeAdapter;
        this.listener = itemIndexCallback;
        this.albums = list;
        this.activity = activity;
    }

    /**
     * Each call builds new listeners around the given position, so the listeners are only right
     * while that index still points to the same item; removeAt rebinds the rows after it to keep
     * this true.
     */
    public void bindAlbum(final AlbumViewHolder2 holder, final int position) {
        holder.card.setBackgroundColor(MediaUtils.getThemeAttributeValue(this.parent.context, R.attr.colorPrimary));
        holder.title.setText(((LocalSong) this.albums.get(position)).getTitle());
        holder.title.setTypeface(this.parent.titleTypeface);
        holder.artist.setText(((LocalSong) this.albums.get(position)).getArtistName());
        holder.artist.setTypeface(this.parent.titleTypeface);
        // The label is built from getTrackNumber, so a value of 12 shows "12 tracks".
        holder.duration.setText(((LocalSong) this.albums.get(position)).getTrackNumber() + " tracks");
        holder.duration.setTypeface(this.parent.bodyTypeface);
        holder.card.setOnClickListener(new AlbumItemClickListener(this, position));
        holder.overflow.setOnClickListener(new AlbumMenuClickListener(this, position));
    }

    @Override
    public AlbumViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder2(this, this.activity, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_layout_test, viewGroup, false), this.listener);
    }

    /**
     * notifyItemRemoved animates the row out, and notifyItemRangeChanged rebinds the rows from i
     * onward so their listeners take the shifted positions. For example, removing index 1 of 5
     * leaves 4 items and rebinds from position 1. An index out of range throws from List.remove
     * before either notify call runs.
     */
    public void removeAt(int i) {
        this.albums.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, this.albums.size());
    }

    /**
     * Shows no menu while selection mode is active. The edit entry is added on top of the items
     * inflated from menu_non_track.
     */
    void showOverflowMenu(View view, Activity activity, LocalSong localSong) {
        if (!MainActivity.Companion.isSelectionModeActive()) {
            PopupMenu popupMenu = new PopupMenu(activity, view);
            popupMenu.inflate(R.menu.menu_non_track);
            popupMenu.getMenu().add(Menu.NONE, R.id.cnt_mnu_edit, Menu.NONE, R.string.h1_edit_info);
            // indexOf matches by equals, so it gives -1 if the song is no longer in the list and
            // the first match if the same song appears twice.
            int indexOf = this.albums.indexOf(localSong);
            Long valueOf = localSong.getNumericId();
            localSong.getTitle();
            popupMenu.setOnMenuItemClickListener(new AlbumMenuItemListener(this, activity, valueOf, indexOf));
            popupMenu.show();
        }
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder l3Var, int i) {
        bindAlbum((AlbumViewHolder2) l3Var, i);
    }
}
