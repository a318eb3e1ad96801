/*
 * Robolectric tests of the login screen and its forgot-password dialog, each starting signed out
 * against the local portal. loginScreen launches MainActivity and waits for the login fragment's
 * view. signIn types an email and password there and taps the login button. forgotPassword opens
 * the dialog and types an address into it. The tests check that good credentials reach the
 * announcements, that a wrong password and an unknown address give the same not-found message, the
 * order of field checks, and the reset dialog's rules.
 */
package com.dortevan

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.GirisFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        startPortal()
        FirebaseAuth.getInstance().signOut()
    }

    private fun loginScreen(): View {
        activity = launch()
        idleUntil { activity.screen() is GirisFragment && activity.screen()!!.view != null }
        return activity.screen()!!.view!!
    }

    private fun signIn(email: String, password: String) {
        val view = loginScreen()
        view.type(R.id.edit_email, email)
        view.type(R.id.edit_parola, password)
        view.findViewById<View>(R.id.button_giris).performClick()
    }

    @Test
    fun goodCredentialsOpenTheAnnouncements() {
        signUp("giris@example.org")
        // The account is signed out again, so the login has to go through the screen.
        FirebaseAuth.getInstance().signOut()
        signIn("giris@example.org", "secret1")
        idleUntil { activity.screen() is DuyuruFragment }
    }

    @Test
    fun wrongPasswordOrUnknownUserIsNotFound() {
        signUp("yanlis@example.org")
        FirebaseAuth.getInstance().signOut()
        // secret2 differs from the password the passing test logs in with, so this is a wrong
        // password for an existing account.
        signIn("yanlis@example.org", "secret2")
        assertEquals(activity.getString(R.string.kullanicibulunamadi), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // Only the email field changes here; the password typed earlier stays. An unknown address
        // must give the same result as a wrong password.
        activity.screen()!!.view!!.type(R.id.edit_email, "kimse@example.org")
        activity.screen()!!.view!!.findViewById<View>(R.id.button_giris).performClick()
        assertEquals(activity.getString(R.string.kullanicibulunamadi), alertMessage())
        // After both failures the user is still on the login screen, and no Firebase user is
        // signed in.
        assertTrue(activity.screen() is GirisFragment)
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun checkFillNamesTheMissingField() {
        // Empty fields give the fill-all message, and a malformed address with a password gives
        // the email message. A valid address with an empty password goes back to the fill-all
        // message.
        signIn("", "")
        assertEquals(activity.getString(R.string.tumalanlaridoldurunuz), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        signIn("not-an-address", "secret1")
        assertEquals(activity.getString(R.string.gecerli_eposta), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        signIn("bos@example.org", "")
        assertEquals(activity.getString(R.string.tumalanlaridoldurunuz), alertMessage())
    }

    private fun forgotPassword(email: String): Dialog {
        loginScreen().findViewById<View>(R.id.button_sifremi_unuttum).performClick()
        // The newest dialog is the one the forgot-password button has just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.edittxt_sifremi_unuttum).text = email
        return dialog
    }

    @Test
    fun forgotPasswordSendsTheResetMail() {
        signUp("unuttum@example.org")
        FirebaseAuth.getInstance().signOut()
        forgotPassword("unuttum@example.org").findViewById<View>(R.id.button_gonder).performClick()
        assertEquals(activity.getString(R.string.sifreyenileme), alertMessage())
        val title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title
        // The title is expected to be the basarili string in upper case.
        assertEquals(activity.getString(R.string.basarili).toUpperCase(), title.toString())
    }

    @Test
    fun forgotPasswordRules() {
        forgotPassword("").findViewById<View>(R.id.button_gonder).performClick()
        assertEquals(activity.getString(R.string.emailibosbirakmayiniz), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        forgotPassword("kimse@example.org").findViewById<View>(R.id.button_gonder).performClick()
        // An address with no account gets the general error message, not the not-found message
        // that login gives.
        assertEquals(activity.getString(R.string.hatailekarsilasildi), alertMessage())
        val dialog = forgotPassword("x@example.org")
        // The cancel button must close the dialog.
        dialog.findViewById<View>(R.id.button_vazgec).performClick()
        assertFalse(dialog.isShowing)
    }
}
