/*
 * Reacts to taps on the home screen's tab labels: it highlights the tapped label and records it as
 * currTab, resets the others, and uses the label text to pick the request and callback pair that
 * fragment.execute runs. All three callbacks refill the same likeEntries list, so whichever
 * callback runs last decides what the list shows.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.getTextString

internal class HomeFragmentTabClickListener(val fragment:HomeFragment, private val textViews:ArrayList<TextView>): View.OnClickListener {
    override fun onClick(v: View) {
        for (tv in textViews){
            // Matching is by reference against the clicked view, so a click from a view outside
            // textViews resets every tab.
            if (tv == v){
                fragment.currTab = tv.getTextString()
                tv.setBackgroundResource(R.mipmap.ic_home_tab_selector)
                tv.setTextColor(fragment.resources.getColor(R.color.white))

                val map = HashMap<String,Any>()
                map["memberId"] = AccountManager.alloc().userMark
                // A label matching none of these branches is still highlighted, but no request is
                // sent.
                when(tv.getTextString()){
                    "新房"->{
                        fragment.view!!.findViewById<TextView>(R.id.tv_show_more).text = "查看全部新房"
                        fragment.execute(HomeFragmentNewHouseTabRequest(map,this,v), HomeFragmentNewHouseTabCallback(this,v))
                    }
                    "二手房"->{
                        fragment.view!!.findViewById<TextView>(R.id.tv_show_more).text = "查看全部二手房"
                        fragment.execute(HomeFragmentTabRequest(map,this,v), HomeFragmentSecondHandTabCallback(this,v))
                    }
                    "租房"->{
                        fragment.view!!.findViewById<TextView>(R.id.tv_show_more).text = "查看全部租房"
                        fragment.execute(HomeFragmentRentHouseTabRequest(map,this,v), HomeFragmentRentHouseTabCallback(this,v))
                    }
                }
            }else{
                tv.setBackgroundResource(0)
                tv.setTextColor(fragment.resources.getColor(R.color.color_999999))
            }
        }
    }
}
