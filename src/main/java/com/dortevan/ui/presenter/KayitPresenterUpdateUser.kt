/*
 * Sends a profile update as one multipart request and acts on the server's answer on the main
 * thread. The request carries the current user's uid, the trimmed name, mail and phone fields, the
 * location ids, the gender code, the optional photo and each responsibility flag. A status of
 * "400" shows an error dialog whose positive button calls updateUser again with the same inputs.
 * Any other status saves the returned member data in preferences under Keyword.UYE and reloads a
 * new KayitFragment into main_container.
 */
package com.dortevan.ui.presenter

import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import com.dortevan.R
import com.dortevan.model.UyeKayit.UyeKayitSonuc
import com.dortevan.retro.RetroInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.KayitFragment
import com.dortevan.util.Keyword
import com.dortevan.util.Util
import java.io.File
import kotlinx.coroutines.delay
import okhttp3.MultipartBody

/**
 * Must be called from a coroutine, and updateUser launches it on Dispatchers.Main. Exceptions from
 * the request or from the !! calls propagate out of this function.
 */
suspend fun KayitPresenter.updateUserRequest(
        service: RetroInterface,
        activity: MainActivity,
        edit_ad: EditText,
        edit_soyad: EditText,
        edit_mail: EditText,
        edit_telefon: EditText,
        ilce_id: String,
        mahalle_id: String,
        cinsiyet: String,
        edit_yas: EditText,
        foto: MultipartBody.Part?,
        sorumluluk: MutableMap<String, Int>,
        edit_diger_aciklama: EditText,
        edit_calisma_saatleri: EditText,
        file: File?,
        sKadin: Int,
        sErkek: Int) {
    // The uid comes from the signed-in user, and the !! calls throw if auth or the current user is
    // null. Name, surname, mail and phone are trimmed, but age, the DIGER description and working
    // hours are sent as typed. A responsibility flag missing from the map is sent as the text
    // "null".
    val sonuc: UyeKayitSonuc = service.uyeKayitGuncelle(
            Keyword.UYE_GUNCELLE,
            MultipartBody.Part.createFormData(Keyword.UID, activity.presenter.getAuth()!!.currentUser!!.uid),
            MultipartBody.Part.createFormData(Keyword.AD, edit_ad.text.toString().trim()),
            MultipartBody.Part.createFormData(Keyword.SOYAD, edit_soyad.text.toString().trim()),
            MultipartBody.Part.createFormData(Keyword.MAIL, edit_mail.text.toString().trim()),
            MultipartBody.Part.createFormData(Keyword.TELEFON, edit_telefon.text.toString().trim()), //dinamik
            MultipartBody.Part.createFormData(Keyword.ILCE, ilce_id),//dinamik
            MultipartBody.Part.createFormData(Keyword.MAHALLE, mahalle_id),//dinamik
            MultipartBody.Part.createFormData(Keyword.CINSIYET, cinsiyet),
            MultipartBody.Part.createFormData(Keyword.YAS, edit_yas.text.toString()),
            foto,
            MultipartBody.Part.createFormData(Keyword.ARAC_OFISS, sorumluluk[Keyword.ARAC_OFIS].toString()),
            MultipartBody.Part.createFormData(Keyword.DIGERS, sorumluluk[Keyword.DIGER].toString()),
            MultipartBody.Part.createFormData(Keyword.DIGER_ACIKLAMAS, edit_diger_aciklama.text.toString()),
            MultipartBody.Part.createFormData(Keyword.SAHA_CALİSMALARIS, sorumluluk[Keyword.SAHA_CALİSMALARİ].toString()),
            MultipartBody.Part.createFormData(Keyword.CALISMA_SAATLERI, edit_calisma_saatleri.text.toString()),
            MultipartBody.Part.createFormData(Keyword.SANDIK_SORUMLULUKLARIS, sorumluluk[Keyword.SANDIK_SORUMLULUKLARI].toString())
    ).await()

    // Logs the whole result object at error level under Keyword.TAG.
    Log.e(Keyword.TAG, sonuc.toString())
    // Suspends for one second before the result is handled; the main thread stays free during the
    // wait.
    delay(1000)
    // The status is compared as text, so only exactly "400" takes the failure branch. Every other
    // status value, such as "200", counts as success.
    if (sonuc.results.status.toString() == "400") {
        activity.presenter.showErrDialog(activity, DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    updateUser(file, edit_ad, edit_soyad, edit_yas, sKadin, sErkek, edit_mail, edit_telefon,
                            edit_diger_aciklama, edit_calisma_saatleri, ilce_id, mahalle_id, sorumluluk, service, activity)
                }
            }
            // The dialog is dismissed after any button, including after a retry starts.
            dialog.dismiss()
        }, activity.getString(R.string.hatailekarsilasildi), 0)
    } else {
        // The returned member data is stored only when the update succeeded.
        Util.savePref(activity.applicationContext, Keyword.UYE, Util.gson!!.toJson(sonuc.results.data))
        // Replaces the current screen with a fresh KayitFragment instance, so the form is rebuilt
        // after the saved data changes.
        activity.presenter.switchFragment(activity, KayitFragment().newInstance(), R.id.main_container, 0)
    }
}
