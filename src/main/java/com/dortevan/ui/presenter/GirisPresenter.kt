/*
 * Handles email and password sign-in. giris hides the keyboard and runs checkFill, and only on
 * valid input asks the activity's auth object to sign in. A successful result switches the main
 * container to the announcement list after a short delay. Every failure path shows the same
 * user-not-found dialog with type 2, while checkFill's input errors use type 1.
 */
package com.dortevan.ui.presenter

import android.app.ProgressDialog
import android.support.v4.app.Fragment

import com.google.android.gms.tasks.OnCompleteListener
import com.dortevan.R
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.GirisContact
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GirisPresenter : GirisContact.Presenter {

    private var view: GirisContact.View? = null
    private var theme: Int? = 0
    private var mDialog: ProgressDialog? = null

    override fun checkFill(activity: MainActivity, email: String, parola: String): Boolean {
        // Both fields empty gives one fill-all message. Otherwise the checks run in order, so a
        // valid email with parola "" passes the email check and gets the same message from the
        // third check.
        if ((email == "") and (parola == "")) {
            activity.presenter.showErrDialog(
                activity,
                null,
                activity.getString(R.string.tumalanlaridoldurunuz),
                1
            )
            return false
        }
        // Runs whenever at least one field has text, so an empty email with a non-empty password
        // reaches this check.
        if (!Util.isEmailValid(email)) {
            activity.presenter.showErrDialog(
                activity,
                null,
                activity.getString(R.string.gecerli_eposta),
                1
            )
            return false
        }
        if (parola == ""){
            activity.presenter.showErrDialog(
                activity,
                null,
                activity.getString(R.string.tumalanlaridoldurunuz),
                1
            )
            return false
        }
        return true
    }

    override fun giris(activity: MainActivity, email: String, parola: String, fragment: Fragment?) {
        Util.hideKeyboard(activity)
        if (checkFill(activity, email, parola)) {
            try {
                // A null auth object makes !! throw here, and the outer catch turns that into the
                // error dialog. Passing the activity ties the listener to its lifecycle, so it is
                // removed when the activity stops.
                activity.presenter.getAuth()!!.signInWithEmailAndPassword(email, parola)
                    .addOnCompleteListener(activity, OnCompleteListener { task ->
                        if (task.isSuccessful) {
                            GlobalScope.launch(Dispatchers.Main) {
                                try {
                                    // Waits 200 ms before the fragment switch, suspending the
                                    // coroutine rather than blocking the main thread.
                                    delay(200L)
                                    activity.presenter.switchFragment(
                                        activity,
                                        DuyuruFragment().newInstance(),
                                        R.id.main_container,
                                        0
                                    )
                                } catch (e: Exception) {
                                    // If the switch throws, the loading dialog is closed first,
                                    // with any error from that ignored, so the error dialog is not
                                    // shown behind it.
                                    try {
                                        activity.presenter.dismissLoading(activity)
                                    } catch (e: Exception) {
                                    }
                                    activity.presenter.showErrDialog(
                                        activity,
                                        null,
                                        activity.getString(R.string.kullanicibulunamadi),
                                        2
                                    )
                                }
                            }

                        } else {
                            activity.presenter.showErrDialog(
                                activity,
                                null,
                                activity.getString(R.string.kullanicibulunamadi),
                                2
                            )
                        }
                    })
            } catch (e: Exception) {
                // Only exceptions thrown while starting the sign-in land here. A rejected sign-in
                // is reported by the task and handled in the else branch above.
                try {
                    activity.presenter.dismissLoading(activity)
                } catch (e: Exception) {
                }
                activity.presenter.showErrDialog(
                    activity,
                    null,
                    activity.getString(R.string.kullanicibulunamadi),
                    2
                )
            }
        }
    }

    override fun attach(view: GirisContact.View) {
        this.view = view
    }


}
