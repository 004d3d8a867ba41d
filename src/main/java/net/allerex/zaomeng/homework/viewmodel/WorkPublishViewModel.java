/*
 * Holds course and class lists as LiveData for observers, filled by requests made through WorkBiz.
 * Each getter starts a new request before it returns its LiveData. Results arrive in a
 * ResultCallback. They are published only when the code equals Code.SUCCESS and the list passes
 * the CollUtils.isNull check. A failed or rejected response sets nothing, so observers keep the
 * previous value.
 */
package net.allerex.zaomeng.homework.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.homework.bean.response.ClassesResponse;
import net.allerex.zaomeng.homework.bean.response.CouseResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;

public class WorkPublishViewModel extends ViewModel {

    private MutableLiveData<List<CourseEntity>> mCourseLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ClassesEntity>> mClassesLiveData = new MutableLiveData<>();
    private WorkBiz biz = new WorkBiz();

    /**
     * Every call starts another request, so observing twice fetches twice; each accepted result
     * replaces the stored list.
     */
    public MutableLiveData<List<CourseEntity>> getCourseLiveData() {
        toGetCourses();
        return mCourseLiveData;
    }

    public MutableLiveData<List<ClassesEntity>> getClassesLiveData() {
        toGetClasses();
        return mClassesLiveData;
    }

    public void toGetCourses() {
        biz.getCourse(new ResultCallback<CouseResponse>() {
            @Override
            public void onSuccess(CouseResponse response) {
                if (response.getCode() == Code.SUCCESS && !CollUtils.isNull(response.data)) {
                    //code为0和list是集合有数据都判断返回
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        mCourseLiveData.setValue(response.data);
                    } else {
                        mCourseLiveData.postValue(response.data);
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public void toGetClasses() {
        biz.getClasses(new ResultCallback<ClassesResponse>() {
            @Override
            public void onSuccess(ClassesResponse response) {
                // Same acceptance rule as for courses: a success code and a list that passes the
                // CollUtils.isNull check.
                if (response.getCode() == Code.SUCCESS && !CollUtils.isNull(response.data)) {
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        mClassesLiveData.setValue(response.data);
                    } else {
                        mClassesLiveData.postValue(response.data);
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

}
