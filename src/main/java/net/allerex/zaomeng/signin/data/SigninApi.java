/*
 * A Retrofit service describing the sign-in and leave endpoints, each returning an RxJava
 * Observable that makes the HTTP call when subscribed. Most methods post a Gson JsonObject built
 * by the caller as the request body. approve sends its arguments as query parameters instead, and
 * getSignCard is a GET with the id in the path. Three endpoints (config, amount and stat) share
 * TeacherSigninTypeResponse as their result type.
 */
package net.allerex.zaomeng.signin.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.signin.data.entity.SigninCard;
import net.allerex.zaomeng.signin.data.response.ApproveResponse;
import net.allerex.zaomeng.signin.data.response.SigninLeaveResponse;
import net.allerex.zaomeng.signin.data.response.SigninRecordResponse;
import net.allerex.zaomeng.signin.data.response.TeacherSigninResponse;
import net.allerex.zaomeng.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.zaomeng.signin.data.response.TeacherTodayResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SigninApi {

    @POST("sign/app/sign/record")
    Observable<SigninRecordResponse> getSigninRecord(@Body JsonObject jsonObject);

    @POST("sign/app/sign/config")
    Observable<TeacherSigninTypeResponse> getCofing(@Body JsonObject jsonObject);

    @POST("sign/app/sign/amount")
    Observable<TeacherSigninTypeResponse> getCofingByType(@Body JsonObject jsonObject);

    @POST("sign/app/sign/amount/today")
    Observable<TeacherTodayResponse> getTodaySignin(@Body JsonObject jsonObject);

    @POST("sign/app/sign/approve/list")
    Observable<ApproveResponse> getApproveList(@Body JsonObject jsonObject);

    /**
     * Retrofit expands the list into one repeated "ids" query parameter per element, alongside a
     * single "state" value.
     */
    @POST("sign/app/sign/approve")
    Observable<BaseBean> approve(@Query("ids")List<Integer> ids, @Query("state") int state);

    @POST("sign/app/sign/t/add")
    Observable<TeacherSigninResponse> teacherSignin(@Body JsonObject jsonObject);

    @POST("sign/app/sign/p/add")
    Observable<BaseBean> stuSignin(@Body JsonObject jsonObject);

    @POST("sign/app/sign/stat")
    Observable<TeacherSigninTypeResponse> getCofingStat(@Body JsonObject jsonObject);

    /**
     * The body is a GetLeaveParam object serialized by the configured converter, not a hand-built
     * JsonObject.
     */
    @POST("person/app/leaveInfo/user/ids")
    Observable<SigninLeaveResponse> getLeaveUser(@Body GetLeaveParam getLeaveParam);

    /**
     * The id is substituted into the URL path, and the response is parsed into SigninCard.
     */
    @GET("sign/app/sign/card/{id}")
    Observable<SigninCard> getSignCard(@Path("id") int id);
}
