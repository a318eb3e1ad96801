// Stand-in for Firebase's messaging service (see README): the system starts it with the
// com.google.firebase.MESSAGING_EVENT intent (manifest), and it hands the intent on to
// onMessageReceived, or to onNewToken when the intent carries a new token.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_NEW_TOKEN) {
            onNewToken(intent.getStringExtra("token")!!)
        } else if (intent != null) {
            onMessageReceived(RemoteMessage(intent.extras ?: android.os.Bundle()))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
