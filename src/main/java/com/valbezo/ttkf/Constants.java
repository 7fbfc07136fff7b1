/*
 * Shared constants: preference file and key names, a mobile-number pattern, and storage paths
 * built from the external storage root when the interface is first loaded.
 */
package com.valbezo.ttkf;

import android.os.Environment;

import java.io.File;

public interface Constants {
    String SHARED_USER_INFO = "shared_user_info";
    String SHARED_SEARCH_CONTENT_KEY = "shared_search_content_key";
    String SHARED_USER_INFO_KEY = "shared_user_info_key";

    /**
     * Matches exactly 11 digits starting with 1 then a digit from 3 to 9, e.g. 13812345678.
     */
    String PHONE_REGULAR = "^1[3-9]\\d{9}$";
    String BASE_DIR = Environment.getExternalStorageDirectory().getPath();
    String APP_DIR = BASE_DIR + "/" + "doumi";
    String APP_AUDIO = File.separator + APP_DIR + "audio_file/";
    String PHONE = "0000-5550100";
    String CACHE_DIR =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/ttgf";
    String MEDIA_CACHE = CACHE_DIR + "/cache/media/";
}
