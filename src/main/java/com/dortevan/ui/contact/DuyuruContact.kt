/*
 * Contract for the announcements list. The presenter fills a RecyclerView from a DuyuruSonuc
 * result and passes on an optional click listener, while the view only toggles a progress
 * indicator.
 */
package com.dortevan.ui.contact

import android.support.v7.widget.RecyclerView
import com.dortevan.model.Duyurular.DuyuruSonuc
import com.dortevan.ui.activity.MainActivity

class DuyuruContact {
    interface View : BaseContract.View {
        fun showProgress(show: Boolean)
    }

    interface Presenter : BaseContract.Presenter<DuyuruContact.View> {

        fun loadRecyclerView(act: MainActivity, duyuruSonuc: DuyuruSonuc
                             , recyclerView: RecyclerView, onClickListener: android.view.View.OnClickListener?)
    }
}
