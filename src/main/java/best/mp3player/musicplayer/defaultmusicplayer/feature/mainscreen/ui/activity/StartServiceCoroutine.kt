/*
 * Starts the PlayHelperFunctions service unless the activity is finishing. It then always advances
 * PlayerSettings.currentIndex and calls saveAdShowLimit, even when the service start failed.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

import android.content.Intent

import best.mp3player.musicplayer.defaultmusicplayer.PlayHelperFunctions
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2

internal fun startMyService(activity: MainActivity) {
    // An IllegalStateException from startService is logged to the crash reporter instead of being
    // thrown, so the counter steps below still run.
    try {
        if (!activity.isFinishing) {
            activity.startService(
                Intent(
                    activity.applicationContext,
                    PlayHelperFunctions::class.java
                )
            )
        }
    } catch (e: IllegalStateException) {
        CrashReporterHolder.reporter.logException(e)
    }
    PlayerSettings.currentIndex++
    PreferenceStore2.getInstance().saveAdShowLimit()
}
