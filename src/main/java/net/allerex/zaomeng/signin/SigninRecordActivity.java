/*
 * Shows one user's sign-in records for a chosen day. onCreate reads the user entity and a teacher
 * flag from the launching Intent, fills the header, binds the list adapter, sets the starting date
 * and asks the presenter to load. getRecordParam builds the query from the shared isTeacher,
 * identityType and date fields at the moment it is called. The presenter's results come back
 * through loading, tips and showRecord, which switch the tips view and refill the list and totals.
 * The date dialog in init rewrites date and then asks the presenter again, so the newest choice is
 * what gets sent.
 */
package net.allerex.zaomeng.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.adapter.SignRecordAdapter;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;
import net.allerex.zaomeng.signin.data.entity.SigninUserEntity;
import net.allerex.zaomeng.signin.presenter.SignRecordPresenter;
import net.allerex.zaomeng.signin.view.ISignRecordView;

public class SigninRecordActivity extends BaseActivity<ISignRecordView, SignRecordPresenter> implements ISignRecordView {
    /**
     * These are the Intent extra keys read in onCreate. USER_SIGN_INFO is required, because cardNo
     * is read from that entity straight away.
     */
    public static final String USER_TYPE = "sign_type";
    public static final String USER_SIGN_INFO = "sign_info";
    public static final String USER_CLASSNAME = "sign_classname";
    @BindView(R2.id.sign_record_actionbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.sign_record_icon)
    BasicImageView mIconImageView;
    @BindView(R2.id.sign_record_name)
    TextView mName;
    @BindView(R2.id.sign_record_class)
    TextView mClassName;
    @BindView(R2.id.sign_year)
    TextView mYear;
    @BindView(R2.id.sign_month)
    TextView mMonth;

    @BindView(R2.id.sign_total_num)
    TextView mTotalNum;
    @BindView(R2.id.sign_no_num)
    TextView mNoSignNum;
    @BindView(R2.id.record_loading)
    BasicTipsView mLoadingView;
    @BindView(R2.id.record_lv)
    ListView mRecordLv;
    /**
     * Decides whether identityType is T or P, and whether classId goes into the query body.
     */
    private boolean isTeacher;
    private SigninUserEntity signUserBean;
    private String cardNo;
    private String identityType;
    /**
     * Becomes searchDate in getRecordParam. It starts as today and is replaced whenever the dialog
     * is confirmed.
     */
    private String date;
    /**
     * The same list instance is handed to the adapter, so showRecord refills it in place rather
     * than replacing it.
     */
    private List<SigninDataEntity> records;
    private SignRecordAdapter adapter;
    /**
     * Current month as a yyyy-MM string. It is used only by init to fill the year and month
     * labels.
     */
    private String month;
    @BindView(R2.id.sign_record_date)
    LinearLayout mDateChooseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_record_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        Intent sentIntent = getIntent();
        signUserBean = (SigninUserEntity) sentIntent.getSerializableExtra(USER_SIGN_INFO);
        cardNo = signUserBean.getCardNo();
        // Defaults to true, so a caller that leaves out the flag is treated as a teacher.
        isTeacher = sentIntent.getBooleanExtra(USER_TYPE, true);

