/*
 * Shows the current user's own sign-in records under a header with today's date and weekday.
 * onCreateView fills the header and calls init, which reads the hosting activity's bean and the
 * stored card number, then asks the presenter to load. The presenter reads getRecordParam and
 * reports back through loading, showRecord and tips. curRecords keeps the last result so later
 * init calls can skip the request, and a SignSuccessEvent reloads while a card number is stored.
 */
package net.allerex.zaomeng.signin.staticstics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.SignSuccessEvent;
import net.allerex.zaomeng.signin.adapter.MySigninAdapter;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;
import net.allerex.zaomeng.signin.presenter.MySigninPresenter;
import net.allerex.zaomeng.signin.view.IMySignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySignTabFragment extends BaseFragment<IMySignView, MySigninPresenter> implements IMySignView {

    private static final String TAG = "MySignTabFragment";
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.loading)
    BasicTipsView mLoading;

    /**
     * Taken from the hosting activity in init. Its type is sent as signCardFlag.
     */
    private SigninRightEntity bean;
    /**
     * Set in init. While it is empty, neither init nor signSuccess sends a request.
     */
    private String cardNo;
    /**
     * Null until the first result arrives, and it can also hold an empty list.
     */
    private List<SigninRecordEntity> curRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.signin_my_sign_fragment, container, false);
        ButterKnife.bind(this, view);
        // The weekday is worked out from the same today string, so both header parts show the same
        // day.
        String today = DateUtil.getToday();
        mTvDate.setText(today);
        mTvWeek.setText(DateUtil.getWeekOfDate(mActivity, today, DateUtil.WEEKDAY_TYPE1));
        // init runs on every view creation; its cache check decides whether to request.
        init();
        return view;
    }

    public void init() {
        SigninStatisticsActivity statisticsActivity = (SigninStatisticsActivity) getActivity();
        // getActivity() is null while the fragment is detached; nothing is requested then.
        if (statisticsActivity == null) {
            return;
        }
        // A non-empty earlier result skips the request and is shown again only on a new list
        // view. An empty or never-received result lets init request again.
        if (!CollUtils.isNull(curRecords)) {
            if (mLv.getAdapter() == null) {
                showRecord(curRecords);
            }
            return;
        }
        bean = statisticsActivity.bean;

        cardNo = (String) AppSharPre.get(getActivity(), "signin_card_no", "");
        // With no stored card number, an error is shown and no request is made.
        if (TextUtils.isEmpty(cardNo)) {
            mLoading.setErrorMsg(R.string.signin_nocardid);
            setTipsView(mLoading, BasicTipsView.ERROR,mLv);
            return;
        }
        presenter.getMySignin();
    }


    @Override
    protected MySigninPresenter createPresenter() {
        return new MySigninPresenter(mActivity);
    }

    public static MySignTabFragment newInstance() {
        Bundle args = new Bundle();
        MySignTabFragment weekDayFragment = new MySignTabFragment();
        weekDayFragment.setArguments(args);
        return weekDayFragment;
    }

    @Override
    public JsonObject getRecordParam() {

        JsonObject param = new JsonObject();
        param.addProperty("cardNo", cardNo);
        // identityType is always T here, and no class or department filter is sent.
        param.addProperty("identityType", "T");
        // bean is set in init before the presenter is called, so init must run before this method.
        param.addProperty("signCardFlag", bean.getType());

        return param;
    }

    @Override
    public void showRecord(List<SigninRecordEntity> beans) {

        curRecords = beans;
        // A null or empty result shows the empty state and leaves the list's adapter as it was.
        if (CollUtils.isNull(beans)) {
            setTipsView(mLoading, BasicTipsView.EMPTY,mLv);
            return;
        }
        setTipsView(mLoading, BasicTipsView.NORMAL,mLv);
        // Each non-empty result gets a new adapter built on that list.
        MySigninAdapter adapter = new MySigninAdapter(getActivity(), beans);
        mLv.setAdapter(adapter);
    }

    @Override
    public void loading() {
        setTipsView(mLoading, BasicTipsView.LOADING,mLv);
    }

    @Override
    public void tips(String msg) {
        // The message is set before the switch to the error state so that the state shows it.
        mLoading.setErrorMsg(msg);
        setTipsView(mLoading, BasicTipsView.ERROR,mLv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event){
        //更新考勤时间
        LogUtil.i(TAG,"打卡了,重新请求数据");
        // Reloads on every successful sign while a card number is stored, bypassing init's check
        // for existing records.
        if (TextUtils.isEmpty(cardNo)) {
            return;
        }
        presenter.getMySignin();
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
