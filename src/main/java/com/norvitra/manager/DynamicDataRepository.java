/*
 * Sends a reverse-geocoding request through ApiClient's dynamic data service and turns a
 * successful reply into a list of Baidu PoiInfo objects posted on the event bus. The call runs
 * asynchronously via enqueue, and nothing is returned to the caller, which learns the result only
 * by subscribing to DynamicEvent with code 10. Transport failures, HTTP errors, empty bodies and
 * non-zero status are only logged, so no event is posted for them.
 */
package com.norvitra.manager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.norvitra.net.http.ApiClient;
import com.norvitra.net.http.bean.result.baidu_location_res;
import com.norvitra.net.http.callback.Callback;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DynamicEvent;
import com.norvitra.util.Logger;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @describe: 网络请求
 */

public class DynamicDataRepository {

    private static Logger logger = Logger.getLogger(DynamicDataRepository.class);

    /**
     * Every parameter is passed to the service call unchanged; location is also logged when the
     * request starts.
     */
    public static void baiduReverseGeocoding(String fullUrl, String ak, String output, String coordtype,
                                             String location, String mcode, String extensions_poi) {
        Call<baidu_location_res> baidu_location_resCall = ApiClient.getDynamicDataService().baiduReverseGeocoding(fullUrl,
                ak, output, coordtype, location, mcode, extensions_poi);
        baidu_location_resCall.enqueue(new Callback<baidu_location_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.d("baiduReverse:" + location);
            }

            @Override
            public void onResponse(Call<baidu_location_res> call, Response<baidu_location_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    logger.e("baiduReverse no response");
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        logger.e("baiduReverse no body");
                        return;
                    }
                    // Only status 0 is treated as success; any other value logs the body's message
                    // instead.
                    if (response.body().status == 0) {
                        baidu_location_res.LocationResult result = response.body().result;
                        ArrayList<PoiInfo> poiInfoArrayList = new ArrayList<>();
                        // When no POIs come back, one entry is built from the overall result
                        // (formatted address, business and location), so a successful reply always
                        // yields at least one item.
                        if (result.pois.size() == 0) {
                            PoiInfo poiInfo = new PoiInfo();
                            poiInfo.province = result.addressComponent.province;
                            poiInfo.city = result.addressComponent.city;
                            poiInfo.area = result.addressComponent.district;
                            poiInfo.address = result.formatted_address;
                            poiInfo.name = result.business;
                            poiInfo.location = new LatLng(result.location.lat, result.location.lng);
                            poiInfoArrayList.add(poiInfo);
                        } else {
                            // Each POI keeps the province, city and district of the overall result
                            // but uses its own address, name and point.
                            for (baidu_location_res.LocationResult.NewPoi poi : result.pois) {
                                PoiInfo poiInfo = new PoiInfo();
                                poiInfo.province = result.addressComponent.province;
                                poiInfo.city = result.addressComponent.city;
                                poiInfo.area = result.addressComponent.district;
                                poiInfo.address = poi.addr;
                                poiInfo.name = poi.name;
                                // The point's y is passed as latitude and x as longitude, matching
                                // LatLng's (latitude, longitude) argument order.
                                poiInfo.location = new LatLng(poi.point.y, poi.point.x);
                                poiInfoArrayList.add(poiInfo);
                            }
                        }
                        logger.d("baiduReverse success!poiSize=" + poiInfoArrayList.size());
                        // The whole list goes out in a single DynamicEvent with code 10, attached
                        // through setPoiInfo.
                        BusProvider.getInstance().post(new DynamicEvent(10).setPoiInfo(poiInfoArrayList));
                    } else {
                        logger.e("baiduReverse Error:" + response.body().message);
                    }
                } else {
                    logger.e("baiduReverse ERROR:" + response.message());
                }
            }

            @Override
            public void onFailure(Call<baidu_location_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("baiduReverse onFailure:" + t.getMessage());
            }
        });
    }


}
