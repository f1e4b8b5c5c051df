/*
 * Provides four font typefaces loaded from the app's assets. init creates the single instance,
 * stores the AssetManager and runs TypefaceSetupRunnable on the app executor to load all fonts
 * under a fair lock. Each getter returns its cached face. If the face is still null, the getter
 * waits up to 10 ms for that lock and then loads the font itself whether or not it got the lock.
 * getInstance returns null until init has run.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TypefaceHelper {

    /**
     * Package-visible so that TypefaceSetupRunnable can reach the instance directly.
     */
    static TypefaceHelper instance;
    private static final Object instanceLock = new Object();
    /**
     * A fair lock, so waiting getters are served in arrival order; the background setup holds it
     * while loading all four fonts.
     */
    private final ReentrantLock fontLock = new ReentrantLock(true);
    /**
     * Volatile so a face written by the background thread is seen by getters on other threads.
     */
    private volatile Typeface semiboldFace;
    private volatile Typeface lightFace;
    private volatile Typeface regularFace;
    private volatile Typeface boldItalicFace;
    private AssetManager assets;
    private static final String TAG = LogHelper.toLogTag("TypefaceHelper");

    private TypefaceHelper(Context context) {
    }

    /**
     * Each load method creates its face only when it is still null, so calls from the setup thread
     * and from a getter do not replace a face that has already been loaded.
     */
    private void loadBoldItalic() {

        if (boldItalicFace == null) {
            LogHelper.logInfo(TAG, "Exobold-italic is null . Creating it ");
            boldItalicFace = Typeface.createFromAsset(assets, "fonts/Exo-Bold-Italic.otf");
        }
    }

    private void loadLight() {

        if (lightFace == null) {
            LogHelper.logInfo(TAG, "proxima-Light is null . Creating it ");
            lightFace = Typeface.createFromAsset(assets, "fonts/ProximaNova-Light.otf");
        }
    }

    private void loadRegular() {

        if (regularFace == null) {
            LogHelper.logInfo(TAG, "proxima-Regular is null . Creating it ");
            regularFace = Typeface.createFromAsset(assets, "fonts/ProximaNova-Regular.otf");
        }
    }

    private void loadSemibold() {

        if (semiboldFace == null) {
            LogHelper.logInfo(TAG, "Proxima Semi-bold is null . Creating it ");
            semiboldFace = Typeface.createFromAsset(assets, "fonts/ProximaNova-Semibold.otf");
        }
    }

    public static TypefaceHelper getInstance() {
        return instance;
    }

    /**
     * The check and creation happen under instanceLock, so concurrent calls create one instance
     * and start the setup once.
     */
    public static void init(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                LogHelper.logInfo(TAG, "Initializing TypefaceHelper instance ");
                instance = new TypefaceHelper(context);
                // The assets must be set before the setup task is queued, since the load methods
                // read them.
                instance.setAssets(context.getAssets());

                LogHelper.logInfo(TAG, "Spawning off a thread to setup All typefaces");
                MyApplicationHelper.getInstance().getExecutor().execute(new TypefaceSetupRunnable());
            }
        }
    }

    /**
     * The lock is released in finally so that a failing font load does not leave the getters
     * waiting on it for the rest of the run.
     */
    final void setAllTypefaces() {

        LogHelper.logInfo(TAG, "setAllTypefaces() :: Trying to set up all typefaces");

        long startTime = System.nanoTime();
        fontLock.lock();

        LogHelper.logInfo(TAG, "setAllTypefaces() :: Got the lock to set up all typefaces");

        try {
            loadBoldItalic();
            loadRegular();
            loadLight();
            loadSemibold();
        } finally {
            fontLock.unlock();
        }

        long endTime = System.nanoTime();
        // Dividing nanoseconds by 1,000,000 gives milliseconds; for example, 25,000,000 ns logs as
        // 25 ms.
        long time = (endTime - startTime)/(1000 * 1000);
        LogHelper.logInfo(TAG, "Total time : [ "+time+" ms ] ");


    }

    private void setAssets(AssetManager assets) {
        this.assets = assets;
    }

    // The getters wait briefly for the background setup, then load the font themselves if still missing
    public Typeface getBoldItalic() {

        if (boldItalicFace == null) {
            boolean tryLockSuccessful = false;
            try {
                // An interrupt while waiting leaves tryLockSuccessful false, so the font is still
                // loaded and no unlock is attempted.
                tryLockSuccessful = fontLock.tryLock(10, TimeUnit.MILLISECONDS );
            } catch (InterruptedException e) {
            }
            loadBoldItalic();
            if (tryLockSuccessful) {
                LogHelper.logInfo(TAG, "getExoBoldItalic() :: Releasing the acquired lock ");
                fontLock.unlock();
            }
        }
        return boldItalicFace;
    }

    public Typeface getLight() {

        if (lightFace == null) {
            boolean tryLockSuccessful = false;
            try {
                tryLockSuccessful = fontLock.tryLock(10, TimeUnit.MILLISECONDS );
            } catch (InterruptedException e) {
            }
            loadLight();
            if (tryLockSuccessful) {
                LogHelper.logInfo(TAG, "getProximaLight() :: Releasing the acquired lock ");
                fontLock.unlock();
            }
        }
        return lightFace;
    }

    public Typeface getRegular() {

        if (regularFace == null) {
            boolean tryLockSuccessful = false;
            try {
                tryLockSuccessful = fontLock.tryLock(10, TimeUnit.MILLISECONDS );
            } catch (InterruptedException e) {
            }
            loadRegular();
            if (tryLockSuccessful) {
                LogHelper.logInfo(TAG, "getProximaRegular() :: Releasing the acquired lock ");
                fontLock.unlock();
            }
        }
        return regularFace;
    }

    public Typeface getSemibold() {

        if (semiboldFace == null) {
            boolean tryLockSuccessful = false;
            try {
                tryLockSuccessful = fontLock.tryLock(10, TimeUnit.MILLISECONDS );
            } catch (InterruptedException e) {
            }
            loadSemibold();
            if (tryLockSuccessful) {
                LogHelper.logInfo(TAG, "getProximaSemiBold() :: Releasing the acquired lock ");
                fontLock.unlock();
            }
        }
        return semiboldFace;
    }
}
