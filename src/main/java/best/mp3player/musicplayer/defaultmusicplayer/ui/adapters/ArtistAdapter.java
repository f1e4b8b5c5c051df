/*
 * Binds a list of LocalAlbum rows into a RecyclerView, each row showing a name, two count labels
 * and an overflow button. onCreateViewHolder inflates the row and applies the title typeface from
 * the shared CompositeAdapter, and onBindViewHolder hands each row to bindArtistRow, which fills
 * the texts and attaches click listeners tied to the position. The overflow listener leads to
 * showArtistMenu, which opens a popup only when selection mode is off and passes the album id and
 * list index to ArtistMenuClickListener. removeAt drops a row from the backing list and tells the
 * RecyclerView in the same call.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;

import java.util.List;

class ArtistAdapter extends SelectableAdapter
{
    Activity activity;
    List items;
    /**
     * Supplies the titleTypeface that onCreateViewHolder applies to all three text views of every
     * new row.
     */
    final CompositeAdapter fragment;
    private ItemIndexCallback listener;

    public ArtistAdapter(final CompositeAdapter fragment, final ItemIndexCallback listener, final List items, final Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
        this.listener = listener;
        this.items = items;
    }
    
    /**
     * Reads items.get(i) as a LocalAlbum for every field, so the list must hold only LocalAlbum
     * objects. Both listeners capture the position i as it was at bind time.
     */
    public void bindArtistRow(final ArtistViewHolder artistViewHolder, final int i) {
        artistViewHolder.trackName.setText(((LocalAlbum) this.items.get(i)).getName());
        artistViewHolder.albumCountView.setText(((LocalAlbum) this.items.get(i)).getTrackCount() + " " + this.activity.getString(R.string.albums));
        artistViewHolder.durationView.setText(((LocalAlbum) this.items.get(i)).getYear() + " " + this.activity.getString(R.string.tracks));
        artistViewHolder.overflowButton.setOnClickListener(new OverflowClickListener(this, i));
        artistViewHolder.outerLayout.setOnClickListener(new ArtistClickListener(this, i));
        // INVISIBLE rather than GONE keeps the overflow button's space, so the row layout does not
        // shift when row i's selection state in SelectableAdapter changes.
        artistViewHolder.overflowButton.setVisibility(this.isItemSelected(i) ? View.INVISIBLE : View.VISIBLE);
    }
    
    @Override
    public ArtistViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params declared in the XML take effect.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_layout_inner, viewGroup, false);
        final ArtistViewHolder artistViewHolder = new ArtistViewHolder(this, this.activity, inflate, this.listener);
        artistViewHolder.trackName.setTypeface(this.fragment.titleTypeface);
        artistViewHolder.albumCountView.setTypeface(this.fragment.titleTypeface);
        artistViewHolder.durationView.setTypeface(this.fragment.titleTypeface);
        return artistViewHolder;
    }
    
    public void removeAt(final int position) {
        // The list shrinks first, so the size passed next is already reduced: with 5 items,
        // removeAt(2) calls notifyItemRangeChanged(2, 4). Rows after the removed one keep their old index until they
        // are bound again.
        this.items.remove(position);
        this.notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, this.items.size());
    }
    
    void showArtistMenu(final View view, final Activity activity, final LocalAlbum localAlbum) {
        // While selection mode is on, overflow taps do nothing, so no menu action can start while
        // rows are being picked.
        if (!MainActivity.Companion.isSelectionModeActive()) {
            final PopupMenu popupMenu = new PopupMenu(activity, view);
            popupMenu.inflate(R.menu.menu_non_track);
            // indexOf compares with equals; if the album is no longer in the list it yields -1,
            // and that value is passed to the listener unchanged.
            final int index = this.items.indexOf(localAlbum);
            final Long albumId = localAlbum.getAlbumId();
            localAlbum.getName();
            popupMenu.setOnMenuItemClickListener(new ArtistMenuClickListener(this, activity, albumId, index));
            popupMenu.show();
        }
    }
    
    @Override
    public int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindArtistRow((ArtistViewHolder) holder, position);
    }
}
