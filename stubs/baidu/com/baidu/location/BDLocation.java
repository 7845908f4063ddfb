// Stands in for the Baidu location SDK's BDLocation (vendor SDK, not served): one location fix.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    /**
     * Unlike the SDK's BDLocation, this stub has no public setters; only classes in
     * com.baidu.location fill these fields.
     */
    double latitude;
    double longitude;
    float radius;
    float direction;
    String country;
    String province;
    String city;
    String district;
    String addrStr;
    List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
