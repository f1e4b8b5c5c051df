/*
 * Asks the user to grant the draw-over-other-apps (overlay) permission. The proceed button starts
 * the system overlay-permission screen for this package with drawOverAppsRequestCode. If no
 * activity handles that screen, the failure is recorded and the app's details settings page opens
 * instead. When a result comes back and PiUtil.isMarshmallowOrAbove() is true, playback starts
 * through MusicPlaybackController if the overlay permission is now available; otherwise a toast
 * shows the paused-playback and grant-permission messages. The not-now button shows that same
 * toast and closes the screen, and any result reaching onActivityResult closes it too.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.playback.MusicPlaybackController;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.YoutubeUtil;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

/**
 * Requests 'draw over apps' permission from user
 */
public class RequestDrawOverAppsPermissionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static int drawOverAppsRequestCode = 555;

    private static final String TAG = "ReqDrawOverAppsPA";

    @BindView(R.id.layoutTitle)
    TextView layoutTitle;
    @BindView(R.id.pi_draw_over_apps_image_view)
    ImageView piDrawOverAppsImageView;
    @BindView(R.id.permissionDescription)
    TextView permissionDescription;
    @BindView(R.id.requestPermission)
    Button requestPermission;
    @BindView(R.id.permissionNotNeededNow)
    Button permissionNotNeededNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.logInfo(TAG, "onCreate() :: invoked..");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission_draw_over_apps);
        ButterKnife.bind(this);

        setUpViews();
    }

    /**
     * Initializes all views in the activity
     */
    private void setUpViews() {
        requestPermission.setOnClickListener(this);
        permissionNotNeededNow.setOnClickListener(this);

        requestPermission.setTypeface(TypefaceHelper.getInstance().getSemibold());
        permissionNotNeededNow.setTypeface(TypefaceHelper.getInstance().getSemibold());

        layoutTitle.setTypeface(TypefaceHelper.getInstance().getSemibold());
        permissionDescription.setTypeface(TypefaceHelper.getInstance().getRegular());

        // Runs last in setup, after the buttons and text styles are ready.
        loadBackgroundImage();
    }

    /**
     * Loads the default artwork into the header image
     */
    private void loadBackgroundImage() {
        // Glide loads the drawable and scales it to fit inside the image view, keeping its aspect
        // ratio.
        Glide.with(this)
                .load(R.drawable.music_default)
                .fitCenter()
                .into(piDrawOverAppsImageView);
    }

    /**
     * Opens app settings' page to re-request permission from user
     */
    private void openAppDetailsSettings() {
        try {
            LogHelper.logInfo(TAG, "openAppDetailsSettingsPage() :: invoked");
            // The "package" scheme with this app's package name opens this app's own details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            Toast.makeText(this, getString(R.string.grant_draw_over_apps_permission), Toast.LENGTH_SHORT).show();
            // The screen closes only when the settings page was started; if no activity was found,
            // the exception is recorded and this screen stays open.
            finish();
        } catch (ActivityNotFoundException e) {
            PiException piException = new PiException("Application Details Settings Activity not found", e);
            CrashReporterHolder.instance.recordException(piException);
        }
    }

    /**
     * Requests draw over apps permission from user
     */
    private void requestDrawOverAppsPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            // The outcome comes back to onActivityResult under drawOverAppsRequestCode.
            startActivityForResult(intent, drawOverAppsRequestCode);
        } catch (ActivityNotFoundException e) {
            LogHelper.logInfo(TAG,
                    "requestDrawOverAppsPermission() :: ACTION_MANAGE_OVERLAY_PERMISSION activity is not found");
            PiException piException = new PiException("requestDrawOverAppsPermission() :: " +
                    "ACTION_MANAGE_OVERLAY_PERMISSION activity is not found");
            CrashReporterHolder.instance.recordException(piException);
            // Fallback path: the failure is recorded first, then the user is sent to the app
            // details page.
            openAppDetailsSettings();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not used; the permission is checked directly instead, and finish() below
        // runs for every request code.
        if (requestCode == drawOverAppsRequestCode) {
            // When this check is false nothing is played and no toast is shown; the screen just
            // closes.
            if (PiUtil.isMarshmallowOrAbove()) {
                if (YoutubeUtil.isOverlayPermissionAvailable(getApplicationContext())) {
                    // permission granted: trigger play
                    LogHelper.logInfo(TAG, "onActivityResult() :: screen overlay permission granted. triggering action play..");
                    // The application context is passed, so playback does not depend on this
                    // activity, which finishes right after.
                    MusicPlaybackController.handlePlay(getApplicationContext());
                } else {
                    LogHelper.logInfo(TAG, "onActivityResult() :: screen overlay permission not granted.");
                    Toast.makeText(this, getString(R.string.paused_youtube_playback) + "\n"
                            + getString(R.string.grant_draw_over_apps_permission), Toast.LENGTH_LONG).show();
                }
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permissionNotNeededNow: {
                LogHelper.logInfo(TAG, "onClick() :: clicked on not now. bailing out of permission request activity...");
                // This is the same message shown when the permission is still missing after
                // returning from settings.
                Toast.makeText(this, getString(R.string.paused_youtube_playback) + "\n"
                        + getString(R.string.grant_draw_over_apps_permission), Toast.LENGTH_LONG).show();
                finish();
                break;
            }

            case R.id.requestPermission: {
                LogHelper.logInfo(TAG, "onClick() :: clicked on proceed. request screen overlay permission");
                requestDrawOverAppsPermission();
                break;
            }
        }
    }
}
