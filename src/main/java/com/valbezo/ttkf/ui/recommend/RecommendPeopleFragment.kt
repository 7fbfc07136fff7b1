/*
 * Collects a referral form and submits it for the logged-in member. The form holds the referrer,
 * the customer, the purchase intent and an optional agent. A tap on the submit view goes ahead
 * only when the login check passes and checkData accepts the inputs. checkData copies each field
 * into the single shared recommRequest, which is then sent as a map through UserService. On
 * success, a centered dialog is shown, and its action clears the inputs through resetView.
 */
package com.valbezo.ttkf.ui.recommend

import com.gyf.immersionbar.ImmersionBar
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.checkPhone
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.request.RecommRequest
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fg_recommend_people_layout.*

class RecommendPeopleFragment : BaseFragment() {

    // Built once with the fixed value "1" and the current member's id. Its first access is inside
    // checkData, which runs only after the login check, so the member id is read at the first
    // validated submit. Later submits reuse this object, and checkData overwrites its fields each
    // time.
    private val recommRequest by lazy {
        RecommRequest("1", AccountManager.alloc().userInfo.member.id.toString())
    }

    override fun initView() {
        tv_subtim.setOnClickListener {
            // Because of short-circuit evaluation, checkData and its toasts run only for a
            // logged-in user.
            if (AppUtils.isLogin(activity!!) && checkData()) {
                execute({
                    getData(UserService::class.java).submitCustomers(recommRequest.toMap()).io()
                }, {
                    // A failed response does nothing here, so the inputs stay as typed.
                    if (it.isSuccess()) {
                        getDialogPool().simpleCenterDialog(action = {
                            resetView()
                        }).show()
                    }
                }, true)
            }
        }
    }

    // Checks fields in this order and stops at the first failure. A failing checkPhone returns
    // false without a toast from this method.
    private fun checkData(): Boolean {
        var s = ed_recomme_person.getTextString()
        if (s.isNotEmpty()) {
            recommRequest.recName = s
        } else {
            toast("请填写推荐人姓名")
            return false
        }
        s = ed_recomme_person_phone.getTextString()
        if (s.isNotEmpty()) {
            if (checkPhone(s)) {
                recommRequest.recMobile = s
            } else {
                return false
            }
        } else {
            toast("请填写推荐人手机号")
            return false
        }
        s = ed_person.getTextString()
        if (s.isNotEmpty()) {
            recommRequest.houseOwnerName = s
        } else {
            toast("请填写客户姓名")
            return false
        }
        s = ed_person_phone.getTextString()
        if (s.isNotEmpty()) {
            if (checkPhone(s)) {
                recommRequest.houseOwnerMobile = s
            } else {
                return false
            }
        } else {
            toast("请填写客户手机号")
            return false
        }
        s = ed_reason.getTextString()
        if (s.isNotEmpty()) {
            recommRequest.houseSpace = s
        } else {
            toast("请填写购房意向")
            return false
        }
        // The agent name is optional; left empty, none is sent, not the last submission's
        s = ed_recAgentName.getTextString()
        if (s.isNotEmpty()) {
            recommRequest.recAgentName = s
        } else {
            recommRequest.recAgentName = null
        }
        return true
    }

    // Clears only the views. recommRequest keeps its last values until the next checkData
    // overwrites them.
    private fun resetView() {
        ed_recomme_person.setText("")
        ed_person_phone.setText("")
        ed_person.setText("")
        ed_recomme_person_phone.setText("")
        ed_recAgentName.setText("")
        ed_reason.setText("")
    }

    override fun getLayout() = R.layout.fg_recommend_people_layout

    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }

    companion object {
        fun newInstance() = RecommendPeopleFragment()
    }
}
