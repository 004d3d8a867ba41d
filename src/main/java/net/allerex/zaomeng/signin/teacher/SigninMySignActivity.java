/*
 * Shows a teacher's sign-in records for today. On create it binds the views, reads the sign-in
 * permission from the intent, fills the toolbar and date header, then reads the saved card number
 * and either asks the presenter for records or shows an error tip when no card is saved.
 * showRecord and loading switch one tips view between the loading, empty and normal states over
 * the list. A SignSuccessEvent on the EventBus triggers a fresh request. The toolbar's right
 * button opens the record history screen for the same permission type.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.R2;
import net.allerex.zaomeng.signin.SignMyRecordActivity;
import net.allerex.zaomeng.signin.SignSuccessEvent;
import net.allerex.zaomeng.signin.adapter.MySigninAdapter;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;
import net.allerex.zaomeng.signin.presenter.MySigninPresenter;
import net.allerex.zaomeng.signin.view.IMySignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师我的签到
 */
public class SigninMySignActivity extends BaseActivity<IMySignView, MySigninPresenter> implements IMySignView {
    @BindView(R2.id.sigin_my_sign_tb)
    BasicToolBar mToolbar;
    @BindView(R2.id.tv_week)
    TextView mTvWeek;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.lv)
    ListView mLv;
    @BindView(R2.id.loading)
    BasicTipsView mLoading;

    private SigninRightEntity signinRightEntity; //签到权限
    private String cardNo;
    private List<SigninRecordEntity> curRecords; //当日的签到记录
    private static final String TAG = "SigninMySignActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_my_sign_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // init runs before the card check, so its EventBus registration is always matched by the
        // unregister in onDestroy, even when the early return below is taken.
        init();
        // The default empty string makes a missing card number take the error branch, so no
        // request is sent without a card.
        cardNo = (String) AppSharPre.get(this, "signin_card_no", "");
        if (TextUtils.isEmpty(cardNo)) {
            mLoading.setErrorMsg(R.string.signin_nocardid);
            setTipsView(mLoading, BasicTipsView.ERROR, mLv);
            return;
        }
        presenter.getMySignin();

    }

    private void init() {
        EventBus.getDefault().register(this);
        // The launching intent must carry "rightBean", because the title here and both the record
        // screen extra and getRecordParam read from this entity.
        signinRightEntity = (SigninRightEntity) getIntent().getSerializableExtra("rightBean");
        mToolbar.setTitle("我的" + signinRightEntity.getName());
        mToolbar.setRightTitle(R.string.signin_record);
        mToolbar.setAppToolBarListener(onAppToolbarListener);
        String today = DateUtil.getToday();
        mTvDate.setText(today);
        mTvWeek.setText(DateUtil.getWeekOfDate(this, today, DateUtil.WEEKDAY_TYPE1));
    }

    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onMiddClick(View v) {
        }

        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(SigninMySignActivity.this, SignMyRecordActivity.class);
            // The permission type goes to the record screen as a string, together with a flag
            // marking the viewer as a teacher.
            intent.putExtra("sconfig_flag", String.valueOf(signinRightEntity.getType()));
            intent.putExtra("key_of_isteacher", true);
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void tips(String msg) {

    }

    @Override
    public JsonObject getRecordParam() {
        JsonObject object = new JsonObject();
        object.addProperty("cardNo", cardNo);
        object.addProperty("identityType", "T");
        // Integer.valueOf makes the flag a JSON number rather than a string, while identityType
        // "T" marks the request as a teacher's.
        object.addProperty("signCardFlag", Integer.valueOf(signinRightEntity.getType()));
        return object;
    }

    @Override
    public void showRecord(List<SigninRecordEntity> list) {
        // The latest result is kept even when it is empty, so curRecords always matches what the
        // screen shows.
        curRecords = list;
        // When CollUtils.isNull reports the list as missing, the empty tip is shown and the old
        // adapter is left in place.
        if (CollUtils.isNull(list)) {
            setTipsView(mLoading, BasicTipsView.EMPTY, mLv);
            return;
        }
        setTipsView(mLoading, BasicTipsView.NORMAL, mLv);
        // A new adapter is built on every call, so a refresh after signing replaces all the rows
        // instead of adding to them.
        MySigninAdapter adapter = new MySigninAdapter(this, list);
        mLv.setAdapter(adapter);
    }


    /**
     * MAIN thread mode makes the refresh, and the view changes that follow it, start on the UI
     * thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent s) {
        LogUtil.i(TAG, "打卡了,重新请求数据");
        presenter.getMySignin();
    }

    @Override
    public void loading() {
        setTipsView(mLoading, BasicTipsView.LOADING, mLv);
    }

    @Override
    protected MySigninPresenter createPresenter() {
        return new MySigninPresenter(this);
    }
}
