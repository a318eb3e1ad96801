/*
 * Drives the KayitFragment form of MainActivity under Robolectric against the local PortalServer
 * and the in-process FirebaseAuth, checking what a completed form stores and which alert each kind
 * of bad input brings up. Each test starts from setUp, which signs out, launches the activity,
 * waits for GirisFragment's view, clicks its button_kayitol and waits for KayitFragment to resume
 * and for progressDialog to hide. The helpers do all the waiting: idleUntil runs the main looper
 * in 100 ms clock steps until its condition holds, failing after 20 seconds of real time, and
 * clickRow waits for a matching RecyclerView row before clicking it.
 */
package com.dortevan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.GirisFragment
import com.dortevan.ui.fragment.KayitFragment
import com.dortevan.util.Keyword
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private lateinit var activity: MainActivity
    /**
     * Captured once in setUp; if KayitFragment were re-created, lookups through this view would
     * still reach the old views.
     */
    private lateinit var form: View

    @Before
    fun setUp() {
        startPortal()
        // The FirebaseAuth instance lives for the whole process, so a user left signed in by
        // another test would start the app past GirisFragment; signing out makes every test start
        // from the same screen.
        FirebaseAuth.getInstance().signOut()
        activity = launch()
        // Both parts are needed: the fragment can be current before its view exists, and
        // button_kayitol can only be found once the view is there.
        idleUntil { activity.screen() is GirisFragment && activity.screen()!!.view != null }
        activity.screen()!!.view!!.findViewById<View>(R.id.button_kayitol).performClick()
        // Waiting for isResumed means form, read below, comes from a fragment that has finished
        // starting.
        idleUntil { activity.screen() is KayitFragment && activity.screen()!!.isResumed }
        // A resumed fragment may still have progressDialog showing, so the first step also waits
        // for it to hide.
        idleLoaded()
        form = activity.screen()!!.view!!
    }

    /**
     * The wait used after each click that may show progressDialog; it returns as soon as
     * progressDialog is GONE, so it returns at once if the view never appeared.
     */
    private fun idleLoaded() = idleUntil { activity.findViewById<View>(R.id.progressDialog).visibility == View.GONE }

    /**
     * Opens the list behind button_ilce and picks Merkez, then opens the list behind
     * button_mahalle and picks Istasyon / Merkez from the same recycler_ilce_mahalle; the
     * registration test expects ilce 1 and mahalle 102 to be stored for these two picks.
     */
    private fun chooseDistrictAndNeighbourhood() {
        form.findViewById<View>(R.id.button_ilce).performClick()
        // clickRow joins the text of every TextView in a row, so the string given must be the
        // row's whole text.
        activity.clickRow(R.id.recycler_ilce_mahalle, R.id.buton_mahalle_ilce, "Merkez")
        // The second list must wait for the first pick to settle, because button_mahalle only
        // shows an alert while nothing is picked on button_ilce, as
        // aNeighbourhoodNeedsADistrictFirst checks.
        idleLoaded()
        form.findViewById<View>(R.id.button_mahalle).performClick()
        activity.clickRow(R.id.recycler_ilce_mahalle, R.id.buton_mahalle_ilce, "Istasyon / Merkez")
        idleLoaded()
    }

    /**
     * Puts valid values in every field, picks one responsibility and accepts the terms, leaving
     * the form ready to submit; passing gender = false leaves button_erkek unclicked, which the
     * checkData test uses to reach the cinsiyet message.
     */
    private fun fill(email: String, password: String = "secret1", gender: Boolean = true) {
        chooseDistrictAndNeighbourhood()
        form.type(R.id.edit_ad, "Ayşe")
        form.type(R.id.edit_soyad, "Yılmaz")
        form.type(R.id.edit_mail, email)
        form.type(R.id.edit_telefon, "5321234567")
        form.type(R.id.edit_yas, "34")
        form.type(R.id.edit_parola, password)
        form.type(R.id.edit_parola_tekrar, password)
        form.type(R.id.edit_calisma_saatleri, "Hafta sonu")
        if (gender) form.findViewById<View>(R.id.button_erkek).performClick()
        // The row's joined text is the keyword followed by Bilgi; clicking its text_secim_item
        // toggles it on.
        activity.clickRow(R.id.recycler_secim_sorumluluklari, R.id.text_secim_item, Keyword.SAHA_CALİSMALARİ + "Bilgi")
        // Without this acceptance, submitting shows kullanım_sartlarini_onaylayiniz, as the
        // checkData steps show; the answer button is looked up through activity, not form.
        form.findViewById<View>(R.id.buton_kullanim_sartlari).performClick()
        idleLoaded()
        activity.findViewById<View>(R.id.button_onayla).performClick()
        idleLoaded()
    }

    /** A JPEG whose EXIF says it is turned a quarter. */
    private fun photo(): File {
        // The fixed name in cacheDir means every call overwrites the same file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "secilen.jpg")
        // The bitmap is blank; the test only checks that a drawable appears in image_profil.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file.absolutePath).apply {
            // The tag is written after the JPEG stream is closed, and saveAttributes rewrites the
            // file with it.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        return file
    }

    @Test
    fun aNewVolunteerIsRegisteredWithThePortal() {
        // Fills and submits the whole form, then reads the record back from PortalServer by uid
        // and compares each stored field.
        fill("kayit@example.org")
        // Granted up front, so that the picker's path does not hang on a permission request that
        // no user is there to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        form.findViewById<View>(R.id.button_profil).performClick()
        // Item 0 of the newest AlertDialog leads to an ACTION_PICK start, while
        // aCameraPhotoIsShownToo shows that item 1 leads to ACTION_IMAGE_CAPTURE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The result is sent back for the same intent that was started and carries a file Uri to
        // the EXIF-rotated JPEG from photo().
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))
        // text_istege_bagli turning selected is taken as the sign that the picked image was
        // handled.
        idleUntil { form.findViewById<TextView>(R.id.text_istege_bagli).isSelected }
        assertTrue(form.findViewById<ImageView>(R.id.image_profil).drawable != null)

        form.findViewById<View>(R.id.button_kayitol).performClick()
        idleUntil { activity.screen() is DuyuruFragment }
        // The signed-in uid keys the portal record; member returns null when nothing is stored
        // under it, so the !! fails the test if the form did not register the member.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val member = member(uid)!!
        assertEquals("Ayşe", member["ad"].asString)
        assertEquals("Yılmaz", member["soyad"].asString)
        assertEquals("kayit@example.org", member["eposta"].asString)
        assertEquals("5321234567", member["telefon"].asString)
        assertEquals("34", member["yas"].asString)
        assertEquals("2", member["cinsiyet"].asString)
        assertEquals("1", member["ilce"].asString)
        assertEquals("102", member["mahalle"].asString)
        // arac_ofis is 1 without a click because that row starts selected, saha is 1 from fill's
        // click, and sandik was never picked.
        assertEquals("1", member["arac_ofis"].asString)
        assertEquals("1", member["saha"].asString)
        assertEquals("0", member["sandik"].asString)
        assertEquals("Hafta sonu", member["calisma_saatleri"].asString)
        // PortalServer keeps foto empty unless the post carried a foto part, so a non-empty value
        // shows the photo was sent along with the form.
        assertNotEquals("", member["foto"].asString)
        // Pressing back from DuyuruFragment must not return to the form; one second of looper
        // clock lets any fragment transaction run before the check.
        activity.onBackPressed()
        idleFor(1000)
        assertTrue(activity.screen() is DuyuruFragment)
    }

    @Test
    fun aCameraPhotoIsShownToo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        form.findViewById<View>(R.id.button_profil).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        shadowOf(Looper.getMainLooper()).idle()
        // Checked before any result arrives: choosing the camera must not leave progressDialog
        // showing.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressDialog).visibility)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // A Bitmap under the data extra is the thumbnail form in which ACTION_IMAGE_CAPTURE
        // returns its picture when no output Uri is given.
        val data = Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888))
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, data)
        idleUntil { form.findViewById<TextView>(R.id.text_istege_bagli).isSelected }
    }

    @Test
    fun aNeighbourhoodNeedsADistrictFirst() {
        // Clicked on a fresh form with nothing picked on button_ilce; alertMessage waits for the
        // dialog to show and returns its text.
        form.findViewById<View>(R.id.button_mahalle).performClick()
        assertEquals(activity.getString(R.string.ilcesecmelisiniz), alertMessage())
    }

    @Test
    fun aResponsibilityTogglesAndOtherOffEmptiesItsText() {
        // Matches the TextView's own text, the bare keyword, whereas clickRow matches the row's
        // joined text of keyword plus Bilgi.
        val row = { key: String ->
            val list = activity.findViewById<RecyclerView>(R.id.recycler_secim_sorumluluklari)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_secim_item) }.first { it.text == key }
        }
        // ARAC_OFIS starts selected on a fresh form, so the first click below turns it off.
        assertTrue(row(Keyword.ARAC_OFIS).isSelected)
        activity.clickRow(R.id.recycler_secim_sorumluluklari, R.id.text_secim_item, Keyword.ARAC_OFIS + "Bilgi")
        idleUntil { !row(Keyword.ARAC_OFIS).isSelected }
        activity.clickRow(R.id.recycler_secim_sorumluluklari, R.id.text_secim_item, Keyword.DIGER + "Bilgi")
        idleUntil { row(Keyword.DIGER).isSelected }
        form.type(R.id.edit_diger_aciklama, "Afiş tasarımı")
        // Turning DIGER off must also clear edit_diger_aciklama, so the text typed above is
        // expected to be gone.
        activity.clickRow(R.id.recycler_secim_sorumluluklari, R.id.text_secim_item, Keyword.DIGER + "Bilgi")
        idleUntil { !row(Keyword.DIGER).isSelected }
        assertEquals("", form.findViewById<TextView>(R.id.edit_diger_aciklama).text.toString())
    }

    @Test
    fun aResponsibilityInfoShowsItsText() {
        // Here rowId is button_info instead of text_secim_item, so the same row match opens that
        // row's information instead of toggling it.
        activity.clickRow(R.id.recycler_secim_sorumluluklari, R.id.button_info, Keyword.SANDIK_SORUMLULUKLARI + "Bilgi")
        idleLoaded()
        assertEquals(Keyword.SANDIK_BILGI, activity.findViewById<TextView>(R.id.text_gonullu_bilgilendirme).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bilgilendirme).visibility)
    }

    @Test
    fun checkDataGivesTheFirstMissingThingsMessage() {
        // Opens the terms and answers them with the button given, button_reddet or button_onayla.
        val terms = { answer: Int ->
            form.findViewById<View>(R.id.buton_kullanim_sartlari).performClick()
            idleLoaded()
            activity.findViewById<View>(answer).performClick()
            idleLoaded()
        }
        // The steps build on one another: each one fixes the previous step's fault and adds one
        // new fault, so the form passes every earlier check and fails at the next one, and the
        // list fixes the order in which the form's checks run. For example, the third step clicks
        // button_kadin, which clears the gender fault, then types kural, an e-mail with no @.
        val steps = listOf<Pair<() -> Unit, Int>>(
            { } to R.string.tumalanlaridoldurunuz,
            { fill("kural@example.org", gender = false) } to R.string.cinsiyet,
            { form.findViewById<View>(R.id.button_kadin).performClick(); form.type(R.id.edit_mail, "kural") } to R.string.gecerli_eposta,
            { form.type(R.id.edit_mail, "kural@example.org"); form.type(R.id.edit_parola_tekrar, "secret2") } to R.string.parolalaruyusmamakta,
            { form.type(R.id.edit_parola_tekrar, "secret1"); form.type(R.id.edit_calisma_saatleri, "") } to R.string.calisma_saatleri_belirtiniz,
            { form.type(R.id.edit_calisma_saatleri, "Akşam"); terms(R.id.button_reddet) } to R.string.kullanım_sartlarini_onaylayiniz,
            { terms(R.id.button_onayla); form.type(R.id.edit_telefon, "532") } to R.string.onhanelitelefon
        )
        for ((change, message) in steps) {
            change()
            form.findViewById<View>(R.id.button_kayitol).performClick()
            assertEquals(activity.getString(message), alertMessage())
            // Dismissing keeps the next alertMessage from returning this dialog's text while it is
            // still showing.
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
        }
    }

    @Test
    fun aMemberThePortalKnowsStaysOnTheForm() {
        fill("bilinen@example.org")
        form.findViewById<View>(R.id.button_kayitol).performClick()
        // The uid exists right after the click because this FirebaseAuth creates the account
        // before its Task returns; PortalServer answers uyekayit with status 400 for a google_id
        // it already holds.
        registerMember(FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals(activity.getString(R.string.kullanicisistemekayitli), alertMessage())
        // Two seconds of looper clock give any navigation time to happen; the form must still be
        // the screen after them.
        idleFor(2000)
        assertTrue(activity.screen() is KayitFragment)
    }

    @Test
    fun aRejectedSignUpSaysWhy() {
        // signUp creates the account only in FirebaseAuth, so after signing out, a submit with the
        // same e-mail fails there with the in-use message, which the form shows as
        // kullanicisistemekayitli.
        signUp("kayitli@example.org")
        FirebaseAuth.getInstance().signOut()
        fill("kayitli@example.org")
        form.findViewById<View>(R.id.button_kayitol).performClick()
        assertEquals(activity.getString(R.string.kullanicisistemekayitli), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // A new e-mail comes first because this FirebaseAuth checks for an e-mail in use before it
        // checks the password length; 12345 is one character short of its six-character minimum.
        form.type(R.id.edit_mail, "kisa@example.org")
        form.type(R.id.edit_parola, "12345")
        form.type(R.id.edit_parola_tekrar, "12345")
        form.findViewById<View>(R.id.button_kayitol).performClick()
        assertEquals(activity.getString(R.string.sifreenaz), alertMessage())
        assertTrue(activity.screen() is KayitFragment)
    }
}
