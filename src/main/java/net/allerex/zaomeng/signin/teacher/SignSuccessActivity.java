/*
 * Shows the outcome of a sign-in: a status text, the sign time and the place, all read from intent
 * extras in init. The page has no presenter, so createPresenter returns null.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

/**
 * 签到成功页
 */

public class SignSuccessActivity extends BaseActivity {

    @BindView(R.id.signin_success_tb)
    BasicToolBar mToolbar;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_position)
    TextView mTvPosition;

    /**
     * Extra keys. A launcher must supply all three, because init parses the time and reads the
     * location directly.
     */
    public static final String KEY_OF_STATUS = "key_of_status";
    public static final String KEY_OF_SIGN_TIME = "key_of_sign_time";
    public static final String KEY_OF_BDLOCATION = "key_of_BDLocation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_success_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        init();
    }

    private void init() {
        final Intent intent = getIntent();
        String status = intent.getStringExtra(KEY_OF_STATUS);
        String time = intent.getStringExtra(KEY_OF_SIGN_TIME);
        // The time extra must be a numeric string; it is parsed as a long and shown as "yy-MM-dd
        // HH:mm". The location arrives as a Parcelable.
        BDLocation location = intent.getParcelableExtra(KEY_OF_BDLOCATION);

        //状态
        mTvStatus.setText(status);
        //时间
        mTvTime.setText(DateUtil.timeConvert(Long.parseLong(time), "yy-MM-dd HH:mm"));
        //位置
        String province = location.getProvince() == null ? "" : location.getProvince();//省
        // Without these checks, a null part would appear as the text "null" in the concatenation
        // below.
        String city = location.getCity() == null ? "" : location.getCity();//市
        String district = location.getDistrict() == null ? "" : location.getDistrict();//区
        String street = location.getStreet() == null ? "" : location.getStreet();//街道
        // The four parts are joined with no separator. A null part is shown as empty.
        mTvPosition.setText(province + city + district + street);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed because the page only displays data from the intent.
        return null;
    }
}
