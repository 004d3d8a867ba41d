/*
 * Shows a student's sign-in items for today and lets the student sign in by hand. onCreate fills
 * the toolbar and date, then asks the presenter for the campus card number. shwoCard stores that
 * number and calls presenter.getMySigin, and the result arrives in showSigninInfo to fill the
 * list. Tapping a row's sign button goes through judgeTime, which stores configId and calls
 * presenter.publishSignin; signinSuccess then reloads the list. The presenter reads its request
 * bodies back through getSignRecordParam and getPublishParam, so cardNo must be set before loading
 * and configId before publishing.
 */
package net.allerex.zaomeng.signin.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.PictureZoomActivity;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.SignMyRecordActivity;
import net.allerex.zaomeng.signin.data.entity.SigninCard;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.presenter.StuMySignPresenter;
import net.allerex.zaomeng.signin.teacher.SigninRightService;
import net.allerex.zaomeng.signin.view.IStuSigninView;

/**
 * 学生签到页面
 */

public class SigninStudentActivity extends BaseActivity<IStuSigninView, StuMySignPresenter> implements IStuSigninView {

    @BindView(R.id.stu_signin_tb)
    BasicToolBar mToolbar;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.loading)
    BasicTipsView mLoading;

    @BindView(R.id.lv)
    ListView mLv;

    /**
     * Backing list for the adapter. It is cleared and refilled in place rather than replaced, so
     * the adapter that is built once keeps seeing the current rows.
     */
    List<SigninRecordEntity> mList = new ArrayList<>();
    /**
     * Entry read from the "open_flag" extra. onCreate casts it and uses it at once for the title,
     * so the launching intent must carry it.
     */
    private WorkBeachEntity workBeachEntity;
    /**
     * Set only by shwoCard from a non-empty card result; both request bodies read it.
     */
    private String cardNo;//校园卡号
    /**
     * Created on the first non-empty list and reused for every later load.
     */
    BasicCommonAdapter<SigninRecordEntity> adapter;

    /**
     * Config id of the row being signed. judgeTime sets it just before publishSignin so that
     * getPublishParam can send it.
     */
    private String configId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_student_sign_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setAppToolBarListener(toolBarListener);
        //获取值
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        mToolbar.setRightTitle(R.string.signin_record);

        mTvWeek.setText(DateUtil.getWeekOfDate(this, new Date(), 1));
        mTvDate.setText(DateUtil.getToday());
        // Starts the load chain. Nothing is listed until the card number comes back in shwoCard,
        // which then requests the sign-in list.
        presenter.getCardNo();
    }

    /**
     * The left button closes the page, the middle button does nothing, and the right button opens
     * the record page.
     */
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            //打开学生签明细
            Intent intent = new Intent(SigninStudentActivity.this, SignMyRecordActivity.class);
            // The flag is sent as false because this page only serves the student's view.
            intent.putExtra("key_of_isteacher", false);
            startActivity(intent);
        }
    };

    @Override
    protected StuMySignPresenter createPresenter() {
        return new StuMySignPresenter(this);
    }

    /**********************************回调方法*****************************************/

    @Override
    public JsonObject getSignRecordParam() {
        // Body for loading the list: the card number, the login user's class id as an Integer, and
        // identity type "P".
        JsonObject param = new JsonObject();
        param.addProperty("cardNo", cardNo);
        param.addProperty("classId", Integer.valueOf(getLoginUser().getClassId()));
        param.addProperty("identityType", "P");
        return param;
    }

    @Override
    public JsonObject getPublishParam() {
        // Body for a hand sign-in. configId is whatever judgeTime last stored, so this only makes
        // sense after judgeTime has set it.
        JsonObject param = new JsonObject();
        param.addProperty("cardNo", cardNo);
        param.addProperty("configId", configId);
        param.addProperty("studentName", getLoginUser().getLoginName());
        return param;
    }

    @Override
    public int loginId() {
        // The cast narrows the login user's id to the int that the view interface returns.
        return (int) getLoginUser().getId();
    }


    @Override
    public void shwoCard(SigninCard card) {
        // A non-empty card number is saved under "signin_card_no" in shared preferences and in
        // cardNo before the list request, because getSignRecordParam reads cardNo. An empty one
        // means no card is bound: the empty tips view takes the list's place with that message,
        // and no list request is made.
        if (!StringUtils.isNull(card.data)) {
            AppSharPre.put(this, "signin_card_no", card.data);
            cardNo = card.data;

            //去请求数据
            presenter.getMySigin();
        } else {
            mLoading.setEmptyMsg(R.string.signin_nocardid);//滞空,以告诉 用户未绑定
            setTipsView(mLoading, BasicTipsView.EMPTY, mLv);
        }

    }

    /**
     * Called after a hand sign-in succeeds. It closes the submitting dialog opened in judgeTime
     * and reloads the list so the row shows as signed.
     */
    @Override
    public void signinSuccess() {
        //移除
        dismissDialog();
        //去请求数据
        presenter.getMySigin();
    }

    @Override
    public void showSigninInfo(List<SigninRecordEntity> entities) {
        // A null or empty result shows the empty tips view and leaves the old rows and adapter
        // untouched.
        if (CollUtils.isNull(entities)) {
            setTipsView(mLoading, BasicTipsView.EMPTY, mLv);
        } else {
            setTipsView(mLoading, BasicTipsView.NORMAL, mLv);
            // Rows are copied into mList in place so the existing adapter sees them on
            // notifyDataSetChanged.
            mList.clear();
            mList.addAll(entities);

            if (adapter == null) {
                // Binds each row. signFlag 1 gives the grey "已签" button, disabled, with the sign
                // time. Any other value gives the yellow "签到" button, enabled, with an empty time.
                adapter = new BasicCommonAdapter<SigninRecordEntity>(this, mList, R.layout.signin_my_sign_lv) {
                    @Override
                    public void convert(final ViewHolder holder, final SigninRecordEntity item, int position) {
                        //初始布局
                        boolean singned = item.getSignFlag() == 1;//是否已签到
                        holder.setTextView(R.id.tv_sign_type, item.getConfigName())
                                .setTextView(R.id.tv_sign_time, item.getSignTimeRange())
                                .setTextView(R.id.tv_sign, singned ? "已签" : "签到")
                                .setImageView(R.id.tv_sign, singned ? R.drawable.signin_shape_sign_graybtn : R.drawable.signin_shape_sign_yellowbtn);

                        //显示体温
                        if (!StringUtils.isNull(item.getTemperature())) {
                            String temper = item.getTemperature();
                            TextView tv_temperature = holder.getItemView(R.id.tv_temperature);
                            // Below 37.5 uses the normal text colour, and 37.5 or more uses red;
                            // for example "37.4" is normal and "37.5" is red. The temperature text
                            // must parse as a float.
                            if (Float.parseFloat(temper) < 37.5) {
                                holder.setTextView(R.id.tv_temperature, temper + "℃");
                                tv_temperature.setTextColor(getResources().getColor(R.color.basic_text_color));
                            } else {
                                holder.setTextView(R.id.tv_temperature, temper + "℃");
                                tv_temperature.setTextColor(getResources().getColor(R.color.basic_red));
                            }
                            // Visibility is set in both branches because ListView reuses row
                            // views. Without the GONE branch, a recycled row could show another
                            // item's temperature.
                            holder.getItemView(R.id.tv_temperature).setVisibility(View.VISIBLE);
                        } else {
                            holder.getItemView(R.id.tv_temperature).setVisibility(View.GONE);
                        }

                        //显示照片
                        String filePath = item.getPhotoPath();
                        // Same reuse rule as the temperature: a row with no photo path must hide
                        // the image, or it would keep a previous row's picture.
                        if (!StringUtils.isNull(filePath)) {
                            Glide.with(SigninStudentActivity.this)
                                    .load(filePath)
                                    .into((ImageView) holder.getItemView(R.id.iv_sign));
                            holder.getItemView(R.id.iv_sign).setVisibility(View.VISIBLE);
                        } else {
                            holder.getItemView(R.id.iv_sign).setVisibility(View.GONE);
                        }

                        //点击事件
                        holder.getItemView(R.id.iv_sign).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SigninStudentActivity.this, PictureZoomActivity.class);
                                intent.putExtra("urlphoto", item.getPhotoPath());
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(SigninStudentActivity.this, v, "自定义String");
                                ActivityCompat.startActivity(SigninStudentActivity.this, intent, options.toBundle());
                            }
                        });


                        //点击事件
                        holder.getItemView(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hand sign-in needs the hand-sign right. Without it only a toast
                                // appears and no request is made.
                                if (SigninRightService.hasHandSignRight()) {
                                    judgeTime(item);
                                } else {
                                    AppToast.showToast("未配置手动签到权限");
                                }
                            }
                        });

                        //启用禁用签到按钮
                        TextView tv_signed = holder.getItemView(R.id.tv_sign);
                        if (singned) {//已签到
                            // signTime is parsed as a long and shown as HH:mm; an empty value
                            // leaves the time blank.
                            if (!StringUtils.isNull(item.getSignTime()))
                                holder.setTextView(R.id.tv_create_time, DateUtil.timeConvert(Long.parseLong(item.getSignTime()), "HH:mm"));
                            else
                                holder.setTextView(R.id.tv_create_time, "");
                            // A signed row's button is disabled so it cannot be submitted again.
                            // The else branch re-enables it because row views are reused.
                            tv_signed.setEnabled(false);

                        } else {//未签到
                            holder.setTextView(R.id.tv_create_time, "");
                            tv_signed.setEnabled(true);
                        }


                    }
                };
                mLv.setAdapter(adapter);
            } else {
                // Later loads only notify the adapter, which works because mList was refilled in
                // place above.
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * 是否在签到时间内
     */
    private void judgeTime(SigninRecordEntity entity) {

        // The range is expected as two HH:mm times joined by "-", for example "07:30-08:00".
        String signTimeRange = entity.getSignTimeRange();//取得时间

        try {
            String startTime = signTimeRange.split("-")[0];
            String endTime = signTimeRange.split("-")[1];

            // Both bounds and the current time are parsed with the same HH:mm pattern, so all
            // three fall on the same default day and only hours and minutes are compared.
            // Formatting and reparsing "now" drops its date and seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Calendar dateStart = Calendar.getInstance();//开始时间
            Calendar dateEnd = Calendar.getInstance();//结束时间
            Calendar dateNow = Calendar.getInstance();//当前时间

            dateStart.setTime(sdf.parse(startTime));
            dateEnd.setTime(sdf.parse(endTime));
            dateNow.setTime(sdf.parse(sdf.format(new Date())));

            // 现在时间和开始时间比
            int resultSatrt = dateNow.compareTo(dateStart);
            // 现在时间和结束时间比
            int resultEnd = dateNow.compareTo(dateEnd);
            // 0 ，代表两个时间相等
            // 1 ，代表前一个时间大于后一个时间
            // -1，代表前一个时间小于后一个时间

            if (resultSatrt >= 0 && resultEnd <= 0) {
                // configId is stored before publishSignin because getPublishParam reads it back
                // from the field.
                configId = entity.getConfigId() + "";
                tipsProgressDialog(getString(R.string.basic_submitting2));
                presenter.publishSignin();
            } else {
                AppToast.showToast(R.string.signin_singn_error_time);
            }
        } catch (Exception e) {
            // A range without "-" or a bound that fails to parse ends here. The exception is
            // printed, and nothing is submitted or shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void loading() {
        // Shows the loading state in place of the list while a request runs.
        setTipsView(mLoading, BasicTipsView.LOADING, mLv);
    }

    @Override
    public void tips(String msg) {
        // Closes any submitting dialog first, so a failed sign-in does not leave it open behind
        // the error view.
        dismissDialog();
        mLoading.setErrorMsg(msg);
        setTipsView(mLoading, BasicTipsView.ERROR, mLv);
    }
}
