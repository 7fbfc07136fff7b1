package com.valbezo.ttkf.bean;

import java.io.Serializable;

/**
 * One picture of a listing; a video carries its cover in url and the film in videoUrl.
 */
public class BannerBean implements Serializable {

    private String url;
    private String videoUrl;

    public BannerBean() {
    }

    public BannerBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return videoUrl != null && !videoUrl.isEmpty();
    }
}
