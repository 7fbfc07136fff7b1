/*
 * Shows a form for recommending a house and submits it for a logged-in user. A tap on the submit
 * button checks the login, then runs `checkData`, which copies the fields into one `RecommRequest`
 * kept for the fragment's lifetime. That request is turned into a map and sent through
 * `recommHouse` on the io scheduler. A successful response opens a centred dialog, and `resetView`
 * runs in the block given to that dialog. A failed response leaves the form and the request
 * unchanged.
 */
package com.valbezo.ttkf.ui.recommend

import com.gyf.immersionbar.ImmersionBar
import com.valbezo.ttkf.R
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.checkPhone
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.request.RecommRequest
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.io
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fg_recommend_house_layout.*

class RecommendHouseFragment : BaseFragment() {
    companion object {
        fun newInstance(): RecommendHouseFragment {
            return RecommendHouseFragment()
        }
    }

    // Built once per fragment with "0" and the current account's `userMark`, then reused for every
    // submission. Each send depends on `checkData` having just overwritten the form fields.
    private val recommRequest: RecommRequest by lazy {
        RecommRequest("0", AccountManager.alloc().userMark)
    }

    override fun initView() {
        tv_subtim.setOnClickListener {
            // `&&` stops at the login check, so a user who is not logged in sees no validation
            // toasts.
            if (AppUtils.isLogin(activity!!) && checkData())
                // The first block builds the call from `recommRequest` after `checkData` has
                // filled it; the second block receives the response.
                execute({
                    (getData(UserService::class.java).recommHouse(
                            recommRequest.toMap()
                    )).io()
                }, {

                    // A response that is not a success does nothing here, so the user keeps the
                    // filled form.
                    if (it.isSuccess()) {
                        getDialogPool().simpleCenterDialog {
                            // Clearing happens only through the dialog's block, not directly after
                            // the response arrives.
                            resetView()

                        }.show()

                    }
                }, true)
        }
    }

    // Checks the fields in form order and stops at the first problem with a toast. Recommender
    // name and phone, owner name and phone, and community name are required. The other fields are
    // copied when filled and cleared when empty, so no earlier submission's value is sent again.
    // Returns true only when every required field has passed.
    private fun checkData(): Boolean {
        var recName = ed_recomme_person.getTextString()
        if (recName.isNotEmpty()) {
            recommRequest.recName = recName
        } else {
            toast("请填写推荐人姓名")
            return false
        }
        var recPhone = ed_recomme_person_phone.getTextString()
        if (recPhone.isNotEmpty()) {
            // No toast is shown here when `checkPhone` rejects the number; any message is left to
            // `checkPhone`.
            if (!checkPhone(recPhone)) {
                return false
            } else {
                recommRequest.recMobile = recPhone
            }
        } else {
            toast("请填写推荐人手机号")
            return false
        }
        var houseOwnerName = ed_house_person.getTextString()
        if (houseOwnerName.isNotEmpty()) {
            recommRequest.houseOwnerName = houseOwnerName
        } else {
            toast("请填写房主姓名")
            return false
        }

        var houseOwnerPhone = ed_house_person_phone.getTextString()
        if (houseOwnerPhone.isNotEmpty()) {
            // Same rule as the recommender phone: a rejected number ends validation before the
            // community name is read.
            if (!checkPhone(houseOwnerPhone)) {
                return false
            } else {
                recommRequest.houseOwnerMobile = houseOwnerPhone
            }
        } else {
            toast("请填写房主手机号")
            return false
        }
        var communityName = ed_communityName.getTextString()
        if (communityName.isNotEmpty()) {
            recommRequest.communityName = communityName
        } else {
            toast("请填写小区名字")
            return false
        }
        var communityAddress = ed_communityAddress.getTextString()
        if (communityAddress.isNotEmpty()) {
            recommRequest.communityAddress = communityAddress
        } else {
            recommRequest.communityAddress = null
        }
        var houseLayout = ed_houseLayout.getTextString()
        if (houseLayout.isNotEmpty()) {
            recommRequest.houseLayout = houseLayout
        } else {
            recommRequest.houseLayout = null
        }
        var houseSpace = ed_houseSpace.getTextString()
        if (houseSpace.isNotEmpty()) {
            // The field takes a bare number of square metres, and "㎡" is attached before it is sent.
            recommRequest.houseSpace = houseSpace.add("㎡")
        } else {
            recommRequest.houseSpace = null
        }
        var recAgentName = ed_recAgentName.getTextString()
        if (recAgentName.isNotEmpty()) {
            recommRequest.recAgentName = recAgentName
        } else {
            recommRequest.recAgentName = null
        }
        return true
    }


    // Only the views are cleared; `recommRequest` keeps its last values. This is harmless because
    // a successful `checkData` sets all nine request fields again, either from the form or to
    // null, before anything is sent.
    private fun resetView() {
        ed_recomme_person.setText("")
        ed_house_person_phone.setText("")
        ed_house_person.setText("")
        ed_recomme_person_phone.setText("")
        ed_communityName.setText("")
        ed_communityAddress.setText("")
        ed_houseLayout.setText("")
        ed_houseSpace.setText("")
        ed_recAgentName.setText("")
    }

    override fun getLayout(): Int {
        return R.layout.fg_recommend_house_layout
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }
}
