/*
 * Contract for the about screen. The presenter sets up a WebView and loads it from a BozbeySonuc
 * result, while the view only toggles a progress indicator.
 */
package com.dortevan.ui.contact

import android.webkit.WebView
import com.dortevan.model.Bozbey.BozbeySonuc
import com.dortevan.ui.activity.MainActivity

class HakkindaContact {
    interface View : BaseContract.View {
        fun showProgress(show: Boolean)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun settingsWebView(act: MainActivity, webView: WebView)
        fun loadWebView(act: MainActivity, bozbeySonuc: BozbeySonuc, webView: WebView)
    }
}
