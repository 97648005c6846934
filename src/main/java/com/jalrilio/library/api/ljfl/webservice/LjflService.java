package com.jalrilio.library.api.ljfl.webservice;

import com.jalrilio.library.api.ljfl.bean.AddressListBean;
import com.jalrilio.library.api.ljfl.bean.ApplyListBean;
import com.jalrilio.library.api.ljfl.bean.AvatarBean;
import com.jalrilio.library.api.ljfl.bean.BaseResponse;
import com.jalrilio.library.api.ljfl.bean.CommentsBean;
import com.jalrilio.library.api.ljfl.bean.ExchangeListBean;
import com.jalrilio.library.api.ljfl.bean.GetNearbyListBean;
import com.jalrilio.library.api.ljfl.bean.GetProductBean;
import com.jalrilio.library.api.ljfl.bean.HotForumBean;
import com.jalrilio.library.api.ljfl.bean.LoginBean;
import com.jalrilio.library.api.ljfl.bean.MyFollowBean;
import com.jalrilio.library.api.ljfl.bean.MyFriendsBean;
import com.jalrilio.library.api.ljfl.bean.MyLevelBean;
import com.jalrilio.library.api.ljfl.bean.MyTaskBean;
import com.jalrilio.library.api.ljfl.bean.OrderListBean;
import com.jalrilio.library.api.ljfl.bean.ProductListBean;
import com.jalrilio.library.api.ljfl.bean.RecommendForumBean;
import com.jalrilio.library.api.ljfl.bean.SearchUserBean;
import com.jalrilio.library.api.ljfl.bean.SlidesBean;
import com.jalrilio.library.api.ljfl.bean.UserInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 垃圾分类 - Retrofit接口
 */
public interface LjflService {
    /**
     * 用户是否存在
     *
     * @param username
     * @return
     */
    @FormUrlEncoded
    @POST("user/verification")
    Call<BaseResponse<Map<String, Integer>>> user_verification(@Field("username") String username);

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param device_type
     * @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<BaseResponse<LoginBean>> user_login(@Field("username") String username, @Field("password") String password, @Field("device_type") String device_type);

    /**
     * 验证码注册登录
     *
     * @param device_type
     * @param username
     * @param verification_code
     * @return
     */
    @FormUrlEncoded
    @POST("user/loginCode")
    Call<BaseResponse<LoginBean>> user_loginCode(@Field("device_type") String device_type, @Field("username") String username, @Field("verification_code") String verification_code);

    /**
     * 上传头像
     *
     * @param Authorization
     * @param block
     * @param avatar
     * @return
     */
    @Multipart
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/upload")
    Call<BaseResponse> user_upload(@Header("XX-Token") String Authorization,
                                   @Header("XX-Device-Type") String block,
                                   @Part MultipartBody.Part avatar);

    /**
     * 批量上传
     *
     * @param Authorization
     * @param block
     * @param requestBody
     * @return
     */
    @Multipart
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/upload_many")
    Call<BaseResponse> user_upload_many(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Part List<MultipartBody.Part> requestBody);


    /**
     * 修改用户信息
     *
     * @param Authorization
     * @param block
     * @param field         可能值：nickname  信息 ／ phone 手机号 ／ email 邮箱 ／ area 地址
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/userInfo")
    Call<BaseResponse<UserInfoBean>> user_userInfo(@Header("XX-Token") String Authorization,
                                                   @Header("XX-Device-Type") String block,
                                                   @Field("field") String field);

    /**
     * 修改密码
     *
     * @param Authorization
     * @param block
     * @param old_password
     * @param password
     * @param confirm_password
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/changePassword")
    Call<BaseResponse> user_changePassword(@Header("XX-Token") String Authorization,
                                           @Header("XX-Device-Type") String block,
                                           @Field("old_password") String old_password,
                                           @Field("password") String password,
                                           @Field("confirm_password") String confirm_password);

    /**
     * 重置密码
     *
     * @param username
     * @param password
     * @param verification_code
     * @return
     */
    @FormUrlEncoded
    @POST("user/passwordReset")
    Call<BaseResponse> user_passwordReset(@Field("username") String username, @Field("password") String password, @Field("verification_code") String verification_code);

