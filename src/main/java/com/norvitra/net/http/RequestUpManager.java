/*
 * Uses the same single-instance Retrofit setup for one upload interface. It has its own
 * OkHttpClient, whose connect, read and write timeouts are 5*60 = 300 seconds each. init creates
 * the instance and get returns it, or null before init. refrushBaseUrl rebuilds Retrofit and the
 * proxy from the current BaseConstance.BaseUrl. Its interceptor likewise adds a lang header and
 * moves each request to that URL's scheme, host and port. getPartFromPath wraps a file on disk as
 * a multipart form part.
 */
package com.norvitra.net.http;

import com.norvitra.constant.BaseConstance;
import com.norvitra.net.http.callback.UploadCallback;
import com.norvitra.net.http.callback.UploadRequestBody;
import com.norvitra.net.http.reqmod.FuseUploadMod;
import com.norvitra.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理
 */
public class RequestUpManager {
	/**
	 * 一个模块的业务通常由一个接口类进行或者多个接口类完成
	 */
	private FuseUploadMod    _upload;
    private Retrofit         sRetrofit;

	private Logger logger = Logger.getLogger(RequestUpManager.class);
    /**
     * http请求管理者
     */
	private static RequestUpManager mManager;
	/**
	 * client is a static field declared below; class initialization builds it before init can call
	 * this constructor.
	 */
	private RequestUpManager() {

        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // 获取各个模块的接口类对象
        _upload = sRetrofit.create(FuseUploadMod.class);

    }
    public static RequestUpManager init() {
        if (mManager == null) {
            mManager = new RequestUpManager();
        }

        return mManager;
    }
    public static RequestUpManager get() {

        return mManager;
    }

	/**
	 * Returns this so a getter can be chained. Proxies fetched before the call keep the previous
	 * Retrofit.
	 */
	public RequestUpManager refrushBaseUrl() {//重置baseUrl

        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        _upload = sRetrofit.create(FuseUploadMod.class);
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

            // Only scheme, host and port are replaced; the path and query of the original request
            // are kept.
            return chain.proceed(builder.url(newFullUrl).build());
        }
    }

    /**
     * 获取新BaseURl
     *
     * @return HttpUrl
     */
    private static HttpUrl getUrl() {
        // HttpUrl.parse returns null unless BaseConstance.BaseUrl is a well-formed http or https
        // URL, and the interceptor reads scheme, host and port from the result.
        return HttpUrl.parse(BaseConstance.BaseUrl);
    }

    // 超时时间
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new BaseUrlInterceptor())
            .connectTimeout(5*60, TimeUnit.SECONDS)
            .readTimeout(5*60, TimeUnit.SECONDS)
            .writeTimeout(5*60, TimeUnit.SECONDS)
            .build();

    // Getters
    public FuseUploadMod UploadInterface() { return _upload; }

    public Retrofit Retrofit() {
		return sRetrofit;
	}

    /** 将文件包装为带上传进度回调的表单文件 */
    public MultipartBody.Part getPartFromPath(String path, UploadCallback callback) {
        // The file is not checked here. The body reads it only when written, so a missing path
        // shows up during the upload.
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Wraps the file body together with the path and the callback.
        UploadRequestBody requestBody = new UploadRequestBody(-1,
                path, requestFile, callback);
        // The form field is always named file, and the file name sent is always avatar.png,
        // whatever the name in the path.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file",
                "avatar.png", requestBody);

        return part;
    }
}
