/*
 * Declares the Retrofit endpoints of the homework module. Retrofit turns each method into an HTTP
 * call whose relative path resolves against the base URL of the Retrofit instance that creates it.
 * Every method returns an RxJava Observable of a response bean, so no request is sent until
 * something subscribes. Writes and most list queries send a JSON body, while lookups pass an
 * identifier as a query parameter or in an {id} or {taskId} path segment. Paths fall under three
 * prefixes: assignment/app for tasks, templates and submissions, person/app for per-student read
 * and unsubmitted data, and school/app/cache for classes and courses.
 */
package net.allerex.zaomeng.component_work.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_work.bean.WorkPublishBean;
import net.allerex.zaomeng.component_work.bean.response.ClassesResponse;
import net.allerex.zaomeng.component_work.bean.response.CouseResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkDetailsResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkReadStateResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkRecordResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkTemplateResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Callers get an implementation from Retrofit.create and never implement this themselves. Several
 * POST methods carry only query or path values and no body; for example
 * getWorkDetailsForTeacher(8, 1) posts to assignment/app/studentTaskToday/get?id=8&type=1 with an
 * empty request body. readAll and callStudent use GET with query values only. JsonElement
 * parameters accept any JSON tree, and teacherPublish is the only method whose body is a typed
 * bean.
 */
public interface WorkApi {
    /**
     * 老师发布作业
     */
    @POST("assignment/app/studentTaskToday/add")
    public Observable<BaseBean> teacherPublish(@Body WorkPublishBean bean);
    /**
     * 老师编辑作业
     */
   @POST("assignment/app/studentTaskToday/edit")
    public Observable<BaseBean> teacherEditWork(@Body JsonElement jsonObject);
    /**
     * 老师查作业记录（今天）
     */
   @POST("assignment/app/studentTaskToday/list/page")
    public Observable<WorkRecordResponse> getWorkRecordList(@Body JsonElement jsonObject);
    /**
     * 老师查作业记录（以往）
     */
   @POST("assignment/app/studentTaskTerm/list/page")
    public Observable<WorkRecordResponse> getWorkRecordListOfBygone(@Body JsonElement jsonObject);
    /**
     * 老师查作业详情
     */
   @POST("assignment/app/studentTaskToday/get")
    public Observable<WorkDetailsResponse> getWorkDetailsForTeacher(@Query("id")int id,@Query("type")int type);
    /**
     * 老师或家长查作业已读未读状态
     */
   @POST("person/app/student/work/read")
    public Observable<WorkReadStateResponse> getWorkReadStateful(@Body JsonElement jsonObject);
    /**
     * 老师或家长查作业未读状态变已读
     */
   @GET("assignment/app/studentTaskToday/read/all")
    public Observable<BaseBean> readAll(@Query("type")int type);
    /**
     * 老师删除作业模板
     */
   @POST("assignment/app/studentTaskTemplate/delete/{id}")
    public Observable<BaseBean> deleteTemplate(@Path("id")int id);
    /**
     * 老师编辑作业模板
     */
   @POST("assignment/app/studentTaskTemplate/edit")
    public Observable<BaseBean> editTemplate(@Body JsonElement jsonObject);
    /**
     * 老师增加作业模板
     */
   @POST("assignment/app/studentTaskTemplate/add")
    public Observable<BaseBean> addTemplate(@Body JsonElement jsonObject);
    /**
     * 老师获取作业模板
     */
   @POST("assignment/app/studentTaskTemplate/list/page")
    public Observable<WorkTemplateResponse> getTemplate(@Body JsonElement jsonObject);
    /**
     * 老师获取已提交作业列表
     */
   @POST("assignment/app/submitJob/list/page")
    public Observable<WorkSubmitResponse> getSubmitJob(@Query("taskId")int taskId, @Query("current")int current, @Query("size")int size);
    /**
     * 老师获取未提交作业列表
     */
   @POST("person/app/student/work/unsubmit")
    public Observable<WorkSubmitResponse> getUnsubmitJob( @Body JsonElement jsonObject);
    /**
     * 老师或学生获取作业详情
     */
   @POST("assignment/app/submitJob/get/{id}")
    public Observable<WorkSubmitDetailsResponse> getSubmitWorkDetails(@Path("id")int id);
    /**
     * 学生获取作业详情
     */
   @POST("assignment/app/submitJob/getStudentJob/{taskId}")
    public Observable<WorkSubmitDetailsResponse> getSubmitWorkForStudent(@Path("taskId")int taskId);
    /**
     * 学生提交作业
     */
   @POST("assignment/app/submitJob/add")
    public Observable<BaseBean> completeWork(@Body JsonElement jsonObject);
    /**
     * 学生修改作业
     */
   @POST("assignment/app/submitJob/edit")
    public Observable<BaseBean> modifyWork(@Body JsonElement jsonObject);
    /**
     * 老师发送消息提醒学生
     */
   @GET("assignment/app/submitJob/send/message")
    public Observable<BaseBean> callStudent(@Query("taskId")int taskId, @Query("classId")int classId);
    /**
     * 老师获取班级
     */
   @GET("school/app/cache/class")
    public Observable<ClassesResponse> getClasses();
    /**
     * 老师获取课程
     */
 @GET("school/app/cache/course")
    public Observable<CouseResponse> getCourses();
}
