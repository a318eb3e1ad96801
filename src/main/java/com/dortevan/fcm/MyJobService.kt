/*
 * Job service whose start callback only logs and returns false, telling the scheduler the work is
 * already finished; a stop request asks for no reschedule.
 */
package com.dortevan.fcm

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log

class MyJobService : JobService() {

    companion object {
        private var TAG: String? = MyJobService::class.java.simpleName
    }

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        Log.d(TAG, "Performing long running task in scheduled job")
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

}
