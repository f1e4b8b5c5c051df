/*
 * Loads podcast songs from AudioBookPodcastStore and passes their ids to
 * TrackIdStore.setBlockedIds. It then publishes a list built by RecentHistoryBuilder through
 * PlayerListStore.setPlaylists.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.content.Context;

import best.mp3player.musicplayer.defaultmusicplayer.PlayerListStore;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.TrackIdStore;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.RecentHistoryBuilder;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.AudioBookPodcastStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PodcastDataLoader implements DataLoader {

    private Context context;

    PodcastDataLoader(Context context) {
        super();
        this.context = context;
    }

    private void loadPodcasts() {
        HashMap songsById = AudioBookPodcastStore.getInstance(this.context).getSongNamesByType(this.context, "podcasts");
        Set ids = new HashSet(songsById.keySet());
        // An empty map returns before TrackIdStore or the store is written; DataLoaderFactory has
        // already cleared the playlists slot.
        if(ids.isEmpty()) {
            return;
        }

        TrackIdStore.getInstance().setBlockedIds(ids);
        List podcasts = new RecentHistoryBuilder().buildRecentHistory(songsById);
        // When called through DataLoaderFactory, a null build result leaves the playlists slot
        // empty.
        if(podcasts != null) {
            PlayerListStore.getInstance().setPlaylists(podcasts);
        }
    }

    @Override
    public void load() {
        this.loadPodcasts();
    }
}
