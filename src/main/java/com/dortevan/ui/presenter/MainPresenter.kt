/*
 * Presenter behind the main activity: it starts Firebase, Crashlytics, the messaging topic and the
 * typefaces once. It then drives the shared toolbar, the fragment container, the loading overlay,
 * the splash fade, alert dialogs, sign-out and the password-reset dialog. createdLibrary must run
 * before anything that reads firebaseAuth, because switchFragment with a null fragment and exit
 * dereference it with !!. switchFragment always calls updateToolbar with the same fragment type
 * before committing, so the toolbar matches the screen being shown. Dialog flows end in
 * showErrDialog, which also hides the loading overlay, so callers can show the overlay, start work
 * and leave hiding it to the dialog.
 */
package com.dortevan.ui.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.dortevan.R
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.MainContract
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.DuyuruIcerikFragment
import com.dortevan.ui.fragment.GirisFragment
import com.dortevan.ui.fragment.HakkindaFragment
import com.dortevan.ui.fragment.KayitFragment
import com.dortevan.util.Typefaces
import com.dortevan.util.Util

import de.hdodenhof.circleimageview.CircleImageView

import io.fabric.sdk.android.Fabric

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//MainActivity ve Alt Fragment'larla ilgili temel islemleri gerceklestiren sinif.
class MainPresenter : MainContract.Presenter {

    private var googleApiClient : GoogleApiClient? = null
    private var account : GoogleSignInAccount? = null
    private var theme : Int? = null
    private var context : Context? = null
    /**
     * Public and created empty. It gets its fonts only when createdLibrary calls createTypeface,
     * so the SFPD_* faces read through typefaces() before then come from an uninitialised holder.
     */
    var typefaces : Typefaces = Typefaces()
    private var firebaseUser : FirebaseUser? = null
    /**
     * Null until createdLibrary runs. switchFragment(null, ...) and exit use it with !!, so they
     * need createdLibrary to have been called first.
     */
    private var firebaseAuth : FirebaseAuth? = null
    /**
     * Set in createdLibrary and handed out by getStorage; it stays null before that call.
     */
    private var firebaseStorage : FirebaseStorage? = null
    private var myFirebaseAnalytics : FirebaseAnalytics? = null
    private var view : MainContract.View? = null

    /**
     * Looks the overlay up by id on every call instead of caching it. If the layout lacks the view
     * or it has another type, the exception is swallowed and the call does nothing.
     */
    override fun showLoading(act : MainActivity)
    {
        try {
            val loading = act.findViewById<RelativeLayout>(R.id.progressDialog)
            loading.visibility = View.VISIBLE
        }catch (e : Exception) {

        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space. showErrDialog and
     * forgotPassword call this before showing a dialog so the spinner never stays behind it.
     */
    override fun dismissLoading(act : MainActivity)
    {
        try {
            val loading = act.findViewById<RelativeLayout>(R.id.progressDialog)
            loading.visibility = View.GONE
        }catch (e : Exception) {

        }
    }

    // mood: 0 tekrar dene/vazgec, 1 ve 2 tamam, diger degerler basari mesaji
    override fun showErrDialog(activity: MainActivity, dialog: DialogInterface.OnClickListener?, messages: String, mood: Int) {
        // The builder is wrapped in R.style.AppTheme, so the dialog takes that theme whatever
        // theme the activity itself uses.
        val alertDialog : AlertDialog.Builder = AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AppTheme))
        // The upper-cased error title is the default for moods 0, 1 and 2; only the final else
        // branch replaces it with the success title.
        val head = activity.getString(R.string.error).toUpperCase()
        alertDialog.setTitle(head)
        // Mood 0 is the retry dialog. When Util reports no connection, the network error text
        // replaces the caller's message. The positive button runs the caller's listener, which may
        // be null, in which case the button only closes the dialog.
        if( mood == 0 ) {
            if(!Util.isInternetAvailable(activity.applicationContext)) {
                alertDialog.setMessage(activity.getString(R.string.net_err_msg))
            } else { alertDialog.setMessage(messages) }
            alertDialog.setPositiveButton(activity.getString(R.string.tekrar_dene), dialog)
            // Cancel hides the soft keyboard first; a failure there is ignored so the dialog is
            // still dismissed.
            alertDialog.setNegativeButton(activity.getString(R.string.vazgec), object : DialogInterface.OnClickListener {
                override fun onClick(dialog : DialogInterface?, which : Int) {
                    try {
                        Util.hideKeyboard(activity)
                    }
                    catch (e : Exception) {

                    }
                    dialog!!.dismiss()
                }
            })
        }
        else if (mood == 1 ) {
            alertDialog.setMessage(messages)
            alertDialog.setNeutralButton(activity.getString(R.string.tamam), object : DialogInterface.OnClickListener {
                override fun onClick(dialog : DialogInterface?, which : Int) {
                    try {
                        Util.hideKeyboard(activity)
                    } catch (e : Exception) {

                    }
                    dialog!!.dismiss()
                }
            })
        }
        else if (mood == 2) {
            alertDialog.setMessage(messages)
            alertDialog.setNeutralButton(activity.getString(R.string.tamam), object : DialogInterface.OnClickListener {
                override fun onClick(dialog : DialogInterface?, which : Int) {
                    try {
                        Util.hideKeyboard(activity)
                    } catch (e : Exception) {

                    }
                    dialog!!.dismiss()
                }
            })
        }
        else{
            alertDialog.setMessage(messages)
            val head2 = activity.getString(R.string.basarili).toUpperCase()
            alertDialog.setTitle(head2)
            alertDialog.setNeutralButton(activity.getString(R.string.tamam), object : DialogInterface.OnClickListener {
                override fun onClick(dialog : DialogInterface?, which : Int) {
                    try {
                        Util.hideKeyboard(activity)
                    } catch (e : Exception) {
                    }
                    dialog!!.dismiss()
                }
            })
        }
        // The loading overlay is hidden before the dialog appears, so callers that showed it need
        // not hide it themselves.
        try {
            dismissLoading(activity)
        } catch (e : Exception) {

        }
        val alertDialog2 : AlertDialog = alertDialog.create()
        alertDialog2.show()
    }

