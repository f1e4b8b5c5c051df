/*
 * Holds one static PlayerListStore, created when the class initializes.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class SettingsHolder {

    static final PlayerListStore settings = new PlayerListStore();

}
