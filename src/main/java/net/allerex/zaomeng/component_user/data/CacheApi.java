/*
 * Retrofit declarations of the GET endpoints that supply cached reference lists (departments,
 * communities, classes, students, courses, semesters, grades, teachers, permission codes,
 * workbench menus) plus the server's cache timestamps. Each returns an RxJava Observable of a
 * CacheResponse typed by entity, except cacheTime, which returns a CacheTimeResponse. Paths have
 * no leading slash, so Retrofit resolves them under the base URL's path.
 */
package net.allerex.zaomeng.component_user.data;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.component_user.data.response.CacheResponse;
import net.allerex.zaomeng.component_user.data.response.CacheTimeResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CacheApi {
    @GET("school/app/cache/dept")
    Observable<CacheResponse<DeptEntity>> cacheDepts();

    @GET("person/app/cache/community")
    Observable<CacheResponse<GroupEntity>> cacheGroups();

    @GET("school/app/cache/class")
    Observable<CacheResponse<ClassesEntity>> cacheClass();

    /**
     * Scoped to a single class through the classId query parameter.
     */
    @GET("person/app/cache/student")
    Observable<CacheResponse<StudentEntity>> cacheStus(@Query("classId") long classId);

    @GET("school/app/cache/course")
    Observable<CacheResponse<CourseEntity>> cacheCourse();

    @GET("common/app/cache/semester")
    Observable<CacheResponse<SemesterEntity>> cacheSemester();

    @GET("common/app/cache/grade")
    Observable<CacheResponse<GradeEntity>> cacheGrade();

    @GET("person/app/cache/teacher")
    Observable<CacheResponse<TeacherEntity>> cacheTeacher();

    /**
     * Retrofit adds one roleId parameter per list element, so [2, 5] gives roleId=2&roleId=5;
     * cacheMenus sends its list the same way.
     */
    @GET("auth/right/app/get/codes")
    Observable<CacheResponse<String>> cacheRightCode(@Query("roleId") List<Integer> roleIds);

    @GET("auth/right/app/workbench/menu")
    Observable<CacheResponse<WorkBeachEntity>> cacheMenus(@Query("roleId") List<Integer> roleIds);

    @GET("school/app/cachetime/get")
    Observable<CacheTimeResponse> cacheTime();

}
