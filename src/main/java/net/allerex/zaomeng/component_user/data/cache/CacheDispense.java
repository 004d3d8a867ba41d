/*
 * Queues cache-refresh tasks and runs them on a background thread that takes tasks from CacheQueue
 * one at a time and turns each tag into a CachePresenter request. all, refreshParentData and
 * checkCahe fill the queue and then call toRequestData, which starts the thread unless one is
 * still alive; cacheClassStus only adds its task. Which tasks are queued is decided by comparing
 * server timestamps with stored ones through needCache.
 */
package net.allerex.zaomeng.component_user.data.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.CacheTimeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.component_user.presenter.CachePresenter;

public class CacheDispense {
    private static final String TAG = CacheDispense.class.getSimpleName();
    /**
     * Volatile because the worker reads it on every loop pass while stopCache writes it from
     * another thread; nothing here resets it to 0, so threads started after stopCache exit at
     * once.
     */
    private volatile int stop = 0;//1：停止
    private CacheQueue cacheQueue = new CacheQueue();
    private CachePresenter cachePresenter;
    private CacheCallback callback;
    private int cacheSize;
    /**
     * Number of class ids that cacheClassStus found needing a student refresh; zero until it runs.
     */
    private int stuSize;
    private Context context;
    private Thread cacheThread;

    public CacheDispense(Context context, CacheCallback callback) {
        // Only the presenter receives the context; the same callback goes to both, so presenter
        // results and this class's finish and hasStuCache calls reach one listener.
        cachePresenter = new CachePresenter(context, callback);
        this.callback = callback;
    }

    //添加缓存任务
    public void addTask(CacheTask task) {
        cacheQueue.push(task);
    }

    //开始缓存
    public void toRequestData() {
        // With nothing queued, finish is reported at once and no thread is created.
        if (cacheQueue.isEmpty()) {
            if (callback != null) {
                callback.finish();
            }
            return;
        }
        // Set before the alive check, so a call made while the worker runs still updates the count
        // to the tasks now waiting.
        cacheSize = cacheQueue.getSize();
        // A running cache thread keeps polling the queue, so it picks up the new tasks.
        if (cacheThread != null && cacheThread.isAlive()) {
            return;
        }
        // CacheThread serves only as a Runnable here; its sleep call is the static Thread.sleep,
        // so it pauses this new thread.
        cacheThread = new Thread(new CacheThread());
        cacheThread.setPriority(Thread.MAX_PRIORITY);
        cacheThread.start();
    }

    public int getCacheSize() {
        // The student task counts as one unit whatever number of classes it covers: 9 queued tasks
        // with stuSize 3 give 10.
        if (Utils.isTeacher() && stuSize > 0) {
            return cacheSize + 1;
        }
        return cacheSize;
    }

    public int getStuSize() {
        return stuSize;
    }

    /**
     * With no classes stored locally every incoming id is queued; otherwise only classes missing
     * locally or whose updateTime differs per needCache, so local "t1" against server "t2" queues
     * the class, while equal or empty times do not.
     */
    public void cacheClassStus(List<ClassesEntity> classesEntities) {
        List<String> ids = new ArrayList<>();
        List<ClassesEntity> entities = ClassService.getInstance().getDataList();
        if (CollUtils.isNull(entities)) {
            for (ClassesEntity entity : classesEntities) {
                ids.add(entity.getId() + "");
            }
        } else {
            for (ClassesEntity entity : classesEntities) {
                ClassesEntity classesEntity = ClassService.getInstance().getClass4Id(entity.getId());
                if (classesEntity == null) {
                    ids.add(entity.getId() + "");
                    continue;
                }
                if (needCache(entity.getUpdateTime(), classesEntity.getUpdateTime())) {
                    ids.add(entity.getId() + "");
                }
            }
        }
        stuSize = ids.size();
        if (callback != null) {
            callback.hasStuCache(stuSize > 0);
        }
        if (stuSize > 0) {
            // One task carries every id and this method starts no worker, so a later toRequestData
            // or an already running thread picks it up.
            addTask(new CacheTask(CacheTag.CACHE_CLASS_STU, ids));
        }
        // Saved only after the comparison; saving first would make each stored time equal the
        // server's and no class would be queued.
        ClassService.getInstance().saveData(classesEntities);
    }

