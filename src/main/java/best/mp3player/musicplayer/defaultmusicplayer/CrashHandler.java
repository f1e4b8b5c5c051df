package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * Default uncaught exception handler installed by MyApplication. The known GMS exception
 * ("Results have already been set", thrown off the main thread) is swallowed; every other
 * exception goes to the handler that was installed before.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    final MyApplication application;
    final Thread.UncaughtExceptionHandler previousHandler;

    CrashHandler(MyApplication application, Thread.UncaughtExceptionHandler previousHandler) {
        this.application = application;
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (application.isGmsException(t, e)) {
            return;
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
