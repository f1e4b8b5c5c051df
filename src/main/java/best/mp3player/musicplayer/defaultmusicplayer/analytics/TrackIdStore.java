/*
 * Process-wide pair of song id sets, ids and blocked ids, reached through getInstance. A song
 * counts as contained if either set holds it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrackIdStore {

    private Set ids = new HashSet();
    private Set blockedIds = new HashSet();

    TrackIdStore() {

    }

    public static TrackIdStore getInstance() {
        return SetStoreHolder.store;
    }

    public Set getIds() {
        return ids;
    }

    public Set getBlockedIds() {
        return blockedIds;
    }

    /**
     * Checks for null because setIds and setBlockedIds can install a null set.
     */
    public boolean containsId(String songId) {

        if (ids != null && ids.contains(songId)) {
            return true;
        }

        if (blockedIds != null && blockedIds.contains(songId)) {
            return true;
        }

        return false;
    }

    /**
     * Looks up the id returned by NowPlayingState.getSongId().
     */
    public boolean isCurrentSongIncluded() {
        return containsId(NowPlayingState.getSongId());
    }

    public void removeId(String songId) {
        ids.remove(songId);
    }

    public void removeIds(List songIds) {
        ids.removeAll(songIds);
    }

    public void removeBlockedId(String songId) {
        blockedIds.remove(songId);
    }

    public void removeBlockedIds(List songIds) {
        blockedIds.removeAll(songIds);
    }

    /**
     * Replaces the set itself rather than its contents, so a set obtained earlier from getIds no
     * longer reflects later changes.
     */
    public void setIds(Set ids) {
        this.ids = ids;
    }

    public void setBlockedIds(Set blockedIds) {
        this.blockedIds = blockedIds;
    }

    /**
     * A null or empty list does nothing.
     */
    public void addIds(List songIds) {
        if (songIds == null || songIds.isEmpty()) {
            return;
        }

        ids.addAll(songIds);
    }

    public void addBlockedIds(List badId) {
        if (badId == null || badId.isEmpty()) {
            return;
        }

        blockedIds.addAll(badId);
    }

}
