// Stand-in for the Baidu map SDK's Marker: a marker on the map with what it was built from.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private final LatLng position;
    private final Bundle extraInfo;
    private final BitmapDescriptor icon;
    private final int zIndex;
    private final boolean draggable;

    Marker(LatLng position, Bundle extraInfo, BitmapDescriptor icon, int zIndex, boolean draggable) {
        this.position = position;
        this.extraInfo = extraInfo;
        this.icon = icon;
        this.zIndex = zIndex;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }

    int getZIndex() {
        return zIndex;
    }
}
