/*
 * Shows one contact's details from a UserInfoBean passed in the starting intent and lets the user
 * call or text that contact. onCreate reads the bean, a class name and a type code from the
 * intent, then findViewById fills the views. The type decides whether the second field shows the
 * subject (1 or 3) or the class (2). toTelClick and toMsgClick check the stored numbers before
 * handing off to the dialer or an SMS app. When both a full and a short number exist,
 * showListDialog and getTelView build a chooser, and the tel field set on each call tap is read
 * again by the chooser's listener.
 */
package net.allerex.zaomeng.component_user.module.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;

public class IMDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. Callers must put a UserInfoBean under USER_BEAN, since onCreate casts it
     * and findViewById dereferences it without a null check.
     */
    public static final String USER_BEAN = "user_bean";
    public static final String STU_CLASSNAME = "class_name";
    public static final String STU_TYPE = "user_type";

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
    @BindView(R.id.im_detail_text1_title)
    TextView mText1Title;
    @BindView(R.id.im_detail_text1)
    TextView mText1;
    @BindView(R.id.im_detail_text2)
    TextView mText2;
    @BindView(R.id.im_detail_line)
    ImageView mLine;

    //用户信息
    private UserInfoBean userInfo;

    //班级类
    private String currentClass;
    /**
     * 1 and 3 show the subject and 2 shows the class; any other value, including the default 0,
     * leaves the second field as the layout defines it.
     */
    private int type;
    //电话号码
    private String tel,shortTel;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_detail_activity);
        // Binding must come before the toolbar calls below, which need mToolbar to be set.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.im_contact_detail_title);
        userInfo = (UserInfoBean) getIntent().getSerializableExtra(USER_BEAN);
        currentClass = getIntent().getStringExtra(STU_CLASSNAME);
        type = getIntent().getIntExtra(STU_TYPE,0);
        mHandler = new Handler();
        // Runs after the intent extras are read, because it fills the views from userInfo, type
        // and currentClass.
        findViewById();
    }

    private void findViewById() {
        mName.setText(userInfo.getName());
        // The short-number row and its divider are only made visible here; without a short number
        // they keep the layout's visibility.
        if(!StringUtils.isNull(userInfo.getShortNum())){
            mShortNumLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mText2.setText(userInfo.getShortNum());
        }
        mTel.setText(userInfo.getMtel());
        if(type == 1 || type == 3){
            mText1Title.setText("学科：");
            String subject = userInfo.getSubject();
            if(!StringUtils.isNull(subject)){
                // Drops everything from the last comma on: "Math,English," becomes "Math,English",
                // and "Math,English" becomes "Math".
                int lastIndex = subject.lastIndexOf(",");
                if(lastIndex!=-1){
                    subject = subject.substring(0,lastIndex);
                }
            }
            mText1.setText(subject);

        }else if (type == 2){
            // For a teacher, the class name comes from ClassService by the bean's class id, which
            // must parse as a long, or Long.parseLong throws NumberFormatException. Otherwise the
            // class name is the intent's value, the same one onCreate already stored.
            if (Utils.isTeacher()) {
                currentClass = ClassService.getInstance().getClass4Id(Long.parseLong(userInfo.getClassid()))
                        .getClassname();
            } else {
                currentClass = getIntent().getStringExtra(STU_CLASSNAME);
            }
            mText1Title.setText("班级：");
            mText1.setText(currentClass);
        }
        if (!StringUtils.isNull(userInfo.getPicsummary())) {
            mHeadIcon.setUrl(userInfo.getPicsummary(), 100);
        } else {
            mHeadIcon.setImageResource(R.mipmap.user_contact_pic_default);
        }
    }

    @OnClick(R.id.to_tel)
    public void toTelClick(View view) {
        tel = userInfo.getMtel();
        shortTel = userInfo.getShortNum();
        // Three cases: both numbers present opens the chooser; only the full number present asks
        // for confirmation before dialing; no full number shows an error toast, even when a short
        // number exists.
        if(!StringUtils.isEmpty(shortTel)&&!StringUtils.isEmpty(tel)){
            showListDialog();
        }else if(StringUtils.isEmpty(shortTel)&&!StringUtils.isEmpty(tel)){
            // The full number must pass at least one of the two RegexUtils checks; the short
            // number is not checked on this path.
            if(!RegexUtils.isMobileExact(tel)&&!RegexUtils.isTelSiample(tel)){
                AppToast.showToast(R.string.user_im_tel_error);
                return;
            }
            // The OK action dials tel, and the dialog also shows a cancel button.
            tipsDialog(getString(R.string.user_im_contact_tel_tips), new BaseDialogControl(){
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    toTel(tel);
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
        }else{
            AppToast.showToast(R.string.user_im_tel_error);
        }
    }

    @OnClick(R.id.to_msg)
    public void toMsgClick(View view) {
        tel = userInfo.getMtel();
        if(!StringUtils.isEmpty(tel)){
            // Only numbers accepted by isMobileExact can be texted, so a number accepted only by
            // isTelSiample can be dialed but not texted.
            if(!RegexUtils.isMobileExact(tel)){
                AppToast.showToast(R.string.user_im_tel_error);
                return;
            }
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the number.
            sendIntent.setData(Uri.parse("smsto:" + userInfo.getMtel()));
            startActivity(sendIntent);
        }else{
            AppToast.showToast(R.string.user_im_tel_error);
        }
    }

    private void  toTel(String tel){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent tell_intent = new Intent(Intent.ACTION_DIAL);
        tell_intent.setData(Uri.parse("tel:"+tel));
        startActivity(tell_intent);
    }

    /**
     * These three overrides only call the superclass method.
     */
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
     * A chooser with one row per number and only a cancel button. Tapping a row dials directly,
     * without the confirm step used for a single number.
     */
    private void showListDialog() {
        BaseDialogManager dialogManager = new BaseDialogManager(this);
        dialogManager.setDialogControl(new BaseDialogControl(){
            @Override
            public String dialogTitle() {
                return IMDetailActivity.this.getString(R.string.user_im_choose_tel_tips);
            }

            @Override
            public View setCustomView() {
                return getTelView();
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
        dialogManager.showTipsDialog();
    }

    private View getTelView(){
        LinearLayout telLayout = new LinearLayout(this);
        telLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 20;
        params.bottomMargin = 20;
        telLayout.setLayoutParams(params);
        TextView tel = new TextView(this);
        tel.setText(userInfo.getMtel());
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the tel field set in toTelClick, which holds the same value that
                // userInfo.getMtel() shows in this row.
                if(!RegexUtils.isMobileExact(IMDetailActivity.this.tel)&&!RegexUtils.isTelSiample(IMDetailActivity.this.tel)){
                    AppToast.showToast(R.string.user_im_tel_error);
                    return;
                }
                toTel(userInfo.getMtel());
            }
        });
        TextView shortTel = new TextView(this);
        shortTel.setText(userInfo.getShortNum());
        shortTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The short number is dialed without any format check.
                toTel(userInfo.getShortNum());
            }
        });

        telLayout.addView(tel);
        telLayout.addView(shortTel);
        return telLayout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter; all of its work is done in the activity.
        return null;
    }
}
