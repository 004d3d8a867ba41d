/*
 * Shows one contact's details, taken from a UserInfoBean passed in the launching Intent along with
 * a display type and an optional class name. onCreate reads these extras, and findViewById then
 * fills the bound views: the name, the mobile number, an optional short number row, and a subject
 * or class row chosen by type. The tel field is shared state. The call and SMS click handlers
 * store the contact's mobile number there before validating it, and the dialer list built by
 * getTelView checks that same field. Calls go through a confirm dialog, and the chat button opens
 * ConversationActivity and closes this screen.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.RegexUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * 联系人详情：头像、姓名、电话、短号，以及学科或班级
 */

public class IMDetailActivity extends BaseActivity {
    @BindView(R.id.contact_detail_toolbar)
    BasicToolBar mToolbar;
    @BindView(R.id.im_portrait_pic)
    BasicImageView mHeadIcon;
    @BindView(R.id.address_name)
    TextView mName;
    @BindView(R.id.address_tel)
    TextView mTel;
    @BindView(R.id.im_shortnum_layout)
    LinearLayout mShortNumLayout;
    @BindView(R.id.im_send_msg)
    Button mSendMsgLayout;
    @BindView(R.id.im_detail_text1_title)
    TextView mText1Title;
    @BindView(R.id.im_detail_text1)
    TextView mText1;
    @BindView(R.id.im_detail_text2)
    TextView mText2;

    @BindView(R.id.im_detail_line)
    ImageView mLine;

    private Handler mHandler;
    /**
     * Contact being shown. It is read once in onCreate and dereferenced by every handler, so the
     * launching Intent must carry it under USER_BEAN.
     */
    private UserInfoBean userInfo;
    /**
     * Number last read by toTelClick or toMsgClick. The confirm dialog callback and the getTelView
     * listener read it later, after the click has returned.
     */
    private String tel;

    /**
     * Intent extra keys that callers use to pass the Serializable contact, the class name and the
     * display type.
     */
    public static final String USER_BEAN = "user_bean";

    public static final String STU_CLASSNAME = "class_name";

    public static final String STU_TYPE = "user_type";

    //用来加载不同样式
    private int type;

