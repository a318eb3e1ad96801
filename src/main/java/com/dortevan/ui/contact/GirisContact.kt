/*
 * Contract for the login screen. The presenter checks that email and password are filled and signs
 * in, optionally given the calling fragment; the view only toggles progress.
 */
package com.dortevan.ui.contact

import android.support.v4.app.Fragment
import com.dortevan.ui.activity.MainActivity

class GirisContact {
    interface View : BaseContract.View {
        fun showProgress(show: Boolean)
    }

    interface Presenter : BaseContract.Presenter<View> {

        fun giris(activity: MainActivity, email: String, parola: String, fragment: Fragment?)

        fun checkFill(activity: MainActivity, email: String, parola: String): Boolean
    }
}
