/*
 * Maps list items to row layouts, and row layouts to view holders. Each item kind calls its
 * matching visitor method, which returns a layout resource id. That id later comes back as
 * viewType in createPopupMenu, whose switch builds the holder for that layout. The pairing goes
 * only by resource id, so the id a get method returns decides the holder class. For example,
 * getWeight gives an album the artist row layout, so the album is shown by an ArtistViewHolder.
 * Native ad rows are also wired to the ad SDK's asset views.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import android.app.Activity;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.NativeAdViewHolder;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalArtist;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.tracklist.holder.TrackViewHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.AlbumViewHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.ArtistViewHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.BaseViewHolder;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.GenreViewHolder;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class NativeAdViewFactory implements EffectVisitor {

    /**
     * Tells the NativeAppInstallAdView which of the holder's views show the icon, headline, body
     * and call-to-action assets; returns the same holder.
     */
    private NativeAdViewHolder bindAdmobViews(NativeAdViewHolder holder) {
        // holder.itemView must be a NativeAppInstallAdView, or this cast throws.
        NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) holder.itemView;

        appInstallAdView.setIconView(holder.getIconView());
        appInstallAdView.setHeadlineView(holder.getTitleView());
        appInstallAdView.setBodyView(holder.getBodyView());
        appInstallAdView.setCallToActionView(holder.getCallToActionView());

        return holder;
    }

    @Override
    public BaseViewHolder createPopupMenu(Activity activity, View itemView,
                                          ItemIndexCallback manager, int viewType, List selectedItems,
                                          SelectableAdapter selectableAdapter, boolean hideIcon) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            // Only this case and the default pass hideIcon on; the list holders ignore it.
            case R.layout.admob_native_ad_container:
                NativeAdViewHolder nativeAdViewHolder = new NativeAdViewHolder(itemView,
                        activity.getApplicationContext(), hideIcon);
                viewHolder = nativeAdViewHolder;
                this.bindAdmobViews(nativeAdViewHolder);
                break;
            case R.layout.album_layout_list_inner:
                viewHolder = new AlbumViewHolder(activity, itemView, manager, selectedItems,
                        selectableAdapter);
                break;

            case R.layout.artist_layout_inner:
                viewHolder = new ArtistViewHolder(activity, itemView, manager, selectedItems,
                        selectableAdapter);
                break;

            case R.layout.name_with_overflow_layout_inner:
                viewHolder = new GenreViewHolder(activity, itemView, manager, selectedItems,
                        selectableAdapter);
                break;

            case R.layout.track_layout:
                viewHolder = new TrackViewHolder(activity, itemView, manager,
                        selectedItems, selectableAdapter);
                break;
            // An unknown viewType falls back to a plain native ad holder, without the
            // bindAdmobViews wiring that the ad container layout gets.
            default:
                viewHolder = new NativeAdViewHolder(itemView, activity.getApplicationContext()
                        , hideIcon);
                break;
        }
        return viewHolder;
    }

    /**
     * A Song maps to the track row, which is built as a TrackViewHolder.
     */
    @Override
    public int getPriority(Song song) {
        return R.layout.track_layout;
    }

    /**
     * A LocalArtist maps to the name-with-overflow layout, which createPopupMenu builds as a
     * GenreViewHolder.
     */
    @Override
    public int getOrder(LocalArtist artist) {
        return R.layout.name_with_overflow_layout_inner;
    }

    /**
     * A LocalAlbum maps to the artist layout, so it gets an ArtistViewHolder.
     */
    @Override
    public int getWeight(LocalAlbum album) {
        return R.layout.artist_layout_inner;
    }

    /**
     * A LocalSong maps to the album list layout, so it gets an AlbumViewHolder.
     */
    @Override
    public int getIndex(LocalSong smartlist) {
        return R.layout.album_layout_list_inner;
    }

    /**
     * Ad items map to the ad container layout, the only case that runs bindAdmobViews.
     */
    @Override
    public int getLabel(NativeAdHolder nativeAd) {
        return R.layout.admob_native_ad_container;
    }

}
