/*
 * Declares the user-account HTTP endpoints for Retrofit: login, choosing a server host, profile
 * lookup and update, password change, SMS verification, version check, friends and sorting. Each
 * method only builds a Call, and nothing is sent until the caller runs execute or enqueue on it.
 * Paths are relative, so they resolve against the base URL of whichever Retrofit instance creates
 * this interface. Retrofit leaves out @Query parameters whose value is null, so a null userId or
 * keyword simply drops that parameter from the URL.
 */
package com.norvitra.net.http.reqmod;

import com.norvitra.db.table.UserTable;
import com.norvitra.net.http.bean.FilterBean;
import com.norvitra.net.http.bean.request.changePw_req;
import com.norvitra.net.http.bean.request.host_req;
import com.norvitra.net.http.bean.request.login_req;
import com.norvitra.net.http.bean.request.sort_req;
import com.norvitra.net.http.bean.request.verify_req;
import com.norvitra.net.http.bean.result.data_boolean_res;
import com.norvitra.net.http.bean.result.data_object_res;
import com.norvitra.net.http.bean.result.friends_get_res;
import com.norvitra.net.http.bean.result.host_res;
import com.norvitra.net.http.bean.result.login_res;
import com.norvitra.net.http.bean.result.user_info_res;
import com.norvitra.net.http.bean.result.version_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** 用户模块接口（路径见 stubs/server/API.md） */
public interface UserMod {
    @POST("user/login")
    Call<login_res> login(@Body login_req req);

    /**
     * Automatic and manual host lookup take the same inputs, userId in the query and host_req as
     * the JSON body, and return the same host_res type.
     */
    @POST("user/host")
    Call<host_res> getHost(@Query("userId") String userId, @Body host_req req);

    @POST("user/host/manual")
    Call<host_res> getHostManual(@Query("userId") String userId, @Body host_req req);

    @GET("user/info")
    Call<user_info_res> getUserInfo(@Query("userId") String userId);

    @POST("user/filter")
    Call<user_info_res> getFilterUserInfo(@Body FilterBean filter);

    /**
     * The whole UserTable row is serialized as the body, so any field set on it reaches the
     * server.
     */
    @POST("user/update")
    Call<data_boolean_res> changeUserInfo(@Query("userId") String userId, @Body UserTable user);

    @POST("user/password")
    Call<data_object_res> changePwd(@Body changePw_req req);

    @POST("user/verify")
    Call<data_boolean_res> verify(@Body verify_req req);

    /**
     * A GET request, so the phone number and code travel in the URL query string rather than in a
     * body.
     */
    @GET("user/verify/check")
    Call<data_boolean_res> verifyCode(@Query("businessType") String businessType, @Query("phone") String phone,
                                      @Query("code") String code);

    @GET("user/version")
    Call<version_res> verifyVersion(@Query("platform") int platform);

    /**
     * page and limit are plain ints and are always sent, and keyword is omitted when it is null.
     */
    @GET("user/friend/list")
    Call<friends_get_res> getFriendList(@Query("userId") String userId, @Query("keyword") String keyword,
                                        @Query("page") int page, @Query("limit") int limit);

    /**
     * The response reuses friends_get_res, the same type the friend list returns.
     */
    @POST("user/friend/add")
    Call<friends_get_res> addFriend(@Query("userId") String userId, @Body friends_get_res.AddFriendBean friend);

    @POST("user/sort")
    Call<data_object_res> sort(@Query("userId") String userId, @Body sort_req req);
}
