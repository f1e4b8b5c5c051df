package best.mp3player.musicplayer.defaultmusicplayer;

/**
 * Runs on the app executor that init uses and loads all fonts into the instance init has already
 * created.
 */
final class TypefaceSetupRunnable implements Runnable {

    @Override
    public void run() {

        TypefaceHelper.instance.setAllTypefaces();
    }
}
