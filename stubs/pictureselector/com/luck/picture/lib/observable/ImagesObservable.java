// Stands in for PictureSelector's ImagesObservable: the picker's list of media, shared with the preview screen.
package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImagesObservable {
    private static final ImagesObservable INSTANCE = new ImagesObservable();
    private List<LocalMedia> medias = new ArrayList<>();

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    public void saveLocalMedia(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public List<LocalMedia> readLocalMedias() {
        return medias;
    }
}
