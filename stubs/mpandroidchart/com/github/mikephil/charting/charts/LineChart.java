// Stand-in for MPAndroidChart's LineChart: keeps its data and settings, draws plain lines and x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartValueSelectedListener listener;
    private LineData data;
    /**
     * Nothing reads scaleEnabled or dragEnabled, so unlike MPAndroidChart this view never zooms,
     * pinches or drags.
     */
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    /** The bounds of all entries: {xMin, xMax, yMin, yMax}, or null while there is none. */
    private float[] bounds() {
        // With no data or no entries nothing is drawn, where MPAndroidChart shows its no-data
        // text.
        if (data == null) return null;
        float[] b = null;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (b == null) b = new float[] {e.getX(), e.getX(), e.getY(), e.getY()};
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        if (b == null) return null;
        if (axisLeft.isAxisMinCustom()) b[2] = axisLeft.getAxisMinimum();
        b[3] += (b[3] - b[2]) * axisLeft.getSpaceTop() / 100f;
        return b;
    }

    private float margin() {
        return getResources().getDisplayMetrics().density * 16;
    }

    private float pixelX(float x, float[] b) {
        float width = getWidth() - 2 * margin();
        return margin() + (b[1] == b[0] ? width / 2 : (x - b[0]) / (b[1] - b[0]) * width);
    }

    private float pixelY(float y, float[] b) {
        float height = getHeight() - 2 * margin();
        return margin() + (b[3] == b[2] ? height / 2 : (b[3] - y) / (b[3] - b[2]) * height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = bounds();
        if (b == null) return;
        if (drawGridBackground) canvas.drawColor(Color.LTGRAY);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        // Only lines, circles and x labels are drawn: grid lines, y-axis labels, legend and
        // description are kept but not drawn, unlike MPAndroidChart.
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            Entry previous = null;
            for (Entry e : set.getEntries()) {
                if (previous != null) {
                    canvas.drawLine(pixelX(previous.getX(), b), pixelY(previous.getY(), b),
                            pixelX(e.getX(), b), pixelY(e.getY(), b), paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(pixelX(e.getX(), b), pixelY(e.getY(), b), paint.getStrokeWidth() * 2, paint);
                }
                previous = e;
            }
        }
        if (!xAxis.isEnabled()) return;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels step by granularity from the lowest x and ignore setLabelCount: xMin 0, xMax 3
        // and granularity 1 give labels at 0, 1, 2 and 3.
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        for (float x = b[0]; x <= b[1]; x += step) {
            String label = xAxis.getValueFormatter() == null
                    ? String.valueOf(x) : xAxis.getValueFormatter().getFormattedValue(x, xAxis);
            canvas.drawText(label, pixelX(x, b), getHeight() - margin() / 4, paint);
        }
    }

    /** A tap picks the entry nearest to it on screen and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        performClick();
        if (listener == null) return true;
        float[] b = bounds();
        Entry nearest = null;
        double distance = Double.MAX_VALUE;
        for (int i = 0; b != null && i < data.getDataSets().size(); i++) {
            for (Entry e : data.getDataSets().get(i).getEntries()) {
                double d = Math.hypot(pixelX(e.getX(), b) - event.getX(), pixelY(e.getY(), b) - event.getY());
                if (d < distance) {
                    distance = d;
                    nearest = e;
                }
            }
        }
        if (nearest == null) {
            listener.onNothingSelected();
        } else {
            // The tap only reaches the listener; unlike MPAndroidChart, no highlight is drawn on
            // the chart.
            listener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
        }
        return true;
    }
}
