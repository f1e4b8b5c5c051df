/*
 * Writes a list of metadata items to the database through YoutubeMetadataDao. It is built to run
 * off the calling thread on the app's executor.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.YoutubeMetadataDao;

import java.util.List;

final class MetadataSaveTask implements Runnable {

    /**
     * The list is written exactly as it was handed in.
     */
    final List items;

    MetadataSaveTask(List items) {
        this.items = items;
    }

    @Override
    public void run() {
        // The application context is used, so the task does not keep any screen alive while it
        // waits on the executor.
        YoutubeMetadataDao.getInstance(MyApplicationHelper.getInstance().getContext()).insertOrReplaceMetadata(items);
    }

}
