/*
 * Handles the result of the install referrer connection started by ReferrerConnectTask. On success
 * it reads the referrer details and parses the referrer query into a map through ReferrerHelper.
 * It then adds the raw referrer and its timestamps, and hands the map back to ReferrerHelper for
 * attribution. Failures are logged and recorded through the shared crash reporter as PiException.
 * In the success branch the client connection is ended in a finally block, while the other
 * response codes are only logged.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics

import android.os.RemoteException
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException
import com.android.installreferrer.api.InstallReferrerStateListener
import java.io.UnsupportedEncodingException

class InstallReferrerSetupListener internal constructor(private val task: ReferrerConnectTask) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {

        when (responseCode) {

            // Per its log message, 0 means the connection is up; this is the one branch that reads
            // data and ends the connection.
            0 -> {
                try {
                    LogHelper.logDebug(task.helper.logTag, "InstallReferrer connected")
                    val response = task.helper.client.installReferrer

                    if (response != null) {
                        // If decoding the query fails, the map stays empty but still receives the
                        // four response fields below, so attribution sees at least those keys.
                        var referrerMap: MutableMap<String, String>? = mutableMapOf()
                        try {
                            val referrerQuery = response.installReferrer
                            referrerMap = task.helper.parseReferrer(referrerQuery).toMutableMap()
                        } catch (e: UnsupportedEncodingException) {
                            LogHelper.logWarn(task.helper.logTag, "onInstallReferrerSetupFinished() :: encountered UnsupportedEncodingException")
                            CrashReporterHolder.reporter.recordThrowable(PiException("onInstallReferrerSetupFinished() :: encountered UnsupportedEncodingException", e))
                        }

                        // Add the install referrer details to the map
                        referrerMap!!["referrerUrl"] = response.installReferrer
                        // The timestamps are seconds stored as decimal text, next to the undecoded
                        // query kept under referrerUrl.
                        referrerMap["referrerClickTime"] = response.referrerClickTimestampSeconds.toString()
                        referrerMap["appInstallTime"] = response.installBeginTimestampSeconds.toString()
                        referrerMap["instantExperienceLaunched"] = response.googlePlayInstantParam.toString()
                        LogHelper.logInfo(task.helper.logTag, "onInstallReferrerSetupFinished() :: referrerMap : $referrerMap")
                        task.helper.applyReferrerMap(referrerMap)
                    }
                } catch (e: RemoteException) {
                    LogHelper.logWarn(task.helper.logTag, "onInstallReferrerSetupFinished() :: encountered remote exeption")
                    CrashReporterHolder.reporter.recordThrowable(PiException("onInstallReferrerSetupFinished() :: encountered remote exeption", e))

                } catch (e: Exception) {
                    LogHelper.logWarn(task.helper.logTag, "onInstallReferrerSetupFinished() :: Encountered exception while fetching install referral data. Reason : " + e.message)
                    CrashReporterHolder.reporter.recordThrowable(PiException("onInstallReferrerSetupFinished() :: Encountered exception while fetching install referral data", e))
                } finally {
                    // Ends the connection whether reading succeeded or threw, so the client is not
                    // left bound after the single read.
                    task.helper.client.endConnection()
                }
            }

            1 -> {
                LogHelper.logWarn(task.helper.logTag, "Unable to connect to the service")
            }
            2 -> {
                LogHelper.logWarn(task.helper.logTag, "InstallReferrer not supported")
            }
            else -> {
                LogHelper.logWarn(task.helper.logTag, "responseCode not found.")
            }
        }
    }

    /**
     * Disconnects are ignored and no reconnect is attempted.
     */
    override fun onInstallReferrerServiceDisconnected() {
    }
}
