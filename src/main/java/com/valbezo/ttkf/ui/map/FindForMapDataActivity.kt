/*
 * Draws one map marker per estate, using the filter map passed in the intent, whose "type" of 1 or
 * 2 picks second-hand or rental. loadData fetches the estates and hands them to setAreaData, which
 * stores each estate bean in its marker's extra bundle. Tapping a marker reads that bean back and
 * loads the estate's listings into a dialog. The map view is driven through onResume, onPause and
 * onDestroy.
 */
package com.valbezo.ttkf.ui.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.jeremyliao.liveeventbus.utils.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.AMapHouseBean
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.AMapService
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import kotlinx.android.synthetic.main.fg_find_for_map_layout.*
import java.io.Serializable

class FindForMapDataActivity : BaseActivity() {

    /**
     * Resolved on first use, so the activity needs the "map" extra that start puts in; without it
     * the cast fails.
     */
    private val requestMap by lazy {
        intent.getSerializableExtra("map") as HashMap<String, Any>
    }
    private var mBaiduMap:BaiduMap ?=null

    companion object {
        fun start(context: Context, map: HashMap<String, Any>) {
            val i = Intent(context, FindForMapDataActivity::class.java)
            // The Serializable cast selects that putExtra overload, so the whole HashMap travels
            // in the intent.
            i.putExtra("map", map as Serializable)
            context.startActivity(i)
        }
    }

    override fun getLayout() = R.layout.fg_find_for_map_layout

    override fun initViews() {
        mBaiduMap = bmapView.map
        // Starting zoom before data arrives; setAreaData later zooms in to 17.
        val msu = MapStatusUpdateFactory.zoomTo(13.0f)
        mBaiduMap!!.setMapStatus(msu)

        mBaiduMap!!.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener{
            override fun onMarkerClick(marker: Marker?): Boolean {
                // The value of "type" is compared to an Int by equality, so it must be stored as
                // an Int; a Long or a String "1" matches neither branch and the tap does nothing.
                if (requestMap.get("type")==1){
                    marker!!.let {
                        val houseData = it.extraInfo.getSerializable("data") as AMapHouseBean
                        getHouseData(houseData)
                    }
                }else if (requestMap.get("type")==2){
                    marker!!.let {
                        val houseData = it.extraInfo.getSerializable("data") as AMapHouseBean
                        getRentHouseData(houseData)
                    }
                }

                return false
            }
        })

    }

    override fun loadData() {
        // Any "type" other than 1 or 2 sends no request, and the map stays empty.
        if(requestMap.get("type")==1){
            execute(
                {
                    getData(AMapService::class.java).findHouseBySecondHand(requestMap).io()
                },
                {
                    if (it.isSuccess()) {
                        // An empty result only shows a toast and adds no markers.
                        if (it.data.isEmpty()){
                            toast("没有查询到结果")
                        }else{
                            setAreaData(it.data)
                        }
                    }
                },
                isShowLoading = true
            )
        }else if (requestMap.get("type")==2){
            execute(
                {
                    getData(AMapService::class.java).findHouseByRent(requestMap).io()
                },
                {
                    if (it.isSuccess()) {
                        if (it.data.isEmpty()){
                            toast("没有查询到结果")
                        }else{
                            setAreaData(it.data)
                        }
                    }
                },
                isShowLoading = true
            )
        }

    }

    private fun setAreaData(listdata: List<AMapHouseBean>) {
        // Ends up holding the last estate's position, which becomes the camera target; setAreaData
        // is only called with a non-empty list.
        var lastMark: LatLng? = null
        listdata.forEach {
            val bundle = Bundle()
            // coordY is used as latitude and coordX as longitude.
            lastMark = LatLng(it.coordY.toDouble(), it.coordX.toDouble())
            // A layout is inflated for each estate and turned into a bitmap, so the marker icon
            // shows its text labels.
            val view = View.inflate(AppUtils.getApp(), R.layout.view_amap_data_layout, null)
            val textV = view.findViewById<View>(R.id.tv_price) as TextView
            val textVCount = view.findViewById<View>(R.id.tv_count) as TextView
            // Rentals show only the estate name; otherwise the label reads name-price元, for
            // example "Estate-12000元".
            if(requestMap.get("type")==2){
                textV.text = it.estateName
            }else{
                textV.text = it.estateName.add("-").add(it.unitPrice).add("元")
            }

            textVCount.text = it.houseCount.toString().add("套")
            // onMarkerClick reads this bean back under the same "data" key.
            bundle.putSerializable("data", it)
            val bitmapDescriptor: BitmapDescriptor = BitmapDescriptorFactory.fromView(view) //绘制标志
            val overLayOption = MarkerOptions().position(lastMark).extraInfo(bundle).icon(bitmapDescriptor)
                    .zIndex(9).draggable(true)
            mBaiduMap!!.addOverlay(overLayOption)
        }
        val builder = MapStatus.Builder()
        builder.target(lastMark).zoom(17.0f)
        mMapStatus = builder.build()
        mBaiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus))
    }

    private var mMapStatus: MapStatus? = null


    override fun onResume() {
        super.onResume()
        bmapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        bmapView.onPause()
    }

    override fun onDestroy() {
        if(bmapView != null){
            bmapView.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * @param estate 所点击的小区（二手房）
     */
    private fun getHouseData(estate: AMapHouseBean) {
        val map = HashMap<String, Any>()
        // Asks for page 1 with a limit of 999, so the listings come back in one request.
        map["page"] = 1
        map["limit"] = 999
        map["estateId"] = estate.estateId

        execute(
            {
                getData(HouseService::class.java).querySecondListByEstate(map).io()
            },
            {
                if (it.isSuccess()) {
                    // For second-hand listings the list sits inside data.list, while the rental
                    // call passes data itself.
                    getDialogPool().showFindHouseDialog(1,estate,it.data.list).show()
                }
            },
            isShowLoading = true
        )
    }


    /**
     * @param estate 所点击的小区（租房）
     */
    private fun getRentHouseData(estate: AMapHouseBean) {
        val map = HashMap<String, Any>()
        map["page"] = 1
        map["limit"] = 999
        map["estateId"] = estate.estateId

        execute(
            {
                getData(HouseService::class.java).queryRentListByEstate(map).io()
            },
            {
                if (it.isSuccess()) {
                    getDialogPool().showFindHouseDialog(2,estate,it.data).show()
                }
            },
            isShowLoading = true
        )
    }

}
