/*
 * Lazily builds one Retrofit service for third-party data and hands the same instance to every
 * caller. The reverse-geocoding method takes the full request URL, and Retrofit appends the query
 * parameters to it.
 */
package com.norvitra.net.http;

import com.norvitra.constant.BaseConstance;
import com.norvitra.net.http.bean.result.baidu_location_res;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** 第三方数据接口（逆地理编码），请求地址由调用方完整传入 */
public class ApiClient {
    /**
     * Created on first use and reused afterwards. BaseUrl is read only at that moment, so a later
     * change of server address does not reach this instance.
     */
    private static DynamicDataService dynamicDataService;

    public interface DynamicDataService {
        @GET
        Call<baidu_location_res> baiduReverseGeocoding(@Url String url, @Query("ak") String ak, @Query("output") String output,
                                                       @Query("coordtype") String coordtype, @Query("location") String location,
                                                       @Query("mcode") String mcode, @Query("extensions_poi") String extensionsPoi);
    }

    /**
     * synchronized stops two threads from each building a client on first use.
     */
    public static synchronized DynamicDataService getDynamicDataService() {
        if (dynamicDataService == null) {
            // Connecting and reading each give up after 8 seconds, and the timeout reaches the
            // caller as a failed Call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .build();
            // 地址均为完整 URL(@Url)，baseUrl 只是 Retrofit 的必填项
            dynamicDataService = new Retrofit.Builder()
                    .baseUrl(BaseConstance.BaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DynamicDataService.class);
        }
        return dynamicDataService;
    }
}
