/*
 * Declares a visitor interface with methods that each return an int for one kind of item: a local
 * song, local artist, local album, song or NativeAdHolder. It also has a factory that builds a
 * BaseViewHolder popup menu from an activity, a view, an index callback, a type code, a list, an
 * adapter and a selectable flag. VisitorAcceptor passes such a visitor in.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial;

import android.app.Activity;
import android.view.View;

import best.mp3player.musicplayer.defaultmusicplayer.ItemIndexCallback;
import best.mp3player.musicplayer.defaultmusicplayer.SelectableAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalAlbum;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalArtist;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.LocalSong;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song;
import best.mp3player.musicplayer.defaultmusicplayer.ui.viewholders.BaseViewHolder;

import java.util.List;

public interface EffectVisitor {
    int getIndex(LocalSong localSong);

    int getOrder(LocalArtist localArtist);

    BaseViewHolder createPopupMenu(Activity activity, View view, ItemIndexCallback itemIndexCallback, int type, List list, SelectableAdapter selectableAdapter, boolean selectable);

    int getWeight(LocalAlbum localAlbum);

    int getPriority(Song song);

    int getLabel(NativeAdHolder nativeAdHolder);
}
