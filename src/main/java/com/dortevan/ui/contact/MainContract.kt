/*
 * Contract between MainActivity and its presenter. The view side is the three slide-in panels. The
 * presenter side owns fragment switching, the loading indicator, splash, toolbar and dialogs, and
 * hands out the Firebase Auth and Storage handles and shared typefaces.
 */
package com.dortevan.ui.contact

import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.dortevan.model.Konum.IlceSonuc
import com.dortevan.model.Konum.MahalleSonuc
import com.dortevan.model.Sozlesme.SozlesmeSonuc
import com.dortevan.ui.activity.MainActivity
import com.dortevan.util.Typefaces

class MainContract {
    interface View : BaseContract.View {
        fun showInfo(key: String)

        fun hideInfo()

        fun showDialogIlceMahalle(textViewI: TextView
                                  , textViewM: TextView
                                  , ilceSonuc: IlceSonuc?
                                  , mahalleSonuc: MahalleSonuc?
                                  , listener: android.view.View.OnClickListener)

        fun hideDialogIlceMahalle()

        fun showDialogSozlesme(textView: TextView, sozlesmeSonuc: SozlesmeSonuc)

        fun hideDialogSozlesme()
    }

    interface Presenter : BaseContract.Presenter<View> {
        /**
         * fragment may be null: MainActivity passes null on first start, mood 0 for forward moves
         * and 1 for back moves.
         */
        fun switchFragment(activity: MainActivity, fragment: Fragment?, holderId: Int, mood: Int)

        /**
         * Nullable in type, but every MainActivity caller applies !! to it, so an implementation
         * must return metrics.
         */
        fun getMetrics(activity: MainActivity): DisplayMetrics?

        fun showErrDialog(activity: MainActivity, dialogListener: DialogInterface.OnClickListener?, message: String, mood: Int)

        fun exit(activity: MainActivity)

        fun splashShow(context: Context, imageView: ImageView, view: android.view.View)

        fun splashHide(context: Context, imageView: ImageView, view: android.view.View)

        /**
         * onClick calls showLoading. dismissLoading comes from animation end and cancel, and can
         * also run when back closed a panel without any loading shown.
         */
        fun showLoading(activity: MainActivity)

        fun dismissLoading(activity: MainActivity)

        fun getStorage(): FirebaseStorage?

        fun getAuth(): FirebaseAuth?

        fun typefaces(): Typefaces

        fun updateToolbar(activity: MainActivity, fragment: Fragment?)

        /**
         * Called from onCreate with the application context, before initToolbar.
         */
        fun createdLibrary(context: Context)

        fun initToolbar(activity: MainActivity)

        fun forgotPassword(activity: MainActivity, onclick: android.view.View.OnClickListener)
    }
}
