/*
 * Keeps the pager overlay in step with the selected item of the activity's currPagerMaxPics list:
 * video items turn the iv_vr button into a play button that downloads and plays the video, other
 * items restore the VR icon, and the counter shows the position.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valbezo.ttkf.R
import com.valbezo.ttkf.downloadVideo
import com.valbezo.ttkf.add
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.video.VideoViewActivity

class HouseDetailsPageChangeListener(val activity: HouseDetailsActivity) :
    ViewPager.OnPageChangeListener {

    /**
     * Scroll events are ignored; only selection updates the overlay.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The click listener set below captures this position and replaces any listener set for an
        // earlier page.
        if (activity.currPagerMaxPics[position].isVideo()) {
            (activity.findViewById<ImageView>(R.id.iv_vr)).setImageResource(R.mipmap.ic_play)
            (activity.findViewById<ImageView>(R.id.iv_vr)).toVisibility()
            (activity.findViewById<ImageView>(R.id.iv_vr)).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The player opens only once the download completes, using the item's url as
                    // the image path and the callback's path as the video Uri.
                    activity.downloadVideo(
                        activity.currPagerMaxPics[position].videoUrl,
                        {
                            val intent =
                                Intent(TUIKit.getAppContext(), VideoViewActivity::class.java)
                            intent.putExtra(
                                "camera_image_path",
                                activity.currPagerMaxPics[position].url
                            )
                            intent.putExtra(
                                "camera_video_path",
                                Uri.parse(it.path)
                            )
                            // Android requires this flag when the starting context is not an
                            // activity, as with an application context.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            TUIKit.getAppContext().startActivity(intent)
                        }
                    )
                }
            })
        } else {
            // The VR button stays visible while the VR pictures are shown
            if (activity.currPagerMaxPics !=  activity.houseRoomVrPics)
                (activity.findViewById<ImageView>(R.id.iv_vr)).toGone()
            (activity.findViewById<ImageView>(R.id.iv_vr)).setImageResource(R.mipmap.ic_vr)
        }
        // Positions are zero based, so position 2 of 5 items shows "3/5".
        activity.findViewById<TextView>(R.id.tv_pager).text =
            (position + 1).toString().add("/").add(activity.currPagerMaxPics.size.toString())
    }

}
