// Stand-in for the Baidu map SDK's MarkerOptions: position, icon and extra info of a marker to add.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Collects a marker's settings through chained setters; createMarker builds a Marker from whatever
 * was set, with no checks.
 */
public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private Bundle extraInfo;
    private BitmapDescriptor icon;
    private int zIndex;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    @Override
    Marker createMarker() {
        return new Marker(position, extraInfo, icon, zIndex, draggable);
    }
}
