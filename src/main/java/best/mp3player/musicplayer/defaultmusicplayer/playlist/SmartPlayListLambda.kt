/*
 * Runs the view model's four loads in a fixed order: user playlists, recent, system, then
 * favourites.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playlist

class SmartPlayListLambda(private val viewModel: PlayListViewModel) {

    suspend operator fun invoke() {

        viewModel.loadUserPlaylists()
        viewModel.loadRecentPlaylists()
        viewModel.loadSystemPlaylists()
        viewModel.loadFavoritePlaylists()

    }

}