    /**
     * Teachers get seven reference tasks, everyone else the five parent tasks; both then get the
     * permission and menu tasks before the worker starts.
     */
    public void all() {
        if (Utils.isTeacher()) {
            addTask(new CacheTask(CacheTag.CACHE_CLASSES, null));
            addTask(new CacheTask(CacheTag.CACHE_DEPT, null));
            addTask(new CacheTask(CacheTag.CACHE_GROUP, null));
            addTask(new CacheTask(CacheTag.CACHE_COURSE, null));
            addTask(new CacheTask(CacheTag.CACHE_SEMESTER, null));
            addTask(new CacheTask(CacheTag.CACHE_GRADE, null));
            addTask(new CacheTask(CacheTag.CACHE_ALL_TEACHER, null));
        } else {
            parentTask();
        }
        addTask(new CacheTask(CacheTag.CACHE_RIGHT, null));
        addTask(new CacheTask(CacheTag.CACHE_WORK, null));
        toRequestData();
    }

    private void parentTask() {
        addTask(new CacheTask(CacheTag.CACHE_STU, null));
        addTask(new CacheTask(CacheTag.CACHE_STU_GROUP, null));
        addTask(new CacheTask(CacheTag.CACHE_TEACHER, null));
        addTask(new CacheTask(CacheTag.CACHE_SEMESTER, null));
        addTask(new CacheTask(CacheTag.CACHE_COURSE, null));
    }

    public void check() {
        // Drops pending tasks, then asks for the server cache times; nothing is queued or started
        // here.
        cacheQueue.clear();
        cachePresenter.cacheTime();
    }

    // 刷新家长端通讯录重要数据
    public void refreshParentData() {
        cacheQueue.clear();
        parentTask();
        addTask(new CacheTask(CacheTag.CACHE_RIGHT, null));
        addTask(new CacheTask(CacheTag.CACHE_WORK, null));
        toRequestData();
    }

    //停止缓存
    public void stopCache() {
        // Only raises the flag; the worker exits at its next loop check, and a request already
        // dispatched is not cancelled.
        this.stop = 1;
    }

    // 对比服务器与本地的缓存时间，添加需要更新的缓存任务
    public void checkCahe(CacheTimeEntity serverTimeEntity) {
        // Without a server record or a stored local record this returns before toRequestData, so
        // neither finish nor any request follows.
        if (serverTimeEntity == null) {
            return;
        }
        if (CollUtils.isNull(CacheTimeSer.getInstance().getDataList())) {
            return;
        }
        CacheTimeEntity localTimeEntity = CacheTimeSer.getInstance().getDataList().get(0);
        if (localTimeEntity == null) {
            return;
        }
        AppLog.i(TAG, "检查那些接口需要进行更新：checkCahe()");
        // 检查学期缓存
        if (needCache(serverTimeEntity.getSemesterTime(), localTimeEntity.getSemesterTime())) {
            AppLog.i(TAG, "===更新学期缓存===");
            addTask(new CacheTask(CacheTag.CACHE_SEMESTER, null));
        }

        // 检查学科数据
        if (needCache(serverTimeEntity.getCourseinfoTime(), localTimeEntity.getCourseinfoTime())) {
            // 请求学科缓存
            AppLog.i(TAG, "===更新学科缓存===");
            addTask(new CacheTask(CacheTag.CACHE_COURSE, null));
        }

        // 检查班级数据
        if (needCache(serverTimeEntity.getClasstableTime(), localTimeEntity.getClasstableTime())) {
            // 请求学生班级的缓存
            AppLog.i(TAG, "===更新班级缓存===");
            addTask(new CacheTask(CacheTag.CACHE_CLASSES, null));
        }

        // 检查社团数据
        if (needCache(serverTimeEntity.getCommunityTime(), localTimeEntity.getCommunityTime())) {
            // 请求社团的缓存
            AppLog.i(TAG, "===更新社团缓存===");
            addTask(new CacheTask(CacheTag.CACHE_GROUP, null));
        }

        // 检查部门数据
        if (needCache(serverTimeEntity.getDepartmentTime(), localTimeEntity.getDepartmentTime())) {
            // 请求部门缓存
            AppLog.i(TAG, "===更新部门缓存===");
            addTask(new CacheTask(CacheTag.CACHE_DEPT, null));
        }
        if (needCache(serverTimeEntity.getTeacherTime(), localTimeEntity.getTeacherTime())) {
            // 请求老师全校数据
            AppLog.i(TAG, "===更新全校老师数据===");
            addTask(new CacheTask(CacheTag.CACHE_ALL_TEACHER, null));
        }

        // 检查权限表示符
        addTask(new CacheTask(CacheTag.CACHE_RIGHT, null));
        addTask(new CacheTask(CacheTag.CACHE_WORK, null));
        toRequestData();
    }

