/*
 * Settings screen that keeps two switch states in AppSharPre, shows the app version, reports and
 * clears the cache size, checks for updates and logs out. The cache figure adds up the Glide photo
 * cache and the AppConstants.TEMP_FILE directory. Clearing runs on a plain thread that posts
 * message 4 before deleting and 5 after, and MyHandler turns these into a progress dialog, then a
 * zeroed label, a toast and a dismissed dialog. Logout and cache clearing each go through a
 * confirmation dialog whose OK action does the work.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;

import java.io.File;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.rong.RongIMUtils;
import net.allerex.zaomeng.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.zaomeng.compoent_basic.update.UpdateCallback;
import net.allerex.zaomeng.compoent_basic.update.UpdateDialog;
import net.allerex.zaomeng.compoent_basic.update.UpdateEntity;
import net.allerex.zaomeng.compoent_basic.update.Updater;
import net.allerex.zaomeng.compoent_basic.utils.DeviceUtils;
import net.allerex.zaomeng.compoent_basic.utils.FileUtils;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.module.login.LoginActivity;

public class SettingActivity extends BaseActivity {
    @BindView(R2.id.mToolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.mWifiSb)
    BasicSwitchButton mWifiSb;
    @BindView(R2.id.mNoticeSb)
    BasicSwitchButton mNoticeSb;
    @BindView(R2.id.mCacheSizeTxt)
    TextView mCacheSizeTxt;
    @BindView(R2.id.versionTxt)
    TextView versionTxt;


    /**
     * Created with the activity so the clearing thread can post back to it; that thread reaches
     * the views only through these messages.
     */
    private MyHandler mHandler = new MyHandler(this);
    private String cachePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_person_setting_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mToolbar.setTitle(R.string.user_setting_title);
        // Both switches default to off when nothing has been saved; the keys match those written
        // by the change handlers below.
        boolean wifiModel = (boolean) AppSharPre.get(this, "set_wifi_model", false);
        boolean noticeModel = (boolean) AppSharPre.get(this, "set_notice_model", false);
        mWifiSb.setChecked(wifiModel);
        mNoticeSb.setChecked(noticeModel);
        versionTxt.setText("V"+ DeviceUtils.getVersionName());
        // Stored so showCacheSize and ClearCachThread work from the same Glide cache path.
        cachePath = Glide.getPhotoCacheDir(this).getAbsolutePath();
        showCacheSize();
    }

    private void showCacheSize(){
        File file = SDCardUtils.getDiskCacheDir(this,cachePath);
        File file1 =new File(AppConstants.TEMP_FILE);
        // A missing directory adds nothing; the label is hidden only when the formatted size is
        // exactly the text "0".
        long size = 0;
        if(file1.exists()){
            size = FileUtils.getFileDirSize(file1);
        }
        if(file.exists()){
            size =size+ FileUtils.getFileDirSize(file);
        }
        String cacheSize = FileUtils.byte2FitMemorySize(size);
        if(cacheSize.equals("0")){
            mCacheSizeTxt.setVisibility(View.GONE);
        }
        mCacheSizeTxt.setText(cacheSize+"");

    }
    /**
     * Each toggle is written through at once, so no save step is needed when leaving the screen.
     */
    @OnCheckedChanged(R2.id.mWifiSb)
    public void onCheckWifi(CompoundButton button, boolean isChecked) {
        AppSharPre.put(this, "set_wifi_model", isChecked);
    }

    @OnCheckedChanged(R2.id.mNoticeSb)
    public void onCheckNotice(CompoundButton button, boolean isChecked) {
        AppSharPre.put(this, "set_notice_model", isChecked);
    }

    @OnClick(R2.id.version)
    public void checkVersion() {
        // noUpdate shows a toast; hasUpdate shows a dialog whose confirm action starts the APK
        // download for that UpdateEntity.
        Updater.getInstance(this).checkVersion(new UpdateCallback() {
            @Override
            public void noUpdate() {
                AppToast.showToast("当前已经是最新版本！");
            }
            @Override
            public void hasUpdate(final UpdateEntity updateEntity) {
                       new UpdateDialog(SettingActivity.this, new UpdateDialog.PushDialogListener() {
                    @Override
                    public void action() {
                        Updater.getInstance(SettingActivity.this).downloadApk(updateEntity);
                    }
                }).showPushDialog(updateEntity);
            }
        });
    }
    @OnClick(R2.id.logout)
    public void logout(View v) {
        tipsDialog(getString(R.string.user_setting_exit_tips),new ExitControl());
    }

    @OnClick(R2.id.mCacheItem)
    public void onClearCache(View v) {
        tipsDialog(getString(R.string.user_setting_clear_cache_tips), new BaseDialogControl() {
            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public boolean isShowOkBtn() {
                return true;
            }

            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // Deletion runs off the main thread; progress and completion reach the UI through
                // mHandler.
                new Thread(new ClearCachThread()).start();
            }
        });

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    class MyHandler extends BasicHandler<SettingActivity> {

        public MyHandler(SettingActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SettingActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            switch (msg.what) {
                case 4:
                    String msgStr = getString(R.string.user_setting_clear_progress_dialog_cleaning);
                    tipsProgressDialog(msgStr);
                    break;
                case 5:
                    mCacheSizeTxt.setText("0");
                    mCacheSizeTxt.setVisibility(View.GONE);
                    AppToast.showToast(R.string.user_setting_clear_progress_dialog_toast);
                    dismissDialog();
                    break;
            }
        }
    }

    class ClearCachThread implements Runnable {
        @Override
        public void run() {
           // 4 is queued before any deletion and 5 only after both directories have been
           // processed, so the dialog is dismissed only after the work has ended.
           mHandler.sendEmptyMessage(4);
           FileUtils.delAllFile(cachePath);
           FileUtils.delAllFile(AppConstants.TEMP_FILE);
           mHandler.sendEmptyMessage(5);
        }
    }
    class ExitControl extends BaseDialogControl {

        @Override
        public boolean isShowCancelBtn() {
            return true;
        }

        @Override
        public boolean isShowOkBtn() {
            return true;
        }

        @Override
        public void okBtnAction() {
            super.okBtnAction();
            // Signs out of JMessage and disconnects Rong first, then marks the user logged out and
            // blanks the saved password before Utils.eixtApp runs and LoginActivity starts; this
            // screen finishes last.
            JMessageClient.logout();
            RongIMUtils.getInstance(SettingActivity.this).disconnect();
            AppSharPre.put(SettingActivity.this, "user_isLogin", false);
            AppSharPre.put(SettingActivity.this, "user_password", "");
            refreshData();
            Utils.eixtApp();
            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
