/*
 * Positive button of the denied-permission dialog; it calls SplashActivity.launchAppSettings,
 * which opens this app's settings page and finishes the splash screen.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen

import android.content.DialogInterface

internal class OpenSettingsClickListener(private val activity: SplashActivity) :
    DialogInterface.OnClickListener {

    public override fun onClick(dialog: DialogInterface, which: Int) {
        SplashActivity.launchAppSettings(this.activity)
    }
}
