/*
 * Groups songs under a folder title and path, storing each one as a SongInfo whose third value is
 * idPrefix joined to the reference id, so prefix "x" and id "7" give "x7". The constructor adds
 * the first entry, so a new folder already counts one, and addEntry appends more, duplicates
 * included.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import best.mp3player.musicplayer.defaultmusicplayer.datasource.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder implements Labeled {
	private String title;
	public String idPrefix;
	private String path;
	private List entries = new ArrayList();

	public MediaFolder(String title, String idPrefix, String path, String referenceId, String referenceTitle) {
		this.title=title;
		this.idPrefix=idPrefix;
		this.path=path;
		this.entries.add(new SongInfo(referenceId, referenceTitle, idPrefix + referenceId));
	}

	@Override
	public String getLabel() {
		return title;
	}

	public void addEntry(String referenceId, String referenceTitle) {
		SongInfo mediaInfo = new SongInfo(referenceId, referenceTitle, idPrefix + referenceId);
		this.entries.add(mediaInfo);
	}

	public int getEntryCount() {
		return this.entries.size();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the live list, so changes made by callers change the folder.
	 */
	public List getEntries() {
		return entries;
	}

	public String getPath() {
		return path;
	}
};
