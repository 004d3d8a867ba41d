/*
 * Declares the homework and school HTTP endpoints as a Retrofit interface; WorkBiz turns it into a
 * client with create on its Retrofit instance and calls these methods to obtain Observables. Each
 * annotation gives the HTTP verb and a path relative to the base URL. @Path fills a braced
 * placeholder in that path, @Query appends a query parameter in parameter order, and @Body sends
 * the argument as the request body. Typed beans carry the publish, edit and submit payloads, while
 * JsonElement bodies accept whatever JSON the caller builds.
 */
package net.allerex.zaomeng.homework.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.parameter.StudentEditBean;
import net.allerex.zaomeng.homework.bean.parameter.StudentSubmitBean;
import net.allerex.zaomeng.homework.bean.parameter.TeacherEditBean;
import net.allerex.zaomeng.homework.bean.parameter.TeacherPublishBean;
import net.allerex.zaomeng.homework.bean.response.AttaCountResponse;
import net.allerex.zaomeng.homework.bean.response.ClassesResponse;
import net.allerex.zaomeng.homework.bean.response.CommentTemplateResponse;
import net.allerex.zaomeng.homework.bean.response.CouseResponse;
import net.allerex.zaomeng.homework.bean.response.StudentWorkDetailsResponse;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkDetailsResponse;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkListResponse;
import net.allerex.zaomeng.homework.bean.response.WorkCommentResponse;
import net.allerex.zaomeng.homework.bean.response.WorkReadStateResponse;
import net.allerex.zaomeng.homework.bean.response.WorkSubmitListResponse;
import net.allerex.zaomeng.homework.bean.response.WorkTemplateResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WorkNewApi {

    @POST("assignment/app/studentTask/add")
    Observable<BaseBean> teacherPublishWork(@Body TeacherPublishBean bean);

    @PUT("assignment/app/studentTask/edit")
    Observable<BaseBean> teacherEditWork(@Body TeacherEditBean bean);

    /**
     * The int replaces {id}, so 57 gives assignment/app/studentTask/get/57.
     */
    @GET("assignment/app/studentTask/get/{id}")
    Observable<TeacherWorkDetailsResponse> getTeacherWork(@Path("id") int id);

    /**
     * Declared as JsonElement, so the JsonObject values WorkBiz passes fit, since JsonObject is a
     * subclass.
     */
    @POST("assignment/app/studentTask/list/page")
    Observable<TeacherWorkListResponse> getTeacherWorkList(@Body JsonElement object);

    /**
     * The query is a String, so readAll("12") sends classId=12.
     */
    @PUT("assignment/app/studentTask/read/all")
    Observable<BaseBean> readAll(@Query("classId") String classId);

    /**
     * Task templates use POST for add, edit, list and even delete, whereas comment templates
     * further down use PUT for edit and DELETE for delete.
     */
    @POST("assignment/app/studentTaskTemplate/add")
    Observable<BaseBean> addTemplate(@Body JsonElement object);

    @POST("assignment/app/studentTaskTemplate/edit")
    Observable<BaseBean> editTemplate(@Body JsonElement object);

    @POST("assignment/app/studentTaskTemplate/list/page")
    Observable<WorkTemplateResponse> getTemplate(@Body JsonElement object);

    @POST("assignment/app/studentTaskTemplate/delete/{id}")
    Observable<BaseBean> deleteTemplate(@Path("id") int id);

    @DELETE("assignment/app/taskComment/delete/{id}")
    Observable<BaseBean> deleteWorkComment(@Path("id") int id);

    @PUT("assignment/app/taskComment/edit")
    Observable<WorkCommentResponse> editWorkComment(@Body JsonElement object);

    @POST("assignment/app/taskComment/add")
    Observable<WorkCommentResponse> addWorkComment(@Body JsonElement object);

    /**
     * "stId" here is literal path text with no braces; the value travels as a query, e.g.
     * .../get/stId?stId=9.
     */
    @GET("assignment/app/taskComment/get/stId")
    Observable<WorkCommentResponse> getWorkComment(@Query("stId") int stId);

    @POST("assignment/app/submitTask/add")
    Observable<BaseBean> studentSubmitWork(@Body StudentSubmitBean bean);

    /**
     * The last argument is named stId but is sent under the query name taskId, after current, size
     * and state.
     */
    @GET("assignment/app/submitTask/list/page")
    Observable<WorkSubmitListResponse> getSubmitList(@Query("current") int current, @Query("size") int size,
                                                     @Query("state") int state, @Query("taskId") int stId);

    /**
     * The argument named stId goes out as the taskId query.
     */
    @GET("assignment/app/submitTask/send/message")
    Observable<BaseBean> noticeStudent(@Query("taskId") int stId);

    @PUT("assignment/app/submitTask/edit")
    Observable<BaseBean> studentEditWork(@Body StudentEditBean bean);

    @GET("assignment/app/submitTask/get/{id}")
    Observable<StudentWorkDetailsResponse> getStudentWorkForTeacher(@Path("id") int id);

    /**
     * "taskId" is literal path text; the task id itself goes out as the taskId query.
     */
    @GET("assignment/app/submitTask/get/taskId")
    Observable<StudentWorkDetailsResponse> getStudentWorkForStudent(@Query("taskId") int taskId);

    /**
     * Both school cache endpoints take no parameters and return whole lists.
     */
    @GET("school/app/cache/course")
    Observable<CouseResponse> getCourses();

    @GET("school/app/cache/class")
    Observable<ClassesResponse> getClasses();

    /**
     * Sends current, size, state and id as queries, in that order.
     */
    @GET("assignment//app/studentTask/read/detail")
    Observable<WorkReadStateResponse> getReadStateList(@Query("current") int current, @Query("size") int size,
                                                       @Query("state") int state, @Query("id") int id);

    /**
     * Comment templates use DELETE with the id in the path, PUT for edits, and POST for add and
     * paged listing.
     */
    @DELETE("assignment/app/commentTemplate/delete/{id}")
    Observable<BaseBean> deleteCommentTemplate(@Path("id") int id);

    @PUT("assignment/app/commentTemplate/edit")
    Observable<BaseBean> editCommentTemplate(@Body JsonElement object);

    @POST("assignment/app/commentTemplate/add")
    Observable<BaseBean> addCommentTemplate(@Body JsonElement object);

    @POST("assignment/app/commentTemplate/list/page")
    Observable<CommentTemplateResponse> getCommentTemplate(@Body JsonElement object);

    /**
     * No parameters; "sid" is a fixed path segment, not a placeholder.
     */
    @GET("assignment/app/resourceNum/get/sid")
    Observable<AttaCountResponse> getAttaCount();

}
