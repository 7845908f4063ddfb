// Stands in for the Baidu map SDK's BaiduMap (a map service, not available): keeps the overlays, the map status
// and the my-location data, and reports taps that its MapView turns into points to the click listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Marker> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    MapStatus status = new MapStatus.Builder().build();
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public void clear() {
        overlays.clear();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap at the given point: the marker there gets it first, otherwise the map click listener. */
    void tap(LatLng point, double metresPerPixel, float markerRadiusPx) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Marker marker = overlays.get(i);
            double px = com.baidu.mapapi.search.core.LocalPlaces.distance(point, marker.getPosition()) / metresPerPixel;
            if (px <= markerRadiusPx && markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }
}
