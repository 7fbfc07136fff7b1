// Stands in for PictureSelector's PictureSelectionConfig: the settings handed from the caller to the picker screens.
package com.luck.picture.lib.config;

import java.io.Serializable;

public class PictureSelectionConfig implements Serializable {
    public int mimeType = PictureMimeType.ofImage();
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean enableCrop;
    public boolean isCompress;
}
