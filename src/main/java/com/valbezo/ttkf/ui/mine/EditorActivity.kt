/*
 * Shows the signed-in user's profile as three rows (avatar, nickname, mobile) built from
 * AccountManager, and lets the user change the avatar or open the nickname screen. Tapping row 0
 * opens an image picker. Its result comes back through onActivityResult, which passes the chosen
 * media to setAvatar. setAvatar shows a preview, uploads the file and then posts the returned URL
 * to updateHeadImg. A "BUS_KEY_LOGIN_SUCCESS" event refreshes the nickname row, and this screen
 * sends the same event after a successful avatar change.
 */
package com.valbezo.ttkf.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.ListItemBean
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.registerEvent
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.ChooseLocalMediaHelper
import com.valbezo.ttkf.utils.TitleBuilder
import com.valbezo.ttkf.utils.UploadFileHelper
import kotlinx.android.synthetic.main.ac_editor_layout.*
import java.io.File

class EditorActivity : BaseToolbarActivity() {

    /**
     * 数据源
     */
    val list by lazy { initList() }

    /**
     * Each row shows either the image view or the editable text, chosen by isImage. isEditor and
     * isImage are force-unwrapped, so every bean in the list must have both set.
     */
    private val adapter by lazy {
        SimpleAdapter.Builder<ListItemBean>()
                .setDatas(list)
                .setLayoutId(R.layout.holder_list_item_layout)
                .bindView { _, viewholder, item ->
                    viewholder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                    viewholder.itemView.findViewById<EditText>(R.id.tv_dec).setText(item.dec)
                    viewholder.itemView.findViewById<EditText>(R.id.tv_dec).isFocusable  = item.isEditor!!
                    if (item.isImage!!) {
                        viewholder.itemView.findViewById<ImageView>(R.id.iv_data).toVisibility()
                        viewholder.itemView.findViewById<EditText>(R.id.tv_dec).toGone()
                        // The image is loaded only when a path is present, so an avatar row with a
                        // null path shows an empty image view.
                        item.path?.let { viewholder.itemView.findViewById<ImageView>(R.id.iv_data).loadRadiusImage(it, 90f) }
                    } else {
                        viewholder.itemView.findViewById<ImageView>(R.id.iv_data).toGone()
                        viewholder.itemView.findViewById<EditText>(R.id.tv_dec).toVisibility()
                    }
                    viewholder.itemView.setOnClickListener {
                        // The click action depends on the bean's own position field, not on the
                        // adapter index. Value 0 opens the picker for one image, 1 opens the
                        // nickname screen, and the mobile row (2) does nothing.
                        when (item.position) {
                            0 -> ChooseLocalMediaHelper.getInstance().chooseMediaForChat(this, PictureMimeType.ofImage(), 1)
                            1 -> this@EditorActivity.startActivity(ChangeNickNameActivity::class.java)
                        }
                    }
                }
                .create()
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("我的个人信息")
                .setLeftOnClickListener(View.OnClickListener { finish() })
    }

    override fun getLayout(): Int = R.layout.ac_editor_layout

    override fun loadData() {
    }

    override fun initViews() {
        rv_editor.layoutManager = LinearLayoutManager(this)
        rv_editor.adapter = adapter

        "BUS_KEY_LOGIN_SUCCESS".registerEvent(this, String::class.java) {
            val bean = list[1]
            bean.dec = AccountManager.alloc().userInfo.nickname
            adapter.notifyItemChanged(1)
        }
    }

    private fun setAvatar(imageItems: List<LocalMedia>) {
        // Compressed items get their path replaced by the compressed file, so both the preview and
        // the upload use that file.
        for (media in imageItems) {
            if (media.isCompressed) {
                media.path = media.compressPath
            }
        }
        // The preview is applied before the upload starts, so the row shows the new image even if
        // the upload fails.
        list[0].isImage = true
        list[0].path = imageItems[0].path
        adapter.notifyItemChanged(0)

        UploadFileHelper().start(File(imageItems[0].path), "", object : UploadFileHelper.onUploadListener {
            override fun onStart() {
                showLoading()
            }

            override fun onSuccess(path: String?) {
                val map = hashMapOf<String, Any>()
                map["token"] = AccountManager.alloc().token
                map["memberId"] = AccountManager.alloc().userInfo.member.id
                // This throws if the upload reports success with a null path.
                map["imgUrl"] = path!!
                execute({ getData(UserService::class.java).updateHeadImg(map) }, {
                    hideLoading()
                    AccountManager.alloc().userInfo.headImg = path
                    "BUS_KEY_LOGIN_SUCCESS".sendEvent("")
                    toast("修改头像成功")
                })
            }

            override fun onFail() {
                hideLoading()
            }

        })

    }


    /**
     * The row order must match the position values 0, 1, 2, because the click dispatch and the
     * list[0] and list[1] lookups depend on it.
     */
    private fun initList(): ArrayList<ListItemBean> {
        val list = arrayListOf<ListItemBean>()

        list.add(ListItemBean("头像", "", 0, true, AccountManager.alloc().userInfo.headImg))
        list.add(ListItemBean("昵称", AccountManager.alloc().userInfo.nickname, 1))
        list.add(ListItemBean("手机号", AccountManager.alloc().userInfo.mobile, 2))

        return list

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val imageItems = PictureSelector.obtainMultipleResult(data)
                    // An empty result is ignored. setAvatar only ever uses the first selected
                    // item.
                    if (imageItems.size > 0) {
                        setAvatar(imageItems)
                    }
                }
            }

        }
    }
}
