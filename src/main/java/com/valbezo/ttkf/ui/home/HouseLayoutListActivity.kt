/*
 * Shows a scrolling list of house layouts for one area, fetched from HouseService using the area
 * id passed in the launching intent. start puts that id in the extras. loadData replaces the
 * contents of the shared list with the response and refreshes the adapter, which binds each
 * entry's image, room data, price range, area range and orientation into a row. The empty view is
 * shown only when a successful response has no entries.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadImage
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseLayoutBean
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

import kotlinx.android.synthetic.main.ac_dy_list.*
import kotlinx.android.synthetic.main.holder_house_lo_list_layout.view.*

class HouseLayoutListActivity: BaseToolbarActivity() {

    // Read lazily on first use, when the intent is available; the key must match the one written
    // in start.
    private val areaId by lazy { intent.getStringExtra("areaId") }
    // The adapter is given this same list instance, so loadData must clear and refill it in place
    // rather than assign a new list.
    private val list = arrayListOf<NewHouseLayoutBean.ValueBean>()

    private val adapter by lazy {
        SimpleAdapter.Builder<NewHouseLayoutBean.ValueBean>()
                .setLayoutId(R.layout.holder_house_lo_list_layout)
                .setDatas(list)
                .bindView { _, v, bean ->
                    v.itemView.iv_lo_data.loadImage(bean.houseLayoutMainImg)
                    // For example, a secondHandCount of 3 produces "3套在售二手房>".
                    v.itemView.tv_lo_sale.text = "${bean.secondHandCount}".add("套在售二手房>")
                    v.itemView.tv_lo_sale_price.text = bean.salePriceRange.add("万/套")
                    v.itemView.tv_lo_title.text = bean.houseRoomData
                    v.itemView.tv_lo_floor.text ="面积：".add(bean.floorAreaRange).add("m²")
                    v.itemView.tv_lo_or.text = "朝向：".add(bean.houseOrientation)
                }
                .create()
    }


    companion object {
        fun start(context: Context, areaId: String) {
            val intent = Intent(context, HouseLayoutListActivity::class.java)
            intent.putExtra("areaId", areaId)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
       recyclerView.layoutManager = LinearLayoutManager(this)
       recyclerView.adapter = adapter
    }

    override fun loadData() {
        execute({
             getData(HouseService::class.java).queryEstateAllLayoutList(areaId).io()
        }, {
            // A failed response leaves the current rows unchanged and does not show the empty
            // view.
            if(it.isSuccess){
                list.clear()
                list.addAll(it.data)
                adapter.notifyDataSetChanged()
                if(it.data.isEmpty()){
                    empty.toVisibility()
                }
            }
        })
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("小区户型")
        titleBuilder.setLeftOnClickListener(View.OnClickListener { finish() })
    }

    override fun getLayout(): Int {
        return R.layout.ac_dy_list
    }
}
