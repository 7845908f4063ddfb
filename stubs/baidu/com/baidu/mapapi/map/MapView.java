// Stands in for the Baidu map SDK's MapView (a map service, not available): a plain view holding a BaiduMap.
// A tap on it becomes the point under the finger, from the map status (centre and zoom, Web-Mercator scale).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            MapStatus status = map.status;
            float density = getResources().getDisplayMetrics().density;
            double metresPerPixel = 156543.03 * Math.cos(Math.toRadians(status.target.latitude))
                    / Math.pow(2, status.zoom) / density;
            double dx = (event.getX() - getWidth() / 2f) * metresPerPixel;
            double dy = (getHeight() / 2f - event.getY()) * metresPerPixel;
            double lat = status.target.latitude + Math.toDegrees(dy / 6371000);
            double lng = status.target.longitude
                    + Math.toDegrees(dx / (6371000 * Math.cos(Math.toRadians(status.target.latitude))));
            map.tap(new LatLng(lat, lng), metresPerPixel, 24 * density);
            performClick();
        }
        return true;
    }
}
