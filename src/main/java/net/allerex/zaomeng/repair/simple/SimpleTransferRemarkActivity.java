/*
 * Collects a required remark and an optional photo, then submits the repair transfer to the
 * serviceman chosen earlier. The intent provides the repair record, a device id and the chosen
 * serviceman. Pressing OK checks the remark and shows a progress dialog. Without a picked photo it
 * submits at once. With one, it first uploads the photo through MyOSS, stores the returned URL in
 * picsummary and has myHandler run submit. On a successful response it posts TransferSuccessEvent,
 * sets CODE_RESULT and finishes. There is no presenter: requests go directly through iSimpleModel.
 */
package net.allerex.zaomeng.repair.simple;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.R2;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;
import net.allerex.zaomeng.repair.data.entity.SimpleServerManEntity;
import net.allerex.zaomeng.repair.simple.event.TransferSuccessEvent;
import net.allerex.zaomeng.repair.simple.model.ISimpleModel;
import net.allerex.zaomeng.repair.simple.model.SimpleModelImpl;

import org.greenrobot.eventbus.EventBus;

public class SimpleTransferRemarkActivity extends BaseActivity {

    @BindView(R2.id.et_content)
    EditText mEtContent;
    @BindView(R2.id.btnOk)
    Button mBtnOk;
    @BindView(R2.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R2.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R2.id.rl_image)
    RelativeLayout mRlImage;
    @BindView(R2.id.iv_image)
    ImageView mIvImage;
    @BindView(R2.id.tv_teacher)
    TextView mTvTeacher;

    @BindView(R2.id.toolbar)
    BasicToolBar mToolbar;

    private ISimpleModel iSimpleModel;

    private Animation shake;
    /**
     * Id of the chosen serviceman from the KEY_OF_BEAN extra, sent as "repairServicemanId".
     */
    private int newRepairmanId;
    private SimpleRepairEntity repairEntity;
    private static final String TAG = "TransferRemarkActivity";
    //照片相关
    private static final int CODE_GALLERY_REQUEST = 0;
    private static final int CODE_CAMER_REQUEST = 1;

    /**
     * Local file of the picked photo. When null or empty, toPublish submits without uploading. The
     * delete dialog sets it back to empty.
     */
    private String path;
    private OSSAsyncTask<PutObjectResult> mTask;

