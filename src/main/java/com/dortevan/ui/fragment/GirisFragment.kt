/*
 * Shows a login screen with email and password fields and three tappable controls, and routes each
 * tap to either its own injected presenter or the host activity's presenter. Dagger injects the
 * presenter in onCreate, which then attaches this view. onCreateView inflates the layout, and
 * onViewCreated applies typefaces, wires click handling and dismisses any loading indicator. Every
 * click first shows loading and hides the keyboard, then branches on the tapped view's id.
 */
package com.dortevan.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.dortevan.R
import com.dortevan.injectors.components.DaggerFragmentComponent
import com.dortevan.injectors.module.FragmentModule
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.GirisContact

import com.dortevan.util.Util

import javax.inject.Inject

class GirisFragment : Fragment(), View.OnClickListener, GirisContact.View {

    /**
     * Set in onAttach and cleared in onDetach; the many !! uses assume the fragment is attached
     * when they run.
     */
    private var mActivity: MainActivity? = null
    @Inject lateinit var presenter: GirisContact.Presenter
    private lateinit var rootView: View

    /**
     * Declared as an instance method, so callers build a throwaway fragment to call it; the
     * arguments bundle stays empty.
     */
    fun newInstance(): GirisFragment {

        val fragment = GirisFragment()

        val args = Bundle()

        fragment.arguments = args
        return fragment
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a MainActivity.
        this.mActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
        this.mActivity = null
    }

    override fun onStart() {
        super.onStart()
        Util.hideKeyboard(mActivity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before attach, because reading the lateinit presenter earlier throws
        // UninitializedPropertyAccessException.
        injectDependecy()
        presenter.attach(this)
    }

    /**
     * Relies on view!!, so it is only valid after onCreateView returns, which onViewCreated
     * guarantees; typefaces end up null if the activity or its presenter is null.
     */
    private fun createItems() {
        view!!.findViewById<EditText>(R.id.edit_email).typeface = mActivity?.presenter?.typefaces()?.SFPD_Regular
        view!!.findViewById<EditText>(R.id.edit_parola).typeface = mActivity?.presenter?.typefaces()?.SFPD_Regular
        view!!.findViewById<Button>(R.id.button_giris).typeface = mActivity?.presenter?.typefaces()?.SFPD_Bold
        view!!.findViewById<Button>(R.id.button_kayitol).typeface = mActivity?.presenter?.typefaces()?.SFPD_Bold
        view!!.findViewById<TextView>(R.id.button_sifremi_unuttum).typeface = mActivity?.presenter?.typefaces()?.SFPD_Bold

        view!!.findViewById<Button>(R.id.button_kayitol).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.button_giris).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.button_sifremi_unuttum).setOnClickListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.giris_ekrani, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createItems()
        initView()
    }

    private fun injectDependecy() {
        DaggerFragmentComponent
                .builder()
                .fragmentModule(FragmentModule())
                .build()
                .inject(this)
    }

    /**
     * Any exception from dismissing the loading indicator is swallowed.
     */
    private fun initView() {
        try {
            mActivity?.presenter?.dismissLoading(mActivity!!)
        } catch (e: Exception) {

        }

    }

    override fun showProgress(show: Boolean) {}

    /**
     * Loading is shown before dispatch; each branch's callee determines when it is dismissed.
     */
    override fun onClick(v: View?) {
        try {
            mActivity?.presenter?.showLoading(mActivity!!)
        } catch (e: Exception) {

        }

        try {
            Util.hideKeyboard(mActivity!!)
        } catch (e: Exception) {

        }

        when (v!!.id) {
            R.id.button_giris -> {
                // Trims both fields before passing them, so input that is only spaces arrives as
                // an empty string.
                presenter.giris(mActivity!!, view!!.findViewById<EditText>(R.id.edit_email).text.toString().trim(),
                        view!!.findViewById<EditText>(R.id.edit_parola).text.toString().trim(), DuyuruFragment().newInstance())
            }
            R.id.button_kayitol -> {
                mActivity?.presenter?.switchFragment(mActivity!!,KayitFragment().newInstance(),R.id.main_container,0)
            }
            R.id.button_sifremi_unuttum -> {
                mActivity?.presenter?.forgotPassword(mActivity!!,this)
            }
        }
    }
}