        if (isTeacher) {
            identityType = "T";
        } else {
            identityType = "P";
            // For a non-teacher the class name comes as a separate extra and overwrites deptName,
            // so showUserInfo shows the class in the department label.
            String className = sentIntent.getStringExtra(USER_CLASSNAME);
            signUserBean.setDeptName(className);
        }
        //显示的是当前月份的信息
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; March gives 2 and the string ends in "-3".
        // DateUtil then re-formats it with the pattern yyyy-MM.
        month = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1);
        month = DateUtil.parseToStringYM(month, "yyyy-MM");
        records = new ArrayList<SigninDataEntity>();
        adapter = new SignRecordAdapter(this);
        // Binding the adapter to records before any load means later clear/addAll plus
        // notifyDataSetChanged is enough to show new rows.
        adapter.setRecords(records);
        mRecordLv.setAdapter(adapter);
        // getRecordParam reads date, so it has to be set before the first getMySignInfo call.
        date = DateUtil.getCurrentDate();
        presenter.getMySignInfo();
        init();
    }

    private void init() {
        mDateChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicDateDialog basicDateDialog = new BasicDateDialog(SigninRecordActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        // A year of 0 is treated as "no date picked": the query falls back to
                        // today and the year/month labels keep their old text.
                        if (year == 0) {
                            //未设置时间，默认显示当天
                            date = DateUtil.getCurrentDate();
                        } else {
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            // Month values below 10 get a leading zero, so 7 shows as "07" and 11
                            // stays "11". The same month value also goes unchanged into the date
                            // string above.
                            if(month< 10){
                                mMonth.setText("0"+month);
                            }else{
                                mMonth.setText(""+month);
                            }
                            mYear.setText(""+year);
                        }
                            // Runs in both branches, so every confirm of the dialog reloads the
                            // records.
                            presenter.getMySignInfo();
                    }
                });
                basicDateDialog.showDateDialog();
            }
        });

        // The split needs a '-': part 0 is the year and part 1 the month. The local month shadows
        // the field only inside this block.
        if (!StringUtils.isNull(month) && month.contains("-")) {
            String[] datas = month.split("-");
            String year = datas[0];
            String month = datas[1];

            mYear.setText(year);
            mMonth.setText(month);
        }
        showUserInfo();
    }

    private void showUserInfo() {
        mName.setText(signUserBean.getIdentityName());
        mClassName.setText(signUserBean.getDeptName());
        String picSub = signUserBean.getPicSummary();

        mIconImageView.setUrl(picSub, 100);
    }


    @Override
    protected SignRecordPresenter createPresenter() {
        return new SignRecordPresenter(SigninRecordActivity.this);
    }


    @Override
    public JsonObject getRecordParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardNo", signUserBean.getCardNo() );
        if (!isTeacher) {
            jsonObject.addProperty("classId", signUserBean.getClassId());
        }
        jsonObject.addProperty("identityId",signUserBean.getIdentityId() );
        jsonObject.addProperty("identityType",identityType );
        jsonObject.addProperty("searchDate", date);
        return jsonObject;
    }

    @Override
    public void showRecord(List<SigninDataEntity> signRecordEntityList) {
        // When CollUtils.isNull holds, only the EMPTY tips state is shown. The records list, the
        // adapter and both totals are left as they were.
        if (CollUtils.isNull(signRecordEntityList)) {
            setTipsView(mLoadingView, BasicTipsView.EMPTY, mRecordLv);

            return;
        }
        setTipsView(mLoadingView, BasicTipsView.NORMAL, mRecordLv);
        // Clear and addAll work on the list the adapter already holds, which keeps the adapter
        // pointing at the same instance.
        records.clear();
        records.addAll(signRecordEntityList);
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        int noNum = 0;    //总数与未签到数量
        int totalNum = 0;
        int sign;
        int unsign;
        // Every entry adds its signed and unsigned counts to the total and its unsigned count to
        // noNum. For example, entries 30/2 and 28/4 give a total of 64 and 6 not signed.
        for (SigninDataEntity data : signRecordEntityList) {
            sign = data.getSignInNum();
            unsign = data.getUnSignInNum();
            totalNum += sign + unsign;
            noNum += unsign;
        }
        mTotalNum.setText("" + totalNum);
        mNoSignNum.setText("" + noNum);
    }

    @Override
    public void loading() {
        setTipsView(mLoadingView, BasicTipsView.LOADING, mRecordLv);
    }

    @Override
    public void tips(String errorMsg) {
        // The message is set before switching to the ERROR state, so the error view opens with the
        // new text.
        mLoadingView.setErrorMsg(errorMsg);
        setTipsView(mLoadingView, BasicTipsView.ERROR, mRecordLv);

    }
}