    /**
     * URL returned by the upload. It is sent as "picsummary1" only when StringUtils.isNull rejects
     * it.
     */
    private String picsummary;
    private String comment;
    /**
     * Taken from KEY_OF_DEVICEID and defaults to 0 when the extra is missing.
     */
    private int devceId;
    public static final String KEY_OF_DEVICEID = "key_of_deviceId";
    /**
     * Despite its name, this key carries the whole SimpleRepairEntity, while KEY_OF_BEAN carries
     * the SimpleServerManEntity.
     */
    public static final String KEY_OF_REPAIRID = "key_of_repairid";
    public static final String KEY_OF_BEAN = "key_of_bean";
    public static final int CODE_RESULT = 8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_transfer_remark_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        mToolbar.setTitle(R.string.repair_title_transfer_remark);
        iSimpleModel = new SimpleModelImpl();
        init();
    }

    private void init() {
        Intent intent = getIntent();
        repairEntity = (SimpleRepairEntity) intent.getSerializableExtra(KEY_OF_REPAIRID);
        devceId = intent.getIntExtra(KEY_OF_DEVICEID,0);
        SimpleServerManEntity entity = (SimpleServerManEntity) intent.getSerializableExtra(KEY_OF_BEAN);
        // The KEY_OF_BEAN extra must be present, because getId is called on it directly.
        newRepairmanId = entity.getId();
        mTvTeacher.setText(entity.getName());

        shake = AnimationUtils.loadAnimation(this, R.anim.repair_shake);
    }



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R2.id.btnOk})
    public void updateRepairBtn(View view) {
        toPublish();
    }

    @OnClick(R2.id.iv_camer)
    public void camerBtn(View view) {
        takePhoto();
    }

    @OnClick(R2.id.iv_photo)
    public void photoBtn(View view) {
        selectPicture();
    }

    @OnClick(R2.id.rl_image)
    public void delImgBtn(View view) {
        // Confirming the dialog clears both path and picsummary, so the next publish skips the
        // upload and leaves out "picsummary1".
        tipsDialog(getString(R.string.repair_sure_delete_pic), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                mRlImage.setVisibility(View.GONE);
                path = "";
                picsummary = "";
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    private void takePhoto() {
        // The camera activity only opens after the CAMERA permission is granted. Its result comes
        // back under CODE_GALLERY_REQUEST, so it is read from "select_result" just like a gallery
        // pick.
        new RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), CODE_GALLERY_REQUEST);
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });

    }

    /**
     * 从相册中选择图片
     */
    private void selectPicture() {
        // The picker allows a single image, with a camera entry shown inside it.
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    private void toPublish() {
        // The remark is trimmed, so whitespace alone counts as empty and triggers the toast and
        // the shake animation.
        comment = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            AppToast.showToast(R.string.repair_not_entity_msg);
            mEtContent.startAnimation(shake);
            return;
        }
        // One dialog covers both the upload and the submit. Failure paths dismiss it, and success
        // closes it by finishing the activity.
        tipsProgressDialog(getString(R.string.basic_submitting2));
        if (TextUtils.isEmpty(path)) {
            submit();
        } else {
            uploadImg();
        }
    }

    private void uploadImg() {
        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                // The URL is stored before the message is sent, so the submit started by the
                // handler can include it. The message number itself is not checked by the handler.
                picsummary = url;
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String err) {
                // The OSS thread has no looper for a toast, so the tip goes to the main thread.
                runOnUiThread(() -> {
                    dismissDialog();
                    AppToast.showToast(R.string.basic_upload_failed);
                });
            }

            @Override
            public void onProgress(long progress, long total) {

            }
        });
    }

    public void submit() {
        JsonObject params = new JsonObject();
        // Besides the remark, the request carries the repair number, the device id and the new
        // serviceman. The status is always "1".
        params.addProperty("comment",comment);
        params.addProperty("num",repairEntity.getNum());
        params.addProperty("deviceId",devceId);
        params.addProperty("repairServicemanId",newRepairmanId);
        if (!StringUtils.isNull(picsummary)) {
            params.addProperty("picsummary1", picsummary);
        }
        params.addProperty("status", "1");
        iSimpleModel.operation(params, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // Only Code.SUCCESS counts as success. Any other code shows the server message and
                // dismisses the dialog, which leaves the form open so the user can try again.
                if (response.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.repair_transfer_success));
                    // The event is posted before finishing, so registered subscribers hear about
                    // the transfer as well as whoever started this activity.
                    EventBus.getDefault().post(new TransferSuccessEvent());
                    setResult(CODE_RESULT);
                    finish();
                } else {
                    dismissDialog();
                    AppToast.showToast(response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
                AppToast.showToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel only clears picsummary. path and the preview stay as they are.
        if (resultCode == RESULT_CANCELED) {
            LogUtil.i(TAG, "用户取消选择照片");
            picsummary = "";
            return;
        }

        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Only the first entry of "select_result" is used. path is set even if the
                    // file does not exist, but the preview only appears when it does.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    if (list != null && list.size() > 0) {
                        path = list.get(0);
                        LogUtil.i(TAG, "path:" + path);
                        File file = new File(path);
                        if (file.exists()) {
                            Bitmap bitmap = ImageUtil.decodeFile(file);
                            mRlImage.setVisibility(View.VISIBLE);
                            mIvImage.setImageBitmap(bitmap);
                        }
                    }
                }
                break;
            case CODE_CAMER_REQUEST:
                // This branch does not read the intent and relies on path having been set already.
                File file = new File(path);
                if (file.exists()) {
                    Bitmap bitmap = ImageUtil.decodeFile(file);
                    mRlImage.setVisibility(View.VISIBLE);
                    mIvImage.setImageBitmap(bitmap);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking here are paired with the matching calls in onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    /**
     * Runs after a successful upload and submits the transfer with the uploaded picture. The
     * picked file is the user's own, so it stays.
     */
    private class MyHandler extends BasicHandler<SimpleTransferRemarkActivity> {
        public MyHandler(SimpleTransferRemarkActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SimpleTransferRemarkActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            // submit runs only when the handler passes a non-null activity. The message contents
            // are ignored.
            if (activity != null) {
                submit();
            }
        }
    }

    /**
     * Created with this activity when the activity object is constructed, and used by the upload's
     * success callback.
     */
    private MyHandler myHandler = new MyHandler(this);

}
