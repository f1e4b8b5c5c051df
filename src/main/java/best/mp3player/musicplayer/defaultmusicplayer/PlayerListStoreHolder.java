package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * Holds the single PlayerListStore; it is created when the holder class is first used.
 */
class PlayerListStoreHolder {
    static final PlayerListStore instance = new PlayerListStore();
}
