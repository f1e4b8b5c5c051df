/*
 * Run by the Handler in SplashActivity.proceedToMain: opens MainActivity, then finishes the splash
 * activity so back navigation does not return to it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.splash_screen

import android.content.Intent

import best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity.MainActivity

internal class SplashProceedRunnable(private val activity: SplashActivity) : Runnable {

    public override fun run() {
        this.activity.startActivity(Intent(this.activity, MainActivity::class.java))
        this.activity.finish()
    }
}
