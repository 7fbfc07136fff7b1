/*
 * Binds one secondary entry. The row is sized to a share of the screen width and shows its icon
 * and label. A click dispatches on the label text to a target screen. Two targets first require a
 * login check through AppUtils.isLogin and are started from the fragment rather than from the
 * activity.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HomeEntry
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.getScreenWidth
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.ui.map.FindForMapActivity
import com.valbezo.ttkf.ui.mine.SaleHouseActivity
import com.valbezo.ttkf.ui.web.WebActivity

internal class ItemEntryBinder(private val factory: ItemEntryAdapterFactory) :
    (SimpleAdapter<HomeEntry>.MyViewHolder, HomeEntry) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<HomeEntry>.MyViewHolder, item: HomeEntry) {

        // four entries per row
        itemHolder.itemView.layoutParams.width = (getScreenWidth() - 20f.dp2px()) / 4

        // The icon is a resource id taken straight from the entry, so it must refer to a drawable
        // that setImageResource can load.
        itemHolder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.icon)
        itemHolder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec

        itemHolder.itemView.setOnClickListener {
            // Dispatch compares item.dec with fixed label strings. A label in the entry data that
            // differs from these strings makes that entry's click do nothing, because the when has
            // no else branch.
            with(item.dec) {
                when (this) {
                    "\u5c0f\u533a\u4ecb\u7ecd" -> factory.fragment.activity!!.startActivity(AreaListActivity::class.java)
                    "\u5730\u56fe\u627e\u623f" -> factory.fragment.activity!!.startActivity(FindForMapActivity::class.java)
                    "\u6211\u8981\u5356\u623f" -> if (AppUtils.isLogin(factory.fragment.activity!!, true)) {
                        // When isLogin returns false nothing starts here; true is passed as its
                        // second argument on both checks.
                        factory.fragment.startActivity(Intent(factory.fragment.activity, SaleHouseActivity::class.java))
                    }
                    "\u623f\u8d37\u8ba1\u7b97" -> WebActivity.start(factory.fragment.activity!!)
                    "\u6211\u8981\u51fa\u79df" -> if (AppUtils.isLogin(factory.fragment.activity!!, true)) {
                        // This is the ui.mine RentHouseActivity, named in full. It is a different
                        // class from the RentHouseActivity in this package that EntryItemBinder
                        // starts.
                        factory.fragment.startActivity(Intent(factory.fragment.activity, com.valbezo.ttkf.ui.mine.RentHouseActivity::class.java))
                    }
                    "\u627e\u7ecf\u7eaa\u4eba" -> factory.fragment.activity!!.startActivity(FindBrokerActivity::class.java)
                    "\u623f\u4ea7\u4f30\u4ef7" -> factory.fragment.activity!!.startActivity(ValuationActivity::class.java)
                }
            }
        }
    }
}
