/*
 * Shows house areas on a Baidu map as labeled markers, loading them from AMapService according to
 * the "type" argument. newInstance stores the type in the arguments, and initView binds the map,
 * sets zoom 13 and registers the load and marker-click callbacks. onLazyInitView then fetches data
 * with the host FindForMapActivity's requestMap. getMapData passes a non-empty result to setData,
 * which replaces all overlays and centers on the last area, and passes an empty one to clear. The
 * fragment must be hosted by FindForMapActivity, because both the fetch and marker clicks cast the
 * activity to it.
 */
package com.valbezo.ttkf.ui.map

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.utils.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.io
import com.valbezo.ttkf.bean.AMapBean
import com.valbezo.ttkf.network.api.AMapService
import com.valbezo.ttkf.ui.base.BaseFragment

class FindForMapFragment : BaseFragment(), BaiduMap.OnMapLoadedCallback {
    /**
     * Set in initView; setData and onMapLoaded dereference it with !!, so they rely on initView
     * having run first.
     */
    private var mBaiduMap: BaiduMap? = null

    /**
     * Holds the status just built by setData or onMapLoaded, which is then passed straight to
     * animateMapStatus.
     */
    private var mMapStatus: MapStatus? = null

    companion object {
        /**
         * The type read by getMapData and by marker clicks comes only from this bundle, so a
         * fragment created another way reads 0 and getMapData sends no request.
         */
        fun newInstance(type: Int): FindForMapFragment {
            val fragment = FindForMapFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fg_find_for_map_layout
    }

    override fun initView() {
        val mMapView: MapView = requireView().findViewById<MapView>(R.id.bmapView)
        mBaiduMap= mMapView.map
        var builder = MapStatusUpdateFactory.zoomTo(13f)
        mBaiduMap!!.setMapStatus(builder)
        mBaiduMap!!.setOnMapLoadedCallback(this)
        // Any marker click opens FindForMapDataActivity with the activity's request parameters
        // plus this fragment's type; which marker was clicked is not passed on.
        mBaiduMap!!.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                var parameterMap = (activity!! as FindForMapActivity).requestMap
                parameterMap["type"] = arguments!!.getInt("type")
                FindForMapDataActivity.start(activity!!, parameterMap)
                return false
            }

        })
    }


    override fun onResume() {
        super.onResume()
        //重新执行
        requireView().findViewById<MapView>(R.id.bmapView).onResume()

    }

    override fun onPause() {
        super.onPause()
        // The MapView's own lifecycle calls are forwarded from the fragment's onResume and
        // onPause.
        requireView().findViewById<MapView>(R.id.bmapView).onPause()
    }

    // The map goes with the view: by onDestroy the view is gone and requireView would throw.
    override fun onDestroyView() {
        if (requireView().findViewById<MapView>(R.id.bmapView) != null) {
            requireView().findViewById<MapView>(R.id.bmapView).onDestroy()
        }
        super.onDestroyView()
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        getMapData((activity!! as FindForMapActivity).requestMap)
    }

    fun getMapData(requestMap: HashMap<String, Any>) {
        var type = arguments!!.getInt("type")
        // Type 1 calls findHouseAreaBySecondHand and type 2 calls findHouseAreaByRent; any other
        // value sends no request. A response with isSuccess false leaves the map as it was.
        when (type) {
            1 -> execute({ getData(AMapService::class.java).findHouseAreaBySecondHand(requestMap).io() }, {
                if (it.isSuccess) {
                    // An empty list shows a no-result toast and removes the existing markers, so
                    // areas from an earlier query don't stay on screen.
                    if (it.data.isEmpty()) {
                        toast("没有查询到结果")
                        clear()
                    } else {
                        setData(it.data)
                    }
                }
            })

            2 -> execute({ getData(AMapService::class.java).findHouseAreaByRent(requestMap).io() }, {
                if (it.isSuccess) {
                    if (it.data.isEmpty()) {
                        toast("没有查询到结果")
                        clear()
                    } else {
                        setData(it.data)
                    }
                }
            })
        }
    }

    private fun setData(data: List<AMapBean>) {
        // Ends as the position of the last area in the list, which becomes the camera target
        // below.
        var center: LatLng? = null
        mBaiduMap!!.clear()
        for (area in data) {
            // coords is "longitude,latitude", so "116.40,39.91" gives LatLng(39.91, 116.40). A
            // string with no comma, or with a part that is not a number, throws here.
            var split = area.coords.split(",")
            var latitude = split[1].toDouble()
            var longitude = split[0].toDouble()
            center = LatLng(latitude, longitude)
            // Each marker icon is a view inflated from view_amap_circle_layout, filled with the
            // area name and house count, and turned into a bitmap by fromView.
            var inflate: View =
                View.inflate(AppUtils.getApp(), R.layout.view_amap_circle_layout, null)
            inflate.findViewById<TextView>(2131297228).text = area.areaName
            inflate.findViewById<TextView>(R.id.tv_count).text = area.houseCount.toString()
            var descriptor: BitmapDescriptor =
                BitmapDescriptorFactory.fromView(inflate)
            val option = MarkerOptions().position(center).icon(descriptor).zIndex(9)
                .draggable(true)
            mBaiduMap!!.addOverlay(option)
        }
        // Only the last area is centered, at zoom 13, so earlier areas may lie outside the view.
        mMapStatus = MapStatus.Builder().target(center).zoom(13f).build()
        mBaiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus))


    }

    /**
     * Removes all overlays from the map; getMapData calls it when a query returns no areas.
     */
    fun clear() {
        if (requireView().findViewById<MapView>(R.id.bmapView) != null) {
            val mMapView: MapView = requireView().findViewById<MapView>(R.id.bmapView)
            mMapView.map.clear()
        }
    }

    /**
     * Once the map finishes loading, animates to zoom 14 without setting a target. Whichever of
     * this and setData's animation runs last decides the final zoom.
     */
    override fun onMapLoaded() {
        mMapStatus = MapStatus.Builder().zoom(14.0f).build()
        mBaiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus))
    }
}
