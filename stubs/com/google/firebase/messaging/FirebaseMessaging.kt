// Stand-in for Firebase Cloud Messaging (see README): no message server is reached; a topic
// subscription just completes.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
