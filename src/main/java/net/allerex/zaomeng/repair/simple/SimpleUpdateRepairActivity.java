/*
 * Lets the user edit an existing repair request: it fills the form from the entity passed in the
 * intent, loads repair types through the presenter, and submits the edit through it. showType
 * builds one radio button per type. Each type choice rebuilds the service-man group, and the two
 * group listeners keep deviceId and servicemanId in step with the checks. update validates, opens
 * a progress dialog, then either calls presenter.update directly or first uploads a newly picked
 * picture, with MyHandler running the update once picsummary holds the uploaded URL. updateSuccess
 * or tips closes the dialog.
 */
package net.allerex.zaomeng.repair.simple;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.R2;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;
import net.allerex.zaomeng.repair.data.entity.SimpleServerManEntity;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;
import net.allerex.zaomeng.repair.simple.event.UpdateRepairEvent;
import net.allerex.zaomeng.repair.simple.presenter.UpdatePresenter;
import net.allerex.zaomeng.repair.simple.view.IUpdateView;

import org.greenrobot.eventbus.EventBus;

public class SimpleUpdateRepairActivity extends BaseActivity<IUpdateView, UpdatePresenter> implements IUpdateView {

    private static final int CODE_CAMER_REQUEST = 1;
    /**
     * Both takePhoto and selectPicture launch with CODE_GALLERY_REQUEST, so results from either
     * are read in the gallery branch of onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0;
    /**
     * Passed to setResult after a successful update so the caller can tell that the request
     * changed.
     */
    public static final int RESULT_CODE = 33;
    private static final String TAG = "SimpleUpdateRepairActivity";
    @BindView(R2.id.simple_update_toolbar)
    BasicToolBar mActionbar;
    @BindView(R2.id.rg)
    RadioGroup mRg;
    @BindView(R2.id.rg_service_man)
    RadioGroup mRgServiceMan;
    @BindView(R2.id.t_content)
    EditText mTContent;
    @BindView(R2.id.iv_image)
    ImageView mIvImage;
    @BindView(R2.id.rl_image)
    RelativeLayout mRelativeLayout;
    @BindView(R2.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R2.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R2.id.btn_publish)
    Button mBtnPublish;
    private Animation shake;
    private String content;
    /**
     * Zero means no service man is chosen; update refuses to submit in that state, and checking a
     * new repair type resets it to zero.
     */
    private int servicemanId;
    /**
     * Id of the checked repair type as a string, e.g. a type with id 7 gives "7"; null until a
     * type is checked.
     */
    private String deviceId;
    private SimpleRepairEntity dataEntity;
    private String id;
    /**
     * 旧的上传的图片地址
     */
    private String picsummary;
    /**
     * 用户选择/拍摄的图片本地地址
     */
    private String path;
    /**
     * Receives the message sent after a successful upload and runs presenter.update from it.
     */
    private MyHandler myHandler = new MyHandler(this);
    private File tempFile;
    private static final String PHOTO_FILE_NAME = "UpdateRepairActivity_photo.jpg";
    /**
     * Filled in the same order the buttons are added to mRg, so a checked button's index in the
     * group is also its bean's index here.
     */
    private List<SimpleTypeResponse.SimpleTypeBean> mRepairKindList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_update_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(), null);
        mActionbar.setTitle(R.string.repair_update_actionbar_title);

       init();
    }

    private void init() {
        // The entity under key_of_bean must be present, since its picture URL, content and num are
        // read without a null check.
        dataEntity = (SimpleRepairEntity) getIntent().getSerializableExtra("key_of_bean");
        picsummary = dataEntity.getPicsummary1();
        // An empty saved URL leaves the preview container as the layout set it.
        if(!TextUtils.isEmpty(picsummary)) {
            Glide.with(this).load(picsummary).into(mIvImage);
            mRelativeLayout.setVisibility(View.VISIBLE);
        }

        mTContent.setText(dataEntity.getContent());
        // Puts the cursor after the existing text so typing continues at the end.
        mTContent.setSelection(dataEntity.getContent().length());
        shake = AnimationUtils.loadAnimation(this, R.anim.repair_shake);

        // The publish button is made visible only at the end of showType, once the type choices
        // exist.
        presenter.getTypes();
    }

    @Override
    public void showType(List<SimpleTypeResponse.SimpleTypeBean> typeBeanList) {
        // A null or empty list ends here with a toast, leaving both groups empty and the publish
        // button as the layout set it.
        if(CollUtils.isNull(typeBeanList)) {
            AppToast.showToast("未获取到报修种类数据,无法报修.");
            return;
        }

        this.mRepairKindList.addAll(typeBeanList);

        for(int i = 0; i < typeBeanList.size(); i++ ){
            RadioButton rb = new RadioButton(this);
            rb.setButtonDrawable(R.drawable.basic_radio_btn);  //可以直接配置在radiogroup中一次性定义
            rb.setPadding(0,0,0,10);
            rb.setTextColor(ContextCompat.getColor(this,R.color.basic_text_color_gray));
            rb.setText(typeBeanList.get(i).getEquipmentType());
            rb.setTag(typeBeanList.get(i).getId());
            mRg.addView(rb);
        }

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,@IdRes int checkedId) {
                // getCheckedPosition gives the checked child's index or -1 for none; e.g. checking
                // the second type gives 1, which selects mRepairKindList.get(1).
                int checkedPosition = RepairService.getCheckedPosition(group);
                if(checkedPosition != -1) {
                    SimpleTypeResponse.SimpleTypeBean checkedBean = mRepairKindList.get(checkedPosition);
                    deviceId = "" + checkedBean.getId();
                    // A new type voids the previous service man, whose buttons are removed next,
                    // so the user must choose again before update passes.
                    servicemanId = 0;


                    mRgServiceMan.removeAllViews();
                    // A type with a null list leaves the service-man group empty, so servicemanId
                    // stays 0 and update stops at the service-man check.
                    List<SimpleServerManEntity> serviceManList = checkedBean.getServiceManList();
                    if(serviceManList != null) {
                        for (SimpleServerManEntity manEntity : serviceManList) {
                            RadioButton rb = new RadioButton(SimpleUpdateRepairActivity.this);
                            rb.setButtonDrawable(R.drawable.basic_radio_btn);  //可以直接配置在radiogroup中一次性定义
                            rb.setPadding(0, 0, 0, 10);
                            rb.setTextColor(ContextCompat.getColor(SimpleUpdateRepairActivity.this, R.color.basic_text_color_gray));
                            rb.setText(manEntity.getName());
                            rb.setTag(manEntity.getId());
                            mRgServiceMan.addView(rb);
                        }
                    }
                }


            }
        });

        mRgServiceMan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both groups are read because the service-man list lives in the checked type's
                // bean; the man index picks from that list in the order its buttons were added.
                int checkedPosition = RepairService.getCheckedPosition(mRg);
                int checkedServiceManPosition = RepairService.getCheckedPosition(group);

                // The id is taken only when both groups have a checked button; otherwise
                // servicemanId keeps its value.
                if(checkedPosition != -1 && checkedServiceManPosition != -1 ) {
                    SimpleTypeResponse.SimpleTypeBean checkedRepairKindBean = mRepairKindList.get(checkedPosition);

                    SimpleServerManEntity checkedServerManBean = checkedRepairKindBean.getServiceManList().get(checkedServiceManPosition);

                    servicemanId = checkedServerManBean.getId();
                }
            }
        });

        // Restores the saved type; setChecked fires the type listener, which fills mRgServiceMan,
        // so this must run before the service-man lookup below.
        int lastRepairKindPosition = RepairService.findLastRepairKindPosition(mRg, dataEntity);
        if(lastRepairKindPosition != -1) {
            RadioButton rb = (RadioButton) mRg.getChildAt(lastRepairKindPosition);
            rb.setChecked(true);
        }

        // Searches the buttons just built for the restored type; checking one fires the second
        // listener, which sets servicemanId.
        int lastServiceManPosition = RepairService.findLastServiceManPosition(mRgServiceMan, dataEntity);
        if(lastServiceManPosition != -1) {
            RadioButton rb = (RadioButton) mRgServiceMan.getChildAt(lastServiceManPosition);
            rb.setChecked(true);
        }

        mBtnPublish.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSuccess() {
        AppToast.showToast(getString(R.string.basic_modify_success));

        dismissDialog();
        // The result code is set before finish so the caller receives it, and the event reaches
        // any subscriber to UpdateRepairEvent.
        setResult(RESULT_CODE);


        //刷新报修列表数据
        EventBus.getDefault().post(new UpdateRepairEvent());
        finish();
    }

    @Override
    public JsonObject getUpdateParam() {
        // Built from fields set elsewhere: content by update, deviceId and servicemanId by the
        // radio listeners, picsummary by init, delImgBtn or the upload callback.
        JsonObject param = new JsonObject();
        param.addProperty("content",content);
        param.addProperty("deviceId",deviceId);
        param.addProperty("num",dataEntity.getNum());
        // This is the old picture URL, a newly uploaded URL, or "" after the picture was deleted.
        param.addProperty("picsummary1",picsummary);
        param.addProperty("repairServicemanId",servicemanId);

        return param;
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }

    @OnClick(R2.id.btn_publish)
    public void updateRepairBtn(View v) {
        update();
    }

    @OnClick(R2.id.iv_camer)
    public void camerBtn(View v) {
        takePhoto();
    }

    @OnClick(R2.id.iv_photo)
    public void photoBtn(View v) {
        selectPicture();
    }

    @OnClick(R2.id.rl_image)
    public void delImgBtn(View v) {
        // Deletion happens only on confirm; cancelling leaves path and picsummary unchanged.
        tipsDialog(getString(R.string.repair_sure_delete_pic), new BaseDialogControl(){
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                mRelativeLayout.setVisibility(View.GONE);
                // Clearing path makes update skip the upload, and clearing picsummary makes the
                // request send "" for the picture.
                path = "";
                picsummary = "";
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }


    /**
     * 照相获取图片
     */
    private void takePhoto() {

        // The camera screen starts only after CAMERA permission is granted; a refusal only shows a
        // toast.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if(granted){
                            //有摄像权限
                            Intent openCameraIntent = new Intent(mActivity,TakePhotoActivity.class);
                            // Started with CODE_GALLERY_REQUEST, so its result is read from the
                            // select_result extra in the gallery branch of onActivityResult.
                            startActivityForResult(openCameraIntent, CODE_GALLERY_REQUEST);
                        }else{
                            //无摄像权限
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    /**
     * 选择图片
     */
    private void selectPicture() {
        PhotoPickerIntent intent = new PhotoPickerIntent(SimpleUpdateRepairActivity.this);
        // Single selection means only the first entry of select_result is used.
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true);
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    /**
     * 更新报修
     */
    private void update() {
        // Stored in the field because getUpdateParam reads it later; whitespace-only input counts
        // as empty after trim.
        content = mTContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            AppToast.showToast(R.string.repair_publish_intro_empty);
            mTContent.startAnimation(shake);
            return;
        }

        // Checked after the content, so only the first missing item gets the toast and shake
        // animation.
        if (servicemanId == 0) {
            AppToast.showToast(R.string.repair_choose_approve_man_tips);
            mRgServiceMan.startAnimation(shake);
            return;
        }

        // The dialog is dismissed in updateSuccess or tips.
        tipsProgressDialog(getString(R.string.basic_submitting2));

        // No local path means no new picture: the request goes out at once with the old URL or the
        // "" left by deletion.
        if(TextUtils.isEmpty(path)) {
            presenter.update();
        } else {
            uploadImg();

        }
    }

    private void uploadImg() {
        // Results arrive on the upload's thread, so the callbacks hand off instead of touching the
        // UI: success stores the URL first, then messages myHandler so presenter.update reads the
        // new picsummary.
        MyOSS.getInstance().uploadImg(path, new OSSCallback(){

            @Override
            public void onSuccess(String imgUrl) {
                picsummary = imgUrl;
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String fail) {
                // The OSS thread has no looper for a toast, so tips runs on the main thread.
                runOnUiThread(() -> tips(getString(R.string.basic_upload_failed)));
            }

            @Override
            public void onProgress(long progress, long total) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the picture, path and picsummary as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            AppLog.i(TAG, "用户取消选择照片");
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // A null or empty list returns without touching path, so an earlier choice
                    // stays in effect.
                    ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                    if (imageList == null || imageList.size() <= 0) {
                        return;
                    }

                    // path is set even when the file does not exist; only the preview depends on
                    // the existence check.
                    path = imageList.get(0);
                    AppLog.i(TAG, "path:" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        //显示图片
                        Bitmap bitmap = ImageUtil.decodeFile(file);
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        mIvImage.setImageBitmap(bitmap);
                    }

                }
                break;
            case CODE_CAMER_REQUEST://拍照
                //拍照完成显示图片
                Bitmap bitmap = ImageUtil.decodeFile(tempFile);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mIvImage.setImageBitmap(bitmap);

                //获取返回图片地址
                path = tempFile.getAbsolutePath();
                AppLog.i(TAG, "path:" + path);
                break;

        }
    }

    @Override
    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter(this);
    }

    @Override
    public void loading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under TAG, so each visible span is
        // counted once.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private class MyHandler extends BasicHandler<SimpleUpdateRepairActivity> {

        public MyHandler(SimpleUpdateRepairActivity t) {
            super(t);
        }

        @Override
        public void handleMessage(SimpleUpdateRepairActivity inst, Message msg) {
            super.handleMessage(inst, msg);
            // A null instance means there is no activity to act for, so no update is sent.
            if (inst != null) {
                // Runs the update with picsummary already set to the uploaded URL, then removes
                // the temporary photo if one is set and still exists.
                presenter.update();
                //删除拍的照片
                if(tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }
}
