/*
 * Shows a modal progress dialog through BaseDialogManager for the cache load, with a progress bar
 * inflated by CacheProgressControl. show() also arms a 20-second Timer. When it fires, the Timer
 * sends message 11 to a handler that calls finish, which cancels the timer and dismisses the
 * dialog. mProgressBar is set only when CacheProgressControl.setCustomView inflates the view, so
 * setMax and setProgerss need that view to exist.
 */
package net.allerex.zaomeng.main;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.view.BasicProgressBarWithNum;

public class MainCacheProView {

    private BasicProgressBarWithNum mProgressBar;
    private BaseDialogManager baseDialogManager = null;
    private Context context;
    private Timer timeouter;
    private MyHandler mHandler;
    private int max;
    public MainCacheProView(Context context) {
        this.context = context;
        mHandler = new MyHandler(this);
    }

    public void show() {

        String tips = context.getString(R.string.main_init_data_tips);
        // The manager and its control are created once per show/finish cycle, because finish sets
        // baseDialogManager back to null.
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(context);
            baseDialogManager.setDialogControl(new CacheProgressControl());
        }
        baseDialogManager.showTipsDialog(tips);

        // close the dialog anyway after 20 seconds
        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so finish is handed to the handler,
                // which runs it on the thread that created this view.
                mHandler.sendEmptyMessage(11);
            }
        };
        // Calling show again cancels the old timer and drops any pending message 11, so only the
        // latest 20-second timeout can close the dialog.
        if (timeouter != null) {
            timeouter.cancel();
        }
        mHandler.removeMessages(11);
        timeouter = new Timer();
        timeouter.schedule(mTask, 20000);
    }

    private static class MyHandler extends  Handler{

        /**
         * A soft reference, so the handler does not hold this view strongly; a message that
         * arrives after the view is gone does nothing.
         */
        private SoftReference<MainCacheProView> reference;

        public MyHandler(MainCacheProView view) {
            super();
            reference = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get() != null ){
                reference.get().finish();
            }
        }
    }

    public void setMax(int max){
        this.max = max;
        mProgressBar.setMax(max);
    }

    public void setProgerss(int progress){
        // The animated setProgress overload is used only on API 24 and above.
        if (Build.VERSION.SDK_INT>= 24){
            mProgressBar.setProgress(progress,true);
        }else {
            mProgressBar.setProgress(progress);
        }

    }

    /**
     * Both steps are null-checked and clear their fields, so calling finish again, from the
     * timeout or from MainActivity, does nothing.
     */
    public void finish(){
        if (timeouter != null){
            timeouter.cancel();
            timeouter = null;
        }
        if (baseDialogManager != null) {
            baseDialogManager.dismiss();
            baseDialogManager = null;
        }
    }


    private View getProgressView(){
        View root  = LayoutInflater.from(context).inflate(R.layout.main_cache_progress_view,null);
        mProgressBar = (BasicProgressBarWithNum) root.findViewById(R.id.main_cache_progress);
        return root;
    }
    class CacheProgressControl extends BaseDialogControl{


        @Override
        public boolean hiddenTopLayout() {
            return true;
        }

        @Override
        public View setCustomView() {
            return getProgressView();
        }

        @Override
        public boolean hiddenBottomLayout() {
            return true;
        }

        @Override
        public boolean canTouchOutside() {
            return false;
        }

    }
}
