/*
 * Plays a pager page's video on click. It downloads the page's videoUrl, then opens the TUIKit
 * VideoViewActivity. The page is looked up in PagerChangeListener's current list by the position
 * fixed when this listener was made.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.net.Uri
import android.view.View

import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.downloadVideo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.video.VideoViewActivity

class VideoClickListener(
    private val listener: PagerChangeListener,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = listener.activity
        // The list is read at click time, so if the owner has swapped it since selection, position
        // indexes the new list.
        val bean = listener.currPagerMaxPics[position]
        val videoUrl = bean.videoUrl
        // Once downloadVideo calls back, VideoViewActivity opens with the banner url as cover and
        // the returned path as video.
        activity.downloadVideo(videoUrl, {
            val intent = Intent(
                TUIKit.getAppContext(),
                VideoViewActivity::class.java
            )
            // The list is read again in the callback, after the download, for the cover url.
            val coverPicPats: String = listener.currPagerMaxPics[position].url
            intent.putExtra("camera_image_path", coverPicPats)
            intent.putExtra(
                "camera_video_path",
                Uri.parse(it.path)
            )
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            TUIKit.getAppContext().startActivity(intent)
        })
    }

}
