/*
 * Robolectric tests of the profile form that a signed-in member opens from the toolbar. Setup
 * signs up a fresh account and registers a member record with area fields, the other-duty flag and
 * note, and a small JPEG photo. It then launches to the list and taps the profile button.
 * profile() waits until the form is resumed, its record has loaded and the progress indicator is
 * gone, then returns the form's view. The tests check how the stored record fills the form, that
 * an update is posted and reloaded, the order of field checks for a member, and a retry after a
 * refused update.
 */
package com.dortevan

import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.KayitFragment
import com.dortevan.util.Keyword
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private lateinit var activity: MainActivity
    private lateinit var uid: String

    @Before
    fun setUp() {
        startPortal()
        FirebaseAuth.getInstance().signOut()
        uid = signUp("profil-${System.nanoTime()}@example.org")
        // Compressing an 8×8 bitmap to JPEG at quality 90 gives real image bytes for the member
        // photo.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        registerMember(uid, "ilce" to "12", "mahalle" to "1202", "diger" to "1", "diger_aciklama" to "Afiş", photo = jpeg.toByteArray())
        activity = launch()
        idleUntil { activity.screen() is DuyuruFragment }
        activity.findViewById<View>(R.id.button_exit_profile).performClick()
    }

    /** The profile form, once its record has loaded (the exit button then signs out). */
    private fun profile(): View {
        idleUntil {
            activity.screen() is KayitFragment && activity.screen()!!.isResumed && activity.findViewById<View>(R.id.button_exit_profile).tag == 1 &&
                activity.findViewById<View>(R.id.progressDialog).visibility == View.GONE
        }
        return activity.screen()!!.view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theStoredRecordFillsTheForm() {
        val form = profile()
        assertEquals(activity.getString(R.string.profil_bilgilerim), form.text(R.id.text_kayitol))
        assertEquals(activity.getString(R.string.guncelle), form.text(R.id.button_kayitol))
        // For an existing member the email field is disabled, and the password, repeat-password
        // and terms fields are hidden.
        assertFalse(form.findViewById<EditText>(R.id.edit_mail).isEnabled)
        for (hidden in listOf(R.id.edit_parola, R.id.edit_parola_tekrar, R.id.buton_kullanim_sartlari)) {
            assertEquals(View.GONE, form.findViewById<View>(hidden).visibility)
        }
        assertEquals(listOf("Ayşe", "Yılmaz", "5321234567", "30", "ayse@example.org", "Afiş", "Hafta sonu", "Güney", "Köprü / Güney"),
            listOf(R.id.edit_ad, R.id.edit_soyad, R.id.edit_telefon, R.id.edit_yas, R.id.edit_mail, R.id.edit_diger_aciklama,
                R.id.edit_calisma_saatleri, R.id.button_ilce, R.id.button_mahalle).map { form.text(it) })
        assertTrue(form.findViewById<View>(R.id.button_kadin).isSelected)
        assertFalse(form.findViewById<View>(R.id.button_erkek).isSelected)
        val list = form.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_secim_sorumluluklari)
        // Only rows whose label is selected are counted. The resulting set must be exactly the
        // three stored duties, no more.
        val selected = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_secim_item) }
            .filter { it.isSelected }.map { it.text.toString() }.toSet()
        assertEquals(setOf(Keyword.ARAC_OFIS, Keyword.SANDIK_SORUMLULUKLARI, Keyword.DIGER), selected)
        // Moving focus forward from the age field goes straight to working hours.
        assertEquals(R.id.edit_calisma_saatleri, form.findViewById<EditText>(R.id.edit_yas).nextFocusForwardId)
        // The optional label may become selected only after loading, so this is waited for instead
        // of asserted at once.
        idleUntil { form.findViewById<TextView>(R.id.text_istege_bagli).isSelected }
    }

    @Test
    fun anUpdateIsPostedAndTheFormReopensWithIt() {
        val form = profile()
        form.type(R.id.edit_ad, "Ayşegül")
        form.type(R.id.edit_telefon, "5559876543")
        form.findViewById<Button>(R.id.button_kayitol).performClick()
        // The update counts as done once the portal's record has the new name and the screen shows
        // a different view, meaning the form was rebuilt.
        idleUntil { member(uid)!!["ad"].asString == "Ayşegül" && activity.screen()!!.view !== form }
        assertEquals("5559876543", member(uid)!!["telefon"].asString)
        val reopened = profile()
        // assertNotSame proves the values come from a reopened form, not from the edited one.
        assertNotSame(form, reopened)
        assertEquals("Ayşegül", reopened.text(R.id.edit_ad))
        assertEquals("5559876543", reopened.text(R.id.edit_telefon))
    }

    @Test
    fun aSignedInUserIsCheckedInAnotherOrder() {
        val form = profile()
        // With age emptied and a three-digit phone, the phone-prefix message comes first even
        // though a field is empty. Only after the phone is also emptied does the fill-all message
        // appear.
        form.type(R.id.edit_yas, "")
        form.type(R.id.edit_telefon, "532")
        form.findViewById<Button>(R.id.button_kayitol).performClick()
        assertEquals(activity.getString(R.string.onhanelitelefon), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        form.type(R.id.edit_telefon, "")
        form.findViewById<Button>(R.id.button_kayitol).performClick()
        assertEquals(activity.getString(R.string.tumalanlaridoldurunuz), alertMessage())
    }

    @Test
    fun aRefusedUpdateOffersARetryThatSendsAgain() {
        val form = profile()
        // A second account is signed up here but not yet registered; the refused first attempt and
        // the successful retry both follow from that.
        val other = signUp("baska-${System.nanoTime()}@example.org")
        val saved = { PreferenceManager.getDefaultSharedPreferences(activity).getString(Keyword.UYE, null) }
        val before = saved()
        form.type(R.id.edit_ad, "Zeynep")
        form.findViewById<Button>(R.id.button_kayitol).performClick()
        assertEquals(activity.getString(R.string.hatailekarsilasildi), alertMessage())
        // A refused update must leave the saved member preference unchanged.
        assertEquals(before, saved())
        // The second account is registered only after the refusal, so the retry from the dialog's
        // positive button lands on that account's record.
        registerMember(other)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { member(other)!!["ad"].asString == "Zeynep" }
    }
}
