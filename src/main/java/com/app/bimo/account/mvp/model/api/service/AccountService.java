/*
 * Retrofit interface for the account endpoints. Each method maps to a relative path, resolved
 * against the base URL of the Retrofit instance that creates it, and returns an RxJava Observable
 * wrapping the server's BaseResult envelope. POST calls are form-encoded and send whole maps or
 * single fields as body parameters, while GET calls carry their arguments as query parameters.
 */
package com.app.bimo.account.mvp.model.api.service;

import androidx.collection.ArrayMap;

import com.app.bimo.account.mvp.model.entiy.CodeHelpData;
import com.app.bimo.account.mvp.model.entiy.OtherResult;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two login calls take whole field maps, so the caller chooses the field names. getUserInfo
 * takes no arguments, so identifying the user depends on headers such as the client-token that the
 * presenters register after phone login.
 */
public interface AccountService {


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("account/login")
    Observable<BaseResult<OtherResult>> login(@FieldMap ArrayMap<String, String> paramsMap);

    /**
     * 获取验证码
     */
    @GET("code")
    Observable<BaseResult<Object>> getCode(@Query("mobile") String phone, @Query("type") int channel);

    /**
     * 检查版本
     */
    @GET("client/version")
    Observable<BaseResult<UserData>> checkUpData();

    /**
     * 手机快捷登录
     */
    @FormUrlEncoded
    @POST("account/mobile")
    Observable<BaseResult<OtherResult>> phoneRegister(@FieldMap ArrayMap<String, String> paramsMap);

    /**
     * 获取偏好
     */
    @GET("account/like")
    Observable<BaseResult<List<PreferenceData>>> getPre(@Query("channel") int channel);

    /**
     * 设置偏好
     */
    @FormUrlEncoded
    @POST("account/like")
    Observable<BaseResult<Object>> setPre(@Field("channel") int channel, @Field("categoryids") String categoryIds, @Field("isRegiest") int isRegister);


    /**
     * 获取用户信息
     */
    @GET("account/info")
    Observable<BaseResult<UserData>> getUserInfo();


    /**
     * 获取验证码帮助
     */
    @GET("code/tips")
    Observable<BaseResult<CodeHelpData>> getCodeHelp();


}
