/*
 * Keeps a detail screen's pager overlay in step with the selected photo page by setting the iv_vr
 * button and the tv_pager counter. The picture list comes from a lambda over the owning activity.
 * Video pages get a VideoClickListener that holds this listener and the page position.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseActivity

/**
 * Private, so only the two detail activities below can build it; each passes a lambda that reads
 * its own currPagerMaxPics.
 */
class PagerChangeListener private constructor(val activity: BaseActivity, private val pics: () -> ArrayList<BannerBean>) :
    ViewPager.OnPageChangeListener {

    constructor(activity: DelegateHouseDetailsActivity) : this(activity, { activity.currPagerMaxPics })

    constructor(activity: RentHouseDetailsActivity) : this(activity, { activity.currPagerMaxPics })

    /**
     * The owner's current picture list, read on each use because the owner swaps it per photo tab.
     */
    val currPagerMaxPics: ArrayList<BannerBean> get() = pics()

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * position indexes the list directly, so the list must cover every pager page or get throws
     * IndexOutOfBoundsException.
     */
    override fun onPageSelected(position: Int) {
        val bean = currPagerMaxPics[position]
        if (bean.isVideo) {
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_play)
            activity.findViewById<ImageView>(R.id.iv_vr).toVisibility()
            activity.findViewById<ImageView>(R.id.iv_vr).setOnClickListener(
                VideoClickListener(this, position)
            )
        } else {
            // The icon is reset to ic_vr before hiding, so the button shows ic_vr when other code
            // makes it visible again.
            activity.findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_vr)
            activity.findViewById<ImageView>(R.id.iv_vr).toGone()
        }

        // The counter is 1-based, so position 0 of 5 pictures shows 1/5.
        activity.findViewById<TextView>(R.id.tv_pager).text = (position + 1).toString().add("/").add(currPagerMaxPics.size.toString())
    }

}
