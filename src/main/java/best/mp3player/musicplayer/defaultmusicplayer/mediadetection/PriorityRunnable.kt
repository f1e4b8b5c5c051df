/*
 * Used by MediaDetectionThreadFactory as the body of each thread it creates.
 */
package best.mp3player.musicplayer.defaultmusicplayer.mediadetection

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException

// Runs the task after switching the thread to the factory's priority.
internal class PriorityRunnable(private val factory: MediaDetectionThreadFactory, private val task: Runnable) : Runnable {
    override fun run() {
        try {
            // setThreadPriority changes the calling thread, so it must run here inside the new
            // thread; a failure is recorded and the task still runs.
            android.os.Process.setThreadPriority(factory.priority)
        } catch (e: Throwable) {
            CrashReporterHolder.reporter.recordThrowable(PiException("Exception while setting new media detection thread priority", e))
        }
        task.run()
    }

}
