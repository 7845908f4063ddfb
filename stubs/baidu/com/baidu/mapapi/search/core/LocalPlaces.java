// Not a Baidu class: the small local place list that the stand-ins of Baidu's POI search, suggestion search
// and location POIs answer from (real places around People's Square, Shanghai; coordinates approximate).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaces {
    private static final String[][] PLACES = {
            // name, street address, province, city, district, latitude, longitude
            {"人民广场", "人民大道120号", "上海市", "上海市", "黄浦区", "31.2317", "121.4752"},
            {"上海博物馆", "人民大道201号", "上海市", "上海市", "黄浦区", "31.2285", "121.4755"},
            {"上海大剧院", "人民大道300号", "上海市", "上海市", "黄浦区", "31.2306", "121.4700"},
            {"上海城市规划展示馆", "人民大道100号", "上海市", "上海市", "黄浦区", "31.2333", "121.4770"},
            {"上海市历史博物馆", "南京西路325号", "上海市", "上海市", "黄浦区", "31.2337", "121.4710"},
            {"来福士广场", "西藏中路268号", "上海市", "上海市", "黄浦区", "31.2325", "121.4755"},
            {"南京东路步行街", "南京东路", "上海市", "上海市", "黄浦区", "31.2367", "121.4797"},
            {"豫园", "安仁街218号", "上海市", "上海市", "黄浦区", "31.2272", "121.4921"},
            {"外滩", "中山东一路", "上海市", "上海市", "黄浦区", "31.2400", "121.4900"},
            {"东方明珠广播电视塔", "世纪大道1号", "上海市", "上海市", "浦东新区", "31.2397", "121.4998"},
            {"上海火车站", "秣陵路303号", "上海市", "上海市", "静安区", "31.2494", "121.4559"},
            {"静安寺", "南京西路1686号", "上海市", "上海市", "静安区", "31.2235", "121.4453"},
    };

    public static List<PoiInfo> all() {
        List<PoiInfo> list = new ArrayList<>();
        for (String[] p : PLACES) {
            PoiInfo info = new PoiInfo();
            info.name = p[0];
            info.uid = p[0];
            info.province = p[2];
            info.city = p[3];
            info.area = p[4];
            info.address = p[3] + p[4] + p[1];
            info.location = new LatLng(Double.parseDouble(p[5]), Double.parseDouble(p[6]));
            list.add(info);
        }
        return list;
    }

    /** Places within radius metres of the point whose name or address holds the keyword (empty keyword: all), nearest first. */
    public static List<PoiInfo> near(LatLng point, int radius, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo info : all()) {
            if (distance(point, info.location) <= radius && matches(info, keyword)) list.add(info);
        }
        list.sort((a, b) -> Double.compare(distance(point, a.location), distance(point, b.location)));
        return list;
    }

    public static boolean matches(PoiInfo info, String keyword) {
        return keyword == null || keyword.isEmpty() || info.name.contains(keyword) || info.address.contains(keyword);
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