    /**
     * 注册
     *
     * @param username
     * @param password
     * @param verification_code
     * @return
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<BaseResponse> user_register(@Field("username") String username, @Field("password") String password, @Field("verification_code") String verification_code);

    /**
     * 新人缴费签到
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/SignIn")
    Call<BaseResponse> index_SignIn(@Header("XX-Token") String Authorization,
                                    @Header("XX-Device-Type") String block);

    /**
     * 获取个人资料
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/avatar")
    Call<BaseResponse<AvatarBean>> user_avatar(@Header("XX-Token") String Authorization,
                                               @Header("XX-Device-Type") String block,
                                               @Field("id") int id);

    /**
     * 获取扫码登录用的二维码
     * @return
     */
    @GET("user/getScanCode")
    Call<BaseResponse> user_getScanCode();

    /**
     * 检测设备二维码是否失效
     * @param Authorization
     * @param block
     * @param scan_code
     * @param check
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/checkScanCode")
    Call<BaseResponse> user_checkScanCode(@Header("XX-Token") String Authorization,
                                          @Header("XX-Device-Type") String block,
                                          @Field("scan_code") String scan_code,
                                          @Field("check") int check);

    /**
     * 扫码登录
     * @param scan_code
     * @param device_type
     * @return
     */
    @FormUrlEncoded
    @POST("user/ScanCodeLogin")
    Call<BaseResponse<LoginBean>> user_ScanCodeLogin(@Field("scan_code") String scan_code, @Field("device_type") String device_type);

