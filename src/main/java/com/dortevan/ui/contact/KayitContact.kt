/*
 * Contract for the registration and profile screen. The presenter validates the form with
 * checkData and sends it through the RetroInterface passed in. createUser takes password, repeat
 * and agreement fields that updateUser lacks. The presenter also fills and refreshes a
 * RecyclerView from a String-to-Int map, and handles choosing a photo from the gallery or the
 * camera.
 */
package com.dortevan.ui.contact

import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.dortevan.retro.RetroInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.KayitFragment
import java.io.File

class KayitContact {
    interface View : BaseContract.View { fun showProgress(show: Boolean) }

    interface Presenter : BaseContract.Presenter<View> {
        fun getImageUri(): Uri?
        fun createUser(file: File?, edit_ad: EditText, edit_soyad: EditText, edit_yas: EditText, sKadin: Int, sErkek: Int, edit_parola: EditText,
                       parola_tekrar: EditText, edit_mail: EditText, edit_telefon: EditText,
                       edit_diger_aciklama: EditText, edit_calisma_saatleri: EditText,
                       ilce_id: String, mahalle_id: String, sorumluluk: MutableMap<String, Int>,
                       text_sozlesme: TextView, service: RetroInterface, mainActivity: MainActivity)

        /**
         * text_sozlesme is the view whose selected state is set by the approve and reject buttons
         * of showDialogSozlesme. login is a flag supplied by the caller.
         */
        fun checkData(activity: MainActivity, edit_ad: EditText, edit_soyad: EditText, edit_yas: EditText, sKadin: Int, sErkek: Int,
                      edit_parola: EditText, parola_tekrar: EditText, edit_mail: EditText, edit_telefon: EditText, ilce_id: String,
                      mahalle_id: String, sorumluluk: MutableMap<String, Int>, text_sozlesme: TextView,
                      edit_diger_aciklama: EditText, edit_calisma_saatleri: EditText, login: Boolean): Boolean

        /**
         * Takes the same form fields as createUser minus the password pair and the agreement view.
         * file is nullable, as in createUser.
         */
        fun updateUser(file: File?, edit_ad: EditText, edit_soyad: EditText, edit_yas: EditText, sKadin: Int, sErkek: Int,
           edit_mail: EditText, edit_telefon: EditText,
           edit_diger_aciklama: EditText, edit_calisma_saatleri: EditText,
           ilce_id: String, mahalle_id: String, sorumluluk: MutableMap<String, Int>,
           service: RetroInterface, mainActivity: MainActivity)


        /**
         * sorumluluk in the create, check and update calls has the same MutableMap<String, Int>
         * type as map here.
         */
        fun loadData(map: MutableMap<String, Int>, recyclerView: RecyclerView, onClickListener: android.view.View.OnClickListener, activity: MainActivity)

        fun updateData(map: MutableMap<String, Int>, pos: Int, recyclerView: RecyclerView)

        fun dismissImageDialog()

        /**
         * image is nullable, so each photo method must handle having no current picture.
         */
        fun chosePhotoGallery(fragment: KayitFragment, image: Bitmap?)

        fun takePhotoFromCamera(fragment: KayitFragment, image: Bitmap?)

        fun selectImage(fragment: KayitFragment, image: Bitmap?)
    }
}
