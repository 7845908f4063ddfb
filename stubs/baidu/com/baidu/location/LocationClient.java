// Stands in for the Baidu location SDK's LocationClient (a location service, not available). It reports, on the
// main thread, the position given by Java system properties (defaults: People's Square, Shanghai):
//   norvitra.location.lat, norvitra.location.lng, norvitra.location.radius (metres),
//   norvitra.location.country, .province, .city, .district, .street
// start() reports once, then every scan span (if 1000 ms or more) until stop(); requestLocation() reports once.
// With the POI list asked for, the fix carries the local places within 1000 m.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void requestLocation() {
        if (!started) return;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("norvitra.location.lat", "31.2304"));
        location.longitude = Double.parseDouble(System.getProperty("norvitra.location.lng", "121.4737"));
        location.radius = Float.parseFloat(System.getProperty("norvitra.location.radius", "30"));
        if (option.needAddress) {
            location.country = System.getProperty("norvitra.location.country", "中国");
            location.province = System.getProperty("norvitra.location.province", "上海市");
            location.city = System.getProperty("norvitra.location.city", "上海市");
            location.district = System.getProperty("norvitra.location.district", "黄浦区");
            String street = System.getProperty("norvitra.location.street", "人民大道200号");
            location.addrStr = location.country + location.province
                    + (location.city.equals(location.province) ? "" : location.city) + location.district + street;
        }
        if (option.needPoiList) {
            location.poiList = new ArrayList<>();
            for (PoiInfo place : LocalPlaces.near(new LatLng(location.latitude, location.longitude), 1000, null)) {
                location.poiList.add(new Poi(place.name));
            }
        }
        return location;
    }
}
