/*
 * Checks that the manifest sends the MESSAGING_EVENT intent to MyFirebaseMessagingService, then
 * starts that service and MyJobService as the system would and compares what each one logs under
 * its tag. The FirebaseMessagingService used here chooses by the intent's action: NEW_TOKEN goes
 * to onNewToken with the token extra, and any other intent goes to onMessageReceived with its
 * extras.
 */
package com.dortevan

import android.app.job.JobParameters
import android.content.Intent
import com.dortevan.fcm.MyFirebaseMessagingService
import com.dortevan.fcm.MyJobService
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun pushAndJobServicesRunAsTheSystemCallsThem() {
        val context = RuntimeEnvironment.getApplication()
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        // single() fails unless exactly one service answers the action.
        val declared = context.packageManager.queryIntentServices(event, 0).single().serviceInfo.name
        assertEquals(MyFirebaseMessagingService::class.java.name, declared)

        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent(event).putExtra("from", "/topics/global"))
            .create().startCommand(0, 1)
        Robolectric.buildService(MyFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1")).create().startCommand(0, 2)
        assertEquals(listOf("From: /topics/global", "Refreshed token: token-1"), logged("MyFirebaseMsgService"))

        // JobParameters has no public constructor, so the constructor with the most parameters is
        // made accessible and given 7 for each int, false for each boolean and null for everything
        // else.
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        constructor.isAccessible = true
        val params = constructor.newInstance(*constructor.parameterTypes.map {
            when (it) { Int::class.java -> 7; Boolean::class.java -> false; else -> null }
        }.toTypedArray()) as JobParameters
        val job = Robolectric.buildService(MyJobService::class.java).create().get()
        assertFalse(job.onStartJob(params))
        assertFalse(job.onStopJob(params))
        assertEquals(listOf("Performing long running task in scheduled job"), logged("MyJobService"))
    }
}