    /**
     * 获取设备屏幕广告                        post:index/slides
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("index/slides")
    Call<BaseResponse<List<SlidesBean>>> index_slides(@Field("id") int id);

    /**
     * 2.首页-商城兑换商品列表
     * 可兑换商品列表                 post:index/productList
     *
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @POST("index/productList")
    Call<BaseResponse<ProductListBean>> index_productList(@Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 2.首页-商城兑换商品详情
     * 兑换商品详情                post:index/getProduct
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("index/getProduct")
    Call<BaseResponse<GetProductBean>> index_getProduct(@Field("id") int id);

    /**
     * 2.首页-地址列表
     * 公共-地址列表                     post:index/addressList
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/addressList")
    Call<BaseResponse<List<AddressListBean>>> index_addressList(@Header("XX-Token") String Authorization,
                                                                @Header("XX-Device-Type") String block);

    /**
     * 添加地址                   post:/index/addAddress
     *
     * @param Authorization
     * @param block
     * @param name
     * @param sex
     * @param mobile
     * @param latlon
     * @param map_address
     * @param address
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/addAddress")
    Call<BaseResponse> index_addAddress(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Field("name") String name,
                                        @Field("sex") int sex,
                                        @Field("mobile") String mobile,
                                        @Field("latlon") String latlon,
                                        @Field("map_address") String map_address,
                                        @Field("address") String address);

    /**
     * 设置默认收货地址                    post:index/defaultAddress
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/defaultAddress")
    Call<BaseResponse> index_defaultAddress(@Header("XX-Token") String Authorization,
                                            @Header("XX-Device-Type") String block,
                                            @Field("id") int id);

    /**
     * 编辑地址                    post:index/getAddress
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/getAddress")
    Call<BaseResponse<AddressListBean>> index_getAddress(@Header("XX-Token") String Authorization,
                                                         @Header("XX-Device-Type") String block,
                                                         @Field("id") Integer id);

    /**
     * 编辑地址                    post:index/editAddress
     *
     * @param Authorization
     * @param block
     * @param id
     * @param name
     * @param sex
     * @param mobile
     * @param latlon
     * @param map_address
     * @param address
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/editAddress")
    Call<BaseResponse> index_editAddress(@Header("XX-Token") String Authorization,
                                         @Header("XX-Device-Type") String block,
                                         @Field("id") int id,
                                         @Field("name") String name,
                                         @Field("sex") int sex,
                                         @Field("mobile") String mobile,
                                         @Field("latlon") String latlon,
                                         @Field("map_address") String map_address,
                                         @Field("address") String address);

    /**
     * 删除地址                    post:index/delAddress
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/delAddress")
    Call<BaseResponse> index_delAddress(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Field("id") int id);

    /**
     * 商城添加积分兑换订单接口                     post:index/exchangeProduct
     *
     * @param Authorization
     * @param block
     * @param product_id
     * @param address_id
     * @param product_num
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/exchangeProduct")
    Call<BaseResponse> index_exchangeProduct(@Header("XX-Token") String Authorization,
                                             @Header("XX-Device-Type") String block,
                                             @Field("product_id") int product_id,
                                             @Field("address_id") int address_id,
                                             @Field("product_num") int product_num);

    /**
     * 兑换记录                    post:index/exchangeList
     *
     * @param Authorization
     * @param block
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/exchangeList")
    Call<BaseResponse<ExchangeListBean>> index_exchangeList(@Header("XX-Token") String Authorization,
                                                            @Header("XX-Device-Type") String block,
                                                            @Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 求关注申请               post:index/applyFriends
     *
     * @param Authorization
     * @param block
     * @param friends_id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/applyFriends")
    Call<BaseResponse> index_applyFriends(@Header("XX-Token") String Authorization,
                                          @Header("XX-Device-Type") String block,
                                          @Field("friends_id") int friends_id);

    /**
     * 申请好友列表                    post:index/applyList
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/applyList")
    Call<BaseResponse<List<ApplyListBean>>> index_applyList(@Header("XX-Token") String Authorization,
                                                            @Header("XX-Device-Type") String block);

    /**
     * 搜索用户                    post:index/searchUser
     *
     * @param Authorization
     * @param block
     * @param account
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/searchUser")
    Call<BaseResponse<List<SearchUserBean>>> index_searchUser(@Header("XX-Token") String Authorization,
                                                              @Header("XX-Device-Type") String block,
                                                              @Field("account") String account);

    /**
     * 同意申请                    post:index/agreeApply
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/agreeApply")
    Call<BaseResponse> index_agreeApply(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Field("id") int id);

    /**
     * 忽略申请                    post:index/refuseApply
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/refuseApply")
    Call<BaseResponse> index_refuseApply(@Header("XX-Token") String Authorization,
                                         @Header("XX-Device-Type") String block,
                                         @Field("id") int id);

    /**
     * 好友列表                    post:index/myFriends
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/myFriends")
    Call<BaseResponse<List<MyFriendsBean>>> index_myFriends(@Header("XX-Token") String Authorization,
                                                            @Header("XX-Device-Type") String block);

    /**
     * 删除好友                    post:index/deleteFriend
     *
     * @param Authorization
     * @param block
     * @param friends_id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/deleteFriend")
    Call<BaseResponse> index_deleteFriend(@Header("XX-Token") String Authorization,
                                          @Header("XX-Device-Type") String block,
                                          @Field("friends_id") int friends_id);

    /**
     * 赠送积分                    post:index/largessIntegral
     *
     * @param Authorization
     * @param block
     * @param to_uid
     * @param score
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/largessIntegral")
    Call<BaseResponse> index_largessIntegral(@Header("XX-Token") String Authorization,
                                             @Header("XX-Device-Type") String block,
                                             @Field("to_uid") int to_uid,
                                             @Field("score") int score);

    /**
     * 获取离线二维码标识                    post:index/getOfflineCode
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/getOfflineCode")
    Call<BaseResponse> index_getOfflineCode(@Header("XX-Token") String Authorization,
                                            @Header("XX-Device-Type") String block);

    /**
     * 添加申请                    post:index/addApply
     *
     * @param Authorization
     * @param block
     * @param address_id
     * @param pick_date
     * @param pick_time
     * @param type
     * @param img
     * @param price
     * @param estimate_weight
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/addApply")
    Call<BaseResponse> index_addApply(@Header("XX-Token") String Authorization,
                                      @Header("XX-Device-Type") String block,
                                      @Field("address_id") int address_id,
                                      @Field("pick_date") String pick_date,
                                      @Field("pick_time") String pick_time,
                                      @Field("type") String type,
                                      @Field("img") JSONArray img,
                                      @Field("price") double price,
                                      @Field("estimate_weight") String estimate_weight);

    /**
     * 添加订单                    post:index/addOrder
     *
     * @param Authorization
     * @param block
     * @param name
     * @param machine_id
     * @param port_id
     * @param weight
     * @param image
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/addOrder")
    Call<BaseResponse> index_addOrder(@Header("XX-Token") String Authorization,
                                      @Header("XX-Device-Type") String block,
                                      @Field("name") String name,
                                      @Field("machine_id") String machine_id,
                                      @Field("port_id") int port_id,
                                      @Field("weight") float weight,
                                      @Field("image") String image);

    /**
     * 历史订单列表                    post:index/orderList
     *
     * @param Authorization
     * @param block
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/orderList")
    Call<BaseResponse<OrderListBean>> index_orderList(@Header("XX-Token") String Authorization,
                                                      @Header("XX-Device-Type") String block,
                                                      @Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 删除订单                     post:index/delOrder
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/delOrder")
    Call<BaseResponse> index_delOrder(@Header("XX-Token") String Authorization,
                                      @Header("XX-Device-Type") String block,
                                      @Field("id") int id);

    /**
     * 获取用户等级                     post:index/myLevel
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/myLevel")
    Call<BaseResponse<MyLevelBean>> index_myLevel(@Header("XX-Token") String Authorization,
                                                  @Header("XX-Device-Type") String block);

    /**
     * 获取任务列表                     post:index/myTask
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/myTask")
    Call<BaseResponse<List<MyTaskBean>>> index_myTask(@Header("XX-Token") String Authorization,
                                                      @Header("XX-Device-Type") String block);

    /**
     * 获取签到情况                     post:index/getSignIn
     *
     * @param Authorization
     * @param block
     * @return
     */
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/getSignIn")
    Call<BaseResponse<Map<String, Object>>> index_getSignIn(@Header("XX-Token") String Authorization,
                                                            @Header("XX-Device-Type") String block);

