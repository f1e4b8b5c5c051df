/*
 * Process-wide entry point for playlist edits. Each public method wraps its arguments in a job
 * object and runs it on the application's shared executor. The job reads the package-private
 * repository, then hands its result back through postToMainThread. The result runnables use TAG
 * for their warnings. Callers get nothing back directly and learn the outcome only through the
 * callback they pass, where a method takes one.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.UserPlaylistDal;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class PlaylistManager {

    static String TAG = LogHelper.toLogTag("PiPlaylistManager");

    UserPlaylistDal repository;
    /**
     * Bound to the main looper when the manager is built, so results posted from any worker thread
     * run on the main thread in the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first post, then fetched from the application helper and reused for every
     * later job.
     */
    private ExecutorService executor;

    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees a fully
     * constructed manager.
     */
    private static volatile PlaylistManager instance;

    private PlaylistManager(Context context) {
        // The Context is used only here, so only the context from the first getInstance call
        // matters.
        this.repository = UserPlaylistDal.getInstance(context);
    }

    private void postToExecutor(Runnable runnable) {

        if (executor == null) executor = MyApplicationHelper.getInstance().getExecutorService();
        executor.execute(runnable);
    }

    public static PlaylistManager getInstance(Context context){

        // Double-checked locking. The unlocked test skips the lock once the manager exists, and
        // the second test inside the lock stops two racing first callers from each creating one.
        if (instance == null) {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager(context);
                }
            }
        }
        return instance;
    }

    private Runnable createAddSongsTask(String playlistId, final List songs, PlaylistActionCallback playlistActionCallback) {
        AddSongsRunnable addSongsRunnable = new AddSongsRunnable(this,playlistId,songs,playlistActionCallback);
        return addSongsRunnable;
    }

    private Runnable createDeletePlaylistTask(String playlistId, PlaylistCallback callback) {
        DeletePlaylistRunnable deletePlaylistRunnable = new DeletePlaylistRunnable(this,playlistId,callback);
        return deletePlaylistRunnable;
    }

    private Runnable createCreatePlaylistTask(String playlistName, PlaylistCallback callback) {
        CreatePlaylistRunnable createPlaylistRunnable = new CreatePlaylistRunnable(this,playlistName,callback);
        return createPlaylistRunnable;

    }

    private Runnable createSongOrderTask(String playlistId, List songs) {
        // No callback is passed to this job, so updateSongOrder gives its caller no result.
        PlaylistOperationTask songOrderRunnable = new PlaylistOperationTask(this,playlistId,songs);
        return songOrderRunnable;
    }

    private Runnable createRemoveSongTask(String playlistId, String songId, PlaylistActionCallback callback) {
        RemoveSongRunnable removeSongRunnable = new RemoveSongRunnable(this,playlistId,songId,callback);
        return removeSongRunnable;
    }

    private Runnable createRenamePlaylistTask(String playlistId, String newName, PlaylistCallback callback) {
        RenamePlaylistRunnable renamePlaylistRunnable = new RenamePlaylistRunnable(this,playlistId,newName,callback);
        return renamePlaylistRunnable;
    }

    private Runnable createGetPlaylistSongsTask(Context context, String playlistId, SongsLoadedCallback callback) {
        GetPlaylistSongsRunnable getPlaylistSongsRunnable = new GetPlaylistSongsRunnable(this,context,playlistId,callback);
        return getPlaylistSongsRunnable;
    }

    final void postToMainThread(Runnable runnable) {
        // Only queues the runnable; it runs later on the main thread, independently of the worker
        // that posted it.
        mainHandler.post(runnable);
    }

    /**
     * Returns at once; the outcome arrives later through the callback, which the result runnable
     * skips if null.
     */
    public void addSongsToPlaylist(String playlistId, final List songs, PlaylistActionCallback playlistActionCallback) {
        postToExecutor(createAddSongsTask(playlistId, songs, playlistActionCallback));
    }

    public void createPlaylist(final String playlistName, final PlaylistCallback callback) {
        postToExecutor(createCreatePlaylistTask(playlistName, callback));
    }

    public void deletePlaylist(final String playlistId, final PlaylistCallback callback) {
        postToExecutor(createDeletePlaylistTask(playlistId, callback));
    }

    public void getPlaylistSongs(Context context, final String playlistId, final SongsLoadedCallback callback) {
        postToExecutor(createGetPlaylistSongsTask(context, playlistId, callback));
    }

    public void updateSongOrder(String playlistId, List songs) {
        postToExecutor(createSongOrderTask(playlistId, songs));
    }

    public void removeSongFromPlaylist(String playlistId, String songId, PlaylistActionCallback callback) {
        postToExecutor(createRemoveSongTask(playlistId, songId,callback));

    }

    public void renamePlaylist(final String playlistId, final String newName, final PlaylistCallback callback) {
        postToExecutor(createRenamePlaylistTask(playlistId, newName, callback));
    }
}
