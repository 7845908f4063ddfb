// Stands in for the Baidu map SDK's PoiDetailSearchResult (vendor SDK, not served); the stand-in search never reports one.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
