/*
 * Collects a feedback message, a contact phone number and up to four picked images, then sends
 * them to the server as one form. Images are picked through a media picker and come back in
 * onActivityResult, which adds them to photoEntries. The grid adapter shows that list, and tapping
 * a picture removes it. On submit, both text fields are checked and written into dataMap, which
 * resetDataMap has already seeded with token and member id. Each image is uploaded, and execute
 * posts the map only after every upload has succeeded.
 */
package com.valbezo.ttkf.ui.mine

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.ChooseLocalMediaHelper
import com.valbezo.ttkf.utils.KeyboardChangeListener
import com.valbezo.ttkf.utils.TitleBuilder
import com.valbezo.ttkf.utils.UploadFileHelper

import kotlinx.android.synthetic.main.ac_feed_back_layout.*
import kotlinx.android.synthetic.main.holder_feedback_layout.view.*

import java.io.File

class FeedbackActivity:BaseToolbarActivity() {

     /**
      * This is the adapter's own backing list, so every change to it must be followed by a notify
      * call on the adapter. The picker limit keeps its size at or below MAX_COUNT.
      */
     val photoEntries = arrayListOf<LocalMedia>()
    private var keyboardChangeListener:KeyboardChangeListener? = null

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("意见反馈")
        titleBuilder.setLeftOnClickListener { finish() }
    }

    override fun initViews() {
        // Using MAX_COUNT columns puts all four allowed pictures on a single row.
        rv_photo.layoutManager = GridLayoutManager(this, MAX_COUNT, GridLayoutManager.VERTICAL, false)
        rv_photo.adapter = adapter
        iv_add.setOnClickListener {
            if (photoEntries.size == MAX_COUNT){
                toast("已经不能添加图片")
                return@setOnClickListener
            }
            // The picker is capped at the remaining slots, so with one picture already chosen,
            // three more can be picked.
            val maxSize = MAX_COUNT - photoEntries.size
            ChooseLocalMediaHelper.getInstance().chooseMediaForChat(this@FeedbackActivity,PictureMimeType.ofImage(),maxSize)
        }
        // Runs before any submit, because toSubmit adds to dataMap without clearing it.
        resetDataMap()
        addKeyBoardListener()
        checkEnable()

    tv_subtim.setOnClickListener {
        toSubmit()

    }
    }


    private fun toSubmit() {
        val phone = ed_phone.getTextString()
        val feedContent = ed_feed_back.getTextString()

        // Only null or empty text is rejected, so input made only of spaces gets through.
        if (phone.isNullOrEmpty()){
            toast("请输入联系方式")
            return
        }


        if (feedContent.isNullOrEmpty()){
            toast("请输入反馈的内容")
            return
        }
        dataMap["content"] = feedContent
        dataMap["mobile"] = phone
        // Each upload runs on its own. Every success raises count, and only the success that makes
        // count equal to photoEntries.size finishes the list and submits. For three images,
        // fileStr grows as "a," then "a,b," then "a,b,c". URLs join in the order the uploads
        // finish.
        if (photoEntries.isNotEmpty()) {
                    var count = 0
                    var fileStr = ""
                    photoEntries.forEach {
                        UploadFileHelper().start(File(it.path), "suggest", object : UploadFileHelper.onUploadListener {
                            override fun onStart() {
                                showLoading()
                            }

                            override fun onSuccess(fileUrl: String?) {
                                count++
                                if (count == photoEntries.size) {
                                    // This throws if the upload reports success with a null URL.
                                    fileStr = fileStr.add(fileUrl!!)
                                    dataMap["fileUrlList"] = fileStr
                                    execute()
                                } else {
                                    fileStr = fileStr.add(fileUrl!!).add(",")
                                }

                            }

                            // A failed upload only hides the loading view, so count never reaches
                            // the list size and nothing is submitted.
                            override fun onFail() {
                                hideLoading()
                            }

                        })
                    }
                }else{
                    execute()
                }

    }
    private  val dataMap = HashMap<String,Any>()
    private fun execute() {
        // Posts the whole dataMap to UserService.submit. On success, a dialog closes the activity
        // when confirmed; otherwise the server's message is shown in a toast.
        execute({
            getData(UserService::class.java).submit(dataMap).io()
        },{
            if (it.isSuccess){
               getDialogPool().simpleCenterDialog("感谢你的反馈"){
                   finish()
               }.show()
            }else{
                toast(it.msg)
            }
        },true)
    }

    private fun addKeyBoardListener() {
        keyboardChangeListener = KeyboardChangeListener(this)
        // Checks the button state again each time the keyboard hides.
        keyboardChangeListener!!.setKeyBoardListener(object :
                KeyboardChangeListener.KeyBoardListener {
            override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                if (!isShow) {
                    checkEnable()
                }
            }
        })
    }

    /**
     * Clears first so a reset never keeps old content, mobile or fileUrlList entries.
     */
    private fun resetDataMap() {
        dataMap.clear()
        dataMap["token"] = AccountManager.alloc().token
        dataMap["memberId"] = AccountManager.alloc().userInfo.member.id
    }

    private fun checkEnable() {
        tv_subtim.isEnabled = true

    }

    /**
     * Built lazily the first time initViews reads it, and it shares the same photoEntries list.
     */
    private val adapter by lazy {
        SimpleAdapter.Builder<LocalMedia>()
                .setDatas(photoEntries)
                .setLayoutId(R.layout.holder_feedback_layout)
                .bindView { adapter, holder, data ->
                    holder.itemView.iv_data.loadRadiusImage(data.path, 5f)
                    // tapping a picture removes it from the selection
                    holder.itemView.setOnClickListener {
                        // The whole list is refreshed because the positions after the removed item
                        // shift.
                        photoEntries.remove(data)
                        adapter.notifyDataSetChanged()
                    }
                }
                .create()
    }

    override fun loadData() {

    }

    override fun getLayout(): Int = R.layout.ac_feed_back_layout


    companion object {
        private const val MAX_COUNT = 4

        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    private fun addPhotos(photos: List<LocalMedia>) {
        for (localMedia: LocalMedia in photos) {
            // Switches to the compressed file when there is one, so that file is the one shown and
            // uploaded.
            if (localMedia.isCompressed) {
                localMedia.path = localMedia.compressPath
            }
        }
        // New items are added at the end, so with two existing and two picked, positions 2 to 3
        // are notified.
        val oldPosition = photoEntries.size
        photoEntries.addAll(photos)
        adapter.notifyItemRangeInserted(oldPosition, photos.size)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST){
                val selectList  = PictureSelector.obtainMultipleResult(data)
                if (selectList.size > 0) {
                    addPhotos(selectList)
                }
            }
        }
    }
    override fun onDestroy() {
        // Releases the keyboard listener before the activity is torn down.
        keyboardChangeListener?.destroy()
        super.onDestroy()
    }

}
