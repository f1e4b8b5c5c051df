/*
 * Starts the app the way a user does. It builds the activity named by the manifest's launcher
 * intent, answers that activity's last permission request as granted, and then builds the activity
 * it starts next. It prints the visible texts of that screen's view tree and saves a drawing of it
 * as a PNG. FIRST_START is stored as false so that the first-run intro is skipped. Native graphics
 * mode and a fixed 360x640 dp xhdpi screen make the drawing real pixels of a known size.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does: the manifest's launcher through MyApplication, the storage
 * permission granted when it is asked for, on to the screen that opens. Prints what that screen
 * shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startAsAUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaProvider.install();
        // a later start: the first start's intro is SplashActivityTest's
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(SplashActivity.FIRST_START, false).commit();
        // This is null when the package declares no launcher activity, which the assert catches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // This relies on the launcher activity having requested a permission during setup.
        // Otherwise there is no last request to read.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        int[] granted = new int[asked.length];
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, granted);
        // One simulated second lets the splash's delayed step start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash started: " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Two simulated seconds let the new screen's posted work run before it is printed and
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName() + ", title: " + screen.getTitle());
        print(root, "  ");
        // The decor view is laid out for the configured screen. At xhdpi's scale of 2, 360 by 640
        // dp gives about 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and writing fails if no target
        // folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level. A view that isn't VISIBLE
     * is skipped along with all its children. Only TextViews with non-empty text are printed, and
     * this includes subclasses such as buttons.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
