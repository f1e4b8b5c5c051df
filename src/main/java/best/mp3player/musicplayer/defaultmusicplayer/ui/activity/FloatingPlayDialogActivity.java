/*
 * Hosts FloatingPlayDialogFragment for a media URI passed as intent data, but only once both
 * external storage permissions are granted. On first creation, a missing URI finishes at once.
 * With permissions, the fragment is added; otherwise a rationale dialog leads through
 * requestStoragePermission and onRequestPermissionsResult, which add the fragment or show the
 * rationale again. From onCreate to onDestroy the activity observes DataObservable and reposts its
 * updates to the UI thread. It loads native banner ads when the settings allow. If it has lost
 * window focus at onStop, it finishes.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ads.interstitial.NativeBannerAdsHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.BillingManager;
import best.mp3player.musicplayer.defaultmusicplayer.ads.billing.DataObservable;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.ui.fragment.FloatingPlayDialogFragment;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class FloatingPlayDialogActivity extends AppCompatActivity
        implements Observer{

    private final static String TAG = LogHelper.toLogTag("FloatingPlayDialogActivity");

    /**
     * Read from the intent; when true, the screen orientation is locked and the flag is passed on
     * to the fragment.
     */
    private boolean launchedFromPlayActivity;
    private Uri playUri;
    private NativeBannerAdsHelper adHelper;
    /**
     * False until the first request, so the first call to requestStoragePermission always asks the
     * system, even when no rationale is wanted.
     */
    private boolean storagePermissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodLogger.logMethodStart(TAG, "onCreate", 0);
        setContentView(R.layout.activity_floating_play_dialog);
        Intent intent = getIntent();
        playUri = intent.getData();
        launchedFromPlayActivity = intent.getBooleanExtra("isLaunchedFromPlayActivity", false);
        // SCREEN_ORIENTATION_LOCKED exists only from API 18 (JELLY_BEAN_MR2), hence the version
        // check.
        if(launchedFromPlayActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        // A non-null saved state means recreation, where the fragment manager restores the
        // fragment added earlier, so the URI check and the add are skipped to avoid a second copy.
        if(savedInstanceState == null) {
            if(playUri != null) {
                if(MediaUtils.hasStoragePermissions(this)) {
                    // Only show this player if user has provided the storage permission
                    showPlayDialogFragment(playUri);
                } else {
                    showPermissionRationale();
                }

            } else {
                // The return skips observer registration and ad loading; deleteObserver in
                // onDestroy does nothing for an observer that was never added.
                FloatingPlayDialogActivity.this.finish();
                return;
            }
        }

        DataObservable.getInstance().addObserver(this);
        loadNativeBannerAds();
        MethodLogger.logMethodEnd(TAG, "onCreate", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.logInfo(TAG, "onDestroy:: ");
        destroyAds();
        DataObservable.getInstance().deleteObserver(this);
        BillingManager.release();
    }

    private void destroyAds() {
        if(adHelper != null) {
            adHelper.destroy();
        }
    }

    private void loadNativeBannerAds() {
        // Ads load only when PlayerSettings.isActive is false and currentIndex has reached the ad
        // config's start threshold; for example, with a threshold of 3, they load from
        // currentIndex 3 upward.
        if (!PlayerSettings.isActive && PlayerSettings.currentIndex >= MyApplicationHelper.getInstance().getAdConfig().getAdStartThreshold()) {
            HashMap<String, String> placementIDs = new HashMap<>();
            placementIDs.put("FAN", "YOUR_FAN_PLACEMENT_ID");
            placementIDs.put("FAN_2", "YOUR_FAN_PLACEMENT_ID_2");
            placementIDs.put("Admob","YOUR_ADMOB_AD_UNIT_ID");
            placementIDs.put("Admob_high","YOUR_ADMOB_HIGH_AD_UNIT_ID");
            placementIDs.put("Admob_adaptive_banner", "YOUR_ADMOB_ADAPTIVE_BANNER_AD_UNIT_ID");
            placementIDs.put("Admob_old_banner", "YOUR_ADMOB_OLD_BANNER_AD_UNIT_ID");
            adHelper = new NativeBannerAdsHelper(this, placementIDs,
                    MyApplicationHelper.getInstance().getAdConfig().getNativeBannerAdConfig(),
                    false, event -> {
                    });

            adHelper.startLoading();
        }
    }

    private void showPlayDialogFragment(Uri playUri) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added to fragment_container under the tag "FloatingPlayDialogFragment".
        fragmentTransaction.add(R.id.fragment_container, FloatingPlayDialogFragment.newInstance(playUri, launchedFromPlayActivity), "FloatingPlayDialogFragment");
        fragmentTransaction.commit();
    }

    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.grant_storage_permission));
        builder.setCancelable(true);
        // The positive, negative and cancel actions are handled by separate listener classes that
        // receive this activity.
        builder.setPositiveButton(getString(R.string.ok_capital_text), new FloatingDialogRetryListener(this));
        builder.setNegativeButton(getString(R.string.cancel_in_caps), new FloatingDialogCloseListener(this));
        builder.setOnCancelListener(new DialogCancelListener2(this));
        builder.create().show();
    }

    /**
     * Requests both storage permissions with code 101 on the first attempt, or when the system
     * wants a rationale for either. Otherwise it opens the app's settings and finishes.
     */
    final void requestStoragePermission() {
        // After a denial with "don't ask again", neither rationale check returns true, so a later
        // call goes to the settings branch instead of a request the system would ignore.
        if (!storagePermissionRequested ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storagePermissionRequested = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        } else {
            openPermissionSettings();
        }
    }

    private void openPermissionSettings() {
        LogHelper.logInfo(TAG, "navigateToStoragePermissionSettings:: ");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app opens its application details page in system settings.
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        Toast.makeText(this, R.string.go_into_permissions, Toast.LENGTH_LONG).show();
        // The activity closes once settings are opened, so on return the user starts over from a
        // fresh launch.
        this.finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean readStorage = false;
        boolean writeStorage = false;
        // Any other request code leaves both flags false and so falls through to the rationale
        // dialog.
        if (requestCode == 101) {
            // permissions and grantResults are parallel arrays; the loop stops as soon as both
            // grants are seen. For example, [READ granted, WRITE denied] sets only readStorage, so
            // the rationale is shown again.
            for(int i = 0 ; i < permissions.length ; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && result == PackageManager.PERMISSION_GRANTED) {
                    readStorage = true;
                    if(writeStorage) {
                        break;
                    }
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && result == PackageManager.PERMISSION_GRANTED) {
                    writeStorage = true;
                    if(readStorage) {
                        break;
                    }
                }
            }
        }

        // Both grants are required; a single grant counts as a refusal.
        if(readStorage && writeStorage) {
            showPlayDialogFragment(playUri);
        } else {
            showPermissionRationale();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAnalyticsLogger.getInstance().logScreen("FloatingPlayDialogActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.logInfo(TAG, "onStop:: hasWindowFocus : " + hasWindowFocus());
        // Finishes when the activity stops without window focus, so the floating dialog doesn't
        // linger in the background.
        if(!hasWindowFocus()) {
            this.finish();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only DataObservable notifications are handled; they are posted to the UI thread because
        // notifyObservers runs on whatever thread calls it.
        if(o instanceof DataObservable) {
            runOnUiThread(new FloatingPlayDialogRunnable(this));
        }
    }

    /**
     * Removes the ad placeholder container from layout entirely (GONE), so it takes no space.
     */
    final void hideAdPlaceholder() {
        (findViewById(R.id.fl_ad_placeholder)).setVisibility(View.GONE);
    }


}
