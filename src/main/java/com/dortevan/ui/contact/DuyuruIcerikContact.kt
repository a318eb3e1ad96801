/*
 * Contract for the announcement detail screen. The presenter configures a WebView, loads it from
 * an announcement Data, and shares a link to Facebook or other social media. Because View also
 * extends Presenter, whatever implements View must implement every presenter method too.
 */
package com.dortevan.ui.contact

import android.webkit.WebView
import android.widget.ImageView
import com.facebook.share.widget.ShareButton
import com.dortevan.model.Duyurular.Data
import com.dortevan.ui.activity.MainActivity
import java.io.UnsupportedEncodingException

class DuyuruIcerikContact {
    interface View : BaseContract.View, Presenter {
        fun showProgress(show: Boolean)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun postFacebook(act: MainActivity, shares: ShareButton, link: String, btnFace: ImageView)

        fun settingsWebView(act: MainActivity, webView: WebView)
        fun loadWebView(act: MainActivity, data: Data, webView: WebView)

        /**
         * The declared UnsupportedEncodingException is checked for Java callers only; Kotlin
         * callers are not forced to catch it.
         */
        @Throws(UnsupportedEncodingException::class)
        fun postSocialMedia(activity: MainActivity, link: String, mood: Int)
    }
}
