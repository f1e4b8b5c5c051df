/*
 * Loads the audiobook songs from AudioBookPodcastStore and registers their ids with
 * TrackIdStore.setIds. It then publishes a list built by RecentHistoryBuilder through
 * PlayerListStore.setGenres.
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

public class AudiobookDataLoader implements DataLoader {
    private Context context;

    AudiobookDataLoader(Context context) {
        this.context = context;
    }

    private void loadAudiobooks() {
        HashMap songsById = AudioBookPodcastStore.getInstance(this.context).getSongNamesByType(this.context, "audiobooks");
        // The keys are copied into a new set before being handed to TrackIdStore.
        Set ids = new HashSet(songsById.keySet());
        // With no audiobooks, neither TrackIdStore nor the store is written.
        if(ids.isEmpty()) {
            return;
        }

        TrackIdStore.getInstance().setIds(ids);
        List audiobooks = new RecentHistoryBuilder().buildRecentHistory(songsById);
        // A null build result leaves the genres slot as DataLoaderFactory cleared it.
        if(audiobooks != null) {
            PlayerListStore.getInstance().setGenres(audiobooks);
        }
    }

    @Override
    public void load() {
        this.loadAudiobooks();
    }
}
