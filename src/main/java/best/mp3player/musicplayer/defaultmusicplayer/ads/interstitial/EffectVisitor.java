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

/**
 * One visit method per entity type, each returning an int, plus a factory for list view holders.
 * createViewHolder gets the adapter and a selectable flag along with the item list.
 */
public interface EffectVisitor {
    int visitLocalSong(LocalSong localSong);

    int visitLocalArtist(LocalArtist localArtist);

    BaseViewHolder createViewHolder(Activity activity, View view, ItemIndexCallback itemIndexCallback, int type, List list, SelectableAdapter selectableAdapter, boolean selectable);

    int visitLocalAlbum(LocalAlbum localAlbum);

    int visitSong(Song song);

    int visitListItem(ListItem listItem);
}
