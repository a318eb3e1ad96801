/*
 * Finishes registration once the Firebase account-creation task completes. On success it reads the
 * uid of the current user from MainActivity's presenter and, in a main-thread coroutine, turns the
 * form values and the optional photo into multipart parts and sends them to
 * service.uyeKayitGuncelle. A 400 status shows an "already registered" dialog. Otherwise the
 * returned data is saved as JSON under Keyword.UYE, and one second later DuyuruFragment replaces
 * the content of main_container. On an auth failure, the exception message decides which of three
 * error dialogs is shown.
 */
package com.dortevan.ui.presenter

import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.dortevan.R
import com.dortevan.retro.RetroInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.util.Keyword
import com.dortevan.util.Util
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * The views are held rather than their text, so values are read when the task completes. file,
 * sKadin, sErkek, editParola, parolaTekrar and textSozlesme are used only to pass back to
 * createUser on retry.
 */
internal class KayitCreateUserListener constructor(private val kayitPresenter: KayitPresenter, private val mainActivity: MainActivity, private val service: RetroInterface, private val editAd: EditText, private val editSoyad: EditText, private val editMail: EditText, private val editTelefon: EditText, private val ilceId: String, private val mahalleId: String, private val cinsiyet: String,
                                                                                    private val editYas: EditText, private val foto: MultipartBody.Part?, private val sorumluluk: MutableMap<String, Int>, private val editDigerAciklama: EditText, private val editCalismaSaatleri: EditText, private val file: File?,
                                                                                    private val sKadin: Int, private val sErkek: Int, private val editParola: EditText, private val parolaTekrar: EditText, private val textSozlesme: TextView) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {

            val mAuth = mainActivity.presenter.getAuth()
            val user = mAuth!!.currentUser

            // Dispatchers.Main keeps the EditText reads and dialog calls on the UI thread, while
            // await suspends instead of blocking it.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // A null current user throws here, inside the try, so it ends in the retry
                    // dialog like a network failure.
                    var uidP = MultipartBody.Part.createFormData(Keyword.UID, user!!.uid)
                    var adP = MultipartBody.Part.createFormData(Keyword.AD, editAd.text.toString().trim())
                    var soyadP = MultipartBody.Part.createFormData(Keyword.SOYAD, editSoyad.text.toString().trim())
                    var mailP = MultipartBody.Part.createFormData(Keyword.MAIL, editMail.text.toString().trim())
                    var telefonP = MultipartBody.Part.createFormData(Keyword.TELEFON, editTelefon.text.toString().trim())
                    var ilceP = MultipartBody.Part.createFormData(Keyword.ILCE, ilceId)
                    var mahalleP = MultipartBody.Part.createFormData(Keyword.MAHALLE, mahalleId)
                    var cinsiyetP = MultipartBody.Part.createFormData(Keyword.CINSIYET, cinsiyet)
                    var yas = MultipartBody.Part.createFormData(Keyword.YAS, editYas.text.toString())
                    // A missing key in sorumluluk gives null, which is sent as the text "null"
                    // because toString is called on a nullable Int.
                    var aracOfisP = MultipartBody.Part.createFormData(Keyword.ARAC_OFISS, sorumluluk[Keyword.ARAC_OFIS].toString())
                    var digerP = MultipartBody.Part.createFormData(Keyword.DIGERS, sorumluluk[Keyword.DIGER].toString())
                    var digerAciklamaP = MultipartBody.Part.createFormData(Keyword.DIGER_ACIKLAMAS, editDigerAciklama.text.toString())
                    var sahaCalismaP = MultipartBody.Part.createFormData(Keyword.SAHA_CALİSMALARIS, sorumluluk[Keyword.SAHA_CALİSMALARİ].toString())
                    var calismaSaatleriP = MultipartBody.Part.createFormData(Keyword.CALISMA_SAATLERI, editCalismaSaatleri.text.toString())
                    var sandikP = MultipartBody.Part.createFormData(Keyword.SANDIK_SORUMLULUKLARIS, sorumluluk[Keyword.SANDIK_SORUMLULUKLARI].toString())

                    val result = service.uyeKayitGuncelle(Keyword.UYEKAYIT, uidP, adP, soyadP, mailP, telefonP, ilceP, mahalleP, cinsiyetP, yas, foto,
                            aracOfisP, digerP, digerAciklamaP, sahaCalismaP, calismaSaatleriP, sandikP).await()

                    //HTTP 400 BAD REQUEST - SISTEMDE ZATEN KAYITLI BIR KULLANICI

                    if (result.results.status == 400){
                        mainActivity.presenter.showErrDialog(mainActivity, null, mainActivity.getString(R.string.kullanicisistemekayitli), 2)
                        return@launch
                    }
                    // The data object is stored as a JSON string so other screens can read the
                    // member record back from preferences.
                    Util.savePref(mainActivity.applicationContext, Keyword.UYE, Util.gson!!.toJson(result.results.data))

                    delay(1000)
                    mainActivity.presenter.switchFragment(mainActivity, DuyuruFragment().newInstance(), R.id.main_container, 0)
                } catch (e: Exception) {
                    Log.e(Keyword.TAG, "task : " + task.toString())
                    // Any exception from the part building, the request or the save leads here.
                    // The positive button calls createUser again with the original inputs, and
                    // every button dismisses the dialog.
                    mainActivity.presenter.showErrDialog(mainActivity, DialogInterface.OnClickListener { dialogInterface, i ->
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            kayitPresenter.createUser(file, editAd, editSoyad, editYas, sKadin, sErkek, editParola, parolaTekrar, editMail, editTelefon, editDigerAciklama, editCalismaSaatleri, ilceId, mahalleId, sorumluluk, textSozlesme, service, mainActivity)
                        }
                        dialogInterface!!.dismiss()
                    }, mainActivity.getString(R.string.hatailekarsilasildi), 0)
                }
            }


        } else {
            Log.e(Keyword.TAG, "task : " + task.toString())
            Log.e(Keyword.TAG, "task : " + task.exception!!.message)
            // The message is matched by substring, and the email check runs first. A message
            // containing both keys therefore shows the already-registered text.
            if (task.exception!!.message!!.contains(Keyword.FIREBASE_EMAIL_ERROR)) {
                mainActivity.presenter.showErrDialog(mainActivity, null, mainActivity.getString(R.string.kullanicisistemekayitli), 2)
            } else if (task.exception!!.message!!.contains(Keyword.FIREBASE_PASSWORD_ERROR)) {
                mainActivity.presenter.showErrDialog(mainActivity, null, mainActivity.getString(R.string.sifreenaz), 2)
            } else {
                mainActivity.presenter.showErrDialog(mainActivity, null, mainActivity.getString(R.string.hatailekarsilasildi), 2)
            }

        }
    }
}
