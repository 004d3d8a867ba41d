/*
 * Hosts the score screen. The toolbar title comes from the WorkBeachEntity passed as "open_flag",
 * and the content is a teacher or student fragment chosen by Utils.isTeacher(). When the screen is
 * opened from a push, the "push_back_home" entry in the pushed map decides whether leaving it also
 * calls the app component's login action. The toolbar's left button and the hardware back key both
 * go through goback(), so either way out applies that rule. Resume and pause report the page to
 * analytics.
 */
package net.allerex.zaomeng.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class ScoreActivity extends BaseActivity {

    /**
     * Set only from a push map; it stays false when the screen is opened normally.
     */
    boolean backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_activity);

        // Callers must supply "open_flag", because its name is read right away for the title.
        WorkBeachEntity entity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        BasicToolBar basicToolBar = (BasicToolBar) findViewById(R.id.score_activity_toolBar);
        basicToolBar.setTitle(entity.getName());
        setOrChangeTranslucentColor(basicToolBar.getMyToolBar(), null);

        getSupportFragmentManager().beginTransaction().replace(R.id.score_activity_fl, getFragment()).commit();

        Map<String, Object> params = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if(params!=null){
            // The unboxing cast needs the push map to hold a Boolean under this key.
            backHome = (boolean) params.get("push_back_home");
        }

        basicToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                goback();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    /**
     * When backHome is set, calls the app component's login action first and then finishes;
     * otherwise it only finishes.
     */
    private void goback() {
        if (backHome) {
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call();

        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the default finish from skipping the backHome navigation.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The role is checked once at creation, so the fragment does not change while the activity
     * lives.
     */
    private Fragment getFragment() {
        if (Utils.isTeacher()) {
            return new ScoreFragmentTeacher();
        }

        return new ScoreFragmentStudent();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
       //友盟统计
        MobclickAgent.onPageStart("ScoreActivity");
        MobclickAgent.onResume(ScoreActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ScoreActivity");
        MobclickAgent.onPause(ScoreActivity.this);
    }
}
