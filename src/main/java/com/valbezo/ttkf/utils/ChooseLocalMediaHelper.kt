package com.valbezo.ttkf.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

/**
 * Picks local media: the picker's preview screen (PicturePreviewForChatActivity) sends the chosen
 * ones back to [chooseMediaForChat]'s activity, whose onActivityResult gets
 * PictureConfig.CHOOSE_REQUEST and reads them with PictureSelector.obtainMultipleResult.
 */
class ChooseLocalMediaHelper private constructor() {

    fun chooseMediaForChat(activity: Activity, mimeType: Int, maxNum: Int) {
        PictureSelector.create(activity)
            .openGallery(mimeType)
            .maxSelectNum(maxNum)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    companion object {
        private val helper by lazy { ChooseLocalMediaHelper() }

        @JvmStatic
        fun getInstance(): ChooseLocalMediaHelper = helper
    }
}
