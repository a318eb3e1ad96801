/*
 * Shows the announcement list. loadRecyclerView gives the recycler a vertical list layout and a
 * DuyuruAdapter built from the result and the click listener, then closes the activity's loading
 * dialog. attach keeps no reference to the view.
 */
package com.dortevan.ui.presenter

import android.app.ProgressDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dortevan.adapter.DuyuruAdapter
import com.dortevan.model.Duyurular.DuyuruSonuc
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.DuyuruContact

class DuyuruPresenter : DuyuruContact.Presenter {

    private var duyuruSonuc: DuyuruSonuc? = null
    private var theme: Int? = 0
    private var mDialog: ProgressDialog? = null

    override fun loadRecyclerView(act: MainActivity, duyuruSonuc: DuyuruSonuc, recyclerView: RecyclerView, onClickListener: View.OnClickListener?) {
        recyclerView.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
        // A null listener throws here, before the adapter is set and before dismissLoading runs,
        // so the list stays empty and the loading dialog stays open.
        if (onClickListener == null) {
            throw NullPointerException()
        } else {
            recyclerView.adapter = DuyuruAdapter(act, duyuruSonuc, onClickListener)
        }
        try {
            act.presenter.dismissLoading(act)
        } catch (e: Exception) {
        }
    }

    override fun attach(view: DuyuruContact.View) {

    }

}
