/*
 * Base activity that applies the light or dark app theme chosen in settings, and falls back to
 * dark for any unrecognized value.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity

import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings
import best.mp3player.musicplayer.defaultmusicplayer.R

open class ThemedActivity: AppCompatActivity() {
    // Theme resource declared for this activity in the manifest
    val loadedTheme: Int by lazy { packageManager.getActivityInfo(componentName, 0).themeResource }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @StyleRes val theme = when (PlayerSettings.getLastPath()) {
            "AppBaseTheme_Light" -> R.style.AppBaseTheme_Light
            "AppBaseTheme_Dark"  -> R.style.AppBaseTheme_Dark
            else -> R.style.AppBaseTheme_Dark
        }
        // setTheme is called only when the stored choice differs from the manifest theme. For
        // example, a dark manifest theme with "AppBaseTheme_Light" stored switches the activity to
        // light.
        if (loadedTheme != theme) {
            setTheme(theme)
        }
    }
}
