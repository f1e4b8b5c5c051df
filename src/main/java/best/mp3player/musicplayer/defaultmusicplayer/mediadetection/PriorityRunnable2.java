/*
 * Wraps a task so that the thread running it first takes the priority held by its
 * PriorityThreadFactory, applied with android.os.Process. The priority field is read when run
 * starts.
 */
package best.mp3player.musicplayer.defaultmusicplayer.mediadetection;

import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

/**
 * This class sets thread priority of a thread used to process PI events
 */
class PriorityRunnable2 implements Runnable {

  private final PriorityThreadFactory priorityThreadFactory;
  private final Runnable runnable;

  PriorityRunnable2(PriorityThreadFactory priorityThreadFactory, Runnable runnable) {
    this.priorityThreadFactory = priorityThreadFactory;
    this.runnable = runnable;
  }

  @Override
  public void run() {
    try {
      // Any Throwable is caught and reported, so a refused priority change never stops the wrapped
      // task.
      android.os.Process.setThreadPriority(priorityThreadFactory.priority);
    } catch (Throwable t) {
      CrashReporterHolder.crashReporter.report(new PiException("Exception while setting pi events thread priority", t));
    }
    // Outside the try, so exceptions from the wrapped task are not caught or reported here.
    runnable.run();
  }
}
