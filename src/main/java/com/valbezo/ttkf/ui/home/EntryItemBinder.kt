/*
 * Binds one main home entry by applying a shadow to its card and showing the entry's icon and
 * text. A click routes by item.position to one of six screens. Some targets are opened with their
 * own start helper, and the others go through the startActivity extension with a class.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HomeEntry
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.startActivity
import com.qmuiteam.qmui.layout.QMUIRelativeLayout

internal class EntryItemBinder(private val factory: EntryAdapterFactory) :
    (SimpleAdapter<HomeEntry>.MyViewHolder, HomeEntry) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<HomeEntry>.MyViewHolder, item: HomeEntry) {

        // Shadow radius 5f is applied to the shadow container on every bind, not only when the
        // holder is created.
        itemHolder.itemView.findViewById<QMUIRelativeLayout>(R.id.shaow).setShadowRadiusAndAlpha(5f)

        itemHolder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.icon)
        itemHolder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec

        itemHolder.itemView.setOnClickListener {
            with(item.position) {
                // A position that matches none of the six constants makes the click do nothing,
                // because the when has no else branch.
                when (this) {
                    // Each branch dereferences fragment.activity with !!, so a click that arrives
                    // after the fragment detaches throws.
                    HomeEntry.ER_SHOU -> HouseListActivity.start(factory.fragment.activity!!)
                    HomeEntry.XIN_FANG -> NewHouseActivity.start(factory.fragment.activity!!)
                    HomeEntry.ZU_FANG -> factory.fragment.activity!!.startActivity(RentHouseActivity::class.java)
                    HomeEntry.DAI_LI_LOU_PAN -> DelegateHouseActivity.start(factory.fragment.activity!!)
                    HomeEntry.SHANG_YE_FANG_CHAN -> factory.fragment.activity!!.startActivity(BusinessHouseActivity::class.java)
                    HomeEntry.JING_ZHUANG_ZHI_BAO -> factory.fragment.activity!!.startActivity(HardCoverHouseActivity::class.java)
                }
            }
        }

    }
}
