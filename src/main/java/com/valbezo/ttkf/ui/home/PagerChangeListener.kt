package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility

class PagerChangeListener(val activity: DelegateHouseDetailsActivity) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Every entry in currPagerMaxPics must be a BannerBean; any other type throws here.
        val bean = activity.currPagerMaxPics[position] as BannerBean
        // Video pages show the play icon with a click handler bound to this position; other pages
        // hide the icon.
        if (bean.isVideo) {
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_play)
            activity.findViewById<ImageView>(R.id.iv_vr).toVisibility()
            activity.findViewById<ImageView>(R.id.iv_vr).setOnClickListener(
                VideoClickListener(this, position)
            )
        } else {
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_vr)
            activity.findViewById<ImageView>(R.id.iv_vr).toGone()
        }

        // The counter is 1-based: position 0 of 5 pages shows "1/5".
        activity.findViewById<TextView>(R.id.tv_pager).text = (position + 1).toString().add("/").add(activity.currPagerMaxPics.size.toString())
    }

}
