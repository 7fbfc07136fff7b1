// Stand-in for the Baidu map SDK's MapView: a plain view that draws the markers around the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing runs while paused, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::onLoaded);
    }

    /** Screen position of a place: 256 px per world width at zoom 0, doubling with each level. */
    private float[] toScreen(LatLng position) {
        MapStatus status = map.getMapStatus();
        double pixelsPerDegree = 256 * Math.pow(2, status.getZoom()) / 360 * getResources().getDisplayMetrics().density;
        return new float[] {
                (float) (getWidth() / 2 + (position.longitude - status.getTarget().longitude) * pixelsPerDegree),
                (float) (getHeight() / 2 - (position.latitude - status.getTarget().latitude) * pixelsPerDegree)};
    }

    /** The markers from bottom to top: higher zIndex over lower, later over earlier. */
    private List<Marker> stacked() {
        List<Marker> list = new ArrayList<>(map.getMarkers());
        Collections.sort(list, Comparator.comparingInt(Marker::getZIndex));
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF5, 0xF3, 0xEE));
        for (Marker marker : stacked()) {
            if (marker.getPosition() == null || marker.getIcon() == null) continue;
            Bitmap icon = marker.getIcon().getBitmap();
            float[] point = toScreen(marker.getPosition());
            canvas.drawBitmap(icon, point[0] - icon.getWidth() / 2f, point[1] - icon.getHeight(), null);
        }
    }

    /** A tap on a marker's icon clicks the topmost marker there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        List<Marker> list = stacked();
        for (int i = list.size() - 1; i >= 0; i--) {
            Marker marker = list.get(i);
            if (marker.getPosition() == null || marker.getIcon() == null) continue;
            Bitmap icon = marker.getIcon().getBitmap();
            float[] point = toScreen(marker.getPosition());
            if (Math.abs(event.getX() - point[0]) <= icon.getWidth() / 2f
                    && event.getY() <= point[1] && event.getY() >= point[1] - icon.getHeight()) {
                map.performMarkerClick(marker);
                return true;
            }
        }
        return true;
    }
}
