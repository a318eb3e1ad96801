/*
 * Shows the keys of a string-to-int map as a selectable list, where an entry counts as selected
 * when its value is 1. Each row's text and info button share one click listener, and the tags set
 * at bind time tell that listener which map, key and position were tapped.
 */
package com.dortevan.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dortevan.R
import com.dortevan.ui.activity.MainActivity

class SorumlulukAdapter(private val activity: MainActivity, private var map:Map<String, Int>, private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<SorumlulukAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SorumlulukAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.secim_sorumluluklari_item, parent, false), onClickListener, activity)
    }

    override fun getItemCount(): Int {
        return map.size
    }

    override fun onBindViewHolder(holder: SorumlulukAdapter.ViewHolder, pos: Int) {
        // A position maps to a key through the map's own iteration order, so rows follow whatever
        // order the passed map keeps; elementAt walks the keys on every bind.
        val key = map.keys.elementAt(pos)
        holder.text_secim_item.text = key
        holder.text_secim_item.isSelected = map.get(key) == 1
        // The shared listener has no row of its own, so it reads the map, key and position back
        // from these tags; the info button carries only the key.
        holder.text_secim_item.setTag(R.id.map, map)
        holder.text_secim_item.setTag(R.id.key, key)
        holder.text_secim_item.setTag(R.id.pos, pos)
        holder.button_info.setTag(R.id.key, key)
    }

    /**
     * Swaps in the whole new map and redraws every row, since no finer change is reported.
     */
    fun updateData(map: Map<String, Int>){
        this.map = map
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View, onClickListener: View.OnClickListener?, activity: MainActivity?) : RecyclerView.ViewHolder(itemView){
        lateinit var text_secim_item: TextView
        lateinit var button_info: TextView

        init {
            text_secim_item = itemView.findViewById(R.id.text_secim_item)
            button_info = itemView.findViewById(R.id.button_info)
            text_secim_item.typeface = activity!!.presenter.typefaces().SFPD_Regular
            button_info.typeface = activity.presenter.typefaces().SFPD_Regular
            // Both views get the same listener, which tells the rows apart through the tags set at
            // bind time.
            text_secim_item.setOnClickListener(onClickListener)
            button_info.setOnClickListener(onClickListener)
        }
    }

}
