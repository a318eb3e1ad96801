// Stand-in for Firebase Auth (see README): keeps the e-mail/password accounts and the signed-in
// user for the life of the process and answers through Google Play services Tasks, failing with
// the messages that Firebase gives for the same cases.
package com.google.firebase.auth

import android.util.Patterns
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = mutableMapOf<String, Account>()

    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val failure = when {
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> BAD_EMAIL
            accounts.containsKey(email) -> EMAIL_IN_USE
            password.length < 6 -> WEAK_PASSWORD
            else -> null
        }
        // Failures are plain Exceptions that carry Firebase's messages, unlike Firebase, which
        // fails with FirebaseAuthException subclasses.
        if (failure != null) return Tasks.forException(Exception(failure))
        val user = FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28))
        accounts[email] = Account(user, password)
        // The Task returned here is already complete and currentUser is already set, whereas
        // Firebase completes the Task later.
        currentUser = user
        return Tasks.forResult(object : AuthResult {})
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email] ?: return Tasks.forException(Exception(NO_USER))
        if (account.password != password) return Tasks.forException(Exception(WRONG_PASSWORD))
        currentUser = account.user
        return Tasks.forResult(object : AuthResult {})
    }

    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (accounts.containsKey(email)) Tasks.forResult(null) else Tasks.forException(Exception(NO_USER))

    fun signOut() {
        currentUser = null
    }

    companion object {
        private const val BAD_EMAIL = "The email address is badly formatted."
        private const val EMAIL_IN_USE = "The email address is already in use by another account."
        private const val WEAK_PASSWORD = "The given password is invalid. [ Password should be at least 6 characters ]"
        private const val NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted."
        private const val WRONG_PASSWORD = "The password is invalid or the user does not have a password."

        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
