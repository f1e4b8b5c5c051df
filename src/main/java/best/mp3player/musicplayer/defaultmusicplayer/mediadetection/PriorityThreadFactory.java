package best.mp3player.musicplayer.defaultmusicplayer.mediadetection;

import java.util.concurrent.ThreadFactory;

/**
 * This class sets the priority of a thread. This can be passed to executors so that every thread
 * in executors will have the priority set.
 */

public class PriorityThreadFactory implements ThreadFactory {

  int priority;

  public PriorityThreadFactory(int priority) {
    this.priority = priority;
  }

  @Override public Thread newThread(Runnable runnable) {
    Runnable wrapperRunnable = new PriorityRunnable2(this, runnable);
    // Every thread gets the same name. The priority is applied when the thread starts running, not
    // here.
    return new Thread(wrapperRunnable, "PI-Event-Manager-Thread");
  }
}
