/*
 * Carries a type code, such as BAIDU_REVERSE_SUCCESS, fixed at construction, plus an optional list
 * of Baidu map POI results attached through a chained setter and returned as the same reference.
 */
package com.norvitra.ottobus.event;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicEvent {
    private int mType;
    public static final int NONE = -1;
    public static final int BAIDU_REVERSE_SUCCESS = 10;
    List<PoiInfo> PoiInfos;

    public DynamicEvent(int type) {
        mType = type;
    }

    public int getCode() {
        return mType;
    }

    public DynamicEvent setPoiInfo (ArrayList<PoiInfo> Pois) {
        PoiInfos = Pois;
        return this;
    }

    public List<PoiInfo> getPoiInfos(){
        return PoiInfos;
    }
}
