package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.downLoadVedio
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.video.VideoViewActivity

class PagerChangeListener(private val activity: RentHouseDetailsActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * position indexes currPagerMaxPics directly, so the pager's page count must match that list's
     * size.
     */
    override fun onPageSelected(position: Int) {
        val currPagerMaxPic = activity.currPagerMaxPics[position]
        if (currPagerMaxPic.isVideo) {
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_play)
            activity.findViewById<ImageView>(R.id.iv_vr).toVisibility()
            // The listener is replaced on each video page selection, so a click plays the latest
            // selected page's video.
            activity.findViewById<ImageView>(R.id.iv_vr).setOnClickListener {
                activity.currPagerMaxPics[position].let {
                    activity.downLoadVedio(it.videoUrl, { file ->
                        val pageBanner = activity.currPagerMaxPics[position]
                        val intent = Intent(TUIKit.getAppContext(), VideoViewActivity::class.java)
                        intent.putExtra("camera_image_path", pageBanner.url)
                        intent.putExtra("camera_video_path", Uri.parse(file.path))
                        // The app context is not an activity, so the start needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        TUIKit.getAppContext().startActivity(intent)
                    })
                }
            }
        } else {
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_vr)
            activity.findViewById<ImageView>(R.id.iv_vr).toGone()
        }
        // The counter is one-based: position 2 of 5 pictures reads "3/5".
        activity.findViewById<TextView>(R.id.tv_pager).text =
            (position + 1).toString().add("/").add(activity.currPagerMaxPics.size.toString())
    }
}
