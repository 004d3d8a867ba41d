/*
 * Shows the logged-in user's profile rows, filled from the stored login user, and routes each
 * tappable row to an edit, call, view or history screen. Edit screens are started for a result so
 * the rows can be refreshed when they return. A new portrait goes from the picker to a 220×220
 * crop written into a temp file in the disk cache directory, then to an OSS upload and
 * presenter.updatePic. updatePicSuccess then stores the URL, posts an UpdateHeadViewEvent and
 * deletes the temp file. For non-teachers the presenter is also asked for the class teacher, whose
 * name and phone come back through showClassTeacher.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.event.UpdateHeadViewEvent;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.data.entity.TeacherHistoryBean;
import net.allerex.zaomeng.component_user.presenter.PersonPresenter;
import net.allerex.zaomeng.component_user.ui.PersonalItemView;
import net.allerex.zaomeng.component_user.view.IPersonView;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity<IPersonView, PersonPresenter> implements IPersonView {

    /**
     * Request code shared by both ways of opening the photo picker, the portrait tap and the
     * picture row; onActivityResult uses it to send the chosen photo on to cropping.
     */
    private final static int REQUEST_CAMERA_CODE = 11;
    @BindView(R2.id.personal_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.portrait_pic)
    BasicImageView portraitPic;
    @BindView(R2.id.personal_name)
    PersonalItemView mNameItem;
    @BindView(R2.id.personal_username)
    PersonalItemView mUserNameItem;
    @BindView(R2.id.personal_tel)
    PersonalItemView mTelItem;
    @BindView(R2.id.personal_short_num)
    PersonalItemView mShortNumItem;
    @BindView(R2.id.personal_school)
    PersonalItemView mSchoolItem;
    @BindView(R2.id.personal_password)
    PersonalItemView mPwdItem;
    @BindView(R2.id.personal_my_history)
    PersonalItemView mHistoryItem;
    @BindView(R2.id.personal_class_name)
    PersonalItemView mClassNameItem;
    @BindView(R2.id.personal_teacher_name)
    PersonalItemView mTeacherNameItem;
    @BindView(R2.id.personal_teacher_tel)
    PersonalItemView mTeacherTelItem;

    /**
     * Set in the crop branch of onActivityResult, possibly replaced by the path ImageUtil.savePic
     * returns, and read by uploadImagFile.
     */
    private String picPath = null;//裁剪后的图片路径
    /**
     * Disk cache directory from SDCardUtils; the crop target, the file checked after cropping and
     * the file delTemp removes are all this string plus "crop_temp.jpg".
     */
    private String sdCardPath;
    private Uri crop_pic;
    /**
     * Remote URL of the uploaded portrait; set by the upload success callback just before
     * presenter.updatePic, and read back in updatePicSuccess.
     */
    private String imgPath;
    /**
     * One listener serves several views and dispatches on the clicked view's id; init attaches it
     * to the portrait and to the nickname, phone, short number, password, history and
     * teacher-phone rows.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.portrait_pic) {
                // With no stored picture URL the tap starts the picker for a single photo with the
                // camera allowed; with one, it opens ImageActivity to show the current portrait
                // instead.
                String filePath = LoginUserSer.getInstance().get().getPicUrl();
                if (StringUtils.isEmpty(filePath)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(1); // 最多选择照片数量
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    Intent intent = new Intent(mActivity, ImageActivity.class);
                    intent.putExtra("EXTRA_URL", filePath);
                    startActivity(intent);
                }
            } else if (R.id.personal_teacher_tel == v.getId()) {
                // tel stays null until showClassTeacher stores the teacher's number, so an early
                // tap shows the hint toast instead of dialling.
                if (!StringUtils.isNull(tel)) {
                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly rather than opening the dialler, and
                    // needs the CALL_PHONE permission.
                    intent.setAction(Intent.ACTION_CALL); // 拨打电话
                    intent.setData(Uri.parse("tel:" + tel));
                    startActivity(intent);
                } else {
                    AppToast.showToast(R.string.user_personal_teacher_tel_tips);
                }
            } else if (R.id.personal_name == v.getId()) {
                toModfiy(ModfiyInfoActivity.NAME);
            } else if (R.id.personal_username == v.getId()) {
                // 修改昵称
                toModfiy(ModfiyInfoActivity.NICKNAME);
            } else if (R.id.personal_tel == v.getId()) {
                // 修改电话
                toModfiy(ModfiyInfoActivity.TEL);
            } else if (R.id.personal_short_num == v.getId()) {
                // 修改短号
                toModfiy(ModfiyInfoActivity.SHORTNUM);
            } else if (R.id.personal_password == v.getId()) {
                // 修改密码
                Intent intent = new Intent(PersonInfoActivity.this, ModfiyPwdActivity.class);
                startActivity(intent);
            } else if (R.id.personal_my_history == v.getId()) {
                // 查看历史记录
                Intent intent = new Intent(PersonInfoActivity.this, MyHistorylActivity.class);
                startActivity(intent);
            }
        }
    };
    private String teachername;
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_person_info_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        sdCardPath = SDCardUtils.getDiskCacheDir(this);
        // The separator is appended only when the returned path contains no "/" at all; every
        // later use appends "crop_temp.jpg" straight onto this string.
        if (sdCardPath.lastIndexOf("/") == -1) {
            sdCardPath = sdCardPath + File.separator;
        }
        crop_pic = Uri.parse("file:///" + sdCardPath + "crop_temp.jpg");
        init();
    }

    private void init() {
        // Rows are filled once from the stored login user; only the nickname, phone and short
        // number are refreshed later, in onActivityResult.
        LoginUserEntity user = getLoginUser();
        mToolbar.setTitle(R.string.user_personal_title);
        portraitPic.setUrl(user.getPicUrl(), 100);
        portraitPic.setOnClickListener(onClick);
        // The name row hides its arrow and gets no click listener, as do the school, class and
        // teacher-name rows below.
        mNameItem.setTitle(R.string.user_personal_name);
        mNameItem.setNameTextColor(R.color.basic_text_color);
        mNameItem.showArror(View.INVISIBLE);
        mNameItem.setName(user.getLoginName());
        mUserNameItem.setTitle(R.string.user_personal_username);
        mUserNameItem.setOnClickListener(onClick);
        mUserNameItem.setName(user.getNickName());
        mTelItem.setTitle(R.string.user_personal_tel);
        mTelItem.setOnClickListener(onClick);
        mTelItem.setName(user.getPhone());
        mShortNumItem.setTitle(R.string.user_personal_shortnum);
        mShortNumItem.setOnClickListener(onClick);
        mShortNumItem.setName(user.getShortNum());
        mShortNumItem.showArror(View.INVISIBLE);

        mSchoolItem.setTitle(R.string.user_personal_school);
        mSchoolItem.setNameTextColor(R.color.basic_text_color);
        mSchoolItem.showArror(View.INVISIBLE);
        mSchoolItem.setName(user.getShoolName());
        mPwdItem.setTitle(R.string.user_personal_pwd);
        mPwdItem.setName(R.string.user_personal_modify_pwd);
        mPwdItem.setNameTextColor(R.color.basic_text_color);
        mPwdItem.setOnClickListener(onClick);
        mPwdItem.showBottomLine(View.GONE);

        mHistoryItem.setTitle(R.string.user_personal_my_history);
        mHistoryItem.setName(R.string.user_personal_view_history);
        mHistoryItem.setOnClickListener(onClick);

        mClassNameItem.setTitle(R.string.user_personal_in_class);
        mClassNameItem.setNameTextColor(R.color.basic_text_color);
        mClassNameItem.showArror(View.INVISIBLE);
        mClassNameItem.setName(user.getClassName());

        mTeacherNameItem.setTitle(R.string.user_personal_teachername);
        mTeacherNameItem.showArror(View.INVISIBLE);

        mTeacherTelItem.setTitle(R.string.user_personal_teachertel);
        mTeacherTelItem.setOnClickListener(onClick);
        // The teacher-phone row swaps its arrow for a phone icon; tapping it dials tel.
        mTeacherTelItem.setArrorIcion(R.mipmap.user_tel_icon);

        // Teachers get only the history row made visible; everyone else gets the class,
        // teacher-name and teacher-phone rows plus a request for the teacher's details.
        if(Utils.isTeacher()){
            mHistoryItem.setVisibility(View.VISIBLE);
        }else{
            mClassNameItem.setVisibility(View.VISIBLE);
            mTeacherTelItem.setVisibility(View.VISIBLE);
            mTeacherNameItem.setVisibility(View.VISIBLE);
            presenter.getTeacherInfo();
        }


    }

    @Override
    public void showClassTeacher(TeacherHistoryBean teacherHistoryBean) {
        // A null result leaves both rows and the stored tel unchanged.
        if(teacherHistoryBean !=null){
            teachername = teacherHistoryBean.name;
			tel = teacherHistoryBean.mtel;
            mTeacherTelItem.setName(teacherHistoryBean.mtel);
            mTeacherNameItem.setName(teacherHistoryBean.name);
        }
    }

    @Override
    public int getClassId() {
        // Returns the logged-in user's class id for non-teachers and 0 for teachers.
        if(!Utils.isTeacher()){
          return   getLoginUser().getClassId();
        }
        return 0;
    }

    /**
     * Started with request code 1, but the return is recognised by resultCode 1001 in
     * onActivityResult.
     */
    private void toModfiy(int m_flag) {
        // m_flag tells ModfiyInfoActivity which field to edit, one of its NAME, NICKNAME, TEL or
        // SHORTNUM constants.
        Intent intent = new Intent(this, ModfiyInfoActivity.class);
        intent.putExtra("m_flag", m_flag);
        startActivityForResult(intent, 1);
    }

    @Override
    public void updatePicSuccess() {
        // Reached through IPersonView after presenter.updatePic; imgPath still holds the URL sent
        // there. The stored login user is updated too, so later getPicUrl reads such as the
        // portrait tap see the new URL, and EventBus subscribers receive it in the event.
        portraitPic.setUrl(imgPath, 100);
        LoginUserEntity loginUser = LoginUserSer.getInstance().get();
        loginUser.setPicUrl(imgPath);
        LoginUserSer.getInstance().updateUser(loginUser);
        EventBus.getDefault().post(new UpdateHeadViewEvent(imgPath));
        delTemp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the request code, so any screen returning 1001 refreshes data. It then
        // re-reads the short number, nickname and phone from the stored user.
        if (resultCode == 1001) {
            refreshData();
            mShortNumItem.setName(getLoginUser().getShortNum());
            mUserNameItem.setName(getLoginUser().getNickName());
            mTelItem.setName(getLoginUser().getPhone());
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // Only the first selected path is cropped, as a 220×220 image written to
                    // crop_pic; the cropper's result comes back under ImageUtil.REQUEST_CROP.
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
                    if (!CollUtils.isNull(selectedPhotos)) {
                        ImageUtil.startPhotoZoom(this, selectedPhotos.get(0), crop_pic, 220, 220);
                    }
                }
                break;
            case ImageUtil.REQUEST_CROP:
                // 裁剪返回
                if (resultCode == RESULT_OK) {
                    // The file the cropper wrote to crop_pic is used first; if it is missing, the
                    // bitmap in the "data" extra is saved to that path and uploaded only if the
                    // saved file then exists.
                    picPath = sdCardPath + "crop_temp.jpg";
                    File file = new File(picPath);
                    if (file.exists()) {
                        uploadImagFile();
                    } else {

                        Bundle extras = data != null ? data.getExtras() : null;
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");

                            if (photo != null) {
                                // picPath is replaced by the path savePic returns, so an empty
                                // result skips the upload.
                                picPath = ImageUtil.savePic(photo, picPath);
                                if (!StringUtils.isNull(picPath))
                                    if (new File(picPath).exists()) {
                                        uploadImagFile();
                                    }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadImagFile() {
        // Uploads the file at picPath; an empty URL is ignored, otherwise it is kept in imgPath
        // for updatePicSuccess and sent to the presenter.
        MyOSS.getInstance().uploadImg(picPath, new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                if (!StringUtils.isNull(url)) {
                    PersonInfoActivity.this.imgPath = url;
                    presenter.updatePic(url);
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onProgress(long finishedLength, long length) {

            }
        });
    }

    /**
     * Bound by ButterKnife to the picture row; opens the same single-photo picker as an
     * empty-portrait tap, whether or not a picture already exists.
     */
    @OnClick({R2.id.persional_pic_layout})
    public void toModfiyPic(View view) {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(1); // 最多选择照片数量
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    private void delTemp() {
        // Removes the crop temp file; called only from updatePicSuccess, after the new URL has
        // been stored.
        File file = new File(sdCardPath + "crop_temp.jpg");
        if (file.exists()) {
            file.delete();
        }
    }
    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {

    }

    @Override
    protected PersonPresenter createPresenter() {
        return new PersonPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released last, after the base class has run its own teardown.
        presenter.unSubscribe();
    }
}
