/*
 * Shows the repeated-login notice full screen without a title and offers two exits. The OK button
 * calls Utils.eixtApp, blanks the saved rong_cloud_token and jiguang_device_id values, and opens
 * LoginActivity. The back key calls Utils.eixtApp and just finishes. Touches that start outside
 * the window are swallowed, so the notice cannot be dismissed that way.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.component_user.R;

/**
 * 重复登录的提示页面
 */

public class ReLoginActivity extends Activity {

    private TextView mTips;
    private TextView mTitle;

    private Button mOkBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_relogin_tips_activity);
        init();
    }

    private void init() {
        mTitle = findViewById(R.id.tips_title);
        mTips = findViewById(R.id.schedule_text_tips);

        mTitle.setText(R.string.user_relogin_title);
        mTips.setText(R.string.user_relogin_tips);

        mOkBtn = findViewById(R.id.tips_ok);
        mOkBtn.setOnClickListener(onclickListener);
    }

    /**
     * The app is exited and both saved values are blanked before LoginActivity starts, so the new
     * login begins without them.
     */
    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.eixtApp();
            AppSharPre.put(ReLoginActivity.this, "rong_cloud_token", "");
            AppSharPre.put(ReLoginActivity.this, "jiguang_device_id", "");
            Intent intent = new Intent(ReLoginActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the event from super.onTouchEvent, whose outside-touch handling can
        // finish the activity.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.eixtApp();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Example: with a slop of 16 px and a 600 px wide decor view, x = -20 or x = 620 counts as
        // outside, while x = -10 or x = 610 is still inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计应用启动数据
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }


}
