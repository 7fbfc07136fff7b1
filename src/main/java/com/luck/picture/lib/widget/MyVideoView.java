/*
 * A `VideoView` that shows its video only inside a circle. Measurement stores the view width and
 * turns 95 dp into pixels, once for the radius and once for the circle centre's vertical offset.
 * Drawing then clips the canvas to that circle before any content is painted.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import com.luck.picture.lib.util.FastBlurUtil;
import com.luck.picture.lib.util.Utlis;

public class MyVideoView extends VideoView {

    private Paint paint;
    /**
     * Only `width` is set, in `onMeasure`; `radius` and `centerY` are set there too, so before the
     * first measure pass all three are zero and the clip circle is empty.
     */
    private int width;
    private int height;
    private int radius;
    private int centerY;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 0;
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        // Recomputed on every measure pass, so the circle follows the current density and width.
        radius = FastBlurUtil.dp2px(getContext(), 95);
        centerY = Utlis.dp2px(getContext(),95);
    }

    // Clips the video to a circle centred horizontally, 95dp from the top
    @Override
    public void draw(Canvas canvas) {
        Log.e("onDraw", "draw: test");
        Path path = new Path();
        // Centre x is half the measured width. Integer division drops any remainder, e.g. width
        // 401 gives 200.
        path.addCircle(width/2,centerY,radius, Path.Direction.CCW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Clipping before `super.draw` limits the background and the video surface content
            // alike to the circle.
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path);
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
