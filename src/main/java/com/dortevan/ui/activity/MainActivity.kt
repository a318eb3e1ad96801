/*
 * Single activity that hosts every screen in main_container and keeps its own back history in
 * mainFrags: onAttachFragment fills it, and onBackPressed trims it depending on whether a Firebase
 * user is signed in. Three overlay panels (ilce_mahalle, kullanim_sartlari, bilgilendirme) slide
 * open by animating their height from 0 to the screen height and close the reverse way. Each has a
 * flag that turns true when its opening animation ends and false when its closing one ends, and
 * back closes a flagged panel before touching history. The injected presenter switches fragments
 * and runs the splash and the loading indicator, which animation listeners dismiss.
 */
package com.dortevan.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dortevan.R
import com.dortevan.adapter.IlceMahalleAdapter
import com.dortevan.injectors.components.DaggerActivityCompenent
import com.dortevan.injectors.module.ActivityModule
import com.dortevan.model.Konum.IlceSonuc
import com.dortevan.model.Konum.MahalleSonuc
import com.dortevan.model.Sozlesme.SozlesmeSonuc
import com.dortevan.ui.contact.MainContract
import com.dortevan.ui.fragment.GirisFragment
import com.dortevan.ui.fragment.HakkindaFragment
import com.dortevan.ui.fragment.KayitFragment
import com.dortevan.util.Keyword
import com.dortevan.util.Util
import javax.inject.Inject

// 0,5 SaniyeS
const val durationTime = 500L

class MainActivity : AppCompatActivity(), MainContract.View, View.OnClickListener {

    /**
     * Set by injectDependency() in onCreate. Being lateinit, any access before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: MainContract.Presenter
    /**
     * Assigned this in onCreate and used by the animation callbacks and by IlceMahalleAdapter.
     */
    private lateinit var activity: MainActivity
    /**
     * This activity as a listener. Registering it on a panel root makes the panel clickable, so
     * taps there reach onClick's else branch instead of the views behind.
     */
    private lateinit var clickListener: View.OnClickListener
    /**
     * Back history of screens shown in main_container, oldest first. The last entry is the screen
     * most recently recorded.
     */
    private val mainFrags: ArrayList<Fragment> = ArrayList()
    /**
     * True while the info panel is fully open: set at the end of showInfo's animation and cleared
     * when it closes.
     */
    private var isBilgi = false
    /**
     * True while the district/neighbourhood picker is fully open.
     */
    private var isIlcelerMahalle = false
    /**
     * True while the terms panel is fully open.
     */
    private var isSozlesme = false

