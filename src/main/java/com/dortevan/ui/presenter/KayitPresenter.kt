/*
 * Backs the sign-up and profile-edit form, driven by MainActivity and KayitFragment. It binds a
 * responsibility map of 0/1 flags to a SorumlulukAdapter and flips entries on click. checkData
 * validates the form before any request, using stricter rules when login is false. createUser
 * passes the result of account creation to KayitCreateUserListener, while updateUser starts
 * updateUserRequest in a coroutine. The image chooser checks permissions, then launches the
 * gallery or the camera with GALLERY or CAMERA. On the camera path, createFile stores the photo
 * path in imageUri, which getImageUri later reads, so createFile must run before getImageUri is
 * used.
 */
package com.dortevan.ui.presenter

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dortevan.R
import com.dortevan.adapter.SorumlulukAdapter
import com.dortevan.retro.RetroInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.KayitContact
import com.dortevan.ui.fragment.KayitFragment
import com.dortevan.ui.fragment.requireView
import com.dortevan.util.Keyword
import com.dortevan.util.Util
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * GALLERY and CAMERA are each used both as a permission request code and as the matching
 * startActivityForResult code, so each value names one action on both paths.
 */
const val GALLERY = 2
const val CAMERA = 1

/**
 * Holds per-screen state: the chooser dialog builder is rebuilt on each selectImage call, and
 * imageUri is shared between createFile, the failure paths and getImageUri.
 */
class KayitPresenter: KayitContact.Presenter {

    private var mDialog: ProgressDialog? = null
    private var view : KayitContact.View? = null
    private var dialog: android.app.AlertDialog.Builder? = null
    private var theme: Int? = null
    /**
     * Holds the absolute path of the last camera temp file, set by createFile. It is cleared to ""
     * when launching the gallery or camera throws.
     */
    private var imageUri: String = ""
    private var photoFile: File? = null
    private var uri: Uri? = null

    /**
     * Stores the view, replacing any view attached earlier.
     */
    override fun attach(view: KayitContact.View) {
        this.view = view
    }

    /**
     * Sets a new SorumlulukAdapter on every call, replacing any adapter the list already had;
     * updateData relies on this adapter being present.
     */
    override fun loadData(map: MutableMap<String, Int>, recyclerView: RecyclerView, onClickListener: View.OnClickListener, activity: MainActivity) {

        recyclerView.adapter = SorumlulukAdapter(activity, map, onClickListener)
    }

    /**
     * Toggles one responsibility flag. pos is matched against the iteration order of map.keys, so
     * it must follow the order the adapter shows. A pos outside 0 until map.size makes elementAt
     * throw IndexOutOfBoundsException.
     */
    override fun updateData(map: MutableMap<String, Int>, pos: Int, recyclerView: RecyclerView) {

        val key = map.keys.elementAt(pos)
        val value = map[key]!!
        // A value of 0 becomes 1, and any other value becomes 0. For example, 1 becomes 0 and 0
        // becomes 1.
        map[key] = if (value == 0) 1 else 0
        // The cast throws unless loadData has set a SorumlulukAdapter on this RecyclerView first.
        val adapter = recyclerView.adapter as SorumlulukAdapter
        adapter.updateData(map)


    }

