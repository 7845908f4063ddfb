/*
 * Builds one Retrofit instance on a shared OkHttpClient and creates a proxy for each module
 * interface, which the getter methods hand out. init creates the single instance on first use, and
 * get returns it, or null before init. Every request passes through BaseUrlInterceptor, which adds
 * a lang header and retargets the call to the scheme, host and port currently held in
 * BaseConstance.BaseUrl. refrushBaseUrl rebuilds Retrofit and all seven proxies from that value.
 * Proxies fetched earlier keep their old Retrofit, but the interceptor still moves their requests
 * to the current host. Connect, read and write timeouts are 8 seconds each.
 */
package com.norvitra.net.http;

import com.norvitra.constant.BaseConstance;
import com.norvitra.net.http.reqmod.AreaMod;
import com.norvitra.net.http.reqmod.DeviceMod;
import com.norvitra.net.http.reqmod.FuseMod;
import com.norvitra.net.http.reqmod.GroupMod;
import com.norvitra.net.http.reqmod.SceneMod;
import com.norvitra.net.http.reqmod.ShareMod;
import com.norvitra.net.http.reqmod.UserMod;
import com.norvitra.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理
 */
public class RequestManager {
	/**
	 * 一个模块的业务通常由一个接口类进行或者多个接口类完成
	 */
	private UserMod          _user;
    private FuseMod          _fuse;
	private AreaMod          _area;
	private GroupMod         _group;
	private DeviceMod        _device;
	private SceneMod         _scene;
	private ShareMod         _share;
    private Retrofit         sRetrofit;

	private Logger logger = Logger.getLogger(RequestManager.class);
    /**
     * http请求管理者
     */
	private static RequestManager mManager;
	/**
	 * The constructor reads the static client declared further down. Class initialization has
	 * finished before init can call this constructor, so client is already built.
	 */
	private RequestManager() {

        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // 获取各个模块的接口类对象
        _user = sRetrofit.create(UserMod.class);
        _area = sRetrofit.create(AreaMod.class);
        _device = sRetrofit.create(DeviceMod.class);
        _group = sRetrofit.create(GroupMod.class);
        _scene = sRetrofit.create(SceneMod.class);
        _share = sRetrofit.create(ShareMod.class);
        _fuse = sRetrofit.create(FuseMod.class);

    }
    public static RequestManager init() {
        if (mManager == null) {
            mManager = new RequestManager();
        }

        return mManager;
    }
    public static RequestManager get() {

        return mManager;
    }

	/**
	 * Returns this so a caller can chain a getter, as in refrushBaseUrl().UserInterface().
	 */
	public RequestManager refrushBaseUrl() {//重置baseUrl

        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        _user = sRetrofit.create(UserMod.class);
        _area = sRetrofit.create(AreaMod.class);
        _device = sRetrofit.create(DeviceMod.class);
        _group = sRetrofit.create(GroupMod.class);
        _scene = sRetrofit.create(SceneMod.class);
        _share = sRetrofit.create(ShareMod.class);
        _fuse = sRetrofit.create(FuseMod.class);
        return this;
    }
	/**
     * 要请求的Url：BaseUrl + path,其中BaseUrl可变
     */
    public static class BaseUrlInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl oldHttpUrl = request.url();  // 老地址

            Request.Builder builder = request.newBuilder();
            builder.addHeader("lang", "zh-cn");
            // 获取新地址
            HttpUrl newBaseUrl = getUrl();
            // 重建新地址
            HttpUrl newFullUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();

            return chain.proceed(builder.url(newFullUrl).build());
        }
    }

    /**
     * 获取新BaseURl
     *
     * @return HttpUrl
     */
    private static HttpUrl getUrl() {
        // BaseConstance.BaseUrl must be a well-formed http or https URL. HttpUrl.parse returns
        // null otherwise, and the interceptor reads scheme, host and port from the result.
        return HttpUrl.parse(BaseConstance.BaseUrl);
    }

    // 超时时间
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new BaseUrlInterceptor())
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build();

    // Getters
    public UserMod UserInterface() { return _user; }
    public AreaMod AreaInterface() { return _area; }
    public GroupMod GroupInterface() { return _group; }
    public DeviceMod DeviceInterface() { return _device; }
    public FuseMod FuseInterface() { return _fuse; }
    public SceneMod SceneInterface() { return _scene; }
    public ShareMod ShareInterface() { return _share; }

    /**
     * Returns the current instance, which refrushBaseUrl replaces.
     */
    public Retrofit Retrofit() {
		return sRetrofit;
	}
}
