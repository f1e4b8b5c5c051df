/*
 * Owns the install referrer client and turns its referrer query into attribution data.
 * fetchReferrer queues a ReferrerConnectTask. The listener then calls parseReferrer and
 * applyReferrerMap, which feed the parsed map to AnalyticsTracker.
 */
package best.mp3player.musicplayer.defaultmusicplayer.analytics

import android.content.Context
import android.text.TextUtils
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker
import com.android.installreferrer.api.InstallReferrerClient
import java.net.URLDecoder

class ReferrerHelper(appContext: Context) {

    val client: InstallReferrerClient = InstallReferrerClient.newBuilder(appContext).build()
    internal val logTag: String = LogHelper.toLogTag("ReferrerHelper")

    internal fun parseReferrer(referrerQuery: String): Map<String, String> {

        return parseQuery(referrerQuery)
    }


    internal fun applyReferrerMap(referrerMap: Map<String, String>) {
        applyAttribution(referrerMap)
    }

    /**
     * Splits on & and URL-decodes each key and value as UTF-8, keeping first-seen order. Trailing
     * empty pieces are dropped, pieces without = are skipped, and a piece that fails to decode is
     * skipped on its own. A repeated key keeps its first position but takes the last value.
     * Example: "utm_source=a&utm_medium=b%20c&x" gives {utm_source=a, utm_medium=b c}.
     */
    private fun parseQuery(query: String): Map<String, String> {
        val retMap = LinkedHashMap<String, String>()
        val params = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (param in params) {
            val index = param.indexOf("=")
            if (index < 0) continue
            val key = try { URLDecoder.decode(param.substring(0, index), "UTF-8") } catch (e: IllegalArgumentException) { continue }
            val value = try { URLDecoder.decode(param.substring(index + 1), "UTF-8") } catch (e: IllegalArgumentException) { continue }
            retMap[key] = value
        }
        return retMap
    }

    /**
     * Does nothing for an empty map. Otherwise it tracks the whole map, and sets source and medium
     * only when utm_source or utm_medium is present and non-empty.
     */
    private fun applyAttribution(referrerMap: Map<String, String>) {

        if (referrerMap.isNotEmpty()) {

            LogHelper.logInfo(logTag, "onInstallReferrerSetupFinished() :: referrerMap : $referrerMap")

            AnalyticsTracker.getInstance().trackInstallReferral(referrerMap)

            val referrerSource = referrerMap["utm_source"]
            if (!TextUtils.isEmpty(referrerSource)) {
                AnalyticsTracker.getInstance().setReferrerSource(referrerSource!!)
            }

            val referrerMedium = referrerMap["utm_medium"]
            if (!TextUtils.isEmpty(referrerMedium)) {
                AnalyticsTracker.getInstance().setReferrerMedium(referrerMedium!!)
            }

        }
    }


    fun fetchReferrer() {

        val applicationHelper = MyApplicationHelper.getInstance()
        val connectTask = ReferrerConnectTask(this)
        applicationHelper.getExecutor().execute(connectTask)
    }
}
