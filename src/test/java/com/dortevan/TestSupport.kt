package com.dortevan

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.dortevan.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import portal.PortalServer
import java.time.Duration

/** Starts the portal replacement once for the test JVM and points the app's settings at it. */
fun startPortal(): String {
    if (System.getProperty("dortevan.portal") == null) {
        val server = PortalServer(0)
        System.setProperty("dortevan.portal", "http://127.0.0.1:${server.port}/")
        System.setProperty("dortevan.image", "http://127.0.0.1:${server.port}/gonullu/")
    }
    return System.getProperty("dortevan.portal")
}

/** Runs the main looper, moving its clock on, until the condition holds. */
fun idleUntil(seconds: Long = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Runs the main looper for that much of its clock. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * MainActivity as the launcher starts it, with BaseApplication from the manifest, after what
 * Android does at install and start and Robolectric leaves alone: the normal permissions that the
 * manifest asks for are granted, and the manifest's content providers are started.
 */
fun launch(): MainActivity = launchController().get()

/** The controller of an activity that [launch] starts, to re-create it as the system does. */
fun launchController(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** The screen shown in the activity's container. */
fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.main_container)

/** The message of the newest AlertDialog, once it is showing. */
fun alertMessage(): String {
    idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
}

/** Types into the EditText with that id. */
fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Signs a new account up and in through the Firebase Auth stand-in; returns its uid. */
fun signUp(email: String, password: String = "secret1"): String {
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
    return FirebaseAuth.getInstance().currentUser!!.uid
}

/** Registers a member straight with the portal, as the app's registration posts one. */
fun registerMember(uid: String, vararg fields: Pair<String, String>, photo: ByteArray? = null) {
    val form = mapOf("google_id" to uid, "ad" to "Ayşe", "soyad" to "Yılmaz", "eposta" to "ayse@example.org",
        "telefon" to "5321234567", "ilce" to "1", "mahalle" to "102", "cinsiyet" to "1", "yas" to "30", "arac_ofis" to "1",
        "diger" to "0", "diger_aciklama" to "", "saha" to "0", "calisma_saatleri" to "Hafta sonu", "sandik" to "1") + fields
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .apply { form.forEach { (name, value) -> addFormDataPart(name, value) } }
        .apply { if (photo != null) addFormDataPart("foto", "foto.jpg", RequestBody.create(MediaType.parse("image/jpeg"), photo)) }
        .build()
    OkHttpClient().newCall(Request.Builder().url(startPortal() + "gonullu/index.php?kuark=uyekayit").post(body).build())
        .execute().close()
}

/** The member record that the portal holds for that uid, or null. */
fun member(uid: String): JsonObject? {
    val request = Request.Builder().url(startPortal() + "gonullu/index.php?kuark=uyebilgi&google_id=$uid").build()
    val body = OkHttpClient().newCall(request).execute().body()!!.string()
    val data = JsonParser().parse(body).asJsonObject["results"].asJsonObject["data"].asJsonArray
    return if (data.size() == 0) null else data[0].asJsonObject
}

/** Clicks the row view with that id whose text (or its child's) is the given one, in a list. */
fun MainActivity.clickRow(listId: Int, rowId: Int, text: String) {
    idleUntil {
        val list = findViewById<RecyclerView>(listId)
        (0 until list.childCount).map { list.getChildAt(it) }.any { it.findViewById<View>(rowId) != null && it.textOf() == text }
    }
    val list = findViewById<RecyclerView>(listId)
    (0 until list.childCount).map { list.getChildAt(it) }.first { it.textOf() == text }.findViewById<View>(rowId).performClick()
}

private fun View.textOf(): String = if (this is TextView) text.toString()
    else (this as ViewGroup).let { group -> (0 until group.childCount).joinToString("") { group.getChildAt(it).textOf() } }
