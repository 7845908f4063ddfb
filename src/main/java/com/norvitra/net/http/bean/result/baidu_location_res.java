/*
 * Gson target for a reverse-geocoding reply. A status and message come first, then a result
 * holding the formatted address, its province, city and district parts, the coordinate and nearby
 * points of interest.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

/** 逆地理编码响应，status 为 0 表示成功 */
public class baidu_location_res implements Serializable {
    public int status;
    public String message;
    public LocationResult result;

    public static class LocationResult implements Serializable {
        public String formatted_address;
        public String business;
        public AddressComponent addressComponent;
        public Location location;
        /**
         * Stays null when the reply has no pois field, so check it before iterating.
         */
        public List<NewPoi> pois;

        public static class AddressComponent implements Serializable {
            public String province;
            public String city;
            public String district;
        }

        public static class Location implements Serializable {
            public double lat;
            public double lng;
        }

        public static class NewPoi implements Serializable {
            public String name;
            public String addr;
            public Point point;
        }

        public static class Point implements Serializable {
            public double x;
            public double y;
        }
    }
}
