/*
 * Holds one CrashReporter for the app; every field points to that same instance, and each function
 * forwards to recordThrowable. Only recordException is exposed to Java callers as a static method.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics

object CrashReporterHolder {

    @JvmField
    val reporter: CrashReporter = CrashReporter()

    // Other names callers use for the same reporter
    @JvmField
    val crashReporter: CrashReporter = reporter

    @JvmField
    val instance: CrashReporter = reporter

    @JvmField
    val ErrorReporter: CrashReporter = reporter

    @JvmStatic
    fun recordException(throwable: Throwable) = reporter.recordThrowable(throwable)

    fun reportException(throwable: Throwable) = reporter.recordThrowable(throwable)

    fun report(throwable: Throwable) = reporter.recordThrowable(throwable)

    fun logException(throwable: Throwable) = reporter.recordThrowable(throwable)
}
