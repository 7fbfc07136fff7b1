/*
 * Creates the SimpleAdapter for the fragment's main entry grid from fragment.entries and the
 * holder_home_entry layout, with EntryItemBinder filling each row and reaching the fragment
 * through this factory.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HomeEntry

internal class EntryAdapterFactory(val fragment: HomeFragment) : () -> SimpleAdapter<HomeEntry> {

    override fun invoke(): SimpleAdapter<HomeEntry> {
        return SimpleAdapter.Builder<HomeEntry>()
            .setLayoutId(R.layout.holder_home_entry)
            .setDatas(fragment.entries)
            .bindView(EntryItemBinder(this)).create()
    }
}
