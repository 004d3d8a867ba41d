/*
 * Declares the HTTP endpoints of the leave feature as a Retrofit service. Each method maps one
 * request to a relative path, binds ids into the path, sends a few values as query parameters and
 * sends the rest as a JSON body. Each returns an RxJava Observable of the decoded response.
 * Retrofit builds the implementation at runtime from these annotations, and LeaveBiz creates it
 * and hands every Observable to its network helper. Student and teacher variants of add, edit and
 * count post to the same path and differ only in the body type they serialize.
 */
package net.allerex.zaomeng.leave.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.leave.bean.LeaveApprovePersonResponse;
import net.allerex.zaomeng.leave.bean.LeaveCountBean;
import net.allerex.zaomeng.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.zaomeng.leave.bean.LeaveDetailsStudentResponse;
import net.allerex.zaomeng.leave.bean.LeaveDetailsTeacherResponse;
import net.allerex.zaomeng.leave.bean.LeaveParameterAddBean;
import net.allerex.zaomeng.leave.bean.LeaveParameterCountBean;
import net.allerex.zaomeng.leave.bean.LeavePersonInfo;
import net.allerex.zaomeng.leave.bean.LeaveStatisticsResponse;
import net.allerex.zaomeng.leave.bean.LeaveSubTypeResponse;
import net.allerex.zaomeng.leave.bean.LeaveTodayResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL of the Retrofit
 * instance that creates this interface. The two getCount overloads differ only by parameter type,
 * so a caller passing null has to cast it to pick one. leaveMessage sends its id and message as
 * query parameters on a PUT with no body. The two detail lookups instead put the id into the path,
 * under the s or t segment matching getDetailsForStudent or getDetailsForTeacher.
 */
public interface LeaveApi {

    //获取用户可用的审批人信息
    @GET("school/app/approverTemp/queryTempByUser")
    Observable<LeaveApprovePersonResponse> getApprovePerson(@Query("serviceCode") String serviceCode);

    //获取用户可用的抄送人信息
    @GET("auth/user/app/list/options")
    Observable<List<LeavePersonInfo>> getCopyPerson(@Query("serviceCode") String serviceCode);

    //家长请假
    @POST("person/app/leaveInfo/add")
    Observable<BaseBean> addStudentLeave(@Body JsonObject data);

    //教师请假
    @POST("person/app/leaveInfo/add")
    Observable<BaseBean> addTeacherLeave(@Body LeaveParameterAddBean data);

    // 审批请假
    @PUT("person/app/leaveInfo/approve")
    Observable<BaseBean> approveLeave(@Body JsonObject data);

    // 删除请假
    @DELETE("person/app/leaveInfo/delete/{id}")
    Observable<BaseBean> deleteLeave(@Path("id") int id);

    // 获取不同状态下各审批的数量
    @POST("person/app/leaveInfo/count")
    Observable<LeaveCountBean> getCount(@Body LeaveParameterCountBean data);

    // 家长获取不同状态下各审批的数量
    @POST("person/app/leaveInfo/count")
    Observable<LeaveCountBean> getCount(@Body JsonObject data);

    // 修改家长请假
    @PUT("person/app/leaveInfo/edit")
    Observable<BaseBean> editStudentLeave(@Body JsonObject data);

    //修改教师请假
    @PUT("person/app/leaveInfo/edit")
    Observable<BaseBean> editTeacherLeave(@Body LeaveParameterAddBean data);

    //家长获取请假详情
    @GET("person/app/leaveInfo/get/s/{id}")
    Observable<LeaveDetailsStudentResponse> getDetailsForStudent(@Path("id") int id);

    //教师获取请假详情
    @GET("person/app/leaveInfo/get/t/{id}")
    Observable<LeaveDetailsTeacherResponse> getDetailsForTeacher(@Path("id") int id);

    // 请假留言
    @PUT("person/app/leaveInfo/leaveMessage")
    Observable<BaseBean> leaveMessage(@Query("id") int id, @Query("leaveMsg") String leaveMsg);

    // 家长获取请假列表
    @POST("person/app/leaveInfo/list/page")
    Observable<LeaveDetailsStudentPageResponse> getLeaveList(@Body JsonObject data);

    // 获取病假类型
    @GET("person/disease/common/list")
    Observable<LeaveSubTypeResponse> getDiseaseList();

    // 获取事假类型
    @GET("person/matter/common/list")
    Observable<LeaveSubTypeResponse> getMatterList();

    //获取当天的请假信息
    @GET("person/app/leaveInfo/list/today/t")
    Observable<LeaveTodayResponse> getTodayLeave();

    // 获取请假统计结果
    @GET("person/app/leaveInfo/list/count/t")
    Observable<LeaveStatisticsResponse> getLeaveStatistics();

}
