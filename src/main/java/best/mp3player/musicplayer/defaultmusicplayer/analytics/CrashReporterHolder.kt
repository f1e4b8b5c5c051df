package best.mp3player.musicplayer.defaultmusicplayer.analytics

/**
 * One shared reporter for the process, created the first time the holder is used.
 */
object CrashReporterHolder {

    val reporter: CrashReporter = CrashReporter()
}
