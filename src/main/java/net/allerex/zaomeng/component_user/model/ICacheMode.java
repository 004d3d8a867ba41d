/*
 * Contract for cache loading, with one asynchronous method per data category. Results come through
 * a ResultCallback typed to that category's CacheResponse, and cacheTime uses its own
 * CacheTimeResponse. As an IBaseModel, it is implemented by CacheModeImpl, which also provides
 * unSubscribe.
 */
package net.allerex.zaomeng.component_user.model;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.component_user.data.response.CacheResponse;
import net.allerex.zaomeng.component_user.data.response.CacheTimeResponse;

/**
 * 描述：缓存相关业务数据接口定义
 */
public interface ICacheMode extends IBaseModel {

    /**
     * Returns the cache-time record instead of a data list.
     */
    void cacheTime(ResultCallback<CacheTimeResponse> callback);

    void cacheCourse(ResultCallback<CacheResponse<CourseEntity>> callback);

    void cacheSemester(ResultCallback<CacheResponse<SemesterEntity>> callback);

    void cacheGrade(ResultCallback<CacheResponse<GradeEntity>> callback);

    void cacheClass(ResultCallback<CacheResponse<ClassesEntity>> callback);

    void cacheDept(ResultCallback<CacheResponse<DeptEntity>> callback);

    void cacheGroup(ResultCallback<CacheResponse<GroupEntity>> callback);

    void cacheTeacher(ResultCallback<CacheResponse<TeacherEntity>> callback);

    /**
     * Takes a single class id, so student data is fetched one class at a time.
     */
    void cacheStudent(long classId, ResultCallback<CacheResponse<StudentEntity>> callback);

    /**
     * Both this method and cacheRightCode take an integer list that decides what is returned.
     */
    void cacheMenus(List<Integer> params, ResultCallback<CacheResponse<WorkBeachEntity>> callback);

    /**
     * The right codes arrive as a CacheResponse of plain strings.
     */
    void cacheRightCode(List<Integer> params, ResultCallback<CacheResponse<String>> callback);
}
