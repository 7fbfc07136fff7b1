/*
 * Shows the list of updates for one house. The house id comes from the launching intent, loadData
 * passes it to the HouseService dynamic-list query, and a successful result is bound to the
 * RecyclerView that initViews gives a vertical layout manager, with an empty image for an empty
 * list.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseDyBean
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

/**
 * 新房动态列表
 */
class NewHouseDyListActivity : BaseToolbarActivity() {
    /**
     * Read once on first use; it is null if the intent has no houseId extra, and it is passed to
     * the query as is.
     */
    private val houseId by lazy {
        intent.getStringExtra("houseId")
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("动态列表")
        titleBuilder.setLeftOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

    }

    override fun loadData() {
        execute({

            getData(HouseService::class.java).queryDynamicList(houseId).io()

        }, {
            // A failed response leaves the list without an adapter and the empty image untouched.
            if (it.isSuccess) {
                findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    SimpleAdapter.Builder<NewHouseDyBean>()
                        .setDatas(it.data)
                        .setLayoutId(R.layout.holder_new_house_dy_layout)
                        .bindView(DyItemBinder)
                        .create()

                // The adapter is still set for an empty list; only then is the empty image made
                // visible.
                if (it.data.isEmpty()) {
                    findViewById<ImageView>(R.id.empty).toVisibility()
                }
            }
        })
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun getLayout(): Int = R.layout.ac_dy_list
}
