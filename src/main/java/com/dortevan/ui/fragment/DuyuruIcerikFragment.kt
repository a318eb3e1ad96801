/*
 * Shows one announcement or shared-post item and lets the user share its link. The fragment reads
 * a Data item from its arguments, gets its presenter through Dagger, and has that presenter set up
 * and fill a WebView once the view exists. It then sets fonts and shows or hides the header and
 * sharing panel according to the item's tur. For shared posts with a non-empty link, the three
 * social icons send clicks to onClick, which passes the link to the presenter for Facebook,
 * Twitter or WhatsApp. The host must be a MainActivity, whose presenter supplies typefaces and the
 * loading indicator.
 */
package com.dortevan.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.share.widget.ShareButton
import com.dortevan.R
import com.dortevan.injectors.components.DaggerFragmentComponent
import com.dortevan.injectors.module.FragmentModule
import com.dortevan.model.Duyurular.Data
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.DuyuruIcerikContact
import com.dortevan.util.Keyword
import com.dortevan.util.Util

import javax.inject.Inject

class DuyuruIcerikFragment : Fragment(), View.OnClickListener {

    private lateinit var rootView: View
    private var data: Data? = null
    private var mActivity: MainActivity? = null

    @Inject
    lateinit var present: DuyuruIcerikContact.Presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host is not a MainActivity, and every later mActivity!! relies on
        // it having succeeded.
        mActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so onStart, onClick and createItems, which dereference it with !!,
        // may only run while the fragment is attached.
        mActivity = null
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment becomes visible, closing any keyboard left open by the
        // previous screen.
        Util.hideKeyboard(mActivity!!)
    }

    /**
     * This is an instance method, so callers need some instance to call it on; the receiver itself
     * is never used.
     */
    fun newInstance(data: Data): DuyuruIcerikFragment {
        val fragment = DuyuruIcerikFragment()
        fragment.arguments = Bundle()
        // The item travels in the arguments, so a fragment that the system re-creates still has it.
        fragment.arguments!!.putSerializable("data", data)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the item stored by newInstance; it throws if the fragment has no arguments or the
        // key is missing, because null cannot be cast to Data.
        data = arguments!!.getSerializable("data") as Data
        // Injection happens here, before onViewCreated and onClick use present.
        injectDependecy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.duyuru_paylasim_icerik, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView does nothing, so createItems does all the view setup.
        initView()
        createItems()
    }

    override fun onClick(v: View?) {
        // Failures in hiding the keyboard or showing loading are ignored so the click still
        // reaches the share branch below.
        try {
            Util.hideKeyboard(mActivity!!)

        } catch (e: Exception) {
        }
        try {
            mActivity?.presenter?.showLoading(mActivity!!)
        } catch (e: Exception) {
        }
        // Only the three social icons have this listener, and createItems sets it only for shared
        // posts with a non-empty link.
        when (v!!.id) {
            R.id.image_facebook -> {
                try {
                    // This method dismisses the loading indicator only when the call throws; on
                    // success it leaves the indicator as it is.
                    present.postFacebook(mActivity!!, requireView().findViewById<ShareButton>(R.id.fb_share_button), data!!.link, v as ImageView)
                } catch (e: Exception) {
                    mActivity?.presenter?.dismissLoading(mActivity!!)
                    Toast.makeText(mActivity!!, getString(R.string.hatailekarsilasildi), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.image_twitter -> {
                try {
                    // The final number is the only difference between this call and the WhatsApp
                    // one.
                    present.postSocialMedia(mActivity!!, data!!.link, 2)
                } catch (e: Exception) {
                    mActivity?.presenter?.dismissLoading(mActivity!!)
                    Toast.makeText(mActivity!!, getString(R.string.hatailekarsilasildi), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.image_whatsapp -> {
                try {
                    present.postSocialMedia(mActivity!!, data!!.link, 0)
                } catch (e: Exception) {
                    mActivity?.presenter?.dismissLoading(mActivity!!)
                    Toast.makeText(mActivity!!, getString(R.string.hatailekarsilasildi), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun createItems() {
        val webView = requireView().findViewById<WebView>(R.id.webview)

        // Settings are applied before loadWebView below puts the item's content into the same
        // WebView.
        present.settingsWebView(mActivity!!, webView)

        requireView().findViewById<TextView>(R.id.text_tarih).typeface = mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<TextView>(R.id.text_duypay).typeface = mActivity?.presenter?.typefaces()?.SFPD_Bold
        requireView().findViewById<TextView>(R.id.text_hastag).typeface = mActivity?.presenter?.typefaces()?.SFPD_Regular

        present.loadWebView(mActivity!!, data!!, webView)

        // All three optional parts start hidden, and only the else branch shows them again, so a
        // DUYURU item shows only the date, label and web content.
        requireView().findViewById<LinearLayout>(R.id.linear_hastag).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.text_uyari).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linear_sosyal_medya).visibility = View.GONE
        if (data!!.tur == Keyword.DUYURU) {


            // isSelected false picks the unselected state of any selector drawable; shared posts
            // set true.
            requireView().findViewById<ImageView>(R.id.image_duypay).isSelected = false
            requireView().findViewById<TextView>(R.id.text_duypay).isSelected = false
            requireView().findViewById<TextView>(R.id.text_duypay).text = activity!!.getString(R.string.duyuru)

        } else {

            requireView().findViewById<ImageView>(R.id.image_duypay).isSelected = true
            requireView().findViewById<TextView>(R.id.text_duypay).isSelected = true
            requireView().findViewById<TextView>(R.id.text_duypay).text = activity!!.getString(R.string.paylasim)
            // With an empty link the icons get no listener and the hashtag row stays hidden, yet
            // the warning and social panel are still shown below.
            if (data!!.link != "") {
                requireView().findViewById<ImageView>(R.id.image_whatsapp).setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.image_facebook).setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.image_twitter).setOnClickListener(this)

                requireView().findViewById<TextView>(R.id.text_hastag).text = data!!.link
                requireView().findViewById<LinearLayout>(R.id.linear_hastag).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.text_uyari).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_sosyal_medya).visibility = View.VISIBLE
        }
        try {
            // Closes the host's loading indicator once setup is done; any exception is ignored.
            mActivity?.presenter?.dismissLoading(mActivity!!)
        } catch (e: Exception) {
        }
    }

    private fun injectDependecy() {
        // Each onCreate builds a new component with a new FragmentModule, which fills the injected
        // present field.
        DaggerFragmentComponent.builder().fragmentModule(FragmentModule())
                .build().inject(this@DuyuruIcerikFragment)
    }

    private fun initView() {
    }
}
