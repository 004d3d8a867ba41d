/*
 * Cacher runs one cache pass and tracks its progress, acting as the callback that CacheDispense
 * reports back to. start() takes a teacher or a non-teacher path. Each finished unit of work
 * raises curPro, and progress() posts a CacheProgressEvent measured against max(). When curPro
 * equals max(), the pending time record is saved, the dispense is stopped and the unread-message
 * count is refreshed. tips() marks an error, posts it and stops the run. finish() posts full
 * progress and saves the time record only when no error was seen.
 */
package net.allerex.zaomeng.component_user.data.cache;

import android.content.Context;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.CacheTimeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.zaomeng.compoent_basic.event.CacheErrorEvent;
import net.allerex.zaomeng.compoent_basic.event.CacheProgressEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：缓存器，控制整体缓存流程
 */
public class Cacher implements CacheCallback {
    private static final String TAG = Cacher.class.getSimpleName();


    private Context context;
    private CacheDispense cacheDispense;
    /**
     * Set true only in finish(); unSubscribe() checks it, so the dispense's subscriptions are
     * released only after a finish.
     */
    private boolean isCache;
    /**
     * Set by tips(); while it is true, finish() skips saving the time record.
     */
    private boolean hasError;
    /**
     * Count of finished work units; progress() compares it with max() to detect completion.
     */
    private int curPro;
    /**
     * Count of finished per-class student requests, used only on the teacher path so that all
     * classes together count as one unit of curPro.
     */
    private int curStuPro;
    /**
     * Time record from the server, held until the run completes; it is null after a first-run
     * save, so progress() does not save it again.
     */
    private CacheTimeEntity timeEntity;

    public Cacher(Context context) {
        this.context = context;
        // The dispense gets this object as its callback, so all of its results come back through
        // the methods below.
        cacheDispense = new CacheDispense(context, this);
    }

    /**
     * 开始缓存
     */
    public void start() {
        // Menus and rights come with the queued CACHE_WORK and CACHE_RIGHT tasks, so that every
        // request that counts towards max() is queued before the run starts.
        if (Utils.isTeacher())
            cacheDispense.check();
        else
            cacheDispense.refreshParentData();
    }

    /**
     * 刷新缓存数据：菜单和权限码
     */
    public void refresh() {
        // Queues the menu and right requests directly, without the check or parent-refresh step
        // that start() does.
        cacheDispense.cacheMenus();
        cacheDispense.cacheRight();
    }

    /**
     * 获取查询缓存的数据量
     */
    public int max() {
        // Read again on every call, so the total follows any requests the dispense adds during the
        // run.
        return cacheDispense.getCacheSize();
    }

    /**
     * 推送更新进度
     */
    private void progress(int progress) {
        AppLog.i(TAG, "当前进度：" + progress + "->" + "总进度：" + max());
        EventBus.getDefault().post(new CacheProgressEvent(progress, max()));
        // Completion is an exact match: with max() = 5, the fifth unit makes curPro 5 and triggers
        // this branch once; a count that moves past max() never matches again.
        if (progress == max()) {
            //缓存完成
            AppLog.i(TAG, "缓存完成！progress=" + progress);
            if (timeEntity != null)
                CacheTimeSer.getInstance().saveData(timeEntity);

            cacheDispense.stopCache();
            //未读消息更新
            MessageManager.getInstance().updateMessageNum();
        }
    }

    @Override
    public void checkTime(CacheTimeEntity timeEntity) {
        this.timeEntity = timeEntity;
        // An empty time table together with a time record from the server means a first run: the
        // record is saved at once, the field is cleared and every category is cached.
        if (CacheTimeSer.getInstance().getDataList().isEmpty() && this.timeEntity != null) {//没有缓存时间，说明是第一次进入应用，直接全部缓存
            CacheTimeSer.getInstance().saveData(this.timeEntity);//先保存
            this.timeEntity = null;
            cacheDispense.all();
        } else {
            // Otherwise the dispense decides what to refresh from the record, which may be null
            // here.
            cacheDispense.checkCahe(this.timeEntity);//有缓存，则查询缓存范围
        }
    }

    @Override
    public void cacheStus(List<ClassesEntity> list) {
        // Passes the class list on so that student details are cached per class.
        cacheDispense.cacheClassStus(list);//文件缓存班级学生详细信息
    }

    @Override
    public void requestDone() {//每请求完成一个，进度条+1
        curPro++;
        progress(curPro);
    }

    @Override
    public void requestStuDone() {
        if (Utils.isTeacher()) {
            // Pre-increment, then compare: with getStuSize() = 3, only the third call makes
            // curStuPro 3 and adds one unit. Non-teachers add one unit per call.
            if (cacheDispense.getStuSize() == ++curStuPro) {
                curPro++;
                progress(curPro);
            }
        } else {
            curPro++;
            progress(curPro);
        }
    }

    @Override
    public void hasStuCache(boolean hasStuCache) {
        // When no student data needs caching, the unit that the student requests would have
        // supplied is counted here, so progress can still reach max().
        if (!hasStuCache) {
            curPro++;
            progress(curPro);
        }
    }

    @Override
    public void finish() {//全部完成
        // Posts 1 of 1 whatever curPro is, so listeners see 100%.
        EventBus.getDefault().post(new CacheProgressEvent(1, 1));//进度条100%
        AppLog.i(TAG, "缓存更新完成！");
        if (!hasError) {
            CacheTimeSer.getInstance().saveData(timeEntity);//更新到时间缓存表
        }
        // Must be set before unSubscribe(), which does nothing while it is false.
        isCache = true;
        unSubscribe();
    }

    @Override
    public void tips(String tips) {
        AppLog.d(TAG, "ERROR:" + tips);
        hasError = true;
        EventBus.getDefault().post(new CacheErrorEvent(tips));
        // Stops the remaining work after the first reported error.
        cacheDispense.stopCache();
    }

    private void unSubscribe() {
        if (isCache) {
            AppLog.i(TAG, "取消订阅！");
            cacheDispense.unSubscribe();
        }
    }
}
