/*
 * Supplies, as a zero-argument function, a fresh pool of exactly one thread built by
 * MediaDetectionThreadFactory each time it is invoked.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import best.mp3player.musicplayer.defaultmusicplayer.mediadetection.MediaDetectionThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object DetectionExecutorFactory : () -> ExecutorService {
    override fun invoke() = Executors.newFixedThreadPool(1,
        MediaDetectionThreadFactory(13))
}
