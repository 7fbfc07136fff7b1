// Stands in for PictureSelector's PictureMimeType: the media kind the picker lists.
package com.luck.picture.lib.config;

import android.provider.MediaStore;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** The MediaStore media type of images, which the picker queries by. */
    public static int ofImage() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }
}
