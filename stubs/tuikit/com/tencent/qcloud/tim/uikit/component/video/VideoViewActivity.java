// Stand-in for Tencent TUIKit's VideoViewActivity: shows the cover image and video it is started with.
package com.tencent.qcloud.tim.uikit.component.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoViewActivity extends Activity {

    private static final String CAMERA_IMAGE_PATH = "camera_image_path";
    private static final String CAMERA_VIDEO_PATH = "camera_video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra(CAMERA_IMAGE_PATH);
        Uri videoUri = getIntent().getParcelableExtra(CAMERA_VIDEO_PATH);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(line(imagePath));
        layout.addView(line(videoUri == null ? null : videoUri.toString()));
        setContentView(layout);
    }

    private TextView line(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        return view;
    }
}
