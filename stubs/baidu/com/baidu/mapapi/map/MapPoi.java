// Stands in for the Baidu map SDK's MapPoi (vendor SDK, not served); the stand-in map draws no POIs to tap.
package com.baidu.mapapi.map;

public class MapPoi {
}
