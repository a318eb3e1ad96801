package com.dortevan.ui.presenter

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView

import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareButton
import com.dortevan.model.Duyurular.Data
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.DuyuruIcerikContact
import com.dortevan.util.Keyword

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class DuyuruIcerikPresenter : DuyuruIcerikContact.Presenter {

    private var view: DuyuruIcerikContact.View? = null
    private var theme: Int? = 0
    private var mDialog: ProgressDialog? = null
    private lateinit var data: Data


    override fun settingsWebView(act: MainActivity, webView: WebView) {
        val wSettings = webView.settings
        wSettings.builtInZoomControls = false
        wSettings.javaScriptEnabled = true
        wSettings.domStorageEnabled = true
        wSettings.defaultFontSize = 14
        wSettings.setAppCacheEnabled(true)
    }

    override fun loadWebView(act: MainActivity, data: Data, webView: WebView) {
        // The announcement body is inserted into the page as raw HTML, so its tags render. The
        // font is loaded from the app's assets, which the page's base URL lets it read.
        val fullHtmlWithCss =
            "<html>\n<head>\n<style type=\"text/css\">\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/fonts/sf_regular.otf\")\n}\nbody {\n    font-family: MyFont;\n    font-size: medium;\n    text-align: justify;\n}\n</style>\n</head>\n<body>\n${data.icerik}</body>\n</html>"
        // Given with a base URL, the markup is read as UTF-8 text and not as a data URL, so
        // '#', '%' and non-ASCII text stay as they are.
        webView.loadDataWithBaseURL("file:///android_asset/", fullHtmlWithCss, "text/html", "UTF-8", null)
    }

    override fun attach(view: DuyuruIcerikContact.View) {
        this.view = view
    }

    // mood 0 shares via WhatsApp, mood 2 via Twitter
    @Throws(UnsupportedEncodingException::class)
    override fun postSocialMedia(activity: MainActivity, link: String, mood: Int) {
        // Any mood other than 0 or 2 leaves uri empty, and the view intent is still started with
        // it.
        var uri = ""
        // Encode the link before formatting so its reserved characters survive in the query. For
        // example, "a b&c" becomes "a+b%26c". May throw UnsupportedEncodingException, declared
        // above.
        val encodedMsg = URLEncoder.encode(link, "UTF-8")
        when (mood) {
            0 -> {
                try {
                    // If formatting throws, uri falls back to empty instead of aborting the share.
                    uri = String.format(Keyword.WHATSAPP_URL, encodedMsg)
                } catch (e: Exception) {
                    uri = ""
                }

            }
            2 -> {
                try {
                    uri = String.format(Keyword.TWITTER_URL, encodedMsg)
                } catch (e: Exception) {
                    uri = ""
                }

            }
        }
        val uriExecute = Uri.parse(uri)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uriExecute
        activity.startActivity(intent)
        try {
            // Failures while dismissing the loading dialog are swallowed; the share has already
            // been started.
            activity.presenter.dismissLoading(activity)
        } catch (e: Exception) {
        }

    }

    override fun postFacebook(act: MainActivity, shares: ShareButton, link: String, btn_face: ImageView) {
        // The link is sent as the quote, while the content URL is always the fixed address.
        shares.shareContent = ShareLinkContent.Builder()
            .setQuote(link)
            .setContentUrl(
                Uri.parse("site.example")
            ).build()
        // Clicking the button from code opens the share flow without a user tap.
        shares.performClick()
        try {
            act.presenter.dismissLoading(act)
        } catch (e: Exception) {
        }
    }

}
