/*
 * ThreadFactory whose threads all share one name and run each task through PriorityRunnable, which
 * applies this factory's priority from inside the new thread.
 */
package best.mp3player.musicplayer.defaultmusicplayer.mediadetection

import java.util.concurrent.ThreadFactory

class MediaDetectionThreadFactory(internal val priority: Int) : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread {
        val priorityRunnable = PriorityRunnable(this, runnable)
        val thread = Thread(priorityRunnable, "New-Media-Detection-Thread")
        return thread
    }

}
