/*
 * Calls DataRefresherUtils.tryRefreshAll on every content change notification, whether or not
 * selfChange is set. The Handler passed to the constructor decides which thread runs it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

import android.database.ContentObserver;
import android.os.Handler;

import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.DataRefresherUtils;

public class LibraryChangeObserver extends ContentObserver {
	public LibraryChangeObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		DataRefresherUtils.tryRefreshAll();
	}
}
