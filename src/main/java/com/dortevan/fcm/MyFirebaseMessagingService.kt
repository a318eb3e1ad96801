/*
 * Receives Firebase Cloud Messaging callbacks, logging each message's sender and each refreshed
 * token, which is then handed to sendRegistrationToServer. sendNotification builds a notification
 * from a message text and optional link that opens MainActivity when tapped.
 */
package com.dortevan.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dortevan.R
import com.dortevan.ui.activity.MainActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Used as both the pending intent request code and the notification id, so a new notification
     * replaces the previous one and reuses its tap intent.
     */
    private val id = 32489

    companion object {
        private var TAG: String? = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom())

        if ("".isNotEmpty()) {
            sendNotification(this, "", "");
        }
    }


    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }


    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendNotification(context: Context, message: String?, link: String?) {
        val title = context.getString(R.string.app_name)
        // A null message posts nothing; a null link is just left out of the intent.
        if (message == null) return
        val alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Messages under 50 characters stay whole; longer ones keep their first 45 plus an
        // ellipsis, so a 60-character message shows as 48 characters in the ticker.
        var text = if (message.length < 50) message else message.substring(0, 45) + "..."

        val mNotifyBuilder = NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(context.resources.getColor(R.color.green))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.icon))
            .setVibrate(longArrayOf(0L, 150L, 100L, 150L, 100L, 150L))
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setTicker(text)
            .setLights(Color.BLUE, 500, 1500)
            .setContentTitle(title)
            .setSound(alarm)

        // Past 30 characters the expanded view shows the full message.
        if (message.length > 30)
            mNotifyBuilder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(message)
            )

        mNotifyBuilder.setContentText(message)

        val i = Intent(this, MainActivity::class.java)
        if (link != null) {
            i.putExtra("link", link)
        }
        // CLEAR_TOP brings an existing MainActivity to the top instead of stacking another.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        // FLAG_UPDATE_CURRENT with the fixed request code replaces the extras of an existing
        // pending intent, so a tap carries the latest link.
        mNotifyBuilder.setContentIntent(
            PendingIntent.getActivity(
                context, id,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mNotificationManager!!.notify(this.id, mNotifyBuilder.build())
    }

    private fun sendRegistrationToServer(token: String?) {
    }
}
