// Stands in for the Baidu map SDK's Marker (vendor SDK, not served): an overlay kept by its BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap map;
    private final LatLng position;
    final BitmapDescriptor icon;
    private Bundle extraInfo;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
