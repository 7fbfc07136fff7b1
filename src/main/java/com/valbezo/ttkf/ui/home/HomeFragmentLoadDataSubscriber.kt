/*
 * Handles the home banner response: on a successful result it sets the fragment's banner view up
 * with the returned images, a rounded Glide loader and a click handler, then starts it.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HomeBannerBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.ui.web.WebActivity
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

internal class HomeFragmentLoadDataSubscriber(private val fragment: HomeFragment) : SingleSubscriber<BaseModel<List<HomeBannerBean>>>() {
    override fun onError(e: Throwable) {
    }

    override fun onSuccess(t: BaseModel<List<HomeBannerBean>>) {
        // Nothing is shown unless isSuccess is true.
        if (t.isSuccess) t.let { bannerData ->
            MyGlideImageLoader()
                    .apply {
                        radius = 10
                    }.let {
                        // fragment.view!! throws if the view is not created yet; the banner
                        // switches images every 5000 ms.
                        fragment.view!!.findViewById<Banner>(R.id.bn_banner).setImages(t.data).setImageLoader(it).setOnBannerListener(object : OnBannerListener {
                            override fun OnBannerClick(position: Int) {
                                // The position indexes the same data list given to setImages; a
                                // null or empty advLink makes the click do nothing, and otherwise
                                // the link opens with an empty title.
                                if (!bannerData.data[position].advLink.isNullOrEmpty())  WebActivity.start(fragment.activity!!, "", bannerData.data[position].advLink)
                            }
                        }).setDelayTime(5000).start()
                    }
        }
    }

}
