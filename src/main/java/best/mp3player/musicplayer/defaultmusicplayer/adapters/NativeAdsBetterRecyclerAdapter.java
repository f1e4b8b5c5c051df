/*
 * Displays media items in a RecyclerView whose row layouts and holders are chosen per item. Each
 * item is a VisitorAcceptor whose getRank against the EffectVisitor gives the view type. That view
 * type is inflated directly as a layout resource, and the same visitor then builds the holder. It
 * also supplies first-letter section names for a fast-scroll bar, forwards removal and
 * re-selection to the owning fragment, and binds each row by handing its item and position to the
 * holder.
 */
package best.mp3player.musicplayer.defaultmusicplayer.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.EffectVisitor;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.VisitorAcceptor;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Labeled;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalArtist;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.x3.paging.PagedContent;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.AlbumsFragment;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.ArtistsFragment;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.GenresFragment;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.TracksFragment;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.BaseViewHolder;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

public class NativeAdsBetterRecyclerAdapter extends SelectableAdapter implements FastScrollRecyclerView.SectionedAdapter, PagedContent {

    /**
     * Handed to each created holder together with this adapter.
     */
    public List items;

    static {
        LogHelper.toLogTag("NativeAdsBetterRecyclerAdapter");
    }

    private Activity activity;
    private ItemIndexCallback listener;

    private EffectVisitor viewHolderFactory;

    private boolean showAds;

    /**
     * One entry per item, filled by one of the buildSectionNamesFor methods. getSectionName reads
     * it by index, so a build method has to run after the item count last changed and before fast
     * scrolling asks for names.
     */
    private String[] sectionNames;

    public NativeAdsBetterRecyclerAdapter(Activity activity,
                                          ItemIndexCallback callback,
                                          List elements,
                                          EffectVisitor viewHolderFactory,
                                          boolean showAds) {
        this.activity = activity;
        this.listener = callback;
        this.items = elements;
        this.viewHolderFactory = viewHolderFactory;
        this.showAds = showAds;
    }

    public void bindItem(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.bind(getItem(position), position);
    }

    /**
     * viewType is passed straight to inflate, so the value from getItemViewType has to be a layout
     * resource id.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (items == null)
            Log.d("AdsAndData", "elements are null");
        // The factory receives the activity, listener, items, this adapter and the ads flag, so
        // holders can call back into the adapter and the fragment.
        return viewHolderFactory.createPopupMenu(activity, view, listener, viewType, items, this, showAds);
    }

    /**
     * Each item is cast to LocalSong. An item whose label is longer than one character gets its
     * upper-cased first character, and any other item gets an empty string. For example, "abba"
     * gives "A", while "x" and "" give "".
     */
    public void buildSectionNamesForAlbums() {
        sectionNames = new String[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            if (((LocalSong) getItem(i)).getLabel().length() > 1)
                sectionNames[i] = (((LocalSong) getItem(i)).getLabel()).substring(0, 1).toUpperCase();
            else {
                sectionNames[i] = "";
            }
        }
    }

    /**
     * Same rule as the other builders, but each item is cast to LocalAlbum. For example, label
     * "queen" gives "Q".
     */
    public void buildSectionNamesForArtists() {
        sectionNames = new String[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            if (((LocalAlbum) getItem(i)).getLabel().length() > 1)
                sectionNames[i] = (((LocalAlbum) getItem(i)).getLabel()).substring(0, 1).toUpperCase();
            else {
                sectionNames[i] = "";
            }
        }
    }

    /**
     * Same rule, with each item cast to LocalArtist.
     */
    public void buildSectionNamesForGenres() {
        sectionNames = new String[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            if (((LocalArtist) getItem(i)).getLabel().length() > 1)
                sectionNames[i] = (((LocalArtist) getItem(i)).getLabel()).substring(0, 1).toUpperCase();
            else {
                sectionNames[i] = "";
            }

        }

    }

    /**
     * Same rule, with each item cast to Song. An item of any other class makes the cast throw.
     */
    public void buildSectionNamesForTracks() {
        sectionNames = new String[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            if (((Song) getItem(i)).getLabel().length() > 1)
                sectionNames[i] = (((Song) getItem(i)).getLabel()).substring(0, 1).toUpperCase();
            else {
                sectionNames[i] = "";
            }
        }

    }

    /**
     * Removal is delegated to the listener according to which fragment class it is. A listener of
     * any other class makes this a no-op.
     */
    public void removeItemAt(int position) {
        if (listener instanceof TracksFragment) {
            ((TracksFragment) listener).removeTrackAt(position);
        } else if (listener instanceof AlbumsFragment) {
            ((AlbumsFragment) listener).removeAlbumAt(position);
        } else if (listener instanceof ArtistsFragment) {
            ((ArtistsFragment) listener).removeArtist(position);
        } else if (listener instanceof GenresFragment) {
            ((GenresFragment) listener).removeGenreAt(position);
        }
    }

    /**
     * Only in selection mode: the selection is cleared, then every Labeled item is reported to the
     * listener as selected again. Items that are not Labeled stay unselected.
     */
    @Override
    public void refresh() {
        if (MainActivity.Companion.isSelectionMode()) {
            clearContent();
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                if (getItem(i) instanceof Labeled) {
                    listener.onIndexSelected(i);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public String getSectionName(int position) {
        return sectionNames[position];
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must implement VisitorAcceptor, otherwise the cast throws while the list is
        // laid out.
        VisitorAcceptor visitorAcceptor = (VisitorAcceptor) getItem(position);
        return visitorAcceptor.getRank(viewHolderFactory);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

}
