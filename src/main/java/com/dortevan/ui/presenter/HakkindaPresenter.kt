/*
 * Shows a content page in a WebView. settingsWebView turns on JavaScript and DOM storage and
 * installs MyWebClient, and loadWebView wraps bozbeySonuc.results.data.icerik in a styled page
 * that uses an asset font. settingsWebView has to run first for its settings and client to apply
 * to the load.
 */
package com.dortevan.ui.presenter

import android.app.ProgressDialog
import android.webkit.WebView

import com.dortevan.model.Bozbey.BozbeySonuc
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.HakkindaContact
import com.dortevan.util.MyWebClient

class HakkindaPresenter : HakkindaContact.Presenter {

    private var view: HakkindaContact.View? = null
    private var theme: Int? = 0
    private var mDialog: ProgressDialog? = null

    override fun attach(view: HakkindaContact.View) {
        this.view = view
    }

    override fun settingsWebView(act: MainActivity, webView: WebView) {
        val wSettings = webView.settings
        wSettings.builtInZoomControls = false
        wSettings.javaScriptEnabled = true
        wSettings.domStorageEnabled = true
        wSettings.defaultFontSize = 14
        wSettings.setAppCacheEnabled(true)
        webView.webViewClient = MyWebClient(act)
    }

    override fun loadWebView(act: MainActivity, bozbeySonuc: BozbeySonuc, webView: WebView) {
        val fullHtmlWithCss =
            "<html>\n<head>\n<style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/fonts/sf_regular.otf\")\n}\nbody {\n    font-family: MyFont;\n    font-size: medium;\n    text-align: justify;\n}\n</style>\n</head>\n<body>\n${bozbeySonuc.results.data.icerik}</body>\n</html>"
        webView.loadDataWithBaseURL("file:///android_asset/", fullHtmlWithCss, "text/html", "UTF-8", null)
    }

}