    /**
     * Class name shown for type 2. It starts as the STU_CLASSNAME extra and is set again in
     * findViewById, from the local class table when the user is a teacher.
     */
    private String currentClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.im_contact_detail_title);
        userInfo = (UserInfoBean) getIntent().getSerializableExtra(USER_BEAN);
        currentClass = getIntent().getStringExtra(STU_CLASSNAME);
        // A missing type extra defaults to 0, which matches neither branch in findViewById, so the
        // subject or class row gets no text.
        type = getIntent().getIntExtra(STU_TYPE, 0);
        mHandler = new Handler();
        // Must run after ButterKnife.bind and after userInfo is read, because it writes contact
        // data into the bound views.
        findViewById();
    }

    /**
     * Fills all views from userInfo and the type. Despite its name, it looks up no views itself,
     * since ButterKnife has already bound them.
     */
    private void findViewById() {
        mName.setText(userInfo.getName());
        // The short number row and its divider are made visible only when a short number exists.
        // Otherwise the visibility from the layout is left unchanged.
        if (!StringUtils.isNull(userInfo.getShortNum())) {
            mShortNumLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mText2.setText(userInfo.getShortNum());
        }
        mTel.setText(userInfo.getMtel());
            // 类型 1、3 显示学科，类型 2 显示班级
            if (type == 1 || type == 3) {
                mText1Title.setText("学科：");
                String subject = userInfo.getSubject();
                // Drops everything from the last comma onward. For example, "Math,English,"
                // becomes "Math,English", and "Math,English" becomes "Math". A null value, or one
                // without a comma, is shown as is.
                subject = (StringUtils.isNull(subject) || subject.lastIndexOf(",") == -1) ? subject : subject
                        .substring(0, subject.lastIndexOf(","));
                mText1.setText(subject);
            } else if (type == 2) {
                if(Utils.isTeacher()){
                   // Teachers resolve the name from ClassService by class id. This requires
                   // getClassid to be a decimal long, because Long.parseLong throws
                   // NumberFormatException otherwise.
                   currentClass =  ClassService.getInstance().getClass4Id(Long.parseLong(userInfo.getClassid())).getClassname();
                }else{
                    //非教师端使用传入的班级名
                    currentClass = getIntent().getStringExtra(STU_CLASSNAME);
                }
                mText1Title.setText("班级：");
                mText1.setText(currentClass);
            }
        //家长端隐藏执行操作
        if (Utils.isFamily()) {
            mSendMsgLayout.setVisibility(View.GONE);
        }
        // A non-empty picture URL is loaded into the avatar. Otherwise the default contact picture
        // is shown.
        if (!StringUtils.isNull(userInfo.getPicsummary())) {
            mHeadIcon.setUrl(userInfo.getPicsummary(), 100);
        } else {
            mHeadIcon.setImageResource(R.mipmap.contact_pic_default);
        }

    }

    /**
     * Accepts a number that matches either the mobile or the simple telephone pattern. It asks for
     * confirmation in a dialog with a cancel button, and only the OK action opens the dialer.
     */
    @OnClick(R.id.to_tel)
    public void toTelClick(View v) {
        tel = userInfo.getMtel();
        // Null, empty and pattern-failing numbers all end in the same error toast.
        if (!StringUtils.isEmpty(tel)) {
            if (RegexUtils.isMobileExact(tel) || RegexUtils.isTelSiample(tel)) {
                tipsDialog(getString(R.string.im_contact_tel_tips), new BaseDialogControl() {
                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }

                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        toTel(tel);
                    }
                });
            } else {
                AppToast.showToast(R.string.im_tel_error);
            }
        } else {
            AppToast.showToast(R.string.im_tel_error);
        }
    }

    /**
     * SMS is offered only for numbers that pass the exact mobile pattern. Landline-style numbers
     * that toTelClick accepts are rejected here with the error toast.
     */
    @OnClick(R.id.to_msg)
    public void toMsgClick(View v) {
        tel = userInfo.getMtel();
        if (!StringUtils.isEmpty(tel)) {
            if (RegexUtils.isMobileExact(tel)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                // The smsto: URI with ACTION_SENDTO lets the system pick an SMS app with the
                // recipient prefilled.
                intent.setData(Uri.parse("smsto:" + userInfo.getMtel()));
                startActivity(intent);
            } else {
                AppToast.showToast(R.string.im_tel_error);
            }
        } else {
            AppToast.showToast(R.string.im_tel_error);
        }
    }

    /**
     * Opens a one-to-one conversation, passing the contact's name as the title and the contact id
     * as userName. This screen is then finished, so Back from the chat skips the detail page.
     */
    @OnClick(R.id.im_send_msg)
    public void sendMsgClick(View v) {
        Intent intent = new Intent(mActivity, ConversationActivity.class);
        intent.putExtra("conv_title", userInfo.getName());
        intent.putExtra("isGroup", false);
        intent.putExtra("userName", userInfo.getId());
        startActivity(intent);
        finish();
    }

    //打开拨号界面
    private void toTel(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only prefills the number in the dialer. The user still places the call
        // there.
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds a dialog whose body is the two-number list from getTelView. The dialog shows only a
     * cancel button, because each entry dials on tap.
     */
    private void showListDialog() {
        BaseDialogManager baseDialogManager = new BaseDialogManager(this);
        baseDialogManager.setDialogControl(new BaseDialogControl() {
            @Override
            public View setCustomView() {
                return getTelView();
            }

            @Override
            public String dialogTitle() {
                return getString(R.string.im_choose_tel_tips);
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public boolean isShowOkBtn() {
                return false;
            }
        });
        baseDialogManager.showTipsDialog();
    }

    /**
     * Returns a vertical list with the mobile number first and the short number second. The top
     * and bottom margins of 20 are set in pixels, as LayoutParams expects.
     */
    private View getTelView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = 20;
        linearParams.bottomMargin = 20;
        linearLayout.setLayoutParams(linearParams);
        TextView telOne = new TextView(this);
        telOne.setText(userInfo.getMtel());
        telOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern check reads the tel field, which holds the number stored by the most
                // recent toTelClick or toMsgClick call. It then dials getMtel.
                if (RegexUtils.isMobileExact(tel) || RegexUtils.isTelSiample(tel)) {
                    toTel(userInfo.getMtel());
                } else {
                    AppToast.showToast(R.string.im_tel_error);
                }
            }
        });
        TextView telTwo = new TextView(this);
        telTwo.setText(userInfo.getShortNum());
        telTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The short number is dialed without any pattern check.
                toTel(userInfo.getShortNum());
            }
        });
        linearLayout.addView(telOne);
        linearLayout.addView(telTwo);
        return linearLayout;

    }

    /**
     * No presenter is created for this screen. All logic lives in the activity.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


}
