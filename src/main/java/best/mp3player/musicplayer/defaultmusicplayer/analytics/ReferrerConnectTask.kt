/*
 * Runnable that starts the install referrer connection on the executor. The result arrives later
 * in InstallReferrerSetupListener, which receives this task so it can reach the helper's client
 * and tag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException

internal class ReferrerConnectTask(val helper: ReferrerHelper) : Runnable {


    //Fetching the Install Referrer Details
    @Suppress("SwallowedException")
    override fun run() {

        try {

            // Exceptions from starting the connection are logged and recorded rather than
            // rethrown.
            helper.client.startConnection(InstallReferrerSetupListener(this))

        } catch (e: Exception) {
            LogHelper.logWarn(helper.logTag, "fetchReferralDataAndSend() :: Encountered exception while connecting to install referral client. Reason : ${e.message}")
            CrashReporterHolder.reporter.recordThrowable(PiException("Encountered exception while connecting to install referral client.", e))
        }


    }
}
