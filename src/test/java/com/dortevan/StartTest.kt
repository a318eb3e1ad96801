/*
 * Checks which screen MainActivity reaches from a fresh launch, which depends only on whether
 * FirebaseAuth holds a signed-in user; setUp starts the portal and signs out, so each test begins
 * signed out.
 */
package com.dortevan

import android.view.View
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.GirisFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        startPortal()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun signedOutStartShowsSplashThenLogin() {
        val activity = launch()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splash_bg).visibility)
        idleUntil { activity.findViewById<View>(R.id.splash_bg).visibility == View.GONE }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_container) is GirisFragment)
    }

    @Test
    fun signedInStartOpensAnnouncements() {
        // This FirebaseAuth signs the new account in before it returns, so launch already sees a
        // current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("start@example.org", "secret1")
        val activity = launch()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.main_container) is DuyuruFragment }
    }
}
