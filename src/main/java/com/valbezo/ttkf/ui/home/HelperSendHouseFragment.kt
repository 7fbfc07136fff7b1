/*
 * Builds a search screen with two single-choice groups, house type and budget, shown in a
 * MoreView. initData fills both groups and maps each displayed label to a request value in
 * dataMap. On confirm, the selected labels are looked up there, written into lookFPageParams, and
 * passed to LFResultActivity. The address row opens ChooseCityActivity, and setRegionData stores
 * the chosen city's agencyId as the area code in the same params.
 */
package com.valbezo.ttkf.ui.home

import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.LookFPageParams
import com.valbezo.ttkf.bean.MoreBean
import com.valbezo.ttkf.bean.RegionManager
import com.valbezo.ttkf.bean.SelectBean
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.ui.home.view.MoreView

/**
 * @Description 协助寻盘
 * @PackageName com.valbezo.ttkf.ui.home
 */
class HelperSendHouseFragment : BaseFragment() {
    /**
     * Keyed by the labels shown in the view and filled only by initData, so initView must run
     * before any confirm click reads it.
     */
    private lateinit var dataMap: HashMap<String, String>
    /**
     * One params object serves every search, so values from an earlier confirm or city choice stay
     * until they are overwritten.
     */
    private val lookFPageParams: LookFPageParams by lazy { LookFPageParams(2) }
    override fun getLayout(): Int {
        return R.layout.helper_send_house_layout
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }

    override fun initView() {
        requireView().findViewById<MoreView>(R.id.more_view).init(3)
        requireView().findViewById<MoreView>(R.id.more_view).setData(initData())

        requireView().findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener {
            ChooseCityActivity.start(activity!!)
        }
        //点击开始查找
        requireView().findViewById<MoreView>(R.id.more_view).onConfirmClickListener = {
            val size = it.size
            for (i in 0 until size) {
                val bean = it.get(i)
                // Group positions follow the order initData adds them: 0 is house type and 1 is
                // budget. Any further group is ignored.
                if (i == 0) {
                    //遍历选项，取选中项对应的值
                    bean.data.forEach {
                        val select = it.select
                        if (select!!) {
                            // If several options are flagged, the last one in list order wins.
                            lookFPageParams.roomType = dataMap[it.data]
                        }
                    }
                } else if (i == 1) {
                    bean.data.forEach {
                        val select = it.select
                        if (select!!) {
                            // Stores the range text from dataMap; for example, the 50万-60万 label
                            // gives "50-60".
                            lookFPageParams.housePriceType = dataMap[it.data]
                        }
                    }
                }
            }

            LFResultActivity.start(activity!!, lookFPageParams)
        }
    }

    /**
     * 设置地址数据
     */
    fun setRegionData(it: String) {
        val view = requireView().findViewById<TextView>(R.id.tv_city)
        view.text = it
        val regionBeans = RegionManager.alloc(activity!!.applicationContext).regionBeanList()
        // Every region is checked, and the last one whose name equals the city text sets areaCode.
        // With no match, the previous areaCode is kept.
        regionBeans.forEach { reg ->
            if (reg.name == it) {
                lookFPageParams.areaCode = reg.agencyId.toString()
            }
        }
    }

    private fun initData(): ArrayList<MoreBean> {
        val moreBeans = ArrayList<MoreBean>()
        dataMap = HashMap<String, String>()
        val data1 = ArrayList<SelectBean>()
        data1.add(SelectBean("一室"))
        dataMap["一室"] = "1"
        data1.add(SelectBean("二室"))
        dataMap["二室"] = "2"
        data1.add(SelectBean("三室"))
        dataMap["三室"] = "3"
        data1.add(SelectBean("四室"))
        dataMap["四室"] = "4"
        data1.add(SelectBean("五室"))
        dataMap["五室"] = "5"
        data1.add(SelectBean("不限"))
        dataMap["不限"] = ""
        // Labels must be unique across both groups because they share one dataMap.
        moreBeans.add(MoreBean("您的买房户型", data1))

        val data2 = ArrayList<SelectBean>()
        data2.add(SelectBean("50万以内"))
        dataMap["50万以内"] = "0-50"
        data2.add(SelectBean("50万-60万"))
        dataMap["50万-60万"] = "50-60"
        data2.add(SelectBean("60万-80万"))
        dataMap["60万-80万"] = "60-80"
        data2.add(SelectBean("80万-100万"))
        dataMap["80万-100万"] = "80-100"
        data2.add(SelectBean("100万-120万"))
        dataMap["100万-120万"] = "100-120"
        data2.add(SelectBean("120万-150万"))
        dataMap["120万-150万"] = "120-150"
        data2.add(SelectBean("150万以上"))
        dataMap["150万以上"] = "150-99999"
        moreBeans.add(MoreBean("您的预算", data2))
        return moreBeans
    }


}
