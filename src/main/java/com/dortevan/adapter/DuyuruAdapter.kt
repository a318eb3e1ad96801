/*
 * Shows a list of announcement and share entries from a DuyuruSonuc result in a RecyclerView. The
 * constructor keeps the activity, the result and one click listener shared by every row. Each
 * ViewHolder sets fonts from the activity's presenter and attaches that listener once, when it is
 * created. onBindViewHolder then fills the texts and stores the row's data item as the button's
 * tag, so the listener can tell which item was clicked.
 */
package com.dortevan.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dortevan.R
import com.dortevan.model.Duyurular.DuyuruSonuc
import com.dortevan.ui.activity.MainActivity
import com.dortevan.util.Keyword
import com.dortevan.util.Util

class DuyuruAdapter : RecyclerView.Adapter<DuyuruAdapter.ViewHolder> {

    private var duyuruSonuc: DuyuruSonuc? = null
    private var activity: MainActivity? = null

    private var onClickListener: View.OnClickListener? = null

    constructor(activity: MainActivity, duyuruSonuc: DuyuruSonuc, onClickListener: View.OnClickListener) : super() {
        this.duyuruSonuc = duyuruSonuc
        this.activity = activity
        this.onClickListener = onClickListener
    }

    /**
     * activity must be non-null here, because the typefaces come from its presenter; the adapter
     * always passes the one it was built with.
     */
    class ViewHolder(itemView: View, onClickListener: View.OnClickListener?, activity: MainActivity?) : RecyclerView.ViewHolder(itemView) {

        lateinit var image_duypay: ImageView
        lateinit var text_tarih: TextView
        lateinit var text_duypay: TextView
        lateinit var text_duyuru: TextView

        lateinit var button_duyuru_paylasim_item: LinearLayout

        init {

            image_duypay = itemView.findViewById(R.id.image_duypay)
            text_tarih = itemView.findViewById(R.id.text_tarih)
            text_duypay = itemView.findViewById(R.id.text_duypay)
            text_duyuru = itemView.findViewById(R.id.text_duyuru)

            button_duyuru_paylasim_item = itemView.findViewById(R.id.button_duyuru_paylasim_item)

            text_tarih.typeface = activity!!.presenter.typefaces().SFPD_Regular
            text_duypay.typeface = activity.presenter.typefaces().SFPD_Bold
            text_duyuru.typeface = activity.presenter.typefaces().SFPD_Regular

            // The listener is set once per holder rather than per bind, so it must find the row's
            // item through the view tag.
            button_duyuru_paylasim_item.setOnClickListener(onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.duyuru_paylasim_item, parent, false)
        return ViewHolder(layoutView, onClickListener, activity)
    }

    /**
     * Returns 0 if the result, its results or its data list is null, so a partial response shows
     * an empty list instead of failing.
     */
    override fun getItemCount(): Int {

        if(duyuruSonuc == null) {
            return 0
        }

        if(duyuruSonuc!!.results == null) {
            return 0
        }

        if(duyuruSonuc!!.results.data == null) {
            return 0
        }

        return duyuruSonuc!!.results.data.size
    }

    /**
     * pos is always below the size given by getItemCount, so indexing data is in range.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {

        val data = duyuruSonuc!!.results.data[pos]

        // A DUYURU entry gets the duyuru label with the icon and label unselected; any other tur
        // value gets the paylasim label with both selected, which lets state-based drawables and
        // colours tell the two kinds apart.
        if(data.tur == Keyword.DUYURU) {
            holder.text_duypay.text = activity!!.getString(R.string.duyuru)
            holder.image_duypay.isSelected = false
            holder.text_duypay.isSelected = false
        } else {
            holder.text_duypay.text = activity!!.getString(R.string.paylasim)
            holder.image_duypay.isSelected = true
            holder.text_duypay.isSelected = true
        }

        holder.text_duyuru.text = data.baslik
        holder.text_tarih.text = Util.getTarih(data.duyuru_tarihi)

        // Rebinding overwrites the tag, so a recycled row always reports the item it currently
        // shows.
        holder.button_duyuru_paylasim_item.tag = data

    }

}