    /**
     * FirebaseApp.initializeApp comes first so the Analytics, Storage and Auth getInstance calls
     * below find an initialised default app. The device is also subscribed to one fixed messaging
     * topic, once per call.
     */
    override fun createdLibrary(context: Context) {
        this.context = context
        FirebaseApp.initializeApp(context)
        myFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseStorage = FirebaseStorage.getInstance()
        typefaces.createTypeface(context)
        Fabric.with(context, Crashlytics())
        firebaseAuth = FirebaseAuth.getInstance()
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/global")
    }

    /**
     * The activity itself is registered as the click listener for the back icon, the back text,
     * the exit/profile text and the about icon, so it receives every toolbar click.
     */
    override fun initToolbar(activity: MainActivity) {
        activity.findViewById<TextView>(R.id.button_geri).typeface = activity.presenter.typefaces().SFPD_Regular
        activity.findViewById<TextView>(R.id.button_exit_profile).typeface = activity.presenter.typefaces().SFPD_Regular
        activity.findViewById<CircleImageView>(R.id.btn_back).setOnClickListener(activity)
        activity.findViewById<TextView>(R.id.button_geri).setOnClickListener(activity)
        activity.findViewById<TextView>(R.id.button_exit_profile).setOnClickListener(activity)
        activity.findViewById<CircleImageView>(R.id.button_hakkinda).setOnClickListener(activity)
    }

    override fun getAuth(): FirebaseAuth? {
        return firebaseAuth
    }

    override fun getStorage(): FirebaseStorage? {
        return firebaseStorage
    }

