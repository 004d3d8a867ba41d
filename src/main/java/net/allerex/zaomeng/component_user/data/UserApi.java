/*
 * Retrofit declarations of the user endpoints: phone check, login and role switch, profile and
 * password upkeep through SMS codes, sub-account management, face data, and chat and device
 * registration. Each method returns an RxJava Observable, mostly of the shared BaseBean, otherwise
 * of a typed response class. Arguments travel as query strings, path segments, JSON bodies or
 * multipart parts, as each annotation declares.
 */
package net.allerex.zaomeng.component_user.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_user.data.param.AccountParam;
import net.allerex.zaomeng.component_user.data.param.RegisterParam;
import net.allerex.zaomeng.component_user.data.response.AccountResponse;
import net.allerex.zaomeng.component_user.data.response.CheckUserResponse;
import net.allerex.zaomeng.component_user.data.response.FaceResponse;
import net.allerex.zaomeng.component_user.data.response.HistoryResponse;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;
import net.allerex.zaomeng.component_user.data.response.RongCloudResponse;
import net.allerex.zaomeng.component_user.data.response.TeacherInfoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    @GET("auth/user/check/phone")
    Observable<CheckUserResponse> checkPhone(@Query("phone") String phone);

    /**
     * The map's entries become the request body through the configured converter.
     */
    @POST("auth/app/login")
    Observable<LoginResponse> login(@Body HashMap<String, String> params);

    /**
     * loginId and every element of the identity id list go into the query string, one loginRid
     * entry per id.
     */
    @POST("auth/app/role/switch")
    Observable<LoginResponse> switchRole(@Query("loginId") String loginId, @Query("loginRid") List<Integer> identityIds);

    @GET("auth/identity/list")
    Observable<RoleResponse> roleList();

    // 更新用户信息
    @PUT("auth/user/edit/app")
    Observable<BaseBean> updataUserInfo(@Body JsonObject params);

    // 发送短信验证码
    @POST("auth/user/smscode/send")
    Observable<BaseBean> sendMsg(@Query("phone") String phone);

    // 验证验证码
    @POST("auth/user/smscode/valid")
    Observable<BaseBean> validMsgCode(@Query("phone") String phone, @Query("code") String code);

    // 重置密码
    @POST("auth/user/find/pwd")
    Observable<BaseBean> resetPwd(@Query("phone") String phone, @Query("pwd") String pwd);

    // 历史
    @GET("person/app/personal/resume")
    Observable<HistoryResponse> getHistory(@Query("semesterId") int id);

    // 班级老师信息
    @GET("school/app/classtable/getClassTeacher")
    Observable<TeacherInfoResponse> getClassTeacherInfo(@Query("classId") int id);

    //更新短号
    @POST("person/app/personal/shortNum/update")
    Observable<BaseBean> updataShortNum(@Query("number") String shortNumberStr);

    //子账号列表
    @GET("person/app/personal/sub/list")
    Observable<AccountResponse> getAccountList();

    @PUT("person/app/personal/sub/edit")
    Observable<BaseBean> updataAccountInfo(@Body JsonObject params);

    /**
     * The picture reference travels in the query string as picSummary, not in a body.
     */
    @PUT("person/app/personal/picture/update")
    Observable<BaseBean> updateAccountPic(@Query("picSummary") String URl);

    /**
     * The sub-account id replaces {id} in the path.
     */
    @DELETE("person/app/personal/sub/delete/{id}")
    Observable<BaseBean> delAccountInfo(@Path("id") int id);

    @POST("person/app/personal/sub/add")
    Observable<BaseBean> addAccount(@Body AccountParam params);

    @GET("sign/app/face/get/{identityId}")
    Observable<FaceResponse> getFaceInfo(@Path("identityId") int id);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * in the base URL; the image goes as a file part and the five ids as separate text parts.
     */
    @POST("/face/add")
    @Multipart
    Observable<BaseBean> checkFace(@Part MultipartBody.Part file, @Part("sid") RequestBody sid, @Part("gid") RequestBody gid, @Part("classId") RequestBody classId, @Part("identityId") RequestBody identityId, @Part("identityType") RequestBody identityType);


    /**
     * Takes no arguments, unlike registerDevice, which sends a RegisterParam body.
     */
    @POST("auth/user/rongcloud/register")
    Observable<RongCloudResponse> registerRongCloud();

    @POST("auth/device/register")
    Observable<BaseBean> registerDevice(@Body RegisterParam registerParam);
}
