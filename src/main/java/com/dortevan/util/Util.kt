package com.dortevan.util

import android.app.Activity
import android.content.Context
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object Util {

    val gson: Gson? = Gson()

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun savePref(context: Context, key: String, value: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply()
    }

    /**
     * The file path behind a picked picture's content Uri; a Uri that the media store can't
     * answer for gives its own path.
     */
    fun getPath(uri: Uri, activity: Activity): String {
        activity.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
        }
        return uri.path!!
    }

    /**
     * Degrees that turn the photo upright, from its EXIF orientation; 0 when it has none.
     */
    fun getCameraPhotoOrientation(context: Context, file: File): Int =
        when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

    /**
     * The info text of a responsibility, by the name the list shows.
     */
    fun getBilgilendirmeIcerik(key: String): String = when (key) {
        Keyword.ARAC_OFIS -> Keyword.ARAC_OFIS_BILGI
        Keyword.SAHA_CALİSMALARİ -> Keyword.SAHA_CALISMALARI_BILGI
        Keyword.SANDIK_SORUMLULUKLARI -> Keyword.SANDIK_BILGI
        Keyword.DIGER -> Keyword.DIGER_BILGI
        else -> ""
    }

    /**
     * The portal's date ("2019-03-05 14:30:00") as shown in the list ("05.03.2019"); a date in
     * another form is shown as it came.
     */
    fun getTarih(tarih: String): String = try {
        SimpleDateFormat("dd.MM.yyyy", Locale("tr")).format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tarih)!!)
    } catch (e: Exception) {
        tarih
    }
}