    /**
     * Sets visibility and enabled state of every toolbar control from the fragment's type only. A
     * null fragment or any other type leaves the toolbar as it was. Where toolbar_view is set
     * twice in a branch, the second value is the one that stays.
     */
    override fun updateToolbar(activity: MainActivity, fragment: Fragment?) {
        // Login screen: every control is hidden and disabled, and toolbar_view ends INVISIBLE.
        if( fragment is GirisFragment ) {
            activity.findViewById<CircleImageView>(R.id.btn_back).visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.button_geri).visibility = View.INVISIBLE
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).visibility = View.INVISIBLE
            activity.findViewById<ImageView>(R.id.image_status).visibility = View.INVISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.button_exit_profile).visibility = View.INVISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.INVISIBLE

            activity.findViewById<CircleImageView>(R.id.btn_back).isEnabled = false
            activity.findViewById<TextView>(R.id.button_geri).isEnabled = false
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).isEnabled = false
            activity.findViewById<ImageView>(R.id.image_status).isEnabled = false
            activity.findViewById<TextView>(R.id.button_exit_profile).isEnabled = false
        }
        else if( fragment is KayitFragment ) {
            // Register screen depends on sign-in state. A signed-in user gets the back text and
            // the exit text marked selected. Otherwise only the back icon shows, with toolbar_view
            // ending VISIBLE.
            try {
                if( activity.presenter.getAuth()?.currentUser != null ) {
                    activity.findViewById<CircleImageView>(R.id.btn_back).visibility = View.INVISIBLE
                    activity.findViewById<TextView>(R.id.button_geri).visibility = View.VISIBLE
                    activity.findViewById<CircleImageView>(R.id.button_hakkinda).visibility = View.INVISIBLE
                    activity.findViewById<ImageView>(R.id.image_status).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.button_exit_profile).visibility = View.VISIBLE

                    activity.findViewById<CircleImageView>(R.id.btn_back).isEnabled = false
                    activity.findViewById<TextView>(R.id.button_geri).isEnabled = true
                    activity.findViewById<CircleImageView>(R.id.button_hakkinda).isEnabled = false
                    activity.findViewById<ImageView>(R.id.image_status).isEnabled = false
                    activity.findViewById<TextView>(R.id.button_exit_profile).isEnabled = true
                    activity.findViewById<TextView>(R.id.button_exit_profile).text = activity.getString(R.string.cikis)
                    activity.findViewById<TextView>(R.id.button_exit_profile).isSelected = true
                }
                else {
                    activity.findViewById<CircleImageView>(R.id.btn_back).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.button_geri).visibility = View.INVISIBLE
                    activity.findViewById<CircleImageView>(R.id.button_hakkinda).visibility = View.INVISIBLE
                    activity.findViewById<ImageView>(R.id.image_status).visibility = View.INVISIBLE
                    activity.findViewById<View>(R.id.toolbar_view).visibility = View.INVISIBLE
                    activity.findViewById<TextView>(R.id.button_exit_profile).visibility = View.INVISIBLE
                    activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE

                    activity.findViewById<CircleImageView>(R.id.btn_back).isEnabled = true
                    activity.findViewById<TextView>(R.id.button_geri).isEnabled = false
                    activity.findViewById<CircleImageView>(R.id.button_hakkinda).isEnabled = false
                    activity.findViewById<ImageView>(R.id.image_status).isEnabled = false
                    activity.findViewById<TextView>(R.id.button_exit_profile).isEnabled = false

                }
            } catch (e : Exception) {
                activity.findViewById<CircleImageView>(R.id.btn_back).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.button_geri).visibility = View.INVISIBLE
                activity.findViewById<CircleImageView>(R.id.button_hakkinda).visibility = View.INVISIBLE
                activity.findViewById<ImageView>(R.id.image_status).visibility = View.INVISIBLE
                activity.findViewById<View>(R.id.toolbar_view).visibility = View.INVISIBLE
                activity.findViewById<TextView>(R.id.button_exit_profile).visibility = View.INVISIBLE
                activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE

                activity.findViewById<CircleImageView>(R.id.btn_back).isEnabled = true
                activity.findViewById<TextView>(R.id.button_geri).isEnabled = false
                activity.findViewById<CircleImageView>(R.id.button_hakkinda).isEnabled = false
                activity.findViewById<ImageView>(R.id.image_status).isEnabled = false
                activity.findViewById<TextView>(R.id.button_exit_profile).isEnabled = false
            }
        }
        else if( fragment is DuyuruFragment ) {

            activity.findViewById<CircleImageView>(R.id.btn_back).visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.button_geri).visibility = View.INVISIBLE
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.image_status).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.button_exit_profile).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE

            activity.findViewById<CircleImageView>(R.id.btn_back).isEnabled = false
            activity.findViewById<TextView>(R.id.button_geri).isEnabled = false
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).isEnabled = true
            activity.findViewById<ImageView>(R.id.image_status).isEnabled = false
            activity.findViewById<TextView>(R.id.button_exit_profile).isEnabled = true
            activity.findViewById<TextView>(R.id.button_exit_profile).text = activity.getString(R.string.profil)
            activity.findViewById<TextView>(R.id.button_exit_profile).isSelected = false

        }
        else if( fragment is DuyuruIcerikFragment ) {
            activity.findViewById<CircleImageView>(R.id.btn_back).visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.button_geri).visibility = View.VISIBLE
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).visibility = View.INVISIBLE
            activity.findViewById<ImageView>(R.id.image_status).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.button_exit_profile).visibility = View.INVISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE

            activity.findViewById<CircleImageView>(R.id.btn_back).isEnabled = false
            activity.findViewById<TextView>(R.id.button_geri).isEnabled = true
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).isEnabled = false
            activity.findViewById<ImageView>(R.id.image_status).isEnabled = false
            activity.findViewById<TextView>(R.id.button_exit_profile).isEnabled = false
            activity.findViewById<TextView>(R.id.button_exit_profile).text = activity.getString(R.string.profil)
            activity.findViewById<TextView>(R.id.button_exit_profile).isSelected = false
        }
        else if( fragment is HakkindaFragment ) {
            activity.findViewById<CircleImageView>(R.id.btn_back).visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.button_geri).visibility = View.VISIBLE
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).visibility = View.INVISIBLE
            activity.findViewById<ImageView>(R.id.image_status).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.button_exit_profile).visibility = View.INVISIBLE
            activity.findViewById<View>(R.id.toolbar_view).visibility = View.VISIBLE

            activity.findViewById<CircleImageView>(R.id.btn_back).isEnabled = false
            activity.findViewById<TextView>(R.id.button_geri).isEnabled = true
            activity.findViewById<CircleImageView>(R.id.button_hakkinda).isEnabled = false
            activity.findViewById<ImageView>(R.id.image_status).isEnabled = false
            activity.findViewById<TextView>(R.id.button_exit_profile).isEnabled = false
            activity.findViewById<TextView>(R.id.button_exit_profile).text = activity.getString(R.string.cikis)
            activity.findViewById<TextView>(R.id.button_exit_profile).isSelected = false
        }
    }

    /**
     * A null fragment picks the start screen from the auth state and ignores mood. For example, a
     * signed-out user gets GirisFragment, and a signed-in one gets DuyuruFragment. updateToolbar
     * receives a separate new instance from the one committed, which works because it only checks
     * the type.
     */
    override fun switchFragment(activity: MainActivity, fragment: Fragment?, holderId: Int, mood : Int) {
        if( fragment == null ) {
            if( firebaseAuth!!.currentUser == null ) {
                updateToolbar(activity, GirisFragment().newInstance())
                // commitAllowingStateLoss lets the replace run even after the activity has saved
                // its state, instead of throwing. The transaction may then be lost on restore.
                activity.supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(holderId, GirisFragment().newInstance()).commitAllowingStateLoss()
            }
            else{
                updateToolbar(activity, DuyuruFragment().newInstance())
                activity.supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(holderId, DuyuruFragment().newInstance()).commitAllowingStateLoss()
            }
        }
        else {
            updateToolbar(activity, fragment)
            // Mood 0 slides in from the left and out to the right. Any other value, such as 1 from
            // exit, uses the opposite pair: slide_in_rigth and slide_out_left.
            if( mood == 0 ) {
                activity.supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(holderId, fragment).commitAllowingStateLoss()
            }
            else {
                activity.supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_rigth, R.anim.slide_out_left)
                        .replace(holderId, fragment).commitAllowingStateLoss()
            }

        }
    }

    /**
     * Fills a fresh DisplayMetrics from the window manager's default display, so the result is
     * never null despite the nullable return type.
     */
    override fun getMetrics(activity: MainActivity): DisplayMetrics? {
        val metrics : DisplayMetrics = DisplayMetrics()
        val wm : WindowManager = activity.windowManager
        wm.defaultDisplay.getMetrics(metrics)
        return metrics
    }

    /**
     * Only makes both views visible at once; there is no fade-in to match splashHide.
     */
    override fun splashShow(context: Context, imageView: ImageView, view: View) {
        imageView.visibility = View.VISIBLE
        view.visibility = View.VISIBLE
    }

    /**
     * Only the image is faded, from alpha 1 to 0, with an accelerating curve. The second view
     * stays opaque until the end listener sets both views to GONE.
     */
    override fun splashHide(context: Context, imageView: ImageView, view: View) {
        val fadeOut : ObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1F, 0F)
        fadeOut.interpolator = AccelerateInterpolator()
        val animatorSet : AnimatorSet = AnimatorSet()
        animatorSet.playTogether(fadeOut)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                imageView.visibility = View.GONE
            }
        })
        // The set's 700 ms duration is applied to the fade animator, so the whole fade lasts 700
        // ms.
        animatorSet.duration = 700
        animatorSet.start()
    }

    override fun typefaces(): Typefaces {
        return typefaces
    }


    override fun attach(view: MainContract.View) {
        this.view = view
    }

    /**
     * Runs on the main dispatcher so the fragment switch touches views on the UI thread. Sign-out
     * happens first, then a 500 ms pause, then the login screen is placed in main_container with
     * mood 1, the reverse slide. The job is launched in GlobalScope, not a scope owned by the
     * activity.
     */
    override fun exit(activity: MainActivity) {
        GlobalScope.launch (Dispatchers.Main)
        {
            firebaseAuth!!.signOut()
            delay(500)
            switchFragment(activity, GirisFragment().newInstance(), R.id.main_container, 1)
        }
    }

    /**
     * Builds a title-less, non-cancelable dialog, so back presses and outside taps do not close
     * it; only the two buttons do. Fonts come from the typefaces reached through
     * activity.presenter.
     */
    override fun forgotPassword(activity: MainActivity, onclick: View.OnClickListener) {
       val dialog : Dialog = Dialog(activity)
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog.setCancelable(false)
       dialog.setContentView(R.layout.sifremi_unuttum)
       val text = dialog.findViewById<EditText>(R.id.edittxt_sifremi_unuttum)
       val titleTxt = dialog.findViewById<TextView>(R.id.text_sifremi_unuttum_title)
       val buttonGonder = dialog.findViewById<Button>(R.id.button_gonder)
       val buttonVazgec = dialog.findViewById<Button>(R.id.button_vazgec)
       titleTxt.typeface = activity.presenter.typefaces().SFPD_Bold
       buttonGonder.typeface = activity.presenter.typefaces().SFPD_Bold
       buttonVazgec.typeface = activity.presenter.typefaces().SFPD_Bold
       text.typeface = activity.presenter.typefaces().SFPD_Regular
        // Send closes the input dialog and shows the overlay before validating; showErrDialog
        // later hides the overlay on every path. Only an exactly empty field is rejected with mood
        // 2, so input such as "  " is sent to Firebase as typed.
        buttonGonder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Util.hideKeyboard(activity)
                dialog.dismiss()
                activity.presenter.showLoading(activity)
                if( text.text.toString().equals("") ){
                    activity.presenter.showErrDialog(activity, null, activity.getString(R.string.emailibosbirakmayiniz), 2)
                }
                else {
                    try {
                        // The listener is registered with the activity, so under the Task API it
                        // is removed when the activity stops and the result dialog appears only
                        // while the activity is active. getAuth()!! throws if auth is unset, and
                        // that exception is handled by the catch below.
                        activity.presenter.getAuth()!!.sendPasswordResetEmail(text.text.toString()).addOnCompleteListener(activity, object : OnCompleteListener<Void> {
                            override fun onComplete(task: Task<Void>) {
                                if( task.isSuccessful ) {
                                    Util.hideKeyboard(activity)
                                    activity.presenter.dismissLoading(activity)
                                    // Mood 3 falls into showErrDialog's final branch, giving the
                                    // success title with the reset-sent message.
                                    activity.presenter.showErrDialog(activity, null, activity.getString(R.string.sifreyenileme), 3)
                                }
                                else {

                                    Util.hideKeyboard(activity)
                                    activity.presenter.dismissLoading(activity)
                                    activity.presenter.showErrDialog(activity, null, activity.getString(R.string.hatailekarsilasildi), 2)
                                }
                            }

                        })
                    } catch (e : Exception) {
                        // Any exception while starting the request ends in the same mood 2 error
                        // dialog as a failed task.
                        activity.presenter.showErrDialog(activity, null, activity.getString(R.string.hatailekarsilasildi), 2)
                    }
                }
            }
        })
        buttonVazgec.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Util.hideKeyboard(activity)
                dialog.dismiss()
            }
        })
        // Hides any overlay a caller left showing before the reset dialog is displayed; a failure
        // there is ignored.
        try {
            activity.presenter.dismissLoading(activity)
        } catch (e : Exception) {

        }
        dialog.show()
    }

}
