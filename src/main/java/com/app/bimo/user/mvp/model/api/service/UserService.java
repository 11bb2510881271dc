/*
 * Declares the Retrofit HTTP API for account, payment, book and version calls. Each method maps to
 * an endpoint path relative to the client's base URL and returns an Observable of BaseResult.
 * Form-encoded POSTs send @Field values in the body, while GET and PATCH calls carry their values
 * as query parameters.
 */
package com.app.bimo.user.mvp.model.api.service;

import com.app.bimo.db.AppData;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.model.entiy.VipData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserService {

  @FormUrlEncoded
  @POST("account/login")
  Observable<BaseResult<OtherResult>> login(@Field("type") String type, @Field("openid") String openid);

  @GET("account/info")
  Observable<BaseResult<UserData>> getUserInfo();

  /**
   * The body is sent as given, so the caller must build the full multipart RequestBody, including
   * its content type.
   */
  @POST("account/avatar")
  Observable<BaseResult<OtherResult>> upLoadPhotos(@Body RequestBody multipartBody);

  @GET("account/vip")
  Observable<BaseResult<List<VipData>>> getVipList();

  /**
   * The nickname travels as a query parameter on a PATCH with no request body, for example PATCH
   * account?nickname=Tom.
   */
  @PATCH("account")
  Observable<BaseResult<String>> editUser(@Query("nickname") String nickname);

  /**
   * Paged list: page selects the page and pagesize the number of records per page. getRecordBuy
   * uses the same pair.
   */
  @GET("account/recharge/log")
  Observable<BaseResult<List<RechargeRecordData>>> getRechargeList(@Query("page") int page, @Query("pagesize") int pagesize);

  @GET("account/novel/buy")
  Observable<BaseResult<List<RechargeRecordData>>> getRecordBuy(@Query("page") int page, @Query("pagesize") int pagesize);

  @GET("sign/web")
  Observable<BaseResult<OtherResult>> getSignWeb();

  @GET("pay/way")
  Observable<BaseResult<List<PayWayData>>> getPayWay();

  @GET("account/recharge")
  Observable<BaseResult<List<RechargeRecordData>>> getRechargeCenterList(@Query("payid")String payid);

  @GET("module")
  Observable<BaseResult<List<BookData>>> getBooks(@Query("channel") int channel, @Query("tag") int tag);

  @FormUrlEncoded
  @POST("recharge/{rechargeid}")
  Observable<BaseResult<PaySign>> createdOrder(@Path("rechargeid") String rechargeid, @Field("payid") String payid);

  @GET("client/version")
  Observable<BaseResult<AppData>> checkAppUpData();

  @GET("code")
  Observable<BaseResult<Object>> getCode(@Query("mobile") String mobile, @Query("type") int type);

  @FormUrlEncoded
  @POST("account/bind/mobile")
  Observable<BaseResult<Object>> bindingPhone(@Field("mobile") String mobile, @Field("code") String code);

  @FormUrlEncoded
  @POST("account/unbind")
  Observable<BaseResult<Object>> unBinding(@Field("type") int type);

  /**
   * Sends six form fields in one request. Primitive type and sex are always present, while the
   * String fields carry whatever the caller supplies.
   */
  @FormUrlEncoded
  @POST("account/bind")
  Observable<BaseResult<Object>> binding(@Field("type") int type,
      @Field("openid") String openid,
      @Field("sex") int sex,
      @Field("unionid") String unionid,
      @Field("nickname") String nickname,
      @Field("avatar") String avatar);
}
