/*
 * Fetches reference data from the server through the cache model, stores most of it locally
 * through singleton services, and reports progress to a CacheCallback instead of to a view. Each
 * request method follows one pattern. If the device is offline, it sends the no-network tip to the
 * callback and returns. Otherwise it starts a model request with an anonymous callback; on
 * Code.SUCCESS that callback logs, saves the returned data and signals the CacheCallback, while
 * any other code or an error string goes to tips. cacheTime differs: it hands its data to
 * checkTime. Class data is also handled differently: it goes to cacheStus and is not saved here.
 * This class enforces no order between the requests.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.CourseService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.data.db.service.TeacherService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.cache.CacheCallback;
import net.allerex.zaomeng.component_user.data.response.CacheResponse;
import net.allerex.zaomeng.component_user.data.response.CacheTimeResponse;
import net.allerex.zaomeng.component_user.model.CacheModeImpl;
import net.allerex.zaomeng.component_user.model.ICacheMode;

public class CachePresenter extends BasePresenter {
    /**
     * Tag for the AppLog messages written when each request succeeds.
     */
    private static final String TAG = "CachePresenter";

    /**
     * Only used to resolve the basic_no_net string.
     */
    private Context context;
    /**
     * Created in the constructor as CacheModeImpl. All requests and unSubscribe go through it.
     */
    private ICacheMode cacheMode;
    /**
     * The only outlet for results, tips and completion signals. It is taken in the constructor and
     * used by every response handler and every no-network check, so it has to be non-null before
     * any method runs.
     */
    private CacheCallback cacheCallback;

    public CachePresenter(Context context, CacheCallback cacheCallback) {
        this.context = context;
        this.cacheCallback = cacheCallback;
        cacheMode = new CacheModeImpl();
    }

    /**
     * Requests cache time information. On success the response data is passed unchanged to
     * checkTime; unlike the other methods, nothing is saved and requestDone is not called.
     */
    public void cacheTime() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheTime(new ResultCallback<CacheTimeResponse>() {
            @Override
            public void onSuccess(CacheTimeResponse response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取缓存时间信息成功！");
                    cacheCallback.checkTime(response.getData());
                } else if (response.getCode() == Code.TOKEN_TIME_OUT) {
                    AppLog.i(TAG, "token失效，需要重新登录");
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            // The error string from the model is forwarded unchanged as a tip, the same as in
            // every other request method.
            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Fetches semesters and stores them through SemesterService.saveData before signalling
     * requestDone.
     */
    public void cacheSemester() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheSemester(new ResultCallback<CacheResponse<SemesterEntity>>() {
            @Override
            public void onSuccess(CacheResponse<SemesterEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取学期信息成功！");
                    // Saving happens before requestDone, so when the callback is signalled the
                    // data is already handed to the service.
                    SemesterService.getInstance().saveData(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Same pattern as cacheSemester, with the data stored through CourseService.saveData.
     */
    public void cacheCourse() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheCourse(new ResultCallback<CacheResponse<CourseEntity>>() {
            @Override
            public void onSuccess(CacheResponse<CourseEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取科目信息成功！");
                    CourseService.getInstance().saveData(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Same pattern, with grades stored through GradeService.saveData.
     */
    public void cacheGrade() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheGrade(new ResultCallback<CacheResponse<GradeEntity>>() {
            @Override
            public void onSuccess(CacheResponse<GradeEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取年级信息成功！");
                    GradeService.getInstance().saveData(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Class data is not saved by a service here. The response list goes to the callback's
     * cacheStus, and requestDone is called after it.
     */
    public void cacheClass() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheClass(new ResultCallback<CacheResponse<ClassesEntity>>() {
            @Override
            public void onSuccess(CacheResponse<ClassesEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取班级信息成功！");
                    cacheCallback.cacheStus(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Same pattern, with departments stored through DeptService.saveData.
     */
    public void cacheDept() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheDept(new ResultCallback<CacheResponse<DeptEntity>>() {
            @Override
            public void onSuccess(CacheResponse<DeptEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取部门信息成功！");
                    DeptService.getInstance().saveData(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Same pattern, with groups stored through GroupService.saveData.
     */
    public void cacheGroup() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheGroup(new ResultCallback<CacheResponse<GroupEntity>>() {
            @Override
            public void onSuccess(CacheResponse<GroupEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取社团信息成功！");
                    GroupService.getInstance().saveData(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Same pattern, but teachers are stored through saveTeachers, not saveData.
     */
    public void cacheTeacher() {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheTeacher(new ResultCallback<CacheResponse<TeacherEntity>>() {
            @Override
            public void onSuccess(CacheResponse<TeacherEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取老师信息成功！");
                    TeacherService.getInstance().saveTeachers(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Fetches the students of one class. The classId is sent to the model and also used when
     * saving, so the stored rows are tied to the class that was requested.
     */
    public void cacheStudent(long classId) {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheStudent(classId, new ResultCallback<CacheResponse<StudentEntity>>() {
            @Override
            public void onSuccess(CacheResponse<StudentEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取学生信息成功！");
                    // classId is a parameter captured by the anonymous callback, so it must stay
                    // effectively final inside this method.
                    StudentService.getInstance().saveData4ClassId(response.getData(), classId);
                    // Completion here uses requestStuDone, not requestDone, so the callback can
                    // tell student loads apart from the other cache requests.
                    cacheCallback.requestStuDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * The menu ids are passed unchanged to the model, and the returned entries are stored through
     * MenusService.saveMenus.
     */
    public void cacheMenus(List<Integer> menuIds) {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheMenus(menuIds, new ResultCallback<CacheResponse<WorkBeachEntity>>() {
            @Override
            public void onSuccess(CacheResponse<WorkBeachEntity> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取工作台信息成功！");
                    MenusService.getInstance().saveMenus(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * The rights ids are passed unchanged to the model. The response carries String entries, which
     * are stored through RightService.saveRights before requestDone.
     */
    public void cacheRightCode(List<Integer> rightsIds) {
        if (!NetworkUtils.isConnected()) {
            cacheCallback.tips(context.getString(R.string.basic_no_net));
            return;
        }
        cacheMode.cacheRightCode(rightsIds, new ResultCallback<CacheResponse<String>>() {
            @Override
            public void onSuccess(CacheResponse<String> response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppLog.i(TAG, "获取权限信息成功！");
                    RightService.getInstance().saveRights(response.getData());
                    cacheCallback.requestDone();
                } else {
                    cacheCallback.tips(response.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                cacheCallback.tips(s);
            }
        });
    }

    /**
     * Delegates to the model's unSubscribe, which is the only cleanup step this presenter offers.
     */
    public void unSubscribe() {
        cacheMode.unSubscribe();
    }
}
