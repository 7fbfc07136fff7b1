package com.valbezo.ttkf.utils;

import android.content.Context;
import android.widget.ImageView;

import com.valbezo.ttkf.bean.BannerBean;
import com.valbezo.ttkf.bean.HomeBannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Draws a banner item (an advert, a listing picture, or a plain url) with Glide; corners are
 * rounded by radius dp when it is above 0.
 */
public class MyGlideImageLoader extends ImageLoader {
    private int radius;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url;
        if (path instanceof HomeBannerBean) {
            url = ((HomeBannerBean) path).getAdvImg();
        } else if (path instanceof BannerBean) {
            url = ((BannerBean) path).getUrl();
        } else {
            url = String.valueOf(path);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (radius > 0) {
            GlideUtils.INSTANCE.loadRadiusImage(context, url, imageView, radius);
        } else {
            GlideUtils.INSTANCE.loadImage(context, url, imageView);
        }
    }
}
