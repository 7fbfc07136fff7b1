/*
 * Keeps the overlay of the details screen's picture pager in step with the selected page. On each
 * selection it checks whether the BannerBean at that position in currPagerMaxPics is a video. For
 * a video it shows a play icon on iv_vr whose click downloads the video and opens it in
 * VideoViewActivity; otherwise it hides iv_vr. Every selection also rewrites the tv_pager counter.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.downloadVideo
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.video.VideoViewActivity

class NewHouseDetailsPageChangeListener(private val activity: NewHouseDetailsActivity) :
    ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Each entry is cast to BannerBean, so every item in currPagerMaxPics must be one and
        // position must lie inside the list.
        if ((activity.currPagerMaxPics[position] as BannerBean).isVideo) {
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_play)
            activity.findViewById<ImageView>(R.id.iv_vr).toVisibility()
            // Each selection sets a new listener, so the click always plays the video of the page
            // that was last selected.
            activity.findViewById<ImageView>(R.id.iv_vr).setOnClickListener {
                // Download the video first, then play the local file
                activity.downloadVideo(((activity.currPagerMaxPics[position] as BannerBean).videoUrl), {
                    with(
                        Intent(
                            TUIKit.getAppContext(), VideoViewActivity::class.java
                        )
                    ) {
                        putExtra("camera_image_path", (activity.currPagerMaxPics[position] as BannerBean).url)
                        // `it` is the downloaded local file, and its path goes to the player as a
                        // Uri. The banner url is passed as the image path.
                        putExtra("camera_video_path", Uri.parse(it.path))
                        // The intent is started from the application context rather than an
                        // Activity, so it needs FLAG_ACTIVITY_NEW_TASK.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        TUIKit.getAppContext().startActivity(this)
                    }
                })

            }
        } else {
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_vr)
            activity.findViewById<ImageView>(R.id.iv_vr).toGone()
        }
        // The counter is 1-based: selecting position 0 of a 5-item list shows "1/5".
        activity.findViewById<TextView>(R.id.tv_pager).text =
            (position + 1).toString().add("/").add("${activity.currPagerMaxPics.size}")
    }
}
