// Stands in for the picture fork's UCropMulti: reads the list of cut pictures from a multi-crop result.
package com.yalantis.ucrop;

import android.content.Intent;

import com.yalantis.ucrop.model.CutInfo;

import java.util.List;

public class UCropMulti {
    @SuppressWarnings("unchecked")
    public static List<CutInfo> getOutput(Intent intent) {
        return (List<CutInfo>) intent.getSerializableExtra("com.yalantis.ucrop.OutputUriList");
    }
}
