/*
 * Background task that adds one to the stored play count for a song path, but only while the id it
 * was given still equals the now-playing song id. The constructor takes a stats record from
 * MediaUtils on the calling thread. doInBackground hands off to updatePlayCount, which increments
 * the existing row for the path, or inserts that record when the path has no row yet.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.discover.SmartPlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.NowPlayingState;

public class PlayCountTask extends AsyncTask<Void, Void, Void> {
	private String songPath = "";
	private Context context;
	private String trackId;
	private DbSongInfo songInfo;

	public PlayCountTask(Context context, String contextID, String path) {
		this.context = context;
		this.trackId = contextID;
		// Built on the constructing thread, not in the background; this same record is what gets
		// inserted when the path has no row.
		songInfo = MediaUtils.createTrackStatsRecord();
		songPath = path;
	}

	protected Void updatePlayCount(Void... param) {
		// A null id, or one that no longer matches the current song, skips all database work, so a
		// task that runs after playback has moved on changes nothing.
		if (trackId != null && trackId.equals(NowPlayingState.getSongId())) {
			SmartPlaylistManager db = SmartPlaylistManager.getInstance(context);

			if (db.hasTrackRecord(songPath)) {
				DbSongInfo prev = db.getSongRecord(songPath);
				long lastCount = prev.getCount();
				Log.d("Count", "Old Count is " + lastCount);

				// Example: a stored count of 4 is written back as 5.
				db.updatePlayCount(songPath, prev.getCount() + 1);
				Log.d("Count", "Number of times " + songInfo.getSongName() + " is played is " + (lastCount + 1));
			} else {
				// The new row takes whatever count the record carries; no increment is applied on
				// this branch.
				db.insertSongRecord(songInfo);
			}
		}
		return null;
	}

	protected void dispatchPostExecute(Void param) {
		super.onPostExecute(param);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void[] voids) {
		return this.updatePlayCount(voids);
	}

	@Override
	protected void onPostExecute(Void param) {
		this.dispatchPostExecute(param);
	}
}
