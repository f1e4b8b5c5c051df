/*
 * Runnable queued by CrashReporter that writes one throwable to the crash log. For
 * MPInvalidOperationError it first dumps MediaPlayer error lines. Then, when remote config enables
 * it on API levels above 23, it saves the music player log and the log buffer to file, and last
 * writes the throwable itself.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics

import android.os.Build
import best.mp3player.musicplayer.defaultmusicplayer.LogFileHelper
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.MPInvalidOperationError
import dev.filelog.buffer.core.CrashLogWriter
import dev.filelog.buffer.core.LogBuffer

internal class ThrowableSaveTask(private val throwable: Throwable) : Runnable {


    override fun run() {
        try {

            // Run slightly below default priority while the logs are saved
            android.os.Process.setThreadPriority(1)
            if (throwable is MPInvalidOperationError) {
                CrashReporter.dumpMediaPlayerLogs(CrashReporterHolder.reporter)
            }

            val remoteConfigManager = MyApplicationHelper.getInstance().getRemoteConfigManager()
            if (remoteConfigManager.isReadAndSaveLogsEnabled && Build.VERSION.SDK_INT > 23) {
                LogFileHelper.writeMusicPlayerLog()
                LogBuffer.saveToFile()
            }

            CrashLogWriter.writeThrowable(throwable)

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT)



        } catch (e: Exception) {
            // Any exception ends the task here with a fixed error line in the log buffer, so
            // nothing propagates to the executor thread.
            LogBuffer.logError("Dm_MyCrashlytics", "Exception while saving Buffer to File  ")
        }
    }


}
