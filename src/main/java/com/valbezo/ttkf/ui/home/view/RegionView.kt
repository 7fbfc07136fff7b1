/*
 * Overlay listing selectable strings that highlights the chosen entry and reports item clicks and
 * background taps through two callbacks. init must run before show, since it inflates the layout
 * and attaches the lazily built adapter to the RecyclerView. show refills the shared list the
 * adapter reads.
 */
package com.valbezo.ttkf.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.SelectBean
import com.valbezo.ttkf.toVisibility

class RegionView(context: Context, attr: AttributeSet?=null) :FrameLayout(context,attr){

    var onItemClickListener:((String)->Unit)?=null
    var onItemClose:(()->Unit)?=null


    private val list = arrayListOf<SelectBean>();
    private val adapter by lazy {
        SimpleAdapter.Builder<SelectBean>()
        .setLayoutId(R.layout.holder_region_layout)
        .setDatas(list)
        .bindView { adapter, holder, t ->
            holder.itemView.findViewById<TextView>(R.id.tv_data).text=t.data
            holder.itemView.findViewById<TextView>(R.id.tv_data).setTextColor(context.resources.getColor(if (t.select!!)R.color.color_ff8a32 else R.color.color_333333))

            holder.itemView.setOnClickListener {
                // mark only the clicked item as selected
                for (index in 0 until list.size){
                    // Compares each entry with the clicked bean using ==, so every entry equal to
                    // it becomes selected and all others are cleared.
                    list[index].select=t==list[index]
                }
                // A full refresh redraws both the old and the new highlight before the listener
                // gets the text.
                adapter.notifyDataSetChanged()
                onItemClickListener?.invoke(t.data)
            }
        }.create()
    }

    fun init(){

        View.inflate(context, R.layout.view_region_layout,this)

        findViewById<RecyclerView>(R.id.rv_region).layoutManager= LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_region).adapter=adapter

        findViewById<View>(R.id.view_background).setOnClickListener {
            onItemClose?.invoke()
        }
    }

    fun show(list:ArrayList<SelectBean>){
        // Refills the list the adapter already holds instead of replacing it, so the adapter keeps
        // reading the same instance.
        this.list.clear()
        this.list.addAll(list)
        this.adapter.notifyDataSetChanged()
        toVisibility()
    }


    /**
     * INVISIBLE and GONE both count as not showing.
     */
    fun isShowing()=this.visibility==VISIBLE

}
