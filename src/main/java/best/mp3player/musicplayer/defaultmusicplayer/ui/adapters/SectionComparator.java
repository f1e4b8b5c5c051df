/*
 * Orders MenuEntry objects by ascending id, e.g. ids 3 and 5 give -1, and equal ids compare as 0.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.adapters;

import java.util.Comparator;

class SectionComparator implements Comparator<MenuEntry> {
    SectionComparator(CompositeAdapter compositeAdapter) {}

	public int compareSections(MenuEntry a, MenuEntry b) {
		int i = a.id;
        int i2 = b.id;
        // Comparing rather than subtracting avoids int overflow for ids far apart in sign.
        return i == i2 ? 0 : i < i2 ? -1 : 1;
	}
	
	@Override
	public int compare(MenuEntry a, MenuEntry b) {
		return compareSections(a, b);
	}
}
