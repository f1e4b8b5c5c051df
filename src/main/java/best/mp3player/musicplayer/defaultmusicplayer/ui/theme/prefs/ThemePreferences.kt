/*
 * Keeps the current theme name in a private SharedPreferences file. initialize must run before
 * currentTheme or setCurrentTheme is used.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.theme.prefs

import android.content.Context
import android.content.SharedPreferences

object ThemePreferences {

    lateinit var sharedPreferences: SharedPreferences

    @JvmStatic
    val currentTheme: String
        get() = sharedPreferences.getString(CURRENT_THEME, "AppBaseTheme_Dark")!!

    @JvmStatic
    fun initialize(context: Context) {
        sharedPreferences = context.getSharedPreferences(
                "defaultMusicPlayer_100piLabs",
                Context.MODE_PRIVATE
        )
    }

    fun setCurrentTheme(theme: String) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        sharedPreferences.edit().putString(CURRENT_THEME, theme).apply()
    }

    private const val CURRENT_THEME = "Current_Theme"
}
