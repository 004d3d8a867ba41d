/*
 * Declares the Retrofit endpoints for sign-in, schedule and performance data, each returning an
 * RxJava Observable that emits the parsed response. Paths are relative, so they resolve against
 * the base URL the Retrofit instance was built with. GET calls take no arguments. POST calls send
 * their argument as the request body, either a free-form Gson JsonObject or a typed parameter
 * object, and the Retrofit converter in use serializes it.
 */
package net.allerex.zaomeng.component_web.module.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_web.module.data.param.AddSiginParam;
import net.allerex.zaomeng.component_web.module.data.param.GetHistroySignParam;
import net.allerex.zaomeng.component_web.module.data.response.PerformanceResponse;
import net.allerex.zaomeng.component_web.module.data.response.ScheduleResponse;
import net.allerex.zaomeng.component_web.module.data.response.SiginTeacherDataResponse;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;
import net.allerex.zaomeng.component_web.module.data.response.SigninStudentResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Implementations come from Retrofit.create. No request is sent until a returned Observable is
 * subscribed, and HTTP or parse failures arrive through onError.
 */
public interface ChooseApi {

    /*获取老师的签到信息*/
    @GET("person/community/sign/teacher/info")
    Observable<SiginTeacherDataResponse> getTeacherSiginInfo();

    /*获取老师的班级课表*/
    @GET("person/community/course/schedule")
    Observable<ScheduleResponse> getSchedule();

    /*老师添加自己的签到记录*/
    @POST("person/community/sign/teacher/add")
    Observable<BaseBean> addTeacherSignin(@Body JsonObject param);
    /*获取我的班级成绩列表*/
    @POST("person/app/performance/list/course/page")
    Observable<PerformanceResponse> getPerformances(@Body JsonObject param);
    /*获取老师的历史签到记录*/
    @POST("person/community/sign/teacher/history")
    Observable<SigninResponse> getTeacherHistory(@Body JsonObject param);
    /*获取我的签到记录*/
    @POST("person/community/sign/student/list/self")
    Observable<SigninResponse> getStuSelf(@Body JsonObject param);

    /*给学生添加签到记录*/
    @POST("person/community/sign/student/add")
    Observable<BaseBean> addStuSign(@Body AddSiginParam param);

    /*获取某项签到的学生数据*/
    @POST("person/community/sign/student/list")
    Observable<SigninStudentResponse> getSutSignList(@Body GetHistroySignParam param);
    /*获取某段时间内的学生签到记录*/
    @POST("person/community/sign/student/history")
    Observable<SigninResponse> getSiginHistory(@Body GetHistroySignParam param);
}
