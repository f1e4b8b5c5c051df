/*
 * Decides when the app may enter its main screen. On the first start it runs PiIntroActivity and
 * waits for that activity's result before checking storage write permission. Once the permission
 * is granted, MainActivity opens after a 500 ms delay. A denial leads either to a rationale dialog
 * that can ask again or to a dialog that sends the user to the app's settings page. The small
 * listener classes only call back into this activity, and declining a dialog or leaving the intro
 * unfinished finishes it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import best.mp3player.musicplayer.defaultmusicplayer.R
import best.mp3player.musicplayer.defaultmusicplayer.ui.intro.PiIntroActivity

class SplashActivity : AppCompatActivity() {
    
    companion object {
        /* Request code used for the storage permission request. */
        val requestCode: Int
            get() = 100

        /* Read by PiIntroActivity, which adds the privacy slide while it is true. */
        const val FIRST_START = "best.mp3player.musicplayer.defaultmusicplayer.PREF_KEY_FIRST_START"

        /**
         * Launches the application's system settings page for manual permission management
         */
        fun launchAppSettings(activity: SplashActivity) {
            // Goes through the companion so that listener classes can reach the private
            // openAppSettings.
            activity.openAppSettings()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        this.window.setFlags(1024, 1024)
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_splash)
        // On first start the intro (storage permission, privacy) comes first; onActivityResult goes on from it.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(FIRST_START, true)) {
            // Request code 101 ties this launch to the check in onActivityResult.
            this.startActivityForResult(Intent(this, PiIntroActivity::class.java), 101)
            return
        }
        this.checkPermissions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the intro's result is handled here; any other request code returns after the super
        // call.
        if (requestCode != 101) return
        // Leaving the intro unfinished closes the app; it shows again on the next start.
        if (resultCode != RESULT_OK) {
            this.finish()
            return
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(FIRST_START, false).apply()
        this.checkPermissions()
    }
    
    /**
     * Runs on every start once the intro is done. If the permission is missing, it shows either
     * the rationale dialog or a direct system request, and the answer arrives in
     * onRequestPermissionsResult. Only when the permission is already held does it move on to the
     * main screen.
     */
    private fun checkPermissions() {
        if (!this.hasStoragePermission()) {
            if (this.shouldShowRationale()) {
                this.showRationaleDialog()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    SplashActivity.requestCode
                )
            }
            return
        }
        this.proceedToMain()
    }
    
    private fun hasStoragePermission(): Boolean {
        // Below API 23 the check passes at once; from API 23 on, the runtime check must return 0.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(
            this,
            "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == 0
    }
    
    private fun proceedToMain() {
        // Posts SplashProceedRunnable to run after 500 ms. The no-argument Handler binds to the
        // calling thread's looper, which here is the main thread.
        Handler().postDelayed(SplashProceedRunnable(this), 500)
    }
    
    private fun openAppSettings() {
        val appSettingsIntent =
            Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.getPackageName(), null as String?))
        appSettingsIntent.addFlags(268435456)
        this.startActivity(appSettingsIntent)
        Toast.makeText(
            this,
            "Please go into \\\'Permissions\\\',grant all the required permissions and Open the application again!",
            Toast.LENGTH_LONG
        ).show()
        // The splash screen finishes right after opening settings, so the user has to launch the
        // app again after granting the permission, as the toast says.
        this.finish()
    }
    
    private fun shouldShowRationale(): Boolean {
        // True after an earlier denial that did not choose "don't ask again"; false before the
        // first request and after a permanent denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    }
    
    public override fun onRequestPermissionsResult(
        requestKey: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results for any other request code are ignored.
        if (requestKey == SplashActivity.requestCode) {
            // A single result of -1 ends the handling. With no rationale to show, the settings
            // dialog appears; otherwise the rationale dialog asks again.
            for (result in grantResults) {
                if (result == -1) {
                    if (!this.shouldShowRationale()) {
                        this.showDeniedDialog()
                    } else {
                        this.showRationaleDialog()
                    }
                    return
                }
            }
            // With nothing denied, each granted WRITE_EXTERNAL_STORAGE entry calls proceedToMain.
            // An empty results array passes both loops without any action.
            var index = 0
            val permissionCount = permissions.size
            while (index < permissionCount) {
                if (permissions[index] == "android.permission.WRITE_EXTERNAL_STORAGE" && grantResults[index] == 0) {
                    this.proceedToMain()
                }
                ++index
            }
        }
    }
    
    /**
     * Shown after a denial with no rationale. Yes opens the app's settings and finishes this
     * activity; No shows a toast and finishes.
     */
    private fun showDeniedDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage("Click on permission and check storage permission for app to continue.")
        alertDialogBuilder.setPositiveButton(android.R.string.yes, OpenSettingsClickListener(this))
        alertDialogBuilder.setNegativeButton(android.R.string.no, DenyExitClickListener(this))
        alertDialogBuilder.create().show()
    }
    
    /**
     * The dialog cannot be cancelled, so the user must pick Yes to be asked again or No to leave.
     */
    private fun showRationaleDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage("Please grant storage permission to access the music on this device")
        alertDialogBuilder.setPositiveButton(android.R.string.yes, RequestPermissionClickListener(this))
        alertDialogBuilder.setNegativeButton(android.R.string.no, RationaleExitListener(this))
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.show()
    }
}
