/*
 * Declares the server's HTTP endpoints as a Retrofit interface returning RxJava Observables: login
 * takes form fields and returns a LoginBean, while visit_code, query and logout pass a token in
 * the Authori-token header.
 */
package com.valravo.moderncityhelper;

import com.valravo.moderncityhelper.domain.BaseBean;
import com.valravo.moderncityhelper.domain.CodeBean;
import com.valravo.moderncityhelper.domain.LoginBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Api {
    @FormUrlEncoded
    @POST("/api/vendition/login")
    Observable<LoginBean> login(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/vendition/visit")
    Observable<BaseBean> visit_code(@Header("Authori-token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("/api/vendition/query")
    Observable<CodeBean> query(@Header("Authori-token") String token, @Field("code") String code);

    @POST("/api/vendition/logout")
    Observable<BaseBean> logout(@Header("Authori-token") String token);
}
