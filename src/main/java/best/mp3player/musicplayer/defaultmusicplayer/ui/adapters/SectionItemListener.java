/*
 * Receives a tapped discover item together with the item type string of the section it came from.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DiscoverSectionItem;

public interface SectionItemListener {
    void onSectionClick(DiscoverSectionItem item, String sectionType);
}