    /**
     * 发送离线订单                     post:index/offlineOrder
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("index/offlineOrder")
    Call<BaseResponse> index_offlineOrder(@Body RequestBody requestBody);

    /**
     * 论坛-发送论坛                     post:index/release_new
     *
     * @param Authorization
     * @param block
     * @param content
     * @param avatar
     * @return
     */
    @Multipart
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/release_new")
    Call<BaseResponse> index_release_new(@Header("XX-Token") String Authorization,
                                         @Header("XX-Device-Type") String block,
                                         @Part("content") RequestBody content,
                                         @Part() List<MultipartBody.Part> avatar);

    /**
     * 推荐论坛列表                     post:index/recommendForum
     *
     * @param Authorization
     * @param block
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/recommendForum")
    Call<BaseResponse<List<RecommendForumBean>>> index_recommendForum(@Header("XX-Token") String Authorization,
                                                                      @Header("XX-Device-Type") String block,
                                                                      @Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 个人论坛列表                     post:index/myForum
     *
     * @param Authorization
     * @param block
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/myForum")
    Call<BaseResponse<List<RecommendForumBean>>> index_myForum(@Header("XX-Token") String Authorization,
                                                               @Header("XX-Device-Type") String block,
                                                               @Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 论坛热门列表                     post:index/hotForum
     *
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @POST("index/hotForum")
    Call<BaseResponse<List<HotForumBean>>> index_hotForum(@Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 首页-附近列表                     post:index/getNearbyList
     *
     * @param lng
     * @param lat
     * @param distance
     * @return
     */
    @FormUrlEncoded
    @POST("index/getNearbyList")
    Call<BaseResponse<GetNearbyListBean>> index_getNearbyList(@Field("lng") double lng, @Field("lat") double lat, @Field("distance") int distance);

