// Stand-in for Firebase Auth's user (see README): an account of the FirebaseAuth stand-in.
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String)
