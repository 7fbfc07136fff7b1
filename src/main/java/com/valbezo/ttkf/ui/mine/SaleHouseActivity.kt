/*
 * Collects a home-sale listing from a form and submits it through UserService, and also requests a
 * phone verification code with a resend countdown. initViews wires the viewing-time picker and the
 * buttons. toPublish rebuilds dataMap from account fields via resetDataMap, then validates and
 * copies each input in order before the submission call. getVerCode guards with isSend and drives
 * the shared timer, and stopCountdown undoes both when the code request fails. onActivityResult
 * keeps a SearchAreaBean returned by another screen in currSearchAreaBean.
 */
package com.valbezo.ttkf.ui.mine

import android.app.Activity
import android.content.Intent
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.SearchAreaBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.RxTimerUtil
import com.valbezo.ttkf.utils.TitleBuilder
import com.valbezo.ttkf.widget.pickerview.OnItemSelectedListener
import com.valbezo.ttkf.widget.pickerview.SingleItemPickerView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ac_sale_house_layout.*

class SaleHouseActivity : BaseToolbarActivity() {

    companion object {
        const val REQUEST_CODE = 1000
    }

    private var currSearchAreaBean: SearchAreaBean? = null

    // Single timer shared by getVerCode and stopCountdown; it is created on first use.
    private val timer by lazy { RxTimerUtil.alloc() }
    // True from a sent code request until the countdown finishes or stopCountdown runs; getVerCode
    // returns early while it holds.
    var isSend: Boolean = false
    lateinit var phone: String
    // Reused across submissions, so resetDataMap must run first to keep fields from an earlier,
    // rejected attempt from carrying over.
    private val dataMap: HashMap<String, Any> = HashMap()
    // One picker instance, initialised once in initViews; each tap on rl_area_time replaces its
    // listener and reopens it with the four fixed choices.
    internal val mSingleItemPickerView by lazy { SingleItemPickerView() }


    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("我要卖房")
        titleBuilder.setLeftOnClickListener {
            finish()
        }
    }

    override fun getLayout(): Int {
        return R.layout.ac_sale_house_layout
    }

    override fun initViews() {
        mSingleItemPickerView.init(this)
        rl_area_time.setOnClickListener {
            val lookHouseDates: Array<String> = arrayOf("随时看房", "周末看房", "下班后看房", "电话预约看房")
            // The listener is set fresh on each open so the chosen text lands in tv_area_time,
            // which toPublish later reads as lookHouseDates.
            mSingleItemPickerView.setOnItemClickListener(object : OnItemSelectedListener() {
                override fun onSelected(item: String, index: Int) {
                    tv_area_time.text = item
                }
            })
            // The current label is passed in as the preselected item, so reopening the picker
            // starts at the previous choice.
            mSingleItemPickerView.showPicker(lookHouseDates, tv_area_time.getTextString(), "", " ", "取消", true)
        }
        tv_send_code.setOnClickListener {
            getVerCode()
        }

        tv_publish.setOnClickListener {
            toPublish()

        }


        tv_phone_sale.setOnClickListener {
            callPhone("0123-4567890")
        }


    }

    // Checks fields top to bottom and stops at the first empty one with a toast, leaving dataMap
    // partly filled; the request is sent only when every field is present. The phone here is
    // checked only for emptiness, not length.
    private fun toPublish() {
        resetDataMap()
        if (tv_area_name.getTextString().isNullOrEmpty()) {
            toast("请输入小区名称")
            return
        }
        dataMap["estateName"] = tv_area_name.getTextString()

        if (ed_house_num.getTextString().isNullOrEmpty()) {
            toast("请输入楼号")
            return
        }
        // Building, unit and room values each go through add with their own label text and are
        // stored under houseParams1 to houseParams3.
        dataMap["houseParams1"] = ed_house_num.getTextString().add("楼号")

        if (ed_house_danyuan.getTextString().isNullOrEmpty()) {
            toast("请输入单元")
            return
        }
        dataMap["houseParams2"] = ed_house_danyuan.getTextString().add("单元")

        if (ed_house_room.getTextString().isNullOrEmpty()) {
            toast("请输入房间")
            return
        }
        dataMap["houseParams3"] = ed_house_room.getTextString().add("房间")


        if (ed_price.getTextString().isNullOrEmpty()) {
            toast("请输入期望价格")
            return
        }
        dataMap["expectPrice"] = ed_price.getTextString()

        if (ed_region.getTextString().isNullOrEmpty()) {
            toast("请输入房源面积")
            return
        }
        dataMap["floorArea"] = ed_region.getTextString()


        if (tv_area_time.getTextString().isNullOrEmpty()) {
            toast("请选择看房时间")
            return
        }

        dataMap["lookHouseDates"] = tv_area_time.getTextString()


        if (ed_nickname.getTextString().isNullOrEmpty()) {
            toast("请输入您的称呼")
            return
        }
        dataMap["memberNick"] = ed_nickname.getTextString()

        if (ed_phone.getTextString().isNullOrEmpty()) {
            toast("请输入您的联系方式")
            return
        }
        dataMap["memberMobile"] = ed_phone.getTextString()

        if (ed_code.getTextString().isNullOrEmpty()) {
            toast("请输入验证码")
            return
        }
        dataMap["code"] = ed_code.getTextString()



        // The first lambda builds the submission request and the second handles the reply. On a
        // true status a dialog appears and confirming it finishes the activity; otherwise the
        // server message is shown and the form stays as filled.
        execute({
            getData(UserService::class.java).submitSelling(dataMap).io()
        }, {
            if (it.isStatus) {
                getDialogPool().simpleCenterDialog("恭喜您，卖房信息发布成功！天天购房经纪人将尽快联系您", {
                    finish()

                }).show()
            } else {
                toast(it.msg!!)
            }
        }, true)
    }


    // Base keys that every submission carries: dataType fixed at "1", plus token and memberId read
    // from AccountManager at call time, so each attempt uses the current login.
    private fun resetDataMap() {
        dataMap.clear()
        dataMap["dataType"] = "1"
        dataMap["token"] = AccountManager.alloc().token
        dataMap["memberId"] = AccountManager.alloc().userMark


    }

    override fun loadData() {

    }

    private fun getVerCode() {
        phone = ed_phone.text.toString()
        // Only an exact 11-character entry passes; a 10-character entry is refused before isSend
        // is touched.
        if (phone.length == 0 || phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }

        // Set before the request goes out and cleared in doFinish, so taps during the countdown
        // send nothing. A failed or refused request ends the countdown at once.
        if (isSend) return
        isSend = true

        // Sent with type "3"; replies are observed on the main thread because both callbacks
        // update tv_send_code.
        getData(UserService::class.java)
                .getVerifyCode("3", phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<BaseModel<Any>>() {
                    override fun onSuccess(t: BaseModel<Any>) {
                        if (t.isSuccess) {
                            toast("发送成功!")
                        } else {
                            stopCountdown()
                            toast(t.msg)
                        }
                    }

                    override fun onError(t: Throwable?) {
                        stopCountdown()
                        toastError()
                    }
                })
        // 60-second countdown before another code can be requested
        timer.interval(1000L, 60L, object : RxTimerUtil.IRxNext {
            // The countdown starts right after subscribing, not after the reply, so the label
            // changes while the request is still pending.
            override fun doNext(number: Long) {
                // Shows 60 - number - 1 seconds: a number of 0 gives "59s", and a number of 59
                // gives "0s".
                tv_send_code.text = String.format("%ds后重新获取", 60 - number - 1)
            }

            // Normal end of the countdown; restores the button text and lets the next request
            // through.
            override fun doFinish() {
                isSend = false
                tv_send_code.text = "发送验证码"
            }
        })
    }

    // Cancels the timer early and resets isSend and the label itself instead of relying on
    // doFinish.
    private fun stopCountdown() {
        timer.cancel()
        isSend = false
        tv_send_code.text = "发送验证码"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads only an OK result that carries data; the "area_data" extra is cast to
        // SearchAreaBean, and any other result leaves currSearchAreaBean unchanged.
        if (Activity.RESULT_OK == resultCode && data != null) {
            val bean = data.getSerializableExtra("area_data") as SearchAreaBean
            currSearchAreaBean = bean
        }
    }
}
