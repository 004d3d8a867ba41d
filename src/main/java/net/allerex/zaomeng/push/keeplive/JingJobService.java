/*
 * Schedules a periodic job that restarts the JPush common service and the Rong push service
 * whenever PushUtils reports them down. Starting this class as a service only submits the job. The
 * scheduler later calls onStartJob, which checks each push service, and onStopJob, which resubmits
 * the same job.
 */
package net.allerex.zaomeng.push.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JCommonService;

import io.rong.push.rongpush.PushService;

import net.allerex.zaomeng.push.PushUtils;

@TargetApi(21)
public class JingJobService extends JobService {

    /**
     * Scheduling again with this same id replaces the pending job instead of adding a second one.
     */
    private int jobId = 10;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleJob(getJobInfo());
        // The job already sits with the scheduler, so this service need not be recreated after a
        // kill.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        if (!PushUtils.isPushAlive(this)) {
            startService(new Intent(this, JCommonService.class));
        }
        if (!PushUtils.isRongPushAlive(this)) {
            startService(new Intent(this, PushService.class));
        }

        // Returning false tells the system the work is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        scheduleJob(getJobInfo());
        // Resubmits the job and returns true so the scheduler also retries this interrupted run.
        return true;
    }

    @TargetApi(21)
    public void scheduleJob(JobInfo t) {
        JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        js.schedule(t);
    }

    @TargetApi(21)
    public JobInfo getJobInfo() {
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(this, JingJobService.class));
        //设置执行条件
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Keeps the job across reboots, which requires the receive-boot-completed permission.
        builder.setPersisted(true);
        //在充电状态下执行
        builder.setRequiresCharging(true);
        //在空闲状态下执行
        builder.setRequiresDeviceIdle(true);
        // 1000 × 60 × 30 = 1,800,000 ms, a 30-minute period, and a run happens only while charging
        // and idle both hold.
        builder.setPeriodic(1000 * 60 * 30);
        return builder.build();
    }
}
