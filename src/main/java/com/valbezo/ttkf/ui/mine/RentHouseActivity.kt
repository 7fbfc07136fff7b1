/*
 * Collects a rental listing from a form, checks it field by field and sends it through
 * UserService. It also requests an SMS verification code and runs a 60-second resend countdown.
 * initViews wires the two picker rows, the send-code and publish buttons, and sets the rental
 * labels. toPublish calls resetDataMap before it fills dataMap, so every submission starts from
 * the same base keys. getVerCode, the timer callbacks and stopCountdown share isSend and the
 * tv_send_code label; a countdown ends in doFinish, or in stopCountdown when the code request
 * fails or is refused.
 */
package com.valbezo.ttkf.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.SearchAreaBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.RxTimerUtil
import com.valbezo.ttkf.utils.TitleBuilder
import com.valbezo.ttkf.widget.pickerview.OnItemSelectedListener
import com.valbezo.ttkf.widget.pickerview.SingleItemPickerView
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.add
import com.valbezo.ttkf.io
import com.valbezo.ttkf.toVisibility
import io.reactivex.android.schedulers.AndroidSchedulers

class RentHouseActivity : BaseToolbarActivity() {
    /**
     * Request body for submitLease. It lives for the whole activity and resetDataMap clears it, so
     * a field from an earlier attempt cannot carry into the next one.
     */
    private val dataMap = HashMap<String, Any>()

    private var currSearchAreaBean: SearchAreaBean? = null

    /**
     * Created lazily and then kept, so stopCountdown cancels the same timer that getVerCode
     * started.
     */
    private val timer: RxTimerUtil by lazy {
        RxTimerUtil.alloc()
    }

    /**
     * Assigned by getVerCode from the phone field before any check; reading it before getVerCode
     * has run throws, because it is lateinit.
     */
    lateinit var phone: String

    var isSend: Boolean = false

