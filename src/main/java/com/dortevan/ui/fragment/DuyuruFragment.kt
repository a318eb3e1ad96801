/*
 * Loads announcements from the network for the signed-in user and shows them in a list inside a
 * fragment hosted by MainActivity. onCreate injects the presenter, and onViewCreated runs
 * createItems, which starts fetchData. The fetched result goes to the presenter's loadRecyclerView
 * together with this fragment as click listener, so item taps return to onClick. mActivity is set
 * in onAttach and cleared in onDetach, so the code that uses it with !! must run between those two
 * calls.
 */
package com.dortevan.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dortevan.R
import com.dortevan.injectors.components.DaggerFragmentComponent
import com.dortevan.injectors.module.FragmentModule
import com.dortevan.model.Duyurular.Data
import com.dortevan.model.Duyurular.DuyuruSonuc
import com.dortevan.retro.RetroInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.DuyuruContact
import com.dortevan.util.Keyword
import com.dortevan.util.Util
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DuyuruFragment : Fragment(), View.OnClickListener {
    var duyuruSonuc: DuyuruSonuc? = null
    var mActivity: MainActivity? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is any activity other than MainActivity.
        mActivity = context as MainActivity
    }

    @Inject
    lateinit var present: DuyuruContact.Presenter
    private lateinit var rootView: View
    /**
     * Defaults to this fragment and is passed to loadRecyclerView, so list items report clicks to
     * onClick below.
     */
    var onClick:View.OnClickListener?=this
    /** The running request, cancelled when the view goes so that it holds no fragment. */
    private var job: Job? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only the job stored last, since each retry replaces it.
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
    fun newInstance(): DuyuruFragment {
        val fragment = DuyuruFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependecy()
    }

    val service by lazy {
        RetroInterface.create()
    }

    internal fun fetchData() {
        // Runs on the Main dispatcher, so after await resumes, the result is applied to views on
        // the UI thread.
        job = GlobalScope.launch(Dispatchers.Main) {
            try {
                // A null current user, view or result throws here via !!, and this goes to the
                // catch branch like a network failure.
                duyuruSonuc = service.duyurular(
                        Keyword.DUYURULAR,mActivity?.presenter?.getAuth()!!.currentUser!!.uid
                ).await()
                present.loadRecyclerView(mActivity!!, duyuruSonuc!!, view!!.findViewById(R.id.recycler), onClick)
            }catch (e:Exception)
            {
                // On failure show an error dialog; the positive button retries the request
                mActivity?.let {
                    it.presenter?.let {presenter->
                      var con =  DialogInterface.OnClickListener { dialog, which->
                            when(which)
                            {   DialogInterface.BUTTON_POSITIVE->{
                                // Only the positive button retries. Any button dismisses the
                                // dialog.
                                fetchData()
                            }}
                           dialog!!.dismiss()
                        }
                        presenter.showErrDialog(mActivity!!,con,mActivity!!.getString(R.string.hatailekarsilasildi),0)
                    }
                }

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.recycler, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        createItems()
    }

    private fun createItems() {
        mActivity?.let {
            // Tags a button in the activity's layout with 0. The safe call skips this when the
            // button is absent.
            it.findViewById<TextView>(R.id.button_exit_profile)?.tag=0

        }
        fetchData()
    }

    private fun injectDependecy() {
        DaggerFragmentComponent.builder().fragmentModule(FragmentModule()).build().inject(this)
    }

    private fun initView() {
    }

    override fun onClick(v: View?) {
        // Each call is wrapped on its own so that a failure, such as a null mActivity, still lets
        // the id check run.
        try {Util.hideKeyboard(mActivity!!)}catch (e:Exception){}
        try {
            mActivity?.presenter?.showLoading(mActivity!!)
        }catch (e:Exception){}
        when(v!!.id)
        {
            R.id.button_duyuru_paylasim_item->{
                // The clicked item's tag must hold a Data, otherwise the cast throws. That data
                // builds the detail fragment placed in main_container.
                val data = v.tag as Data
                mActivity?.let {
                    it.presenter?.switchFragment(mActivity!!,DuyuruIcerikFragment().newInstance(data),R.id.main_container,0)
                }
            }
        }
    }

}
