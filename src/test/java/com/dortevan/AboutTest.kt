/*
 * Robolectric tests of the About screen, reached from the announcements list. Setup signs up a
 * fresh account, opens the list, taps the about button and waits until the web view has been given
 * HTML. Each test then drives the web view's client directly with hand-built requests, errors and
 * an SSL handler. It reads the results from Robolectric's shadows and from the latest alert
 * dialog. The checks cover the loaded text, which load errors raise a reload dialog, and how SSL
 * errors are answered.
 */
package com.dortevan

import android.content.DialogInterface
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.HakkindaFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private lateinit var activity: MainActivity
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        startPortal()
        FirebaseAuth.getInstance().signOut()
        // nanoTime makes each run's address new, so an account left by an earlier test can't clash
        // with this signup.
        signUp("hakkinda-${System.nanoTime()}@example.org")
        activity = launch()
        idleUntil { activity.screen() is DuyuruFragment }
        activity.findViewById<View>(R.id.button_hakkinda).performClick()
        // The fragment's view must exist too, because the web view is looked up inside it next.
        idleUntil { activity.screen() is HakkindaFragment && activity.screen()!!.view != null }
        webView = activity.screen()!!.view!!.findViewById(R.id.webview)
        // Waits until loadDataWithBaseURL has been called, so every test starts after the page
        // content is set.
        idleUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
    }

    @Test
    fun aboutShowsThePortalsText() {
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("Seçim çalışmalarına destek olmak isteyen gönüllüleri"))
    }

    @Test
    fun aPageErrorOffersAReloadAndAFailedPartDoesNot() {
        // Builds requests for the same URL that differ only in isForMainFrame, the field the
        // client's reaction depends on.
        val request = { mainFrame: Boolean ->
            object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse("http://127.0.0.1/x.css")
                override fun isForMainFrame() = mainFrame
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
        }
        // A failed subresource comes first: after 100 ms of queued work has run, no alert dialog
        // may exist.
        shadowOf(webView).webViewClient.onReceivedError(webView, request(false), error)
        idleFor(100)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The same error on the main frame must show the error message. Its positive button must
        // then call reload exactly once.
        shadowOf(webView).webViewClient.onReceivedError(webView, request(true), error)
        assertEquals(activity.getString(R.string.hatailekarsilasildi), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(100)
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun anSslErrorIsToldAndNeverPassed() {
        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers.add("proceed") }
            override fun cancel() { answers.add("cancel") }
        }
        // The SslError constructor used here is deprecated, so the warning is suppressed for this
        // line only.
        @Suppress("DEPRECATION")
        val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate("portal", "ca", "2019-01-01", "2030-01-01"), "https://portal.example/")
        // The first SSL error is answered with the positive button and the second with the
        // negative, so both dialog paths are exercised.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, error)
        assertEquals(activity.getString(R.string.guvenilmeyensertifika) + activity.getString(R.string.devametmek), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, error)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleFor(100)
        // answers records every handler call, so a single proceed from either dialog fails the
        // test.
        assertFalse(answers.contains("proceed"))
    }
}