    /**
     * A single picker serves both choice rows. Each row's click sets a new listener before showing
     * the picker, so a selection is written into the row that opened it.
     */
    val mSingleItemPickerView: SingleItemPickerView by lazy { SingleItemPickerView() }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("我要出租")
        titleBuilder.setLeftOnClickListener(View.OnClickListener { finish() })
    }

    override fun getLayout(): Int {
        return R.layout.ac_sale_house_layout
    }

    override fun loadData() {

    }

    override fun initViews() {

        mSingleItemPickerView.init(this)

        //看房时间
        findViewById<RelativeLayout>(R.id.rl_area_time).setOnClickListener(View.OnClickListener {
            val lookHouseDates = arrayOf("随时看房", "周末看房", "下班后看房", "电话预约看房")
            // This listener replaces whatever the other row set last, which is why it must be set
            // on every click and not once in initViews.
            mSingleItemPickerView.setOnItemClickListener(object : OnItemSelectedListener() {
                override fun onSelected(data: String, position: Int) {
                    findViewById<TextView>(R.id.tv_area_time).text = data
                }
            })
            mSingleItemPickerView.showPicker(lookHouseDates, findViewById<TextView>(R.id.tv_area_time).getTextString(), "", " ", "取消", true)
        })
        //出租方式
        findViewById<RelativeLayout>(R.id.rl_area_type).setOnClickListener(View.OnClickListener {
            val leaseTypes = arrayOf("整租", "合租")
            mSingleItemPickerView.setOnItemClickListener(object : OnItemSelectedListener() {
                override fun onSelected(data: String, position: Int) {
                    findViewById<TextView>(R.id.tv_area_type).text = data
                }
            })
            mSingleItemPickerView.showPicker(leaseTypes, findViewById<TextView>(R.id.tv_area_type).getTextString(), "", " ", "取消", true)
        })

        //发送验证码
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener { getVerCode() }

        //申请发布
        findViewById<TextView>(R.id.tv_publish).setOnClickListener { toPublish() }

        findViewById<TextView>(R.id.tv_phone_sale).setOnClickListener {
            callPhone("0000-0000000")
        }
        // The layout's label texts are overwritten here, so the rental wording comes from code and
        // not from the layout file.
        findViewById<TextView>(R.id.tv_phone_sale).text = "电话租房"
        findViewById<TextView>(R.id.tv_area_price).text = "期望租金"

        findViewById<View>(R.id.view_rent).toVisibility()

        findViewById<RelativeLayout>(R.id.rl_area_type).toVisibility()
    }

    private fun toPublish() {
        // Must run first: it clears the map and puts back dataType "2", the token and the member
        // id before any form field is added.
        resetDataMap()
        val tvAreaName  = findViewById<EditText>(R.id.tv_area_name).getTextString()
        // Fields are checked in form order. The first empty one shows a toast and returns, so no
        // request is sent and the map holds only the fields added so far.
        if (tvAreaName.isNullOrEmpty()) {
            toast("请输入小区名称")
            return
        }
        dataMap["estateName"] = tvAreaName

        val houseNum  = findViewById<EditText>(R.id.ed_house_num).getTextString()
        if (houseNum.isNullOrEmpty()) {
            toast("请输入楼号")
            return
        }
        dataMap["houseParams1"] = houseNum.add("楼号")

        val houseDanyuan  = findViewById<EditText>(R.id.ed_house_danyuan).getTextString()
        if (houseDanyuan.isNullOrEmpty()) {
            toast("请输入单元")
            return
        }
        dataMap["houseParams2"] = houseDanyuan.add("单元")

        val houseRoom  = findViewById<EditText>(R.id.ed_house_room).getTextString()
        if (houseRoom.isNullOrEmpty()) {
            toast("请输入房间")
            return
        }
        dataMap["houseParams3"] = houseRoom.add("房间")

        val priceStr  = findViewById<EditText>(R.id.ed_price).getTextString()
        if (priceStr.isNullOrEmpty()) {
            toast("请输入期望租金")
            return
        }
        dataMap["expectPrice"] = priceStr



        val region  = findViewById<EditText>(R.id.ed_region).getTextString()
        if (region.isNullOrEmpty()) {
            toast("请输入房源面积")
            return
        }
        dataMap["floorArea"] = region

        val areaType  = findViewById<TextView>(R.id.tv_area_type).getTextString()
        if (areaType.isNullOrEmpty()) {
            toast("请选择出租方式")
            return
        }
        // Any text other than "整租" maps to "2". For example, "合租" gives "2" and "整租" gives "1".
        dataMap["leaseType"] = if(areaType == "整租") "1" else "2"


        val areaTime  = findViewById<TextView>(R.id.tv_area_time).getTextString()
        if (areaTime.isNullOrEmpty()) {
            toast("请选择看房时间")
            return
        }
        dataMap["lookHouseDates"] = areaTime

        //填写个人信息
        val userName  = findViewById<EditText>(R.id.ed_nickname).getTextString()
        if (userName.isNullOrEmpty()) {
            toast("请输入您的称呼")
            return
        }
        dataMap["memberNick"] = userName

        val ed_phone  = findViewById<EditText>(R.id.ed_phone).getTextString()
        if (ed_phone.isNullOrEmpty()) {
            toast("请输入您的联系方式")
            return
        }
        dataMap["memberMobile"] = ed_phone

        val ed_code  = findViewById<EditText>(R.id.ed_code).getTextString()
        if (ed_code.isNullOrEmpty()) {
            toast("请输入验证码")
            return
        }
        dataMap["code"] = ed_code
        execute({
            getData(UserService::class.java).submitLease(dataMap).io()
        }, {
            // On a success status, the dialog's callback finishes the activity. Otherwise the
            // server message is shown and the form stays open for correction.
            if (it.isStatus) {
                getDialogPool().simpleCenterDialog("恭喜您，租房信息发布成功！示例地产经纪人将尽快联系您", { finish() }).show()
            } else {
                toast(it.msg!!)
            }
        }, true)

    }

    //重置数据
    private fun resetDataMap() {
        dataMap.clear()
        dataMap["dataType"] = "2"
        dataMap["token"] = AccountManager.alloc().getToken()
        dataMap["memberId"] = AccountManager.alloc().getUserMark()
    }


    private fun getVerCode() {
        val ed_phone = findViewById<EditText>(R.id.ed_phone)
        phone = ed_phone.text.toString()

        // Only input of exactly 11 characters passes. For example, a 10-character number is
        // refused and no request is sent.
        if (phone.isEmpty() || phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // Blocks repeat requests while a countdown runs. isSend is cleared in doFinish, and at
        // once when the request fails or is refused.
        if (isSend)
            return
        isSend = true
        val userService = getData(UserService::class.java)

        // The request and the countdown below start together; the countdown does not wait for the
        // server. A refusal or an error rolls it back through stopCountdown.
        userService.getVerifyCode("4", phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<BaseModel<Any>>() {
                    override fun onSuccess(modelBean: BaseModel<Any>) {
                        if (modelBean.isSuccess) {
                            toast("发送成功!")
                        } else {
                            stopCountdown()
                            toast(modelBean.msg)
                        }
                    }

                    override fun onError(error: Throwable) {
                        stopCountdown()
                        toastError()
                    }
                })

        //验证码发送倒计时60秒
        timer.interval(1000, 60, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                // The label shows 60 - number - 1. For example, number 0 shows 59s and number 58
                // shows 1s.
                findViewById<TextView>(R.id.tv_send_code).text = String.format("%ds后重新获取", 60 - number - 1)
            }

            // Besides stopCountdown, this is the only place that clears isSend and restores the
            // button text.
            override fun doFinish() {
                isSend = false
                findViewById<TextView>(R.id.tv_send_code).text = "发送验证码"
            }
        })
    }

    /**
     * Cancels the running countdown, clears isSend and restores the label, so the user can ask for
     * a new code at once.
     */
    private fun stopCountdown() {
        timer.cancel()
        isSend = false
        findViewById<TextView>(R.id.tv_send_code).text = "发送验证码"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stores the SearchAreaBean returned under "area_data" only when the result is OK and
        // carries an Intent; any other result leaves the previous value in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            currSearchAreaBean = data.getSerializableExtra("area_data") as SearchAreaBean
        }
    }

    companion object {
        const val REQUEST_CODE = 1000
    }
}
