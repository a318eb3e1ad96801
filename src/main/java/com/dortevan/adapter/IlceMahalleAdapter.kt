/*
 * Lists either ilce or mahalle results in one RecyclerView, using the same item layout for both. A
 * non-null ilceSonuc decides the mode and mahalleSonuc is then ignored; otherwise the mahalle list
 * is shown. Each row's clickable layout carries three tags (mood, pos and the data object), so the
 * single shared listener can tell which kind of item was clicked and which one.
 */
package com.dortevan.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortevan.R
import com.dortevan.model.Konum.IlceSonuc
import com.dortevan.model.Konum.MahalleSonuc
import com.dortevan.ui.activity.MainActivity

class IlceMahalleAdapter : RecyclerView.Adapter<IlceMahalleAdapter.ViewHolder> {

    private var ilceSonuc: IlceSonuc? = null
    private var mahalleSonuc: MahalleSonuc? = null
    private var activity: MainActivity? = null

    private var onClickListener: View.OnClickListener? = null

    /**
     * Either list may be passed as null, but the code expects at least one of the two to be set.
     */
    constructor(activity: MainActivity, ilceSonuc: IlceSonuc?, mahalleSonuc: MahalleSonuc?, onClickListener: View.OnClickListener) : super() {
        this.ilceSonuc = ilceSonuc
        this.mahalleSonuc = mahalleSonuc
        this.activity = activity
        this.onClickListener = onClickListener
    }

    class ViewHolder(itemView: View, onClickListener: View.OnClickListener?, activity: MainActivity?) : RecyclerView.ViewHolder(itemView) {
        lateinit var text_mahalle_ilce: TextView
        lateinit var buton_mahalle_ilce: RelativeLayout

        init {

            text_mahalle_ilce = itemView.findViewById(R.id.text_mahalle_ilce)
            text_mahalle_ilce.typeface = activity!!.presenter.typefaces().SFPD_Regular

            buton_mahalle_ilce = itemView.findViewById(R.id.buton_mahalle_ilce)
            buton_mahalle_ilce.setOnClickListener(onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.ilce_mahalle_item, parent, false)
        return ViewHolder(layoutView, onClickListener, activity)
    }

    /**
     * Uses the same null check as onBindViewHolder, so the count and the bound items always come
     * from the same list.
     */
    override fun getItemCount(): Int {
        if (ilceSonuc != null)
            return ilceSonuc!!.results.data.size
        else
            return mahalleSonuc!!.results.data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        if (ilceSonuc != null) {
            // In ilce mode the row shows only townName.
            holder.text_mahalle_ilce.text = ilceSonuc!!.results.data[pos].townName

            //Mood 0 = İlce, 1 = Mahalle
            holder.buton_mahalle_ilce.setTag(R.id.mood, 0)

            // The listener can read the position and the IlceSonuc item itself from these tags,
            // without going back to the adapter.
            holder.buton_mahalle_ilce.setTag(R.id.pos, pos)
            holder.buton_mahalle_ilce.setTag(R.id.ilce_mah, ilceSonuc!!.results.data[pos])

        } else {
            // A mahalle row joins neighborhoodName and districtName with " / ", so "A" and "B"
            // display as "A / B".
            holder.text_mahalle_ilce.text = "${mahalleSonuc!!.results.data[pos].neighborhoodName} / ${mahalleSonuc!!.results.data[pos].districtName}"

            holder.buton_mahalle_ilce.setTag(R.id.pos, pos)

            //Mood 0 = İlce, 1 = Mahalle
            holder.buton_mahalle_ilce.setTag(R.id.mood, 1)
            // The tag here holds a mahalle item, not an ilce item, so the listener must check the
            // mood tag before casting it.
            holder.buton_mahalle_ilce.setTag(R.id.ilce_mah, mahalleSonuc!!.results.data[pos])
        }
    }
}