    /**
     * Records each attached fragment in mainFrags unless it has the same class as the current last
     * entry, so re-showing one screen type adds no duplicate. Headless fragments, such as Glide's,
     * tagged "com.bumptech.glide.manager", and the one Play services adds for a Task listener tied
     * to this activity, are never recorded: only screens in main_container are.
     */
    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
        // Holds the last recorded entry, or null. On an empty list get(-1) throws and the catch
        // leaves frag null, so the first screen is always a candidate.
        var frag: Fragment? = null
        try {
            frag = mainFrags.get(mainFrags.size - 1)
        } catch (e: Exception) {

        }
        // Screens are compared by class name. For example, [Giris] plus another GirisFragment
        // stays [Giris], while a KayitFragment attached to main_container makes it [Giris, Kayit].
        if (frag != null
                && try {
                    fragment!!::class.java.name
                } catch (e: Exception) {
                    ""
                } == frag::class.java.name
        ) {
            return
        }
        if (fragment!!.getTag() != "com.bumptech.glide.manager" && fragment.id == R.id.main_container) {
            mainFrags.add(fragment)
        }
    }

    override fun onStart() {
        super.onStart()
        Util.hideKeyboard(this@MainActivity)
    }

    /**
     * Central handler for the buttons and panels that registered this activity. The loading
     * indicator is shown before dispatch. The two screen switches leave it showing, and ids
     * without a case dismiss it right away.
     */
    override fun onClick(v: View?) {
        try {
            Util.hideKeyboard(this)
        } catch (e: Exception) {

        }
        presenter.showLoading(this)
        when (v!!.id) {
            // Forward moves pass mood 0 to switchFragment, while onBackPressed passes 1.
            R.id.button_hakkinda -> {
                presenter.switchFragment(this, HakkindaFragment().newInstance(), R.id.main_container, 0)
            }
            R.id.button_exit_profile -> {
                // The profile button's tag must be an Int: 0 opens KayitFragment, and any other value exits.
                if (v.tag as Int == 0) {
                    presenter.switchFragment(this, KayitFragment().newInstance(), R.id.main_container, 0)
                } else {
                    presenter.exit(this)
                }
            }

            // Both back buttons go through onBackPressed, so an open panel is closed before the
            // history is used.
            R.id.button_geri -> {
                onBackPressed()
            }

            R.id.btn_back -> {
                onBackPressed()
            }
            else -> {
                // Ids without a case end here. These include the panel roots, and dialog_back once
                // showDialogSozlesme has registered this activity on it; they only undo the
                // loading just shown.
                try {
                    presenter.dismissLoading(activity)
                } catch (e: java.lang.Exception) {

                }
            }
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, and injectDependency must run
     * before the first presenter call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        injectDependency()
        activity = this
        presenter.createdLibrary(this.applicationContext)
        presenter.initToolbar(this)
        clickListener = this@MainActivity

        /**
         * Splash açma ve kapama işlemleri --- başlangıç
         * */
        val splashImage = findViewById<ImageView>(R.id.splash_image)
        val splashBG = findViewById<View>(R.id.splash_bg)
        // The splash is shown at once and hidden 3000 ms later. Handler() binds to the Looper of
        // the thread that creates it, here the main thread, so the hide runs on the UI thread.
        presenter.splashShow(applicationContext, splashImage, splashBG)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val splashImage = findViewById<ImageView>(R.id.splash_image)
                val splashBG = findViewById<View>(R.id.splash_bg)
                presenter.splashHide(applicationContext, splashImage, splashBG)
            }
        }, 3000)
        /**
         * Splash açma ve kapama işlemleri --- bitiş
         * */

        presenter.switchFragment(this@MainActivity, null, R.id.main_container, 0)
    }

    private fun injectDependency() {
        val component = DaggerActivityCompenent
                .builder()
                .activityModule(ActivityModule(this))
                .build()
        component.inject(this)
    }

    /**
     * Resolves one back press in fixed precedence: the picker, then the terms panel, then the info
     * panel, and only when none is flagged open, the screen history. Flags are set when an opening
     * animation ends, so a press during that animation already goes to the history.
     */
    override fun onBackPressed() {
        try {
            Util.hideKeyboard(this)
        } catch (e: Exception) {

        }
        // False when getAuth() returns null (the !! throws and is caught), when any other error
        // occurs, or when no user is signed in.
        val auth = try {
            if (presenter.getAuth()!!.currentUser != null) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }

        if (isIlcelerMahalle) {
            hideDialogIlceMahalle()
        } else if (isSozlesme) {
            hideDialogSozlesme()
        } else if (isBilgi) {
            hideInfo()
        } else {
            // With at most one entry there is nothing to go back to inside the app, so the system
            // handles the press.
            if (mainFrags.size > 1) {
                try {
                    // The entry before the current one, that is, the screen a plain back returns
                    // to.
                    val frag = mainFrags.get(mainFrags.size - 2)
                    // Signed in, and the previous screen is login: history is wiped without a
                    // switch, so the current screen stays. The next back then finds an empty list
                    // and goes to the system.
                    if (auth && frag is GirisFragment) {
                        mainFrags.clear()
                    } else if (auth == false &&
                            mainFrags.get(mainFrags.size - 1) is GirisFragment
                    ) {
                        // Not signed in and on the login screen: history is dropped and the system
                        // handles the press.
                        mainFrags.clear()
                        super.onBackPressed()
                    } else if (auth == false &&
                            mainFrags.get(mainFrags.size - 1) is KayitFragment
                    ) {

                        // Not signed in and on registration: history restarts at a fresh
                        // GirisFragment. It is added here before the switch; when it attaches,
                        // onAttachFragment sees the same class as the last entry and skips it, so
                        // it is listed once.
                        mainFrags.clear()
                        val frag = GirisFragment().newInstance()
                        mainFrags.add(frag)
                        presenter.switchFragment(this@MainActivity, frag, R.id.main_container, 1)
                    } else if (auth && (frag is KayitFragment) && mainFrags.get(mainFrags.size - 3) is GirisFragment) {
                        // Signed in just after registering ([Giris, Kayit, X]): as above, the
                        // history is dropped and the current screen stays.
                        mainFrags.clear()
                    } else if (auth && (frag is KayitFragment) && mainFrags.get(mainFrags.size - 2) is KayitFragment) {
                        // Signed in, with registration as the previous screen: the current and
                        // registration entries are both dropped and the one before them is shown.
                        // For example, [Hakkinda, Kayit, X] becomes [Hakkinda], showing Hakkinda.
                        mainFrags.removeAt(mainFrags.size - 1)
                        mainFrags.removeAt(mainFrags.size - 1)
                        // The re-shown entry is already last in the list, so its attach adds
                        // nothing.
                        val frag = mainFrags.get(mainFrags.size - 1)
                        presenter.switchFragment(this@MainActivity, frag, R.id.main_container, 1)
                    } else {
                        // Default case: drop the current entry and show the previous one, which
                        // stays as the new last entry. For example, [A, B] becomes [A], showing A.
                        mainFrags.removeAt(mainFrags.size - 1)
                        presenter.switchFragment(this@MainActivity, frag, R.id.main_container, 1)
                    }
                } catch (e: Exception) {
                    // Any out-of-range lookup in the checks above lands here, and the system
                    // handles the press.
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Opens the picker, whose list is built by IlceMahalleAdapter from ilceSonuc or mahalleSonuc
     * with listener handed to it. The panel grows from height 0 to the full screen height over
     * durationTime. A null mahalleSonuc selects the district title. isIlcelerMahalle turns true
     * only in onAnimationEnd.
     */
    override fun showDialogIlceMahalle(textViewI: TextView, textViewM: TextView, ilceSonuc: IlceSonuc?, mahalleSonuc: MahalleSonuc?, listener: View.OnClickListener) {
        // The screen height in pixels is the animation's end value. With 1920, the animator yields
        // ints from 0 to 1920, speeding up toward the end. getMetrics must return non-null here.
        val height = presenter.getMetrics(this)!!.heightPixels
        val valueAnimator = ValueAnimator.ofInt(0, height)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            // Each frame writes the animated height into the panel's layout params. The change
            // only takes effect after requestLayout, here asked of the parent.
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val panel = findViewById<View>(R.id.ilce_mahalle)
                val params = panel.layoutParams
                params.height = animator!!.animatedValue as Int
                findViewById<View>(R.id.ilce_mahalle).getParent().requestLayout()
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            // Pins the exact final height and only now marks the panel open. It then dismisses the
            // loading that onClick showed, ignoring any failure.
            override fun onAnimationEnd(animation: Animator?) {
                isIlcelerMahalle = true
                val panel = findViewById<View>(R.id.ilce_mahalle)
                panel.layoutParams.height = height
                findViewById<View>(R.id.ilce_mahalle).getParent().requestLayout()
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {

                }
            }

            // A cancelled opening leaves the flag false but still dismisses loading.
            override fun onAnimationCancel(animation: Animator?) {
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {
                }
            }

            // Made visible before the first frame so the growth from 0 can be seen.
            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.ilce_mahalle).visibility = View.VISIBLE
            }
        })
        findViewById<TextView>(R.id.text_title).typeface = presenter.typefaces().SFPD_Bold
        if (mahalleSonuc == null) {
            findViewById<TextView>(R.id.text_title).text = activity.getString(R.string.ilce)
        } else {
            findViewById<TextView>(R.id.text_title).text = activity.getString(R.string.mahalle)
        }
        findViewById<View>(R.id.ilce_mahalle).setOnClickListener(clickListener)
        findViewById<RecyclerView>(R.id.recycler_ilce_mahalle).layoutManager = LinearLayoutManager(this@MainActivity.applicationContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_ilce_mahalle).adapter = IlceMahalleAdapter(activity, ilceSonuc, mahalleSonuc, listener)
        // dialog_back closes this panel. showDialogSozlesme later registers the activity on the
        // same view, and whichever listener was set last is the one that runs.
        findViewById<ImageView>(R.id.dialog_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    Util.hideKeyboard(activity)
                } catch (e: Exception) {

                }
                hideDialogIlceMahalle()
            }
        })
        valueAnimator.duration = durationTime
        valueAnimator.start()
    }

    /**
     * Same slide-open as the picker, for the info panel. The title is key, the body comes from
     * Util.getBilgilendirmeIcerik(key), and isBilgi turns true when the animation ends.
     */
    override fun showInfo(key: String) {
        val height = presenter.getMetrics(this)!!.heightPixels
        Log.e(Keyword.TAG, "height : ${height}")
        val valueAnimator = ValueAnimator.ofInt(0, height)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val panel = findViewById<View>(R.id.bilgilendirme)
                val params = panel.layoutParams
                params.height = animator!!.animatedValue as Int
                findViewById<View>(R.id.bilgilendirme).getParent().requestLayout()
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                Log.e(Keyword.TAG, "sonlandi.")
                isBilgi = true
                val panel = findViewById<View>(R.id.bilgilendirme)
                panel.layoutParams.height = height
                findViewById<View>(R.id.bilgilendirme).getParent().requestLayout()
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {

                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                Log.e(Keyword.TAG, "basladi.")
                findViewById<View>(R.id.bilgilendirme).visibility = View.VISIBLE
            }
        })
        findViewById<ImageView>(R.id.dialog_back_gonullu).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.text_gonullu_title).typeface = presenter.typefaces().SFPD_Bold
        findViewById<TextView>(R.id.text_gonullu_bilgilendirme).typeface = presenter.typefaces().SFPD_Regular
        findViewById<TextView>(R.id.text_gonullu_title).text = key
        findViewById<TextView>(R.id.text_gonullu_bilgilendirme).text = Util.getBilgilendirmeIcerik(key)
        findViewById<View>(R.id.kullanim_sartlari).setOnClickListener(clickListener)
        // Replaces the earlier listener on this view. It clears isBilgi at once, so a back press
        // during the closing animation already goes to the history.
        findViewById<ImageView>(R.id.dialog_back_gonullu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isBilgi = false
                hideInfo()
            }
        })
        valueAnimator.duration = durationTime
        valueAnimator.start()
    }

    /**
     * Slides open the terms panel showing sozlesmeSonuc.results.data.icerik. The user's answer is
     * written into textView's selected state by the two buttons below.
     */
    override fun showDialogSozlesme(textView: TextView, sozlesmeSonuc: SozlesmeSonuc) {
        val height = presenter.getMetrics(this)!!.heightPixels
        Log.e(Keyword.TAG, "height : ${height}")
        val valueAnimator = ValueAnimator.ofInt(0, height)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val panel = findViewById<View>(R.id.kullanim_sartlari)
                val params = panel.layoutParams
                params.height = animator!!.animatedValue as Int
                findViewById<View>(R.id.kullanim_sartlari).getParent().requestLayout()
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                Log.e(Keyword.TAG, "sonlandi.")
                isSozlesme = true
                val panel = findViewById<View>(R.id.kullanim_sartlari)
                panel.layoutParams.height = height
                findViewById<View>(R.id.kullanim_sartlari).getParent().requestLayout()
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {

                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {
                }
            }

            // Also sets ilce_mahalle to GONE as this panel appears.
            override fun onAnimationStart(animation: Animator?) {
                Log.e(Keyword.TAG, "basladi.")
                findViewById<View>(R.id.kullanim_sartlari).visibility = View.VISIBLE
                findViewById<View>(R.id.ilce_mahalle).visibility = View.GONE
            }
        })
        // dialog_back is routed to onClick, which has no case for it and only dismisses loading.
        findViewById<ImageView>(R.id.dialog_back).setOnClickListener(this@MainActivity)
        findViewById<TextView>(R.id.text_title_kullanim).typeface = presenter.typefaces().SFPD_Bold
        findViewById<TextView>(R.id.text_title_kullanim).text = getString(R.string.kullanimkosullari)
        findViewById<TextView>(R.id.text_kullanim_sözleşmesi).text = sozlesmeSonuc.results.data.icerik
        findViewById<View>(R.id.kullanim_sartlari).setOnClickListener(clickListener)
        // Approve marks textView selected and reject unselects it. Either one clears isSozlesme at
        // once and slides the panel closed.
        findViewById<Button>(R.id.button_onayla).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isSozlesme = false
                textView.isSelected = true
                hideDialogSozlesme()
            }
        })
        findViewById<Button>(R.id.button_reddet).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isSozlesme = false
                textView.isSelected = false
                hideDialogSozlesme()
            }
        })
        valueAnimator.duration = durationTime
        valueAnimator.start()
    }

    /**
     * Reverse of showInfo: the height animates from screen height to 0. At the end the panel is
     * fixed at 0 and set GONE, isBilgi is cleared and loading is dismissed.
     */
    override fun hideInfo() {
        val height = presenter.getMetrics(this)!!.heightPixels
        val valueAnimator = ValueAnimator.ofInt(height, 0)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val panel = findViewById<View>(R.id.bilgilendirme)
                val params = panel.layoutParams
                params.height = animator!!.animatedValue as Int
                findViewById<View>(R.id.bilgilendirme).getParent().requestLayout()
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isBilgi = false
                val panel = findViewById<View>(R.id.bilgilendirme)
                panel.layoutParams.height = 0
                findViewById<View>(R.id.bilgilendirme).visibility = View.GONE
                findViewById<View>(R.id.bilgilendirme).getParent().requestLayout()
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {

                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.bilgilendirme).visibility = View.VISIBLE
            }
        })
        valueAnimator.duration = durationTime
        valueAnimator.start()
    }

    /**
     * Closes the picker the same way as hideInfo. isIlcelerMahalle is cleared only when the shrink
     * ends, so a back press during it calls this method again.
     */
    override fun hideDialogIlceMahalle() {
        val height = presenter.getMetrics(this)!!.heightPixels
        val valueAnimator = ValueAnimator.ofInt(height, 0)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val panel = findViewById<View>(R.id.ilce_mahalle)
                val params = panel.layoutParams
                params.height = animator!!.animatedValue as Int
                findViewById<View>(R.id.ilce_mahalle).getParent().requestLayout()
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isIlcelerMahalle = false
                val panel = findViewById<View>(R.id.ilce_mahalle)
                panel.layoutParams.height = 0
                findViewById<View>(R.id.ilce_mahalle).visibility = View.GONE
                findViewById<View>(R.id.ilce_mahalle).getParent().requestLayout()
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {

                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.ilce_mahalle).visibility = View.VISIBLE
            }
        })
        valueAnimator.duration = durationTime
        valueAnimator.start()
    }

    /**
     * Closes the terms panel like hideInfo. When the approve or reject button started the close,
     * isSozlesme is already false here.
     */
    override fun hideDialogSozlesme() {
        val height = presenter.getMetrics(this)!!.heightPixels
        val valueAnimator = ValueAnimator.ofInt(height, 0)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val panel = findViewById<View>(R.id.kullanim_sartlari)
                val params = panel.layoutParams
                params.height = animator!!.animatedValue as Int
                findViewById<View>(R.id.kullanim_sartlari).getParent().requestLayout()
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isSozlesme = false
                val panel = findViewById<View>(R.id.kullanim_sartlari)
                panel.layoutParams.height = 0
                findViewById<View>(R.id.kullanim_sartlari).visibility = View.GONE
                findViewById<View>(R.id.kullanim_sartlari).getParent().requestLayout()
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {

                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                try {
                    presenter.dismissLoading(activity)
                } catch (e: Exception) {
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.kullanim_sartlari).visibility = View.VISIBLE
            }
        })
        valueAnimator.duration = durationTime
        valueAnimator.start()
    }
}
