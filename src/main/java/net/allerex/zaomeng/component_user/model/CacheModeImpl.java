/*
 * Cache data loading, with one method per server category: time, course, semester, grade, class,
 * department, group, teacher, students, menus and right codes. Each method gets an Observable from
 * CacheApi and passes it to this instance's Network with a label and the caller's callback.
 * Results come back asynchronously as typed CacheResponse objects, or as a CacheTimeResponse for
 * the time query. unSubscribe() hands off to the same Network, so it covers only requests started
 * here.
 */
package net.allerex.zaomeng.component_user.model;

import java.util.List;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_user.data.CacheApi;
import net.allerex.zaomeng.component_user.data.response.CacheResponse;
import net.allerex.zaomeng.component_user.data.response.CacheTimeResponse;

/**
 * 描述：缓存相关数据model层实现类
 */

public class CacheModeImpl implements ICacheMode {
    /**
     * A separate Network for each model instance holds this model's requests.
     */
    private Network network;
    private CacheApi cacheApi;

    public CacheModeImpl() {
        network = new Network();
        // The CacheApi proxy is built from the shared Retrofit, so it uses that base URL, client
        // and converters.
        cacheApi = RetrofitUtil.getRetrofit().create(CacheApi.class);
    }

    @Override
    public void cacheTime(ResultCallback<CacheTimeResponse> callback) {
        Observable<CacheTimeResponse> observable = cacheApi.cacheTime();
        // Gets the cache-time record; the other calls return the data lists for the categories.
        network.request(observable, "cacheTime", callback);
    }

    @Override
    public void cacheCourse(ResultCallback<CacheResponse<CourseEntity>> callback) {
        Observable<CacheResponse<CourseEntity>> observable = cacheApi.cacheCourse();
        network.request(observable, "cacheCourse", callback);
    }

    @Override
    public void cacheSemester(ResultCallback<CacheResponse<SemesterEntity>> callback) {
        Observable<CacheResponse<SemesterEntity>> observable = cacheApi.cacheSemester();
        network.request(observable, "cacheSemester", callback);
    }

    @Override
    public void cacheGrade(ResultCallback<CacheResponse<GradeEntity>> callback) {
        Observable<CacheResponse<GradeEntity>> observable = cacheApi.cacheGrade();
        network.request(observable, "cacheGrade", callback);
    }

    @Override
    public void cacheClass(ResultCallback<CacheResponse<ClassesEntity>> callback) {
        Observable<CacheResponse<ClassesEntity>> observable = cacheApi.cacheClass();
        network.request(observable, "cacheClass", callback);
    }

    @Override
    public void cacheDept(ResultCallback<CacheResponse<DeptEntity>> callback) {
        Observable<CacheResponse<DeptEntity>> observable = cacheApi.cacheDepts();
        // The label is cacheDept, while the API method called is cacheDepts.
        network.request(observable, "cacheDept", callback);
    }

    @Override
    public void cacheGroup(ResultCallback<CacheResponse<GroupEntity>> callback) {
        Observable<CacheResponse<GroupEntity>> observable = cacheApi.cacheGroups();
        network.request(observable, "cacheGroup", callback);
    }

    @Override
    public void cacheTeacher(ResultCallback<CacheResponse<TeacherEntity>> callback) {
        Observable<CacheResponse<TeacherEntity>> observable = cacheApi.cacheTeacher();
        network.request(observable, "cacheTeacher", callback);
    }

    @Override
    public void cacheStudent(long classId, ResultCallback<CacheResponse<StudentEntity>> callback) {
        // Fetches one class's students, so the caller makes one call per class id.
        Observable<CacheResponse<StudentEntity>> observable = cacheApi.cacheStus(classId);
        network.request(observable, "cacheStudent", callback);
    }

    @Override
    public void cacheMenus(List<Integer> params, ResultCallback<CacheResponse<WorkBeachEntity>> callback) {
        // The integer list is passed to the API as given; its contents decide which menus come
        // back.
        Observable<CacheResponse<WorkBeachEntity>> observable = cacheApi.cacheMenus(params);
        network.request(observable, "cacheMenus", callback);
    }

    @Override
    public void cacheRightCode(List<Integer> params, ResultCallback<CacheResponse<String>> callback) {
        // Same integer-list parameter as cacheMenus; the result elements are plain strings.
        Observable<CacheResponse<String>> observable = cacheApi.cacheRightCode(params);
        network.request(observable, "cacheRightCode", callback);
    }

    @Override
    public void unSubscribe() {
        // Hands off to this model's Network object.
        network.unSubscribe();
    }
}
