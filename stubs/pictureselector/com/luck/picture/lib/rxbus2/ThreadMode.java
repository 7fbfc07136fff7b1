// Stands in for PictureSelector's rxbus2 ThreadMode: the thread a subscriber is called on.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    MAIN
}
