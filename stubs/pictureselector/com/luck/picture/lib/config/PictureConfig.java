// Stands in for PictureSelector's PictureConfig: the selection modes, the image type prefix and the picker's request code.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Start of every image MIME type, as LocalMedia.getPictureType() gives it (e.g. "image/jpeg"). */
    public static final String IMAGE = "image";
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
