/*
 * Plays a local or network video inside views found in a caller-supplied root view, adding a play
 * button, a loading indicator, a first-frame cover and a progress bar. setVideoPath stores the
 * path and flags and, when no cover is given, extracts the first frame on a background thread that
 * hands it to the handler with message 101. start asks for confirmation before toPlay when a
 * network path is used off Wi-Fi. toPlay starts playback plus a ProgressThread that posts the
 * position with message 102 every 500 ms. pause, completion and errors either show the play button
 * again or, in fire mode, call the listener's viewFinish. stop nulls the VideoView, so it must be
 * the last call.
 */
package com.luck.picture.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.util.FastBlurUtil;
import com.luck.picture.lib.util.NetworkUtils;

import java.util.HashMap;

/**
 *
 * 视频播放自定义View
 *
 */

public class VideoViewLayout implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		OnClickListener {

	private final Context context;
	private final View rootView;
	private ImageView iv_play;
	private ImageView iv_firstFrame;
	private LinearLayout ll_loading;
	private ProgressBar progress_bar;
	private VideoView mVideoView;
	private boolean canPlay;
	private View layout_video_view;
	private int limitSecond;
	LinearLayout layout_fireReadVideo;
	RelativeLayout rl_videoFired;
	private boolean isFireVideo;
	private OnPlayListener playListener;
	/**
	 *	视频播放是否设置静音
	 */
	private boolean silent;

	private String video_path;

	private boolean hasShowLoading;

	/**
	 * The thread polling the position while the video plays: each play starts one, pause ends it.
	 */
	private ProgressThread progressThread;

	private int mPositionWhenPaused = -1;

	public VideoViewLayout(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		initView();
	}

	private Bitmap firstFrame;

