/*
 * Builds the fixed Recently Played entry as a PlaylistInfo with 0, -1 and that name.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo

class RecentlyPlayedPlayListLambda  {

    suspend operator fun invoke(): PlaylistInfo?{

        return PlaylistInfo(0, -1,"Recently Played")
    }
}
