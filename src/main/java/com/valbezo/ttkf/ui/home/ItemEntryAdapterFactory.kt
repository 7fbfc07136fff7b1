/*
 * Produces the adapter for the secondary entry row from fragment.itemEntries and the
 * holder_home_item_entry layout, with ItemEntryBinder binding each row and reaching the fragment
 * through this factory.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HomeEntry

internal class ItemEntryAdapterFactory(val fragment: HomeFragment) : () -> SimpleAdapter<HomeEntry> {

    override fun invoke(): SimpleAdapter<HomeEntry> {
        return SimpleAdapter.Builder<HomeEntry>()
            .setLayoutId(R.layout.holder_home_item_entry)
            .setDatas(fragment.itemEntries)
            .bindView(ItemEntryBinder(this)).create()
    }
}