    /**
     * 其他用户关注列表                     post:index/followForum
     *
     * @param Authorization
     * @param block
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/followForum")
    Call<BaseResponse<List<RecommendForumBean>>> index_followForum(@Header("XX-Token") String Authorization,
                                                                   @Header("XX-Device-Type") String block,
                                                                   @Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 点赞列表                     post:index/doLike
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/doLike")
    Call<BaseResponse> index_doLike(@Header("XX-Token") String Authorization,
                                    @Header("XX-Device-Type") String block,
                                    @Field("id") int id);

    /**
     * 取消点赞列表                     post:index/cancelLike
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/cancelLike")
    Call<BaseResponse> index_cancelLike(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Field("id") int id);

    /**
     * 关注                     post:index/setFollow
     *
     * @param Authorization
     * @param block
     * @param follow_id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/setFollow")
    Call<BaseResponse<MyFollowBean>> index_setFollow(@Header("XX-Token") String Authorization,
                                                     @Header("XX-Device-Type") String block,
                                                     @Field("follow_id") int follow_id);

    /**
     * 取消关注                     post:index/unsetFollow
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/unsetFollow")
    Call<BaseResponse> index_unsetFollow(@Header("XX-Token") String Authorization,
                                         @Header("XX-Device-Type") String block,
                                         @Field("id") int id);

    /**
     * 我关注的列表                     post:index/myFollow
     *
     * @param Authorization
     * @param block
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("index/myFollow")
    Call<BaseResponse<List<MyFollowBean>>> index_myFollow(@Header("XX-Token") String Authorization,
                                                          @Header("XX-Device-Type") String block,
                                                          @Field("page") Integer page, @Field("limit") Integer limit);

    /**
     * 评论表                     post:user/addComments
     *
     * @param Authorization
     * @param block
     * @param object_id
     * @param content
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/addComments")
    Call<BaseResponse> user_addComments(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Field("object_id") int object_id,
                                        @Field("content") String content);

    /**
     * 评论列表                     post:user/comments
     *
     * @param Authorization
     * @param block
     * @param object_id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/comments")
    Call<BaseResponse<List<CommentsBean>>> user_comments(@Header("XX-Token") String Authorization,
                                                         @Header("XX-Device-Type") String block,
                                                         @Field("object_id") int object_id);

    /**
     * 删除评论                     post:user/delComments
     *
     * @param Authorization
     * @param block
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/delComments")
    Call<BaseResponse> user_delComments(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Field("id") int id);

    /**
     * aip登录                     post:user/aipLogin
     *
     * @param file
     * @param device_type
     * @return
     */
    @FormUrlEncoded
    @POST("user/aipLogin")
    Call<BaseResponse<LoginBean>> user_aipLogin(@Field("file") String file, @Field("device_type") String device_type);

    /**
     * aip注册激活                     post:user/aipRegister
     *
     * @param Authorization
     * @param block
     * @param file
     * @param update
     * @return
     */
    @FormUrlEncoded
    @Headers({"XX-Api-Version:1.0.0"})
    @POST("user/aipRegister")
    Call<BaseResponse> user_aipRegister(@Header("XX-Token") String Authorization,
                                        @Header("XX-Device-Type") String block,
                                        @Field("file") String file,
                                        @Field("update") int update);
}
