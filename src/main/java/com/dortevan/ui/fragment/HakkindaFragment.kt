/*
 * Shows a web page built from a result fetched over the network. Once the view exists, the
 * presenter configures the WebView, a custom client is attached, and a coroutine fetches the
 * result for the signed-in user and hands it to the presenter to load. Any failure shows an error
 * dialog whose positive button runs the fetch again. The host must be a MainActivity, because
 * onAttach casts the context and later calls go through that activity's presenter.
 */
package com.dortevan.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dortevan.R
import com.dortevan.injectors.components.DaggerFragmentComponent
import com.dortevan.injectors.module.FragmentModule
import com.dortevan.model.Bozbey.BozbeySonuc
import com.dortevan.retro.RetroInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.HakkindaContact
import com.dortevan.util.Keyword
import com.dortevan.util.MyWebClient
import com.dortevan.util.Util
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HakkindaFragment : Fragment(){

    /**
     * Filled in onCreate through injectDependecy, so it is set before onViewCreated and fetchData
     * use it.
     */
    @Inject
    lateinit var present: HakkindaContact.Presenter

    /**
     * Built on first access, which is the first fetchData call.
     */
    private val service by lazy {
        RetroInterface.create()
    }

    private lateinit var rootView: View

    /**
     * Set only when the request succeeds, so a failed retry leaves the previous result in place.
     */
    var bozbeySonuc : BozbeySonuc ? = null

    private var mActivity: MainActivity? = null

    /**
     * Being a member, this needs an existing instance to call, and it attaches an empty arguments
     * bundle.
     */
    fun newInstance(): HakkindaFragment {
        val args = Bundle()
        val fragment = HakkindaFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that is not a MainActivity throws ClassCastException here.
        mActivity = context as MainActivity
    }

    /** The running request, cancelled when the view goes so that it holds no fragment. */
    private var job: Job? = null

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    override fun onStart() {
        super.onStart()
        Util.hideKeyboard(mActivity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependecy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.bozbey_hakkinda, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        // Settings are applied before the client is set and before any page is loaded by
        // fetchData.
        present.settingsWebView(mActivity!!, this.view!!.findViewById<WebView>(R.id.webview))
        this.view!!.findViewById<WebView>(R.id.webview).webViewClient = MyWebClient(mActivity!!)

        fetchData()

    }

    internal fun fetchData() {
        try{
            // Runs on the main thread, so await suspends without blocking and the view lookup
            // stays on the UI thread; the stored job lets onDestroyView cancel it.
            job = GlobalScope.launch(Dispatchers.Main) {

                try {
                    bozbeySonuc = service.bozbey(
                        Keyword.BOZBEY,
                        mActivity?.presenter?.getAuth()?.currentUser!!.uid
                    ).await()
                    present.loadWebView(
                        mActivity!!,
                        bozbeySonuc!!,
                        view!!.findViewById<WebView>(R.id.webview)
                    )
                } catch (e: Exception) {
                    // Every button dismisses the dialog, but only the positive one calls
                    // fetchData, which launches a new job and replaces the stored one.
                    mActivity?.presenter?.showErrDialog(
                        mActivity!!, DialogInterface.OnClickListener { dialog, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                fetchData()
                            }
                            dialog!!.dismiss()
                        }, mActivity!!.getString(R.string.hatailekarsilasildi), 0
                    )
                }
                // Runs after both success and failure, and any exception from dismissing is
                // ignored.
                try {
                    mActivity?.presenter?.dismissLoading(mActivity!!)
                } catch (_: Exception) {
                }
            }
        }catch (e:Exception){
            // This catch only sees failures from launching the coroutine; errors inside its body
            // are handled by the inner catch.
            mActivity?.presenter?.showErrDialog(
                mActivity!!, DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        fetchData()
                    }
                    dialog!!.dismiss()
                }, mActivity!!.getString(R.string.hatailekarsilasildi), 0
            )
        }
    }

    private fun injectDependecy() {
        DaggerFragmentComponent.builder().fragmentModule(FragmentModule()).build().inject(this)
    }

    private fun initView() {}
}
