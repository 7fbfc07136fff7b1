/*
 * A capture control bar that drives hold-to-record video. A touch on the record button moves a
 * small state machine. `LongPressRunnable` starts recording after 100 ms, then `RecordingRunnable`
 * ticks once a second, raising `count`, updating the elapsed label and reporting to the
 * `CameraClick` listener. Releasing the button, or passing `duration`, calls `recordEnd`. That
 * call classifies the take as too short or finished and switches the UI from the record row to the
 * submit/repeat row. Elapsed time is always derived as `count * 1000` ms, so `count`, the state
 * field and the posted runnables together are the shared state.
 */
package com.luck.picture.lib.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.CameraActivity;
import com.luck.picture.lib.R;
import com.luck.picture.lib.camera.util.CheckPermission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;
import com.luck.picture.lib.tools.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyCaptureLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Takes shorter than this many milliseconds are reported through `recordShort` instead of
     * `recordEnd`.
     */
    private long minDuration = 3100;

    /**
     * When true, a press posts no long-press runnable, so touching the button does not start a new
     * recording.
     */
    private boolean isRecorder = false;

    private CameraClick cameraClick;
    private Button btn_record;
    private Button btn_submit;
    private TextView btn_repeat;
    private TextView tv_code;
    private TextView tv_do;
    private LinearLayout ll_submit;
    private LinearLayout ll_record;
    private View view;
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyCaptureLayout(Context context) {
        this(context, null);
    }

    public MyCaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with `this` as root attaches the layout's children directly inside this
        // `LinearLayout`.
        view = View.inflate(context, R.layout.layout_my_capture, this);

        tv_code = view.findViewById(R.id.tv_code);
        tv_do = view.findViewById(R.id.tv_do);
        btn_submit = view.findViewById(R.id.btn_submit_my);
        btn_repeat = view.findViewById(R.id.btn_repeat_recording);
        btn_submit.setOnClickListener(this);
        btn_repeat.setOnClickListener(this);
        ll_submit = view.findViewById(R.id.ll_submit);
        ll_record = view.findViewById(R.id.ll_record);
        // Both runnables must exist before the touch listener is attached, because `onTouch` and
        // `handlerUnpressByState` post and remove them.
        longPressRunnable = new LongPressRunnable();
        recordingRunnable = new RecordingRunnable();
        btn_record = view.findViewById(R.id.btn_record);
        btn_record.setOnTouchListener(this);
        tv_code.setText(CameraActivity.code);

    }


    /**
     * Maximum take length in milliseconds, compared against `count * 1000`.
     */
    private long duration = 10000;

    private int button_state;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Multi-finger downs are ignored so a second pointer cannot restart the press.
                if (event.getPointerCount() > 1)
                    break;
                state = STATE_PRESS_CLICK;
                if (isRecorder == false) {
                    // The 100 ms delay separates a quick tap from a hold: a release before it
                    // fires cancels the runnable, and recording never starts.
                    postDelayed(longPressRunnable, 100);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handlerUnpressByState();
                break;
        }
        // Consumes every event so ACTION_UP is delivered and the press can end; a parent taking the
        // gesture over (ACTION_CANCEL) ends it as a release does.
        return true;
    }

    /**
     * Every state except `STATE_UNPRESS_LONG_CLICK` ends the take. The state then returns to
     * `STATE_NULL` so the next press starts fresh.
     */
    private void handlerUnpressByState() {
        removeCallbacks(longPressRunnable);
        switch (state) {
            case STATE_PRESS_CLICK:
                recordEnd(false);
                break;
            case STATE_PRESS_LONG_CLICK:
                state = STATE_UNPRESS_LONG_CLICK;
                recordEnd(false);
                break;
            case STATE_NULL:
                recordEnd(false);
                break;
        }
        state = STATE_NULL;
    }

    private void recordEnd(boolean isTimeout) {
        // Leaving `STATE_PRESS_LONG_CLICK` makes any pending `RecordingRunnable` tick stop
        // rescheduling itself.
        this.state = STATE_UNPRESS_LONG_CLICK;
        // Example with `minDuration` 3100 and `duration` 10000. Release at `count` 3 gives 3000 <
        // 3100, so `recordShort(3000)`. Release at `count` 4 gives 4000, so `recordEnd(4000)`. A
        // timeout at `count` 11 gives 11000, not below `duration`, so `recordEnd(10000)`. Exactly
        // 3100 or 10000 falls to the last branch.
        if (cameraClick != null)
            if (getViewPressTime() < minDuration && !isTimeout) {
                count = 0;
                removeCallbacks(recordingRunnable);
                setTimeText("");
                cameraClick.recordShort(getViewPressTime());
            } else if (getViewPressTime() > minDuration && getViewPressTime() < duration) {
                end();
                cameraClick.recordEnd(getViewPressTime());
            } else if (isTimeout) {
                end();
                cameraClick.recordEnd(duration);
            } else {
                end();
                cameraClick.recordEnd(getViewPressTime());
            }
    }

    public void isRecord(boolean isRecorder) {
        this.isRecorder = isRecorder;
    }

    /**
     * The value is used as milliseconds despite the parameter name.
     */
    public void setDuration(long second) {
        this.duration = second;
    }

    private void requestPermission() {
        // The cast requires this view to be hosted directly by an `Activity` context.
        RxPermissions mRxPermissions = new RxPermissions(((Activity) getContext()));
        mRxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) {
                    ToastManage.s(getContext(), getContext().getResources().getString(R.string.picture_audio));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastManage.s(getContext(), getContext().getResources().getString(R.string.picture_audio));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private class RecordingRunnable implements Runnable {

        @Override
        public void run() {
            // Ticks run once a second, so `count` goes 0, 1, 2… In the example, the tick at
            // `count` 11 (11000 ms > 10000) ends the take as a timeout.
            if (getViewPressTime() <= duration) {
                if (state == STATE_PRESS_LONG_CLICK) {
                    // The label stops updating past 10 s, while `count` and the `recording`
                    // callback keep going until the time limit is hit.
                    if (count <= 10) {
                        setTimeText("已录制: " + count + "S");
                    }
                    count++;
                    // No null check here; a tick only runs after a long press was accepted.
                    cameraClick.recording(getViewPressTime());
                    postDelayed(this, 1000);
                }

            } else {
                if (state == STATE_PRESS_LONG_CLICK) {
                    recordEnd(true);
                }
            }
        }
    }

    private class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // Set before the permission check so a failure can reset it to `STATE_NULL`, and the
            // release handler then treats the press as ended.
            state = STATE_PRESS_LONG_CLICK;
            if (recordingRunnable != null)
                removeCallbacks(recordingRunnable);
            // `getRecordState()` must return 1 for recording to begin. Any other value requests
            // audio permission and reports `recordError`. The early return happens only when a
            // listener is set.
            if (CheckPermission.getRecordState() != 1) {
                requestPermission();
                ToastUtil.show(getContext(), "录音权限已被占用,请重进当前页面");
                if (cameraClick != null) {
                    cameraClick.recordError();
                    state = STATE_NULL;
                    return;
                }
            }

            if (state == STATE_PRESS_LONG_CLICK) {
                if (cameraClick != null)
                    cameraClick.startRecord();
                // Clears any duplicate long-press post before handing control to the per-second
                // ticker.
                removeCallbacks(this);
                post(recordingRunnable);
            }
        }
    }

    private void start() {
        state = STATE_PRESS_LONG_CLICK;
        if (CheckPermission.getRecordState() != 1) {
            requestPermission();
            ToastUtil.show(getContext(), "录音权限未开启或被占用");
            if (cameraClick != null) {
                cameraClick.recordError();
                state = STATE_NULL;
                return;
            }
        }

        if (state == STATE_PRESS_LONG_CLICK) {
            if (cameraClick != null)
                cameraClick.startRecord();
            post(recordingRunnable);
        }
    }

    private RecordingRunnable recordingRunnable;
    private LongPressRunnable longPressRunnable;
    public static final int STATE_NULL = 0; //初始状态
    public static final int STATE_PRESS_CLICK = 1; //快速点击状态
    public static final int STATE_UNPRESS_CLICK = 2; //快速点击释放状态
    public static final int STATE_PRESS_LONG_CLICK = 3; //长按状态
    public static final int STATE_UNPRESS_LONG_CLICK = 4; //长按释放状态
    private int state;

    private void setTimeText(String text) {
        if (text.contains(":")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Colours everything after the first colon. For "label: 3S" the span covers " 3S".
            // Text without a colon, such as "" used to clear the label, is set plainly.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF2577)), text.indexOf(":") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tv_do.setText(ssb);
        } else {
            tv_do.setText(text);
        }
    }

    private void end() {
        if (recordingRunnable != null) {
            // Resetting `count` here means `getViewPressTime()` reads 0 afterwards, so the
            // listener calls that follow in `recordEnd` receive 0 unless the value was passed
            // explicitly.
            count = 0;
            removeCallbacks(recordingRunnable);
        }
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
        setTimeText("已录制成功！");
        // Swaps the record row for the submit/repeat row; the repeat button in `onClick` swaps
        // them back.
        ll_record.setVisibility(GONE);
        ll_submit.setVisibility(VISIBLE);
        invalidate();
    }

    public int count = 0;
    private static final int ANIM_VALUE = 362;

    public long getViewPressTime() {
        // Elapsed time has one-second resolution. For example, `count` 4 gives 4000 ms regardless
        // of sub-second press time.
        return count * 1000;
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing until a listener is set.
        if (cameraClick == null)
            return;
        int id = v.getId();
        if (id == R.id.btn_submit_my) {
            cameraClick.commit();
        } else if (id == R.id.btn_repeat_recording) {
            // Restores the record row and clears the label before asking the listener to discard
            // the take.
            ll_record.setVisibility(VISIBLE);
            ll_submit.setVisibility(GONE);
            setTimeText("");
            cameraClick.repeat();
        }
    }

    public void setCode(String code) {
        tv_code.setText(code);
    }

    public void setStatusText(String text) {
        tv_do.setText(text);
    }

    public void setTip(String tip) {

    }

    public void setCameraClick(CameraClick cameraClick) {
        this.cameraClick = cameraClick;
    }

    public interface CameraClick {
        void recordShort(long time);

        void recordError();

        void recordEnd(long time);

        void repeat();

        void commit();

        void startRecord();

        void recording(long time);

        void recordZoom();
    }

}
