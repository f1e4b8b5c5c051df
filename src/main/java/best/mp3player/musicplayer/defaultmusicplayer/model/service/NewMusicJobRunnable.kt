package best.mp3player.musicplayer.defaultmusicplayer.model.service

import android.app.job.JobParameters
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.NewMusicDetectionUtil
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2

internal class NewMusicJobRunnable(private val service: NewMusicJobServiceV2,
                                   private val jobParameters: JobParameters?)
    : Runnable {
    override fun run() {

        val applicationContext = service.applicationContext
        // Reschedule the job
        NewMusicDetectionUtil.scheduleDetectionJob(applicationContext)

        // Create the PreferenceStore singleton if it doesn't exist yet.
        if (null == PreferenceStore2.getInstance())
            PreferenceStore2.init(service.applicationContext)


        //Check whether newly added media files are eligible to show in notification
        if( null  != jobParameters)
            NewMusicJobServiceV2.runDetection(service, service.applicationContext, jobParameters )

        // Called even when jobParameters is null. False tells the scheduler not to retry this run.
        service.jobFinished(jobParameters, false)             // true to reschedule
    }

}
