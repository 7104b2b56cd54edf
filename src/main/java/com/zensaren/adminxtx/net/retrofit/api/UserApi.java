/*
 * Declares the Retrofit calls this app makes to its backend for login, account details, SMS
 * checks, passwords, pictures, addresses, spending records and payment. Most methods post form
 * fields from a map. The upload methods send multipart bodies instead. Each call returns an RxJava
 * Observable of Result wrapping a ResultModel, so network and HTTP failures arrive as Result
 * values rather than as onError. The generic argument chooses the class the response data is
 * parsed into.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.Bean;
import com.zensaren.adminxtx.entity.District;
import com.zensaren.adminxtx.entity.Domain;
import com.zensaren.adminxtx.entity.Expense;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.entity.UserMoney;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserApi {

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<Result<ResultModel<UserInfo>>> login(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/user/userinfo")
    Observable<Result<ResultModel<UserInfo>>> userinfoByToken(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/user/reg_business")
    Observable<Result<ResultModel<Bean>>> regBusiness(@FieldMap Map<String, String> options);


    /**
     * Raw ResultModel: no typed data class is given for this response, so only the envelope is
     * meant to be read.
     */
    @FormUrlEncoded
    @POST("api/user/sendSms")
    Observable<Result<ResultModel>> sendSms(
            @FieldMap Map<String, String> options
    );

    /*验证码校验*/
    @FormUrlEncoded
    @POST("api/user/check_verify")
    Observable<Result<ResultModel<Other>>> checkVerify(
            @FieldMap Map<String, String> options
    );

    @FormUrlEncoded
    @POST("api/user/editUserStoreInfo")
    Observable<Result<ResultModel<Other>>> editUserStoreInfo(
            @FieldMap Map<String, String> options
    );

    @FormUrlEncoded
    @POST("api/user/fixPassword")
    Observable<Result<ResultModel<UserInfo>>> fixPassword(
            @FieldMap Map<String, String> options
    );

    /**
     * The part name closes the quoted name and adds a filename. The Content-Disposition header
     * then reads name="file"; filename="image.png", whatever the body actually holds.
     */
    @Multipart
    @POST("api/user/uploadPic")
    Observable<Result<ResultModel<Other>>> uploadPic(
            @Part("file\"; filename=\"image.png\"") RequestBody file
    );

    /**
     * picFile carries its own name and filename headers. The token is sent as a separate text part
     * named "token".
     */
    @Multipart
    @POST("api/user/uploadPic")
    Observable<Result<ResultModel<Other>>> uploadPic2(@Part MultipartBody.Part picFile,@Part("token") RequestBody token );

    /**
     * Like uploadPic2, with a "subname" text part as well.
     */
    @Multipart
    @POST("api/user/uploadPic")
    Observable<Result<ResultModel<Other>>> uploadPic3(@Part MultipartBody.Part picFile, @Part("token") RequestBody token,
                                                      @Part("subname") RequestBody subname);

    @FormUrlEncoded
    @POST("api/user/updatePassword")
    Observable<Result<ResultModel<Other>>> updatePassword(
            @FieldMap Map<String, String> options
    );

    @FormUrlEncoded
    @POST("api/user/getUserAddressList")
    Observable<Result<ResultModel<JhbAddress>>> getUserAddressList(
            @FieldMap Map<String, String> options
    );

    /*添加/编辑 收货地址*/
    @FormUrlEncoded
    @POST("api/user/editUserAddress")
    Observable<Result<ResultModel<JhbAddress>>> editUserAddress(
            @FieldMap Map<String,String> options
    );

    @FormUrlEncoded
    @POST("api/user/delUserAddress")
    Observable<Result<ResultModel<Other>>> delUserAddress(
            @FieldMap Map<String,String>options
    );

    @FormUrlEncoded
    @POST("api/user/verify")
    Observable<Result<ResultModel<Other>>> getVerify(
            @FieldMap Map<String, String> options
    );

    /**
     * Same form-post pattern, parsed as Expense records.
     */
    @FormUrlEncoded
    @POST("api/user/expenseRecordList")
    Observable<Result<ResultModel<Expense>>> expenseRecordList(
            @FieldMap Map<String, String> options
    );

    @FormUrlEncoded
    @POST("api/user/getUserMoney")
    Observable<Result<ResultModel<UserMoney>>> getUserMoney(
            @FieldMap Map<String, String> options
    );

    /**
     * This call goes to the order path rather than the user path, yet it is declared here with the
     * user calls.
     */
    @FormUrlEncoded
    @POST("api/order/payment")
    Observable<Result<ResultModel>> payment(
            @FieldMap Map<String, String> options
    );

    @FormUrlEncoded
    @POST("api/user/getAddressList")
    Observable<Result<ResultModel<District>>> getAddressList(
            @FieldMap Map<String, String> options
    );

    /*获取域名*/
    @FormUrlEncoded
    @POST("Api/User/getDomainName")
    Observable<Result<ResultModel<Domain>>>getDomainName(
            @FieldMap Map<String, String> options
    );


    @FormUrlEncoded
    @POST("api/user/getUserDefaultAddress")
    Observable<Result<ResultModel<JhbAddress>>> getUserDefaultAddress(
            @FieldMap Map<String, String> options
    );

    /**
     * Like sendSms and payment, this parses the reply with a raw ResultModel.
     */
    @FormUrlEncoded
    @POST("api/user/setPayPassword")
    Observable<Result<ResultModel>> setPayPassword(
            @FieldMap Map<String, String> options
    );
}
