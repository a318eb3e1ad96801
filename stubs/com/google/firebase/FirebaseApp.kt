// Stand-in for Firebase's app object (the Firebase libraries can't be linked here, see README):
// initialising it does nothing.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        private val instance = FirebaseApp()

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = instance
    }
}
