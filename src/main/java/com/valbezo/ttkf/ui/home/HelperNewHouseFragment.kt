/*
 * A fragment that lets the user pick a city, a budget range and a floor-area range for new houses,
 * then opens LFResultActivity with those choices. initData builds the two option groups shown by
 * more_view and fills dataMap with the range string for each label. The confirm listener looks up
 * each selected label in dataMap and writes the range into lookFPageParams, which setRegionData
 * also fills with an area code. initView must run before any confirm or lookup, because it is
 * where initData sets the lateinit dataMap.
 */
package com.valbezo.ttkf.ui.home

import com.gyf.immersionbar.ImmersionBar
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.LookFPageParams
import com.valbezo.ttkf.bean.MoreBean
import com.valbezo.ttkf.bean.RegionManager
import com.valbezo.ttkf.bean.SelectBean
import com.valbezo.ttkf.ui.base.BaseFragment
import kotlinx.android.synthetic.main.helper_new_house_layout.*

class HelperNewHouseFragment : BaseFragment() {
    // Maps each option label to the range value sent with the search
    private lateinit var dataMap: HashMap<String, String>
    // Created once per fragment and never reset, so city, price and area choices pile up on the
    // same object across confirms and city changes.
    private val lookFPageParams: LookFPageParams by lazy {
        LookFPageParams(1)
    }

    override fun getLayout(): Int {
        return R.layout.helper_new_house_layout;
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {
    }

    override fun initView() {
        more_view.init(3);
        more_view.setData(initData())
        rl_address.setOnClickListener {
            ChooseCityActivity.start(activity!!)
        }
        // Groups arrive in the order initData added them, so index 0 is the budget and index 1 is
        // the area, and any further group is ignored. If several items in a group are selected,
        // the last one wins. If none is selected, the field keeps its earlier value.
        more_view.onConfirmClickListener = {
            for ((pos, it) in it.withIndex()) {
                if (pos == 0) {
                    it.data.forEach {
                        // select is nullable, so an item whose select is null throws here.
                        if (it.select!!) {
                            // For example, picking "60万-80万" stores "60-80" as housePriceType.
                            lookFPageParams.housePriceType = dataMap[it.data]
                        }
                    }
                } else if (pos == 1) {
                    it.data.forEach {
                        if (it.select!!) {
                            lookFPageParams.floorAreaType = dataMap[it.data]
                        }
                    }
                }
            }
            LFResultActivity.start(activity!!, lookFPageParams)
        }
    }


    // The region is matched by exact name. If no region matches, areaCode keeps its previous
    // value, and if several match, the last one wins.
    fun setRegionData(it: String) {
        tv_city.text = it
        RegionManager.alloc(activity!!.applicationContext).regionBeanList().forEach { reg ->
            if (reg.name == it) {
                lookFPageParams.areaCode = reg.agencyId.toString()
            }
        }
    }


    private fun initData(): java.util.ArrayList<MoreBean> {
        val list = ArrayList<MoreBean>()
        // Both groups share this one map, so a label used in both groups would map to whichever
        // range was put in last.
        dataMap = HashMap()
        val lis = java.util.ArrayList<SelectBean>()
        lis.add(
            SelectBean(
                "50万以内"
            )
        );
        dataMap["50万以内"] = "0-50"
        lis.add(
            SelectBean(
                "50万-60万"
            )
        );
        dataMap["50万-60万"] = "50-60"
        lis.add(
            SelectBean(
                "60万-80万"
            )
        );
        dataMap["60万-80万"] = "60-80"
        lis.add(
            SelectBean(
                "80万-100万"
            )
        );
        dataMap["80万-100万"] = "80-100"
        lis.add(
            SelectBean(
                "100万-120万"
            )
        );
        dataMap["100万-120万"] = "100-120"
        lis.add(
            SelectBean(
                "120万-150万"
            )
        );
        dataMap["120万-150万"] = "120-150"
        lis.add(
            SelectBean(
                "150万以上"
            )
        );
        // The top budget option is sent as a range with 99999 as its upper end, the same form the
        // area group uses for "200m²以上".
        dataMap["150万以上"] = "150-99999"
        list.add(
            MoreBean(
                "您的买房预算",
                lis
            )
        )

        val list2 = java.util.ArrayList<SelectBean>()
        list2.add(
            SelectBean(
                "50m²以内"
            )
        );
        dataMap["50m²以内"] = "0-50"
        list2.add(
            SelectBean(
                "50-70m²"
            )
        );
        dataMap["50-70m²"] = "50-70"
        list2.add(
            SelectBean(
                "70-90m²"
            )
        );
        dataMap["70-90m²"] = "70-90"
        list2.add(
            SelectBean(
                "90-110m²"
            )
        );
        dataMap["90-110m²"] = "90-110"
        list2.add(
            SelectBean(
                "110-130m²"
            )
        );
        dataMap["110-130m²"] = "110-130"
        list2.add(
            SelectBean(
                "130-150m²"
            )
        );
        dataMap["130-150m²"] = "130-150"
        list2.add(
            SelectBean(
                "150-200m²"
            )
        );
        dataMap["150-200m²"] = "150-200"
        list2.add(
            SelectBean(
                "200m²以上"
            )
        );
        dataMap["200m²以上"] = "200-99999"

        // The order of list.add calls fixes the indexes that the confirm listener relies on.
        list.add(
            MoreBean(
                "购房面积段",
                list2
            )
        )
        return list
    }

}
