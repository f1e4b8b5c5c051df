/*
 * Listener told when a playlist action starts and when it finishes.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist.migration;

public interface PlaylistActionCallback {
         void onStarted();

         void onFinished();
     }
