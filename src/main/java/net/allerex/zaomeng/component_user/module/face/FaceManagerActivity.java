/*
 * Lets the logged-in user view their registered face photo, take a new one and upload it. On
 * create, the camera preview is initialized only after its first layout pass, and the current face
 * record is fetched; a successful fetch shows the stored image and hides the submit button. The
 * camera button switches to live preview, and the take button captures a photo whose file path the
 * preview reports back into `path`. The submit button uploads that file together with the user's
 * sid, grade id, class id, user id and role as multipart parts. A successful upload fetches the
 * face record again, and the camera is released in onDestroy.
 */
package net.allerex.zaomeng.component_user.module.face;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.entity.FaceBean;
import net.allerex.zaomeng.component_user.data.response.FaceResponse;
import net.allerex.zaomeng.component_user.model.FaceModelImpl;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceManagerActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "FaceManagerActivity";

    private BasicToolBar mFaceToolbar;
    private FaceCameraPreview faceCameraPreview;
    private LinearLayout mCamearBtn, mSubmitBtn;
    private ImageView mTakeBtn;
    private TextView mTipsView, mTakeTipsTv;

    private LinearLayout mTakeLayout;
    /**
     * File path of the last captured photo, set by the preview callback; null until a photo is
     * taken, and onClick checks that it is non-empty and the file still exists before submitting.
     */
    private String path;
    private FaceModelImpl faceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_face_manager_activity);
        mFaceToolbar = (BasicToolBar) findViewById(R.id.basic_face_tb);
        mFaceToolbar.setTitle(R.string.shell_face_title);
        mCamearBtn = (LinearLayout) findViewById(R.id.face_camera_btn);
        mSubmitBtn = (LinearLayout) findViewById(R.id.face_submit_btn);
        mTipsView = (TextView) findViewById(R.id.face_tips_tv);
        mTakeTipsTv = (TextView) findViewById(R.id.face_take_tips_tv);
        mTakeLayout = (LinearLayout) findViewById(R.id.face_take_layout);
        mTakeBtn = (ImageView) findViewById(R.id.face_take_btn);
        faceCameraPreview = (FaceCameraPreview) findViewById(R.id.face_camera_view);

        // A finished capture lands here: the path is kept for upload, the controls leave the
        // live-preview layout and the submit button appears with the submit hint.
        faceCameraPreview.setOnCamearListener(new FaceCameraPreview.OnCamearListener() {
            @Override
            public void onCameraSuccess(String mPath, Bitmap mCurrentBitmap) {
                path = mPath;
                faceTakeState(true);
                mSubmitBtn.setVisibility(View.VISIBLE);
                mTipsView.setText(R.string.user_face_submit_tips);
            }
        });
        // Init must wait until the preview has been measured; onGlobalLayout removes this listener
        // first, so init runs once.
        faceCameraPreview.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mCamearBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mTakeBtn.setOnClickListener(this);

        faceModel = new FaceModelImpl();

        checkFaceInfo();
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; network calls go directly through faceModel.
        return null;
    }

    //校验人脸信息
    private void checkFaceInfo() {
        // The login id is cast from long to int for the face-info request.
        int uid = (int) getLoginUser().getId();
        faceModel.getFaceInfo(uid, new ResultCallback<FaceResponse>() {
            @Override
            public void onSuccess(FaceResponse response) {
                // Only a success code changes the screen; other codes and onError leave it as it
                // is.
                if (response.getCode() == Code.SUCCESS) {
                    faceTakeState(true);
                    setFaceInfo(response.data);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void setFaceInfo(FaceBean data) {
        mSubmitBtn.setVisibility(View.GONE);
        // The stored image is loaded from its URL into the preview area in place of the live
        // camera.
        faceCameraPreview.setPrePictrue(data.getFaceImgUrl());
        mTipsView.setText(R.string.user_face_tips);
    }

    @Override
    public void onGlobalLayout() {
        faceCameraPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        faceCameraPreview.init();
    }

    /**
     * true shows the take layout (camera and submit buttons) and hides the shutter and its hint;
     * false reverses that and restarts live preview.
     */
    private void faceTakeState(boolean isCamera) {
        if (isCamera) {
            mTakeLayout.setVisibility(View.VISIBLE);
            mTakeBtn.setVisibility(View.GONE);
            mTakeTipsTv.setVisibility(View.GONE);
        } else {
            mTakeLayout.setVisibility(View.GONE);
            mTakeBtn.setVisibility(View.VISIBLE);
            mTakeTipsTv.setVisibility(View.VISIBLE);
            faceCameraPreview.startPreview();
        }
    }

    private void takePictrue() {
        faceCameraPreview.takePictrue();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.face_camera_btn) {
            faceTakeState(false);
        } else if (view.getId() == R.id.face_submit_btn) {
            // Submitting is refused when no path exists, the file is gone, or the preview is still
            // live, which means the shown frame was never captured.
            if (TextUtils.isEmpty(path) || !new File(path).exists() || faceCameraPreview.isPreview()) {
                AppToast.showToast("请先拍摄照片！");
                return;
            }
            submit();
        } else if (view.getId() == R.id.face_take_btn) {
            takePictrue();
        }
    }

    private void submit() {
        tipsProgressDialog("人脸正在检测中...");
        LoginUserEntity loginUser = getLoginUser();
        File faceFile = new File(path);
        if (!faceFile.exists())
            return;
        // Role sent to the server: "T" for a teacher, otherwise "P".
        String type = Utils.isTeacher() ? "T" : "P";
        // The photo goes in the part named "file" under its own file name; the remaining fields
        // follow as text parts from getBody, in the order sid, grade id, class id, user id, type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), faceFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", faceFile.getName(), requestBody);

        faceModel.checkFace(file, getBody("" + loginUser.getSid()), getBody("" + loginUser.getGradeId()),
                getBody(loginUser.getClassId() + ""), getBody(loginUser.getId() + ""), getBody(type), new ResultCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        dismissDialog();
                        if (response.getCode() == Code.SUCCESS) {
                            faceSuccess();
                        } else {
                            AppToast.showToast(response.getMessage());
                            // A photo the server rejects sends the user back to live preview to
                            // retake it.
                            faceTakeState(false);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissDialog();
                        // On a transport error the tip turns red while the path is kept, so submit
                        // can be tried again.
                        mTipsView.setText(R.string.user_face_error);
                        mTipsView.setTextColor(ContextCompat.getColor(FaceManagerActivity.this, R.color.basic_red));
                    }
                });
    }

    private RequestBody getBody(String data) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), data);
    }

    //人脸提交成功
    private void faceSuccess() {
        mSubmitBtn.setVisibility(View.GONE);
        mTipsView.setTextColor(ContextCompat.getColor(this, R.color.basic_green));
        mTipsView.setText(R.string.user_face_tips);
        // Fetch again so the screen shows the image the server now holds.
        checkFaceInfo();
    }

    @Override
    protected void onDestroy() {
        // The camera is released before the superclass teardown runs.
        faceCameraPreview.releaseCamera();
        super.onDestroy();
    }
}
