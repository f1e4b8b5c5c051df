/*
 * Manages a JobScheduler job, id 902, that runs NewMusicJobServiceV2 after changes to the external
 * audio MediaStore collection, acting only on Nougat and above. updateDetectionJob uses a remote
 * config flag to choose between rescheduling and cancelling. Rescheduling also needs the new-music
 * notification preference and no job with that id already pending. When more than 10 jobs are
 * pending, or scheduling throws IllegalStateException, scheduleJob logs the pending jobs, reports
 * the error and cancels every pending job of the app. The object also holds a lazily built
 * executor, a blacklist path filter and a helper that deletes tracks for removed selected songs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.provider.MediaStore
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper
import best.mp3player.musicplayer.defaultmusicplayer.core.entities.Song
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.NewMediaDal
import best.mp3player.musicplayer.defaultmusicplayer.feature.common.selection.SelectionState
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException
import best.mp3player.musicplayer.defaultmusicplayer.model.service.NewMusicJobServiceV2
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

object NewMusicDetectionUtil {

	private val TAG = LogHelper.toLogTag("NewMediaDetectionUtil")

	/**
	 * 5000 ms: the job waits for this long with no further content change before it runs, so a
	 * burst of file writes triggers one run.
	 */
	private val triggerUpdateDelayMs = TimeUnit.SECONDS.toMillis(5)
	/**
	 * 30000 ms: upper bound from the first change, so a continuous stream of changes still runs
	 * the job within this time.
	 */
	private val triggerMaxDelayMs = TimeUnit.SECONDS.toMillis(30)

	/**
	 * Does nothing below Nougat or when no job with this id is pending, so the log line appears
	 * only when a job was really cancelled.
	 */
	private fun cancelJobIfScheduled(context: Context, jobId: Int) {

		if (PiUtil.isNougatOrAbove()) {

			val isJobPresent = isJobPending(context, jobId)

			if (isJobPresent) {

				val jobScheduler = context.getSystemService(JobScheduler::class.java)
				if (jobScheduler != null) {
					jobScheduler.cancel(jobId)

					LogHelper.logInfo(TAG, "cancelJob() :: $jobId job cancelled")
				}

			}

		}

	}

	/**
	 * Built on first access by DetectionExecutorFactory and reused for the life of this object
	 * after that.
	 */
	val newMediaDetectionExecutorService: ExecutorService by lazy(DetectionExecutorFactory)

	@JvmStatic
	fun cancelDetectionJob(context: Context) {
		cancelJobIfScheduled(context, 902)
	}

	/**
	 * Never replaces a pending job: it schedules only when none with this id exists and the user's
	 * notification preference is on.
	 */
	private fun rescheduleJobIfEnabled(context: Context, jobId: Int) {

		if (PiUtil.isNougatOrAbove()) {

			val isJobPresent = isJobPending(context, jobId)

			val isNotificationEnabled =
				PreferenceStore2.getInstance().isNewMusicNotificationEnabled

			if (!isJobPresent && isNotificationEnabled) {
				scheduleJob(context, jobId)
			}

		}

	}

	@JvmStatic
	fun updateDetectionJob(appContext: Context) {
		// A missing remote config manager counts as disabled, so the job is cancelled.
		val enabled = MyApplicationHelper.getInstance().remoteConfigManager?.isNewMusicDetectionEnabled ?: false
		if (enabled) {
			rescheduleJobIfEnabled(appContext, 902)
		}else {
			cancelJobIfScheduled(appContext, 902)
		}
	}

	/**
	 * The id must match 902 used by the cancel and pending checks. FLAG_NOTIFY_FOR_DESCENDANTS
	 * makes changes to any child URI of the audio collection trigger the job.
	 */
	private fun buildJobInfo(context: Context): JobInfo {
		return JobInfo.Builder(902,
			ComponentName(context, NewMusicJobServiceV2::class.java)
		)
			.addTriggerContentUri(JobInfo.TriggerContentUri(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
			.setTriggerContentUpdateDelay(triggerUpdateDelayMs)
			.setTriggerContentMaxDelay(triggerMaxDelayMs)
			.build()
	}

	/**
	 * Case-insensitive substring test; a null or empty blacklist yields false. Example: path
	 * "/sdcard/Recordings/a.mp3" with word "RECORD" lowercases to "record", which is contained, so
	 * true.
	 */
	@JvmStatic
	fun isExcludedPath(path: String): Boolean {
		val filePath = path.lowercase(Locale.getDefault())
		val filterList = MyApplicationHelper.getInstance().remoteConfigManager?.newMusicDetectionBlackList ?: return false
		for (word in filterList) {
			val filterWord = word.lowercase(Locale.getDefault())
			if (filePath.contains(filterWord)) {
				LogHelper.logInfo(TAG, " Excluding the path +$filePath as it contains the filtered word : [ $word ] ")
				return true
			}
		}
		return false
	}

	/**
	 * Linear scan over every pending job of the app; stops at the first matching id.
	 */
	private fun isJobPending(context: Context, jobId: Int): Boolean {
		val jobScheduler =
			context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
		var isJobPresent = false
		for (jobInfo in jobScheduler.allPendingJobs) {
			if (jobInfo.id == jobId) {
				isJobPresent = true
				break
			}
		}
		return isJobPresent
	}

	private fun hasTooManyJobs(jobScheduler: JobScheduler?): Boolean {
		// True for 11 or more pending jobs; a null scheduler never counts as too many.
		return jobScheduler != null && jobScheduler.allPendingJobs.size > 10
	}

	/**
	 * Dumps every pending job before the error so the report shows what filled the queue.
	 */
	private fun logScheduleException(jobScheduler: JobScheduler?, exception: Exception) {
		if (jobScheduler != null) {
			for (pendingJob in jobScheduler.allPendingJobs) {
				LogHelper.logInfo(TAG, "logJobServiceScheduleException() :: scheduled job : [$pendingJob]")
			}
		}
		LogHelper.logError(TAG, exception)
		CrashReporterHolder.recordException(exception)
	}


	@JvmStatic
	fun notifyDeletedSongs(context: Context, deletedIdList: List<String>) {
		val filePathList = mutableListOf<String>()
		val appContext = context.applicationContext
		val mediaDal = NewMediaDal(appContext)
		for (id in deletedIdList) {
			val item = SelectionState.selectedMap[id] as Song?
			val filePath = item?.description
			filePath?.let(filePathList::add)
		}
		mediaDal.deleteTracks(filePathList)
	}

	/**
	 * Unlike rescheduleJobIfEnabled, this does not check the preference or a pending job;
	 * scheduling the same id replaces any existing job.
	 */
	private fun scheduleJob(context: Context, jobId: Int) {

		if (PiUtil.isNougatOrAbove()) {

			val jobScheduler = context.getSystemService(JobScheduler::class.java)

			if (jobScheduler != null) {

				if (hasTooManyJobs(jobScheduler)) {
					logScheduleException(jobScheduler, PiException(
						"Could not schedule new music job service, too many jobs scheduled"))
					// cancelAll removes all of this app's jobs, including 902, and returns without
					// scheduling, so detection stays off until the next schedule call.
					jobScheduler.cancelAll()
					return
				}

				try {
					// Only 902 has a JobInfo; any other id throws IllegalArgumentException, which
					// the second catch only logs.
					val jobInfo = when (jobId) {
						902 -> buildJobInfo(context)
						else -> throw IllegalArgumentException("Unknown job id")
					}
					jobScheduler.schedule(jobInfo)
					LogHelper.logInfo(TAG, "scheduleSongDownloadDetectionJob :: scheduled ")
				} catch (ex1: IllegalStateException) {
					logScheduleException(jobScheduler, ex1)
					jobScheduler.cancelAll()
				}catch (ex1: IllegalArgumentException) {
					logScheduleException(jobScheduler, ex1)
				}

			}

		}

	}

	@JvmStatic
	fun scheduleDetectionJob(context: Context) {
		scheduleJob(context, 902)
	}

}
