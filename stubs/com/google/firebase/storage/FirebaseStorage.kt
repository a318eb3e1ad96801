// Stand-in for Firebase Storage (see README): the app only takes the instance; photos go to the
// portal instead.
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
