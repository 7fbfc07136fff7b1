/*
 * Shows the full detail sheet for one new-house project and the agent who handles it. The caller
 * opens the screen through start, which packs a NewHouseBean and an int type into the Intent. The
 * base activity then calls the overridden hooks: setTitleData and initViews copy fields from the
 * bean into the title bar and text views. loadData uses type to choose which agent request to run,
 * and binds that agent's name, avatar, chat link and phone link.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.ui.message.ChatActivity
import com.valbezo.ttkf.utils.TitleBuilder

import kotlinx.android.synthetic.main.ac_new_house_attach_layout.*

/**
 * 描述:新房 屋数据
 */

class NewHouseAttachDataActivity : BaseToolbarActivity() {

    // Read from the Intent on first access and reused after that, so the title, the views and the
    // request all use the same bean.
    private val houseBean by lazy {
        intent.getSerializableExtra("data") as NewHouseBean
    }

    // Falls back to -1 when the extra is absent, which selects the new-house agent request in
    // loadData.
    private val type by lazy {
        intent.getIntExtra("type", -1)
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText(houseBean.projectName)
        // The left toolbar button only closes this screen.
        titleBuilder.setLeftOnClickListener(android.view.View.OnClickListener { view ->
            finish()
        })
    }

    override fun getLayout(): Int {
        return R.layout.ac_new_house_attach_layout
    }


    override fun initViews() {
        tv_xiangmumingcheng.text = houseBean.projectName//项目名称
        tv_tuiguangmingcheng.text = houseBean.floorName//推广名称
        tv_kaipanshijian.text = houseBean.openDate//开盘时间
        tv_ruzhushijian.text = houseBean.checkinDate//入住时间
        tv_chanquannianxian.text = houseBean.houseParam1//产权年限
        tv_loupandizhi.text = houseBean.projectAddress//楼盘地址
        tv_kaifashang.text = houseBean.developers//开发商
        tv_xiaoshouzhuangkuang.text = houseBean.releaseStatus//销售状况
        // Numbers are turned into strings and the unit text is chained on with add, because these
        // fields are not shown as raw values.
        tc_cankaodanjia.text = houseBean.cankaoUnitPrice.toString().add("元/m²")//参考单价
        // The 30% down-payment ratio is fixed text in the label and is not read from the bean.
        tv_cankaoshoufu.text = houseBean.cankaoShoufu.toString().add("万(首付比例30%)")//参考首付
        // Joins the monthly payment with the repayment years from the bean, so both numbers appear
        // in one label.
        tv_cankaoyuegong.text = houseBean.cankaoMonthPay.toString().add("元/月(还款年限").add(houseBean.repaymentYear).add("年)")//参考月供
        tv_loupanjieshao.text = houseBean.projectDesc//楼盘介绍
        tv_pidishijian.text = houseBean.pidiDate
        tv_jungongshijian.text = houseBean.completionDate
        tv_yongdixingzhi.text = houseBean.landUse
        tv_jianzhujiegou.text = houseBean.floorShape
        tv_lvhualv.text = houseBean.afforestationRate.toString().add("%")
        tv_rongjilv.text = houseBean.plotRatio.toString().add("%")
        tv_jianzhuleixing.text = houseBean.floorType
        tv_loudongzhuangkuang.text = houseBean.floorDesc
        //楼栋状况
        tv_jianzhumianji.text = houseBean.floorArea.toString().add("m²")//楼盘建筑面积
        tv_zhandimianji.text = houseBean.coveredArea//楼盘占地面积
        tv_wuyefeiyong.text = houseBean.propertyFee//楼盘物业费用
        tv_wuyegongsi.text = houseBean.propertyCompany//楼盘物业公司
        tv_shifoufengbi.text = houseBean.closeFlag//楼盘封闭
        tv_cheweishu.text = houseBean.carParkCount.toString()//楼盘车位数
        tv_tingchefei.text = houseBean.parkingFee//楼盘停车费
        tv_yongshui.text = houseBean.use_water
        tv_ranqi.text = houseBean.use_qi
        tv_yongdian.text = houseBean.use_power
    }

    override fun loadData() {
        // A negative type, including the default -1, asks getNewHousingAgentUser for the agent.
        // Any other value asks getDeleHousingAgentUser, keyed by the same house id.
        if (type < 0) {
            execute({ getData(HouseService::class.java).getNewHousingAgentUser(houseBean.id).io() },
                    {
                        // Views and click listeners are bound only on success. On failure the chat
                        // and phone views get no listener here.
                        if (it.isSuccess) {
                            tv_advisory.setOnClickListener { _ ->
                                ChatActivity.start(this, it.data.agentId, it.data.userName)
                            }
                            tv_an_name.text = it.data.userName
                            // Loads the agent avatar with a corner radius of 90f.
                            iv_heard.loadRadiusImage(it.data.headImg, 90f)
                            tv_phone.setOnClickListener { _ ->
                                callPhone(it.data.mobile)
                            }
                        }
                    })
            // Returning here stops the second request from also running and binding the views
            // again.
            return
        }
        execute({ getData(HouseService::class.java).getDeleHousingAgentUser(houseBean.id).io() },
                {
                    if (it.isSuccess) {
                        tv_advisory.setOnClickListener { _ ->
                            ChatActivity.start(this, it.data.agentId, it.data.userName)
                        }
                        tv_an_name.text = it.data.userName
                        iv_heard.loadRadiusImage(it.data.headImg, 90f)
                        tv_phone.setOnClickListener { _ ->
                            callPhone(it.data.mobile)
                        }
                    }
                })
    }


    companion object {
        /**
         * Passes type as -1 when the caller leaves it out, so callers get the new-house agent
         * lookup by default.
         */
        fun start(context: Context, houseBean: NewHouseBean, type: Int? = -1) {
            val intent = Intent(context, NewHouseAttachDataActivity::class.java)
            intent.putExtra("data", houseBean)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
