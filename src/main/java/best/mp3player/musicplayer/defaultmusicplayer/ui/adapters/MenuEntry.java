/*
 * Value pair of a menu item id and its title, with an order field the constructor leaves at 0.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

public class MenuEntry
{
    int order;
    int id;
    CharSequence title;
    
    public MenuEntry(final int id, final CharSequence title) {
        this.id = id;
        this.title = title;
    }
}
