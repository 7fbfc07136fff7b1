/*
 * Lets the member edit their nickname and save it with the toolbar's right-hand button. The field
 * starts with the cached nickname. Saving checks that the text is neither empty nor unchanged and
 * sends it with the token and member id to updateNickeName. On a positive status it writes the new
 * name into AccountManager's cached user info, posts the BUS_KEY_LOGIN_SUCCESS event and closes
 * the screen.
 */
package com.valbezo.ttkf.ui.mine

import android.view.View
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.hideSoftInput
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import kotlinx.android.synthetic.main.ac_change_nick_name_layout.*

class ChangeNickNameActivity : BaseToolbarActivity() {
    override fun getLayout(): Int {
        return R.layout.ac_change_nick_name_layout
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("修改昵称")
        titleBuilder.setLeftOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        titleBuilder.setRightText("保存")

        titleBuilder.tvRight.toVisibility()

        titleBuilder.setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isNullOrEmpty lets a name made only of spaces through.
                if (ed_name.getTextString().isNullOrEmpty()) {
                    toast("用户名不能为空")
                    return

                }
                // The field was filled with this same cached nickname, so pressing save without
                // editing lands in the else branch.
                if (ed_name.getTextString() != AccountManager.alloc().userInfo.nickname) {
                    var params = HashMap<String, Any>()
                    params["token"] = AccountManager.alloc().token
                    params["memberId"] = AccountManager.alloc().userInfo.member.id
                    params["nickeName"] = ed_name.getTextString()
                    execute({

                        getData(UserService::class.java).updateNickeName(params).io()
                    }, {
                        // Success is read from isStatus here. On failure the server's msg is shown
                        // and the screen stays open for another try.
                        if (it.isStatus) {
                            AccountManager.alloc().userInfo.nickname = ed_name.getTextString()
                            "BUS_KEY_LOGIN_SUCCESS".sendEvent("")
                            finish()

                        } else {
                            toast(it.msg)
                        }
                    }, true)
                } else {
                    toast("用户名不能和以前的一致")
                }
            }

        })
    }

    override fun initViews() {
        ed_name.hint = "请输入您的昵称"
        ed_name.setText(AccountManager.alloc().userInfo.nickname)
    }

    override fun isKeyboardEnable(): Boolean {
        return true
    }

    override fun loadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the soft keyboard that ed_name may still hold open as the screen goes away.
        ed_name.hideSoftInput()
    }
}
