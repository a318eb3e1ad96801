/*
 * Robolectric tests of moving between screens: the toolbar's about and profile buttons, the back
 * paths on registration, and back after logging in. Each test starts signed out against the local
 * portal and waits for the expected fragment after every click. The toolbar test follows the
 * exit/profile button through two roles. The button first opens the profile form. Once its tag is
 * 1, it shows the sign-out text and signs out on the next tap.
 */
package com.dortevan

import android.view.View
import android.widget.TextView
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.GirisFragment
import com.dortevan.ui.fragment.HakkindaFragment
import com.dortevan.ui.fragment.KayitFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Before
    fun setUp() {
        startPortal()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun toolbarOpensAboutAndProfileThenSignsOut() {
        // The account is both signed up and registered with the portal before launch, so the app
        // opens on the announcements list.
        registerMember(signUp("toolbar@example.org"))
        val activity = launch()
        idleUntil { activity.screen() is DuyuruFragment }
        activity.findViewById<View>(R.id.button_hakkinda).performClick()
        idleUntil { activity.screen() is HakkindaFragment }
        activity.findViewById<View>(R.id.button_geri).performClick()
        idleUntil { activity.screen() is DuyuruFragment }
        val exit = activity.findViewById<TextView>(R.id.button_exit_profile)
        exit.performClick()
        // Tag 1 marks the button's second role; the sign-out text is checked only after it is set.
        idleUntil { activity.screen() is KayitFragment && exit.tag == 1 }
        assertEquals(activity.getString(R.string.cikis), exit.text.toString())
        exit.performClick()
        idleUntil { activity.screen() is GirisFragment }
        assertNull(FirebaseAuth.getInstance().currentUser)
        // After sign-out the button is hidden but still holds its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, exit.visibility)
    }

    @Test
    fun backClosesAPanelFirstThenLeavesRegistrationForLogin() {
        val activity = launch()
        idleUntil { activity.screen() is GirisFragment && activity.screen()!!.view != null }
        activity.screen()!!.view!!.findViewById<View>(R.id.button_kayitol).performClick()
        idleUntil { activity.screen() is KayitFragment && activity.findViewById<View>(R.id.rl_kayit)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.button_ilce).performClick()
        val panel = activity.findViewById<View>(R.id.ilce_mahalle)
        // The district panel counts as open once its height is above zero and the progress
        // indicator is gone.
        idleUntil { panel.layoutParams.height > 0 && activity.findViewById<View>(R.id.progressDialog).visibility == View.GONE }
        // The first back only closes the open panel and stays on registration. The screen's own
        // back button is what returns to login.
        activity.onBackPressed()
        idleUntil { panel.visibility == View.GONE }
        assertTrue(activity.screen() is KayitFragment)
        activity.findViewById<View>(R.id.btn_back).performClick()
        idleUntil { activity.screen() is GirisFragment }
    }

    @Test
    fun signedInBackNeverReturnsToLogin() {
        signUp("geri@example.org")
        FirebaseAuth.getInstance().signOut()
        val activity = launch()
        idleUntil { activity.screen() is GirisFragment && activity.screen()!!.view != null }
        activity.screen()!!.view!!.type(R.id.edit_email, "geri@example.org")
        activity.screen()!!.view!!.type(R.id.edit_parola, "secret1")
        activity.screen()!!.view!!.findViewById<View>(R.id.button_giris).performClick()
        idleUntil { activity.screen() is DuyuruFragment }
        activity.onBackPressed()
        // A fixed wait gives any back handling time to run. The checks then confirm the activity
        // stayed on the list and is not finishing.
        idleFor(1000)
        assertTrue(activity.screen() is DuyuruFragment)
        assertFalse(activity.isFinishing)
    }
}
