// Stand-in for Tencent TUIKit's VideoViewActivity: plays the video it is started with (VideoViewLayout over MyVideoView), its cover shown until playback starts.
package com.tencent.qcloud.tim.uikit.component.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.R;
import com.luck.picture.lib.widget.VideoViewLayout;

/**
 * Loads the intent's image into the first-frame view, then plays the intent's video through
 * VideoViewLayout, pausing it on pause and stopping it on destroy.
 */
public class VideoViewActivity extends Activity {

    private static final String CAMERA_IMAGE_PATH = "camera_image_path";
    private static final String CAMERA_VIDEO_PATH = "camera_video_path";

    private VideoViewLayout videoViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra(CAMERA_IMAGE_PATH);
        Uri videoUri = getIntent().getParcelableExtra(CAMERA_VIDEO_PATH);
        View root = getLayoutInflater().inflate(R.layout.activity_video_view, null);
        setContentView(root);
        Glide.with(this).load(imagePath).into((ImageView) root.findViewById(R.id.iv_firstFrame));
        videoViewLayout = new VideoViewLayout(this, root);
        videoViewLayout.setVideoPath(videoUri.toString(), imagePath);
        videoViewLayout.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoViewLayout.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoViewLayout.stop();
    }
}
