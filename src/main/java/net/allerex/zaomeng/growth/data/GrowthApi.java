package net.allerex.zaomeng.growth.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.growth.bean.EvaluationStatusResponse;
import net.allerex.zaomeng.growth.bean.GradeCountResponse;
import net.allerex.zaomeng.growth.bean.GrowthCommentParameter;
import net.allerex.zaomeng.growth.bean.GrowthCommitResponse;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;
import net.allerex.zaomeng.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.zaomeng.growth.bean.GrowthTermDateResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 成长手册
 */
public interface GrowthApi {
    //学生成长手册（家长端） （必须传部分参数）
    @GET("evaluate/app/studentGrowthManual/getStudentGrowth")
    Observable<GrowthDetailsResponse> getStudentGrowth(@Query("growthId") int growthId, @Query("semesterid") int semesterid);

    //获取学生成长手册（分班级）（老师端）（必须传参数）
    @POST("evaluate/app/studentGrowthManual/getStudentGrowthByCommit")
    Observable<GrowthCommitResponse> getStudentGrowthByCommit(@Body JsonElement paramsObj);

    //按提交状态获取学生成长手册列表
    @POST("evaluate/app/studentGrowthManual/getStudentGrowthByStatus")
    Observable<GrowthMyStudentStatusResponse> getStudentGrowthByStatus(@Body JsonElement paramsObj);

    //获取我的班级学生提交成长手册状态列表（所有园长端、分班老师）（必须传参数）包括 GETMyClass2=老师所教的班级，GETMyClass1=老师班主任班级，MYCHILD,园长端 传这两个参数返回参数一样
    @POST("evaluate/app/studentGrowthManual/getMyClassStudentStatus")
    Observable<GrowthMyStudentStatusResponse> getMyClassStudentStatus(@Body JsonElement paramsObj);

    //园长端学生成长手册年级对应班级 GETGRADE老师端显示年班级手册提交状态
    @POST("evaluate/app/studentGrowthManual/getGradeByStudentGrowthCount")
    Observable<GradeCountResponse> getGradeByStudentGrowthCount(@Query("semesterid") int semesterid);

    //根据(growthId:学生成长手册id，parentsComments:家长寄语，headTeacherComments:教师寄语)，更新学生成长手册（老师端HEADTEACHER、园长端GRADE_LEADER_HEAD）
    @PUT("evaluate/app/studentGrowthManual/edit")
    Observable<BaseBean> editGrowth(@Body GrowthCommentParameter parameter);

    //获取自评评价状态 GETSELFEVALUATIONSTATUS
    @GET("evaluate/selfEvaluationStatus/getStudentAssessmentProjects/{sid}")
    Observable<EvaluationStatusResponse> getSelfEvaluationStatus(@Path("sid") int sid);

    //一键提醒提交成长手册 ONEBUTTONREMINDING
    @POST("evaluate/app/studentGrowthManual/OneButtonReminding")
    Observable<BaseBean> oneButtonReminding(@Body JsonElement jsonElement);

    //成长手册时间时间校验（true 在成长手册的时间范围内 false 不在成长手册时间范围内）
    @GET("evaluate/app/termDate/getTermDateByExist/{semesterid}")
    Observable<GrowthTermDateResponse> getTermDateByExist(@Path("semesterid") int semesterid);

}
