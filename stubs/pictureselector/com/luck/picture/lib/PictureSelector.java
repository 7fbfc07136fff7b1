// Stands in for PictureSelector's entry point: opens the picker for a result and reads the picked media from that result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelector {
    static final String EXTRA_CONFIG = "PictureSelectorConfig";
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity activity;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType: a PictureMimeType kind, e.g. ofImage(). */
    public PictureSelector openGallery(int mimeType) {
        config.mimeType = mimeType;
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Opens the picker; the caller's onActivityResult gets requestCode with the picked media. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class)
            .putExtra(EXTRA_CONFIG, config), requestCode);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
    }
}
