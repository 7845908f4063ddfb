// Stands in for the Baidu map SDK's UiSettings (vendor SDK, not served): the stand-in map has no tilt gesture.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
