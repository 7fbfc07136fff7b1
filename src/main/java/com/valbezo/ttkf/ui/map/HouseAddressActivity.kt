/*
 * Shows one location on a Baidu map as a labeled marker. start packs a title and a
 * latitude/longitude pair into the intent. initViews reads them back, zooms to 13 and calls
 * setAreaData, which places the marker with the title as its label and animates to it at zoom 16.
 * The title also becomes the toolbar title, and the back button finishes the activity.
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
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.jeremyliao.liveeventbus.utils.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

class HouseAddressActivity : BaseToolbarActivity() {
    private var mBaiduMap: BaiduMap? = null

    private var mMapStatus: MapStatus? = null

    companion object {
        /**
         * Latitude goes under "X" and longitude under "Y"; initViews reads them in the same order
         * to build the LatLng.
         */
        fun start(context: Context, title: String, latitude: Double, longitude: Double) {
            val intent = Intent(context, HouseAddressActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("X", latitude)
            intent.putExtra("Y", longitude)
            context.startActivity(intent)
        }
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText(intent.getStringExtra("title"))
        titleBuilder.setLeftOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun loadData() {

    }

    override fun initViews() {
        val mMapView: MapView = findViewById<MapView>(R.id.bmapView)
        mBaiduMap = mMapView.map
        var builder = MapStatusUpdateFactory.zoomTo(13f)
        mBaiduMap!!.setMapStatus(builder)
        // A missing extra reads as 0.0, so without both extras the marker lands at latitude 0,
        // longitude 0.
        setAreaData(LatLng(intent.getDoubleExtra("X", 0.0), intent.getDoubleExtra("Y", 0.0)))


    }


    override fun getLayout(): Int {
        return R.layout.fg_find_for_map_layout
    }

    private fun setAreaData(latLng: LatLng?) {
        // 定义Maker坐标点
        // 构建Marker图标
        val mBundle = Bundle()
        val inflate: View =
            View.inflate(AppUtils.getApp(), R.layout.view_amap_data_layout, null)
        inflate.findViewById<TextView>(R.id.tv_count).text = intent.getStringExtra("title")
        // The layout's address line is hidden, so the marker shows only the title.
        inflate.findViewById<TextView>(R.id.tv_address).toGone()
        var descriptor: BitmapDescriptor =
            BitmapDescriptorFactory.fromView(inflate)
        val mOption = MarkerOptions().position(latLng).extraInfo(mBundle).icon(descriptor).zIndex(9)
            .draggable(true)
        mBaiduMap!!.addOverlay(mOption)
        // Zoom 16 replaces the initial zoom 13, so the view closes in on the single marker.
        mMapStatus = MapStatus.Builder().target(latLng).zoom(16f).build()
        mBaiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus))
    }

    /**
     * The MapView is destroyed before super.onDestroy, which passes the end of the activity on to
     * the map.
     */
    override fun onDestroy() {
        if (findViewById<MapView>(R.id.bmapView) != null) {
            findViewById<MapView>(R.id.bmapView).onDestroy()
        }
        super.onDestroy()
    }
}
