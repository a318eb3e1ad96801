// Stand-in for Firebase's push message (see README): the message is the intent extras that the
// service was started with.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    fun getFrom(): String? = bundle.getString("from")
}
