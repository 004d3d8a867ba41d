package net.allerex.zaomeng;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

/**
 * The start screen (launcher). It asks ComponentUser to log in, which opens the log-in screen or
 * logs in silently with the saved credentials and then opens the main screen, and closes when the
 * answer comes. Started again after a 401, so it keeps no state of its own.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_welcome_activity);
        // Asynchronous: a silent log-in answers only after its requests, and the UI thread must
        // stay free for them meanwhile.
        CC.obtainBuilder("ComponentUser")
                .setActionName("to_login_action")
                .build()
                .callAsyncCallbackOnMainThread((cc, result) -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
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