	/**
	 * Created without a Looper, so it runs on the looper of the thread constructing this object;
	 * both background threads reach the views only through it.
	 */
	private Handler  handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 102 carries the playback position in milliseconds in arg1; 101 means the firstFrame
			// field has been filled.
			switch(msg.what){
				case 102:
					int time = msg.arg1;
					// Position updates are dropped unless the video is actually playing, and once stop
					// has let the view go.
					if (null != playListener && null != mVideoView && mVideoView.isPlaying()) {
						playListener.currentPosition(time);
					}
					break;

				case 101:
					setFirstFrame(firstFrame);
					break;
			}

			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing here.
			return false;
		}
	});

	private void initView() {
		layout_video_view = rootView.findViewById(R.id.layout_video_view);
		mVideoView = rootView.findViewById(R.id.video_view);
		progress_bar = rootView.findViewById(R.id.pb_video);
		iv_play = rootView.findViewById(R.id.iv_play);
		iv_firstFrame = rootView.findViewById(R.id.iv_firstFrame);
		ll_loading = rootView.findViewById(R.id.ll_loading);
		layout_fireReadVideo = rootView.findViewById(R.id.layout_fireReadVideo);
		rl_videoFired = rootView.findViewById(R.id.rl_videoFired);
		mVideoView.setBackgroundColor(Color.BLACK);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnErrorListener(this);
		iv_play.setOnClickListener(this);
		layout_video_view.setOnClickListener(this);
	}

	public void setVideoPath(String path) {
		setVideoPath(path, null);
	}

	public void setVideoPath(String path, String cover) {
		setVideoPath(path, cover, true, false);
	}

	/**
	 * canPlay false turns start, toPlay and the play button into no-ops; isFireVideo changes pause
	 * and completion handling and blurs the cover. A non-empty cover only skips frame extraction
	 * and is not loaded here.
	 */
	public void setVideoPath(String path, String cover, boolean canPlay, boolean isFireVideo) {
		this.video_path = path;
		this.canPlay = canPlay;
		this.isFireVideo = isFireVideo;
		mVideoView.setVideoPath(path);
		iv_play.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(cover)) {
			getFirstFrame(path);
		}
	}

	/**
	 * Progress is position times 100 over duration: 4,900 of 5,000 ms gives 98.0, which is not
	 * above 98, so polling continues; 4,950 gives 99, which is clamped to 100, written to the bar,
	 * and ends the loop after one more sleep.
	 */
	class ProgressThread extends Thread {
		@Override
		public void run() {
			float videoProgress = 0;
			try {
			while (videoProgress < 100) {
					int currentPosition = mVideoView.getCurrentPosition();
					handler.obtainMessage(102, currentPosition, 0).sendToTarget();
					// Float division means a zero duration does not throw: 0 / 0f is NaN, and NaN
					// < 100 is false, so the loop stops.
					videoProgress = currentPosition * 100f / mVideoView.getDuration();
						if(videoProgress>98){

							videoProgress =100;
						}
					progress_bar.setProgress((int)videoProgress);
					// An interrupt from pause lands here as InterruptedException, which the catch
					// swallows, ending the thread.
					Thread.sleep(500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	public void setPlayLimit(int limitSecond) {
		this.limitSecond = limitSecond;
	}

	public void start() {
		if (!canPlay) return;
		// A path counts as a network path by isNetVideo's rule. The dialog's right button
		// dismisses and plays; the left button only dismisses.
		if (isNetVideo(video_path) && NetworkUtils.getConnectedType(context) != ConnectivityManager.TYPE_WIFI) {
			DialogUtil dialog = new DialogUtil(context);
			dialog.showMessageSimpleDialog("提示", context.getString(R.string.use_mobile_stream_tip), "取消", "确定", new DialogUtil.OnMessageSimpleDialogListener() {
				@Override
				public void onLeft(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onRight(Dialog dialog) {

					dialog.dismiss();
					toPlay();
				}
			});
		} else {
			toPlay();
		}
	}

	public void toPlay(){
		if (!canPlay) return;
		mVideoView.start();
		// A Thread can be started only once, so each play creates a new poller.
		progressThread = new ProgressThread();
		progressThread.start();
		iv_play.setVisibility(View.GONE);
		layout_fireReadVideo.setVisibility(View.GONE);
		// The loading indicator appears on the first play only; onPrepared's info listener hides
		// it when rendering begins.
		if (!hasShowLoading) {
			ll_loading.setVisibility(View.VISIBLE);
			hasShowLoading = true;
		}

	}

	public void pause() {
		if (null != progressThread) progressThread.interrupt();
		// Recorded but not read by the methods shown.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.pause();

		if (isFireVideo) {
			if (null != playListener) {
				playListener.viewFinish();
			}
		} else {
			iv_play.setVisibility(View.VISIBLE);
		}
	}

	public void stop() {
		mVideoView.stopPlayback();
		// handleMessage and onClick check for null, but seekTo, pause, toPlay and setVideoPath
		// dereference the view directly.
		mVideoView = null;
	}

	public void seekTo(int position) {
		mVideoView.seekTo(position);
	}

	public void setVisibility(int visibility) {
		layout_video_view.setVisibility(visibility);
	}

	public void setSilent(boolean silent){

		this.silent = silent;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Volume is muted on each info event rather than once, so setSilent(true) called after
		// preparing still applies at the next event.
		mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {

				if(silent) {
					mp.setVolume(0f, 0f);
				}

				// Clearing the black background and hiding the cover and spinner only now avoids a
				// blank frame before the first picture is drawn.
				if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {// 开始播放
					mVideoView.setBackgroundColor(Color.TRANSPARENT);
					iv_firstFrame.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (null != playListener) {
			playListener.viewFinish();
		}
		if (!isFireVideo) {
			iv_play.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_play) {
			if (!canPlay) return;
			toPlay();
		} else if (id == R.id.layout_video_view) {
			// Tapping the video area only pauses, and only while playing (never after stop).
			if (null != mVideoView && mVideoView.isPlaying()) {
				pause();
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion.
		pause();
		return true;
	}


	private void setFirstFrame(Bitmap firstFrame) {
		if (isFireVideo) {
			// Fire-mode covers are blurred with radius 8 before being shown.
			Bitmap bitmap = FastBlurUtil.toBlur(firstFrame, 8);
			iv_firstFrame.setImageBitmap(bitmap);
		} else {
			iv_firstFrame.setImageBitmap(firstFrame);
		}

	}

	/**
	 * 后台获取视频第一帧
	 *
	 */
	private void getFirstFrame(final String video_path) {
		new Thread(new Runnable() {
			public void run() {MediaMetadataRetriever media = new MediaMetadataRetriever();
				try {
				if (isNetVideo(video_path)) {
					// Network paths use the overload that takes request headers; an empty map
					// sends none.
					media.setDataSource(video_path, new HashMap());
				} else {
					media.setDataSource(video_path);
				}
				// The no-argument call lets the retriever choose a representative frame. The field
				// is written on this thread and read on the handler's thread after message 101.
				firstFrame = media.getFrameAtTime();
				} catch (RuntimeException e) {
					// An invalid or unreachable path: no first frame is shown.
					e.printStackTrace();
				}
				try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // declared since API 29
				if (null != firstFrame) handler.sendEmptyMessage(101);

			}
		}).start();
	}

	private boolean isNetVideo(String path) {
		if (TextUtils.isEmpty(path) || !path.contains("http")) {
			return false;
		}
		return true;
	}

	/**
	 * 设置视频浏览模式
	 */
	public void setIsBrowse(boolean isBrowse) {
		// Only fire mode reacts. The empty listener makes rl_videoFired clickable, so it consumes
		// taps that would otherwise reach the video area beneath.
		if (isFireVideo) {
			if(isBrowse){
				iv_play.setVisibility(View.GONE);
				layout_fireReadVideo.setVisibility(View.GONE);
				rl_videoFired.setVisibility(View.VISIBLE);
				rl_videoFired.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}else {
				iv_play.setVisibility(View.VISIBLE);
				layout_fireReadVideo.setVisibility(View.VISIBLE);
				rl_videoFired.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * viewFinish fires on completion, and on pause in fire mode; currentPosition receives
	 * milliseconds from the poller while playing.
	 */
	public interface OnPlayListener {
		void viewFinish();
		void currentPosition(int curr);
	}

	public void setPlayListener(OnPlayListener playListener) {
		this.playListener = playListener;
	}
}
