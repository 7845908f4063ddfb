// Stands in for the Baidu map SDK's BitmapDescriptorFactory (vendor SDK, not served).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