    /**
     * Runs the rules in a fixed order and stops at the first failure: it shows one error dialog
     * and returns false. It returns true only when every rule in the chosen branch passes. With
     * login false, every field, password match, mail format and contract acceptance are required.
     * With login true, password, age and contract are not checked, and mail format is checked
     * last.
     */
    override fun checkData(activity: MainActivity, edit_ad: EditText, edit_soyad: EditText, edit_yas: EditText, sKadin: Int, sErkek: Int, edit_parola: EditText, parola_tekrar: EditText,
                           edit_mail: EditText, edit_telefon: EditText, ilce_id: String, mahalle_id: String, sorumluluk: MutableMap<String, Int>, text_sozlesme: TextView, edit_diger_aciklama: EditText,
                           edit_calisma_saatleri: EditText, login :Boolean): Boolean {

        if(!login) {
            // Emptiness is tested against "" only, so a field holding just spaces passes this
            // check.
            if (edit_ad.text.toString() == "" || edit_soyad.text.toString() == "" || edit_parola.text.toString() == "" || parola_tekrar.text.toString() == "" || edit_mail.text.toString() == ""
                    || edit_telefon.text.toString() == "" || ilce_id == "" || mahalle_id == "" || edit_yas.text.toString() == "") {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.tumalanlaridoldurunuz), 1)
                return false
            }
            // Gender fails only when both flags are 0; either flag being non-zero passes.
            if (sKadin == 0 && sErkek == 0) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.cinsiyet), 1)
                return false
            }
            if (!Util.isEmailValid(edit_mail.text.toString())) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.gecerli_eposta), 1)
                return false
            }
            if (edit_parola.text.toString() != parola_tekrar.text.toString()) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.parolalaruyusmamakta), 1)
                return false
            }
            // Each term must equal 0 for this check to fail. A key missing from the map reads as
            // null, which is not equal to 0, so a missing key lets the check pass.
            if (sorumluluk[Keyword.ARAC_OFIS] == 0 && sorumluluk[Keyword.SANDIK_SORUMLULUKLARI] == 0 && sorumluluk[Keyword.SAHA_CALİSMALARİ] == 0 && sorumluluk[Keyword.DIGER] == 0) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.gonullu_olmak_istediginiz), 1)
                return false
            }
            // Choosing the DIGER responsibility (value 1) makes its description field required.
            if (sorumluluk[Keyword.DIGER] == 1 && edit_diger_aciklama.text.toString() == "") {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.diger_alani_belirtiniz), 1)
                return false
            }
            if (edit_calisma_saatleri.text.toString() == "") {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.calisma_saatleri_belirtiniz), 1)
                return false
            }
            // Contract acceptance is read from the TextView's selected state, not from a checkbox.
            if (!text_sozlesme.isSelected) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.kullanım_sartlarini_onaylayiniz), 1)
                return false
            }
            // Requires exactly 10 characters of raw text. "5321234567" passes, while "05321234567"
            // (11 characters) fails, and spaces count toward the length.
            if (edit_telefon.length() != 10) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.onhanelitelefon), 1)
                return false
            }

        }
        else{
            // In the login branch, password, repeat password, age and mail are not required to be
            // non-empty here. Mail is still checked by isEmailValid at the end of this branch.
            if (edit_ad.text.toString() == "" || edit_soyad.text.toString() == "" || edit_telefon.text.toString() == "" || ilce_id == "" || mahalle_id == "") {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.tumalanlaridoldurunuz), 1)
                return false
            }
            if (sKadin == 0 && sErkek == 0) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.cinsiyet), 1)
                return false
            }
            if (sorumluluk[Keyword.ARAC_OFIS] == 0 && sorumluluk[Keyword.SANDIK_SORUMLULUKLARI] == 0 && sorumluluk[Keyword.SAHA_CALİSMALARİ] == 0 && sorumluluk[Keyword.DIGER] == 0) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.gonullu_olmak_istediginiz), 1)
                return false
            }
            if (sorumluluk[Keyword.DIGER] == 1 && edit_diger_aciklama.text.toString() == "") {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.diger_alani_belirtiniz), 1)
                return false
            }
            if (edit_calisma_saatleri.text.toString() == "") {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.calisma_saatleri_belirtiniz), 1)
                return false
            }
            if (edit_telefon.length() != 10) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.onhanelitelefon), 1)
                return false
            }
            if (!Util.isEmailValid(edit_mail.text.toString())) {
                activity.presenter.showErrDialog(activity, null, activity.getString(R.string.gecerli_eposta), 1)
                return false
            }

        }

        return true
    }

    /**
     * Builds the gender code and an optional photo part, then starts account creation with the
     * trimmed mail and password. The form fields, gender code and photo part are handed to
     * KayitCreateUserListener, so the member request is built only after the account call
     * completes.
     */
    override fun createUser(file: File?, edit_ad: EditText, edit_soyad: EditText, edit_yas: EditText, sKadin: Int, sErkek: Int, edit_parola: EditText, parola_tekrar: EditText,
                            edit_mail: EditText, edit_telefon: EditText, edit_diger_aciklama: EditText, edit_calisma_saatleri: EditText, ilce_id: String, mahalle_id: String, sorumluluk: MutableMap<String, Int>,
                            text_sozlesme: TextView, service: RetroInterface, activity: MainActivity) {

        var cinsiyet = ""
        var imagePart : MultipartBody.Part? = null

        // Gender code: sKadin == 1 gives "1", and anything else gives "2". For example, sKadin 0
        // and sErkek 1 gives "2". Both flags at 0 would also give "2", but checkData rejects that
        // case first.
        cinsiyet = if(sKadin==1)
            "1"
        else
            "2"

        // The photo is optional. When a file is given, it is sent as a form part named by
        // Keyword.FOTO, carrying the file's own name and a multipart/form-data body.
        if(file!=null){
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                    file)
            imagePart = MultipartBody.Part.createFormData(Keyword.FOTO, file.name, requestFile)

        }

        try {

            // Mail and password are trimmed before sign-up. The try only catches synchronous
            // failures here, such as getAuth() returning null. Sign-up results arrive in
            // KayitCreateUserListener.
            activity.presenter.getAuth()!!.createUserWithEmailAndPassword(edit_mail.text.toString().trim(), edit_parola.text.toString().trim())
                    .addOnCompleteListener(activity, KayitCreateUserListener(this, activity, service, edit_ad, edit_soyad, edit_mail, edit_telefon, ilce_id, mahalle_id, cinsiyet,
                            edit_yas, imagePart, sorumluluk, edit_diger_aciklama, edit_calisma_saatleri, file, sKadin, sErkek, edit_parola, parola_tekrar, text_sozlesme))
        }
        catch (e: Exception){
            // On a synchronous failure, the positive button retries createUser with the same
            // arguments, and any button dismisses the dialog.
            activity.presenter.showErrDialog(activity, DialogInterface.OnClickListener { di, i ->
                if (i == DialogInterface.BUTTON_POSITIVE) {

                    createUser(file, edit_ad, edit_soyad, edit_yas, sKadin, sErkek, edit_parola, parola_tekrar, edit_mail, edit_telefon, edit_diger_aciklama, edit_calisma_saatleri, ilce_id, mahalle_id,
                            sorumluluk, text_sozlesme, service, activity)

                }

                di.dismiss()
            }, activity.getString(R.string.hatailekarsilasildi), 0)

        }

    }

    /**
     * Mirrors createUser without password or contract fields: it prepares the gender code and
     * photo part, then sends the update through updateUserRequest instead of creating an account.
     */
    override fun updateUser(file: File?, edit_ad: EditText, edit_soyad: EditText, edit_yas: EditText, sKadin: Int, sErkek: Int,
                            edit_mail: EditText, edit_telefon: EditText, edit_diger_aciklama: EditText, edit_calisma_saatleri: EditText, ilce_id: String,
                            mahalle_id: String, sorumluluk: MutableMap<String, Int>, service: RetroInterface, activity: MainActivity) {

        var cinsiyet = ""
        var imagePart : MultipartBody.Part? = null

        // Uses the same gender mapping as createUser: sKadin == 1 gives "1", and otherwise "2".
        cinsiyet = if(sKadin==1)
            "1"
        else
            "2"

        if(file!=null){
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                    file)
            imagePart = MultipartBody.Part.createFormData(Keyword.FOTO, file.name, requestFile)

        }

        try {

            // The try covers only starting the coroutine. Exceptions thrown inside updateUserRequest
            // are not caught by this block.
            GlobalScope.launch (Dispatchers.Main){
                updateUserRequest(service, activity, edit_ad, edit_soyad, edit_mail, edit_telefon, ilce_id, mahalle_id, cinsiyet,
                        edit_yas, imagePart, sorumluluk, edit_diger_aciklama, edit_calisma_saatleri, file, sKadin, sErkek)

            }

        }
        catch (e: Exception){
            // The positive button resends the whole update with the same arguments.
            activity.presenter.showErrDialog(activity, DialogInterface.OnClickListener { di, i ->
                if (i == DialogInterface.BUTTON_POSITIVE) {


                    updateUser(file, edit_ad, edit_soyad, edit_yas, sKadin, sErkek, edit_mail, edit_telefon, edit_diger_aciklama, edit_calisma_saatleri, ilce_id, mahalle_id,
                            sorumluluk, service, activity)

                }

                di.dismiss()
            }, activity.getString(R.string.hatailekarsilasildi), 0)

        }


    }

    /**
     * Shows a two-item chooser. Item 0 picks from the gallery and needs both storage permissions,
     * and item 1 uses the camera and also needs CAMERA. When the permissions are granted, the
     * action starts at once; otherwise they are requested with that action's code.
     */
    override fun selectImage(fragment: KayitFragment, image: Bitmap?) {


        // The builder is wrapped in AppTheme through ContextThemeWrapper and stored in the dialog
        // field, replacing the previous builder.
        dialog = android.app.AlertDialog.Builder(ContextThemeWrapper(fragment.activity, R.style.AppTheme))
        dialog!!.setTitle(fragment.activity!!.getString(R.string.islemseciniz))
        val items = arrayOf(fragment.activity!!.getString(R.string.galeridensec), fragment.activity!!.getString(R.string.kameradansec))
        dialog!!.setItems(items, object: DialogInterface.OnClickListener{
            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                when (which) {
                    0 -> {
                        dialogInterface.dismiss()
                        if (ActivityCompat.checkSelfPermission(fragment.activity!!.applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(fragment.activity!!.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            chosePhotoGallery(fragment, image)

                        } else {
                            // GALLERY matches the gallery's startActivityForResult code, so the
                            // fragment can tell which action to resume.
                            fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), GALLERY)
                        }


                    }
                    1 -> {
                        dialogInterface.dismiss()
                        // The camera path also needs the CAMERA permission, because it writes a
                        // file through createFile.
                        if (ActivityCompat.checkSelfPermission(fragment.activity!!.applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(fragment.activity!!.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(fragment.activity!!.applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            takePhotoFromCamera(fragment, image)
                        }
                        else{

                            // CAMERA matches the camera's startActivityForResult code.
                            fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), CAMERA)

                        }

                    }
                }
            }

        })

       // Each item handler dismisses the dialog first, so this listener runs after a choice as
       // well as after a cancel.
       dialog!!.setOnDismissListener(SelectImageDismissListener(fragment))
        dialog!!.show()

    }

    /**
     * Restarts the profile image's rotate animation when the chooser closes, and hides the
     * loading overlay (KayitImageDismissListener). Clearing first stops the old animation before
     * the new one is set.
     */
    class SelectImageDismissListener(val fragment: KayitFragment): DialogInterface.OnDismissListener{
        override fun onDismiss(dialogInterface: DialogInterface?) {
            fragment.requireView().findViewById<ImageView>(R.id.image_profil).clearAnimation()
            fragment.requireView().findViewById<ImageView>(R.id.image_profil).animation = AnimationUtils.loadAnimation(fragment.activity, R.anim.image_rotate)
            KayitImageDismissListener(fragment).onDismiss(dialogInterface)
        }

    }

    /**
     * Opens a picker over MediaStore's internal images. If launching throws, for example because
     * no app handles the intent, imageUri is cleared.
     */
    override fun chosePhotoGallery(fragment: KayitFragment, image: Bitmap?){

        try {
            val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI)
            // GALLERY marks a gallery pick in the fragment's result handling.
            fragment.startActivityForResult(intent, GALLERY)
        }
        catch (e: Exception){
            imageUri = ""
        }
    }

    /**
     * createFile runs before the capture activity starts, so imageUri already holds the new file's
     * path when the result arrives. If createFile throws, the camera is not launched and imageUri
     * is cleared.
     */
    override fun takePhotoFromCamera(fragment: KayitFragment, image: Bitmap?){

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            createFile(fragment.context!!)

            fragment.startActivityForResult(intent, CAMERA)

        }
        catch (e: Exception){
            imageUri = ""
        }
    }

    /**
     * Creates a uniquely named .jpg temp file in the app's external Pictures directory and records
     * its absolute path in imageUri. If getExternalFilesDir returns null, File.createTempFile
     * falls back to the default temp directory. An IOException from creation reaches the caller.
     */
    @Throws(IOException::class)
    fun createFile(context: Context): File {

        val image = File.createTempFile(
                "bozbey", /* prefix */
                ".jpg", /* suffix */
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        )
        imageUri = image.absolutePath
        Log.e(Keyword.TAG,"path : " +imageUri)
        return image
    }

    /**
     * Parses the stored value as a Uri. For a path from createFile, the result has no scheme, only
     * the file path.
     */
    override fun getImageUri(): Uri? {
        return Uri.parse(imageUri)
    }

    override fun dismissImageDialog() {

    }
}
