// Stands in for PictureSelector's PictureBaseActivity: the picker screens' base, holding the selection settings and handing the result back.
package com.luck.picture.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureBaseActivity extends AppCompatActivity {
    protected PictureSelectionConfig config;
    protected Context mContext;
    protected String originalPath;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        config = (PictureSelectionConfig) getIntent().getSerializableExtra(PictureSelector.EXTRA_CONFIG);
    }

    protected void showPleaseDialog(String message) {
        dismissDialog();
        dialog = ProgressDialog.show(this, null, message, true, false);
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void closeActivity() {
        dismissDialog();
        finish();
    }

    /** Crop is a plain stand-in: the picture goes on whole, as picked. */
    protected void startCrop(String path) {
        startCrop(new ArrayList<>(Collections.singletonList(path)));
    }

    /** Crop is a plain stand-in: the pictures go on whole, as picked. */
    protected void startCrop(ArrayList<String> paths) {
        List<LocalMedia> medias = new ArrayList<>();
        for (String path : paths) {
            medias.add(new LocalMedia(path, PictureConfig.IMAGE));
        }
        onResult(medias);
    }

    /** Hands the picked media back to the screen that opened this one, and closes. */
    public void onResult(List<LocalMedia> images) {
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, new ArrayList<>(images)));
        closeActivity();
    }
}
