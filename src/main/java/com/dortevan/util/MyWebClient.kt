/*
 * Adjusts how the main activity's web view reacts to page events. Each finished page gets a body
 * margin injected by script, and certificate errors are explained in a dialog. A main-frame load
 * failure opens the presenter's error dialog, which offers a reload. The activity is held to read
 * strings and to reach the presenter.
 */
package com.dortevan.util

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dortevan.R
import com.dortevan.ui.activity.MainActivity

class MyWebClient(var activity: MainActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // This runs after every page load. The trailing void 0 keeps the script's result
        // undefined, so the view does not replace the page with a returned value.
        view!!.loadUrl(
            "javascript:document.body.style.margin=\"3%\"; void 0"
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        val builder = AlertDialog.Builder(activity)
        var message = ""

        // Picks a message for the primary error. Any other error code leaves the message empty, so
        // only the appended prompt is shown.
        when (error!!.primaryError) {
            SslError.SSL_NOTYETVALID -> message = activity.getString(R.string.sertifikagecerlidegil)
            SslError.SSL_EXPIRED -> message = activity.getString(R.string.sertifakasuresi)
            SslError.SSL_IDMISMATCH -> message = activity.getString(R.string.sertifikauyusmazligi)
            SslError.SSL_UNTRUSTED -> message = activity.getString(R.string.guvenilmeyensertifika)
        }

        message += activity.getString(R.string.devametmek)

        builder.setTitle(activity.getString(R.string.sslhatasi))
        builder.setMessage(message)
        builder.setPositiveButton(
            activity.getString(R.string.devamet)
        ) { _, _ -> handler!!.cancel() }
        builder.setNegativeButton(
            activity.getString(R.string.vazgec)
        ) { _, _ -> handler!!.cancel() }

        val dialog = builder.create()
        dialog.show()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Failures of subresources such as images or scripts return here. Only a failed main
        // document opens the dialog.
        if (request?.isForMainFrame != true) return
        activity.presenter.showErrDialog(
            activity,
            DialogInterface.OnClickListener { dialog, p1 ->
                if (p1 == AlertDialog.BUTTON_POSITIVE)
                    view?.reload()
                dialog!!.dismiss()
            },
            activity.getString(R.string.hatailekarsilasildi), 0
        )
    }
}
