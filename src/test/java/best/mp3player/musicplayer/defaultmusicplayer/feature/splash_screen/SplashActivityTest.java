/*
 * Robolectric tests of the start-up path through SplashActivity: the intro on a first start, and
 * the storage permission when it is granted, missing, refused with a rationale or refused for
 * good. setUp stores FIRST_START as false, so every test except the first goes straight to the
 * permission logic; the first test clears preferences to get the intro back. Main is launched
 * after a delay, so tests advance the main looper by 500 ms before looking for it. Permission
 * results are delivered by calling onRequestPermissionsResult by hand, with request code 100.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;


import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity;
import best.mp3player.musicplayer.defaultmusicplayer.ui.intro.PiIntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The permission the splash asks for and the intro slide requests; the asserts compare request
     * results against this exact string.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; commit() writes synchronously, so the SplashActivity built in the
     * test already reads false.
     */
    @Before
    public void setUp() {
        // the intro was walked through on an earlier start
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SplashActivity.FIRST_START, false).commit();
    }

    @Test
    public void firstStartWalksThroughTheIntroToMainAndLaterStartsSkipIt() {
        // Clearing removes the stored flag, and the asserts below show the splash then treats the
        // launch as a first start and shows the intro.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intro is started for a result, and that result is handed back to the splash at the
        // end of the walk-through.
        ShadowActivity.IntentForResult shown = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PiIntroActivity.class.getName(), shown.intent.getComponent().getClassName());

        // The intro is built from the very intent the splash sent, as the system would launch it.
        PiIntroActivity intro = Robolectric.buildActivity(PiIntroActivity.class, shown.intent).setup().get();
        Button centre = intro.findViewById(R.id.introButton);
        centre.performClick(); // skip: on to the storage permission slide
        assertEquals(intro.getString(R.string.grant_permission), centre.getText().toString());
        // The second click, now labelled grant, triggers the permission request read just below.
        centre.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(STORAGE));
        // Robolectric only records the request, so the test grants the permissions and then
        // delivers the callback itself; new int[n] is all zeros, and 0 is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // the privacy slide: only the tick is left, and it ends the intro
        assertEquals(View.INVISIBLE, centre.getVisibility());
        intro.findViewById(R.id.introFab).performClick();
        assertTrue(intro.isFinishing());

        // Plays back the finished intro's result code to the splash, which then continues to Main.
        shadowOf(splash).receiveResult(shown.intent, shadowOf(intro).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Preferences now hold the finished intro, so this second splash skips it and goes to Main
        // after the same delay.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withPermissionStartsMainAfterHalfASecond() {
        shadowOf(app).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Before the 500 ms delay has run out, nothing has been started yet.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionAsksWithCode100() {
        // No permission is granted here, so setup requests it at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void denialWithRationaleShowsDialogWhoseYesAsksAgainAndNoCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the rationale flag true, a denial shows the explanatory dialog instead of the
        // settings offer.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // -1 is PERMISSION_DENIED.
        splash.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The request object is kept so that assertNotSame can prove the Yes button made a fresh
        // request.
        Object firstRequest = shadowOf(splash).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever work the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(firstRequest, shadowOf(splash).getLastRequestedPermission());

        // The rationale flag is still true, so a second denial brings the same dialog back.
        splash.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{-1});
        Dialog again = ShadowDialog.getLatestDialog();
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please grant the permissions"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permanentDenialOffersThisAppsSettingsPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The rationale flag stays at its default of false, so this denial is handled as
        // permanent, and the dialog's positive button leads to the system settings.
        splash.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is scoped to this app by a "package:" URI built from the app's own
        // package name.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
