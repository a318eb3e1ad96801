// Stand-in for Firebase Auth's sign-in result (see README): the app reads nothing from it.
package com.google.firebase.auth

interface AuthResult