    //根据任务类型请求网络数据
    private void requestData(CacheTask cacheTask) {
        // Some tags share a request: CACHE_GROUP and CACHE_STU_GROUP both call cacheGroup,
        // CACHE_ALL_TEACHER and CACHE_TEACHER both call cacheTeacher; a tag matching no branch is
        // dropped.
        if (cacheTask.taskName.equals(CacheTag.CACHE_CLASSES)) {
            // 开始请求获取班级信息
            AppLog.i(TAG, "开始请求获取班级信息");
            cachePresenter.cacheClass();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_DEPT)) {
            // 开始请求获取部门信息
            AppLog.i(TAG, "开始请求获取部门信息");
            cachePresenter.cacheDept();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_GROUP)
                || cacheTask.taskName.equals(CacheTag.CACHE_STU_GROUP)) {
            // 开始请求获社团信息
            AppLog.i(TAG, "开始请求获社团信息");
            cachePresenter.cacheGroup();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_COURSE)) {
            // 开始请求获取学科信息
            AppLog.i(TAG, "开始请求获取学科信息");
            cachePresenter.cacheCourse();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_SEMESTER)) {
            // 开始请求获取学期信息
            AppLog.i(TAG, "开始请求获取学期信息");
            cachePresenter.cacheSemester();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_GRADE)) {
            // 开始请求获取年级信息
            AppLog.i(TAG, "开始请求获取年级信息");
            cachePresenter.cacheGrade();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_ALL_TEACHER)
                || cacheTask.taskName.equals(CacheTag.CACHE_TEACHER)) {
            // 开始请求获取老师信息
            AppLog.i(TAG, "开始请求获取老师信息");
            cachePresenter.cacheTeacher();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_CLASS_STU)) {
            // 开始请求获取学生信息
            AppLog.i(TAG, "开始请求获取学生信息");
            if (!CollUtils.isNull(cacheTask.taskValue)) {
                for (String id : cacheTask.taskValue) {
                    // One student request per id; each id must parse as a long, as the ids built
                    // in cacheClassStus do.
                    cachePresenter.cacheStudent(Long.parseLong(id));
                }
            }
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_STU)) {
            AppLog.i(TAG, "开始请求获取同学信息");
            // Uses the stored login user's class id, so that record must exist when this task
            // runs.
            int classId = LoginUserSer.getInstance().get().getClassId();
            cachePresenter.cacheStudent(classId);
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_RIGHT)) {
            cacheRight();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_WORK)) {
            cacheMenus();
        }
    }

    /**
     * 获取功能菜单
     */
    public void cacheMenus() {
        // Role ids come from the stored login user and go to the presenter unchanged; cacheRight
        // does the same for permission codes.
        List<Integer> roleId = LoginUserSer.getInstance().get().getRoleId();
        cachePresenter.cacheMenus(roleId);
    }

    /**
     * 获取权限标识符
     */
    public void cacheRight() {
        List<Integer> roleId = LoginUserSer.getInstance().get().getRoleId();
        cachePresenter.cacheRightCode(roleId);
    }

    // 判断是否需要进行缓存
    private boolean needCache(String serverTime, String localTime) {
        AppLog.d(TAG, "判断更新时间，当前服务器时间为：" + serverTime + " 本地时间为：" + localTime);
        // Missing times never trigger a refresh; any textual difference does, not just a newer
        // server time, so server "2" against local "1" and server "1" against local "2" both give
        // true.
        if (StringUtils.isNull(serverTime) || StringUtils.isNull(localTime)) {
            return false;
        }
        return !serverTime.equals(localTime);
    }

    /**
     * Presenter层的清空观察者关系
     */
    public void unSubscribe() {
        cachePresenter.unSubscribe();
    }

    class CacheThread extends Thread {
        @Override
        public void run() {
            // Emptying the queue does not end this loop; only stopCache does.
            while (stop == 0) {
                CacheTask task = cacheQueue.poll();
                if (task != null) {
                    try {
                        // Each task waits 20 ms before dispatch; an interrupt is only printed and
                        // the task still runs.
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    requestData(task);
                }
            }
        }
    }
}
