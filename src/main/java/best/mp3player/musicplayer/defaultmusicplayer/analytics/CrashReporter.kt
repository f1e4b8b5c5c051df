/*
 * Records throwables into a crash log when the user allows analytic logs to be shared, with the
 * writing done on the application executor by ThrowableSaveTask. For media player failures, the
 * companion entry point lets that task also copy recent MediaPlayer error lines from the device
 * log buffer into the same crash log. Every extra public name forwards to recordThrowable.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics

import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper
import dev.filelog.buffer.core.CrashLogWriter
import java.io.BufferedReader
import java.io.InputStreamReader

class CrashReporter {

    companion object {

        /**
         * Lets code outside the class run the private log dump on a given reporter;
         * ThrowableSaveTask passes the shared holder instance.
         */
        fun dumpMediaPlayerLogs(crashReporter: CrashReporter) {
            crashReporter.readMediaPlayerLogs()
        }

    }

    /**
     * Runs logcat in dump mode, keeping only error lines from the MediaPlayer and
     * MediaPlayerNative tags. Every exception is swallowed: a failed exec writes nothing, and a
     * failure mid-read leaves the closing banner unwritten. The finally block closes the stream
     * and destroys the process either way.
     */
    private fun readMediaPlayerLogs() {
        var process: Process? = null
        try {

            process = Runtime.getRuntime().exec("logcat -d MediaPlayer:E MediaPlayerNative:E *:S")
            val bufferedReader = BufferedReader(
            InputStreamReader(process.inputStream))

            var lineCount = 0

            CrashLogWriter.writeLine("***********************************************************************************")
            CrashLogWriter.writeLine(" Retrieving MediaPlayerNative Error Logs from Android Buffer.  ")
            CrashLogWriter.writeLine("                                     ")

            // Logcat with -d dumps the buffer and exits; at most 15 lines are copied between the
            // banner lines.
            for (line in bufferedReader.lineSequence()) {

                if (lineCount == 15) break
                CrashLogWriter.writeLine(line)
                lineCount++
            }

            CrashLogWriter.writeLine("                                     ")
            CrashLogWriter.writeLine("*************************************************************************************")


        } catch (ignored: Exception) {
        } finally {
            try { process?.inputStream?.close() } catch (ignored: Exception) { }
            process?.destroy()
        }

    }



    /**
     * Queues the save on the shared executor, so the calling thread does none of the file writing.
     */
    private fun postThrowableSave(throwable: Throwable) {
        val applicationHelper = MyApplicationHelper.getInstance()
        val saveTask = ThrowableSaveTask(throwable)
        applicationHelper.getExecutor().execute(saveTask)
    }


    /**
     * When PlayerSettings.shareAnalyticLogs is false, the throwable is dropped and nothing is
     * queued.
     */
    fun recordThrowable(throwable: Throwable) {
        if (PlayerSettings.shareAnalyticLogs) {
            postThrowableSave(throwable)
        }
    }

    // Other names callers use for recordThrowable
    fun report(throwable: Throwable) = recordThrowable(throwable)

    fun logException(throwable: Throwable) = recordThrowable(throwable)

    fun recordException(throwable: Throwable) = recordThrowable(throwable)

    fun reportException(throwable: Throwable) = recordThrowable(throwable)

    fun reportError(throwable: Throwable) = recordThrowable(throwable)

}
