/*
 * Lets the user file a repair request by choosing a repair type, a service man for that type,
 * entering text and optionally attaching one image. The repair types reach showType, which builds
 * one radio button per type; checking a type rebuilds a second radio group from that type's
 * service men, and checking one of those stores its id. On publish, update validates the text and
 * service man and shows a progress dialog, then either calls the presenter at once or first
 * uploads the image through MyOSS, whose success message makes MyHandler publish. The presenter
 * reads the gathered fields through getRepairParam, and on success an UpdateRepairEvent is posted
 * and the screen finishes.
 */
package net.allerex.zaomeng.repair.simple;

import android.Manifest;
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
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.SimpleServerManEntity;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;
import net.allerex.zaomeng.repair.simple.event.UpdateRepairEvent;
import net.allerex.zaomeng.repair.simple.presenter.SimpleApplyPresenter;
import net.allerex.zaomeng.repair.simple.view.IApplyView;

import org.greenrobot.eventbus.EventBus;

/**
 * 报修申请界面
 *
 */

public class SimpleRepairApplyActivity extends BaseActivity<IApplyView, SimpleApplyPresenter> implements IApplyView {
    /**
     * Used for the photo picker and also for the camera screen opened in takePhoto, so both
     * results are handled by the same branch of onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0;//相册
    private static final int CODE_CAMER_REQUEST = 1;//照相机
    private static final String PHOTO_FILE_NAME = "RepairApplyActivity_photo.jpg";
    private static final String TAG = "RepairApplyActivity";
    @BindView(R.id.simple_apply_toolbar)
    BasicToolBar mActionbar;
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.rg_service_man)
    RadioGroup mRgServiceMan;
    @BindView(R.id.t_content)
    EditText mTContent;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.btn_publish)
    Button mBtnPublish;
    @BindView(R.id.rl_image)
    RelativeLayout mRelativeLayout;
    /**
     * Local path of the chosen image; when it is null or empty, update publishes without
     * uploading.
     */
    private String path;
    /**
     * Decoded in the camera branch of onActivityResult and deleted by MyHandler after a successful
     * upload if it is set and exists.
     */
    private File tempFile;
    private Animation shake;
    /**
     * Holds the types in the same order as the buttons added to mRg, so a position from
     * RepairService.getCheckedPosition indexes straight into it.
     */
    private List<SimpleTypeResponse.SimpleTypeBean> mRepairKindList = new ArrayList<>();
    /**
     * Sent by getRepairParam; servicemanId 0 means no service man is chosen, which update rejects,
     * and every type change resets it to 0.
     */
    private int deviceId, servicemanId;
    /**
     * content is read in update just before publishing; picsummary holds the uploaded image URL
     * and is cleared on a cancelled pick or a deleted image.
     */
    private String content, picsummary;
    /**
     * Carries the upload-success signal out of the MyOSS callback; its handler ignores the message
     * code and publishes on any message.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_apply_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(), null);
        mActionbar.setTitle(R.string.repair_apply);
        init();
    }

    private void init() {
        // Reused by update to shake whichever input is missing, the content field or the
        // service-man group.
        shake = AnimationUtils.loadAnimation(this, R.anim.repair_shake);
        presenter.getTypes();
    }

    /**
     * Dismisses the submit progress dialog before the toast, so a failed request or upload leaves
     * the screen usable for another try.
     */
    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }


    @Override
    protected SimpleApplyPresenter createPresenter() {
        return new SimpleApplyPresenter(this);
    }

    /**
     * Collects state set elsewhere: content from update, deviceId and servicemanId from the radio
     * listeners, and picsummary from the upload callback. picsummary1 is added only when
     * StringUtils.isNull rejects it, so a request without an image leaves that key out.
     */
    @Override
    public JsonObject getRepairParam() {
        JsonObject repairparam = new JsonObject();
        repairparam.addProperty("applicationman", getLoginUser().getLoginName());
        repairparam.addProperty("content", content);
        repairparam.addProperty("deviceId", deviceId);
        if (!StringUtils.isNull(picsummary)) {
            repairparam.addProperty("picsummary1", picsummary);
        }
        repairparam.addProperty("repairServicemanId", servicemanId);
        return repairparam;
    }

    /**
     * Posting UpdateRepairEvent lets any EventBus subscriber react to the new request before this
     * screen closes.
     */
    @Override
    public void publishSuccess() {
        AppToast.showToast(R.string.repair_publish_success);
        dismissDialog();
        EventBus.getDefault().post(new UpdateRepairEvent());
        finish();
    }

    @Override
    public void loading() {

    }

    /**
     * Builds the type buttons and wires both radio listeners; for a null or empty list (per
     * CollUtils.isNull) it only toasts, and the publish button is not made visible here.
     */
    @Override
    public void showType(final List<SimpleTypeResponse.SimpleTypeBean> list) {

        if (CollUtils.isNull(list)) {
            AppToast.showToast("未获取到报修种类数据,无法报修.");
            return;
        }

        // Kept so the listeners can map a checked position back to its bean.
        mRepairKindList.addAll(list);

        // Buttons get no explicit ids, so their position in mRg, not the view id, identifies the
        // type.
        for (int i = 0; i < list.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.basic_text_color_gray));
            radioButton.setButtonDrawable(R.drawable.basic_radio_btn);
            radioButton.setPadding(0, 0, 0, 10);
            radioButton.setText(list.get(i).getEquipmentType());
            mRg.addView(radioButton);
        }

        // On each type change the service-man group is rebuilt from that type's list and
        // servicemanId goes back to 0, forcing a new pick; for example, moving from a type with
        // service man id 7 to another type clears the id to 0 until a button in the new group is
        // checked.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int position = RepairService.getCheckedPosition(group);
                // -1 means no button is checked.
                if (position != -1) {
                    SimpleTypeResponse.SimpleTypeBean simpleTypeBean = mRepairKindList.get(position);
                    deviceId = simpleTypeBean.getId();
                    servicemanId = 0;
                    // Old buttons go first so positions in mRgServiceMan line up with indexes in
                    // getServiceManList.
                    mRgServiceMan.removeAllViews();
                    List<SimpleServerManEntity> serverManList = simpleTypeBean.getServiceManList();
                    // A type with no service-man list leaves the group empty, so servicemanId
                    // stays 0 and update refuses to publish.
                    if (serverManList != null) {
                        for (SimpleServerManEntity entity : serverManList) {
                            RadioButton radioButton = new RadioButton(SimpleRepairApplyActivity.this);
                            radioButton.setButtonDrawable(R.drawable.basic_radio_btn);
                            radioButton.setPadding(0, 0, 0, 10);
                            radioButton.setTextColor(ContextCompat.getColor(SimpleRepairApplyActivity.this, R.color.basic_text_color_gray));
                            radioButton.setText(entity.getName());
                            mRgServiceMan.addView(radioButton);
                        }
                    }
                    // With exactly one service man, checking it here fires the listener below,
                    // which sets servicemanId without a tap.
                    if (mRgServiceMan.getChildCount() == 1) {
                        RadioButton childAt = (RadioButton) mRgServiceMan.getChildAt(0);
                        childAt.setChecked(true);
                    }
                }
            }
        });

        // Resolves the id through both positions: the checked type selects the bean, and the
        // checked service-man position indexes that bean's list in the order the buttons were
        // built.
        mRgServiceMan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int typeCheckedPosition = RepairService.getCheckedPosition(mRg);
                int serviceManCheckedPosition = RepairService.getCheckedPosition(group);
                // If either group has nothing checked, servicemanId keeps its value, which is 0
                // right after a type change.
                if (typeCheckedPosition != -1 && serviceManCheckedPosition != -1) {
                    SimpleTypeResponse.SimpleTypeBean typeBean = mRepairKindList.get(typeCheckedPosition);
                    SimpleServerManEntity serviceMan = typeBean.getServiceManList().get(serviceManCheckedPosition);
                    servicemanId = serviceMan.getId();
                }
            }
        });

        // The listeners are registered before this auto-check, so checking the only type builds
        // its service men and may auto-check the only one of those as well.
        if (mRepairKindList.size() == 1) {
            RadioButton button = (RadioButton) mRg.getChildAt(0);
            button.setChecked(true);
        }
        // Publish is made visible only here, after at least one type exists.
        mBtnPublish.setVisibility(View.VISIBLE);
    }

    // 调用照相机
    private void takePhoto() {
        // Requests the CAMERA permission at run time and opens TakePhotoActivity only when
        // granted; the result is handled by the gallery branch of onActivityResult.
        new RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                            startActivityForResult(intent, CODE_GALLERY_REQUEST);
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    //选择图片方法
    private void selectPicture() {
        // Single-select with a maximum of one, so select_result carries at most one path; the
        // picker may also offer the camera.
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setMaxTotal(1);
        intent.setShowCarema(true);
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    //提交报修
    private void update() {
        // Trimmed, so text made only of whitespace counts as empty.
        content = mTContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppToast.showToast(R.string.repair_input_content);
            //播放抖动动画
            mTContent.startAnimation(shake);
            return;
        }
        // 0 is the value set on every type change, meaning nothing is picked.
        if (servicemanId == 0) {
            AppToast.showToast(R.string.repair_choose_approve_man_tips);
            //播放抖动动画
            mRgServiceMan.startAnimation(shake);
            return;
        }
        // The progress dialog is shown on both paths, and publishSuccess() or tips() dismisses it.
        tipsProgressDialog(getString(R.string.basic_submitting2));
        // Without an image the request is sent at once; with one, publishing waits until the
        // upload callback signals myHandler.
        if (TextUtils.isEmpty(path)) {
            presenter.publishRepair();
        } else {
            uploadImg();
        }
    }

    //上传图片
    private void uploadImg() {
        // The URL is stored in picsummary before the message is sent, so getRepairParam already
        // sees it when publishRepair runs.
        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                picsummary = imgUrl;
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String message) {
                // The OSS thread has no looper for a toast, so tips runs on the main thread.
                runOnUiThread(() -> tips(getString(R.string.basic_upload_failed)));
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel from any request clears picsummary but leaves path and the preview unchanged.
        if (resultCode == RESULT_CANCELED) {
            AppLog.i(TAG, "用户取消选择照片");
            picsummary = "";
            return;
        }

        switch (requestCode) {
            case CODE_GALLERY_REQUEST://从相册选择照片
                if (resultCode == RESULT_OK) {
                    // Only the first returned path is used, which matches the single-select
                    // picker.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    if (list != null && list.size() > 0) {
                        path = list.get(0);
                        AppLog.i(TAG, "path:" + path);
                        File file = new File(path);
                        // path is kept even when the file is missing; only the preview depends on
                        // the file existing.
                        if (file.exists()) {
                            Bitmap bitmap = ImageUtil.decodeFile(file);
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            mIvImage.setImageBitmap(bitmap);
                        }
                    }
                }
                break;
            case CODE_CAMER_REQUEST://照相
                Bitmap bitmap = ImageUtil.decodeFile(tempFile);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mIvImage.setImageBitmap(bitmap);
                path = tempFile.getAbsolutePath();
                AppLog.i(TAG, "path:" + path);
                break;
        }
    }

    @OnClick(R.id.btn_publish)
    public void updateRepairBtn(View v) {
        update();
    }

    @OnClick(R.id.iv_camer)
    public void camerBtn(View v) {
        takePhoto();
    }

    @OnClick(R.id.iv_photo)
    public void photoBtn(View v) {
        selectPicture();
    }

    //删除图片的点击事件
    @OnClick(R.id.rl_image)
    public void delImgBtn(View v) {
        // Asks for confirmation; on OK it hides the preview and clears path and picsummary, so the
        // next publish skips the upload and leaves out picsummary1.
        tipsDialog(getString(R.string.repair_sure_delete_pic), new BaseDialogControl() {

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public void okBtnAction() {
                super.okBtnAction();
                mRelativeLayout.setVisibility(View.GONE);
                path = "";
                picsummary = "";
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired under TAG across onResume and onPause for the analytics
        // agent.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * BasicHandler passes the activity into handleMessage; as an inner class it also reaches
     * presenter and tempFile of the enclosing activity directly.
     */
    private class MyHandler extends BasicHandler<SimpleRepairApplyActivity> {

        public MyHandler(SimpleRepairApplyActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SimpleRepairApplyActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            // Nothing happens when BasicHandler hands over a null activity.
            if (activity != null) {
                presenter.publishRepair();
                // 上传成功后，删除图片文件
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }
}
