/*
 * Collects a sign-in note of at most 200 characters plus up to three images from the camera or
 * gallery, and hands them to the hosting SigninMapActivity through setData when OK is pressed. The
 * images live as file paths in imageList, whose order maps onto three fixed thumbnail slots
 * redrawn by showImage after each change. Tapping a slot opens a preview, and long-pressing it
 * asks before removing it. Camera and picker results both return through onActivityResult under
 * the same request code. The soft keyboard is opened when the dialog shows and hidden before every
 * dismiss.
 */
package net.allerex.zaomeng.signin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.signin.teacher.SigninMapActivity;

/**
 * 添加备注
 */
public class AddNoteDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    private static final String TAG = "AddNoteDialogFragment";
    /**
     * Shared by the gallery picker and the camera screen, so one onActivityResult branch serves
     * both.
     */
    private static final int REQUEST_CAMERA_CODE = 11;

    /**
     * Argument key under which newInstance stores the text to prefill.
     */
    private static final String KEY = "qwerty";
    /**
     * A removed image whose file name ends with this is deleted from disk. Any other file is only
     * dropped from the list.
     */
    private static final String SUFFIX = "AddNoteDialogFragment_photo_.jpg";

    @BindView(R2.id.et_note)
    EditText mEtNote;
    @BindView(R2.id.iv_one)
    ImageView mIvOne;
    @BindView(R2.id.iv_two)
    ImageView mIvTwo;
    @BindView(R2.id.iv_three)
    ImageView mIvThree;
    @BindView(R2.id.ll_image)
    LinearLayout mLlImage;
    @BindView(R2.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R2.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_ok)
    TextView mTvOk;

    /**
     * Paths of the attached images; index 0, 1 and 2 map to mIvOne, mIvTwo and mIvThree.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Passed to the picker as its already-selected paths.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String imagePath;

    private String mText;
    /**
     * The host is cast in onCreate, so showing this dialog from any other activity throws
     * ClassCastException there.
     */
    private SigninMapActivity mSignMapActivity;


    /**
     * Non-cancelable, so back presses and outside touches do not close it; only the cancel and OK
     * actions dismiss it.
     */
    public static AddNoteDialogFragment newInstance(String text) {
        AddNoteDialogFragment dialogFragment = new AddNoteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, text);
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no text was stored. getArguments() is only filled
        // when the instance comes from newInstance.
        mText = getArguments().getString(KEY, "");
        mSignMapActivity = (SigninMapActivity) getActivity();
        // Must run before the dialog is created for the style to take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers onShow so the keyboard is requested only once the dialog window is visible.
        getDialog().setOnShowListener(this);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            //设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);

            //设置dialog靠近顶部
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With TOP gravity, y is an offset from the top edge, so the dialog sits 50dp below it
            // at full width.
            layoutParams.y = ResourceUtils.dp2px(50);
            window.setAttributes(layoutParams);
        }

        View view = View.inflate(getActivity(), R.layout.signin_add_note_dialog, null);
        ButterKnife.bind(this, view);

        if (!TextUtils.isEmpty(mText)) {
            mEtNote.setText(mText);
            // Puts the cursor after the prefilled text, e.g. at index 5 for "hello".
            mEtNote.setSelection(mText.length());
        }

        return view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mSignMapActivity.showSoftInput(mEtNote);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Cancel hides the keyboard and dismisses without calling setData, so any text or images
     * entered are not passed to the host.
     */
    @OnClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three, R2.id.iv_camer, R2.id.iv_photo, R2.id.tv_cancel, R2.id.tv_ok})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_one) {//图片1
            showBigPicture(0);
        } else if (view.getId() == R.id.iv_two) {//图片2
            showBigPicture(1);
        } else if (view.getId() == R.id.iv_three) {//图片3
            showBigPicture(2);
        } else if (view.getId() == R.id.iv_camer) {//相机
            takePhoto();
        } else if (view.getId() == R.id.iv_photo) {//相册
            selectPicture();
        } else if (view.getId() == R.id.tv_cancel) {
            mSignMapActivity.hideSoftInput(mEtNote);
            dismiss();
        } else if (view.getId() == R.id.tv_ok) {
            handleOK();
        }
    }

    @OnLongClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three})
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.iv_one) {//图片1
            showDeleteDialog(0);
        } else if (view.getId() == R.id.iv_two) {//图片2
            showDeleteDialog(1);
        } else if (view.getId() == R.id.iv_three) {//图片3
            showDeleteDialog(2);
        }
        // Returning true consumes the long press, so releasing it does not also fire onClick and
        // open the preview.
        return true;
    }

    /**
     * Length is checked after trimming, e.g. "  ok  " is sent as "ok", while 201 characters, or
     * only spaces, are rejected with a toast and the dialog stays open.
     */
    private void handleOK() {
        String s = mEtNote.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(mSignMapActivity, "备注内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (s.length() > 200) {
            Toast.makeText(mSignMapActivity, "备注内容不能超过200个字", Toast.LENGTH_SHORT).show();
            return;
        }
        mSignMapActivity.setData(s, imageList);
        mSignMapActivity.hideSoftInput(mEtNote);
        dismiss();
    }


    /**
     * The position is captured when the long press happens and is read again only if the user
     * confirms.
     */
    private void showDeleteDialog(final int position) {
        BaseDialogManager dialogManager = new BaseDialogManager(getActivity());
        dialogManager.setDialogControl(new BaseDialogControl() {

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // If the file is missing, nothing is deleted, but the entry is still removed from
                // the list below.
                File file = new File(imageList.get(position));
                if (file.exists() && file.isFile()) {
                    //删除拍照的图片,不删除相册里的图片
                    if (file.getName().endsWith(SUFFIX)) {
                        boolean result = file.delete();

                        AppLog.i(TAG, result ? "删除拍照的图片成功" : "删除拍照的图片失败");
                    } else {
                        AppLog.i(TAG, "图库的照片,不要删除");
                    }
                }
                // Removing shifts later entries down, e.g. deleting slot 0 of three moves the
                // second image to mIvOne before showImage redraws.
                imageList.remove(position);
                showImage();
            }
        });
        dialogManager.showTipsDialog("确定要删除图片吗?");
    }

    /**
     * Opens the preview on the tapped slot with all attached paths. Request code 99 has no branch
     * in onActivityResult, so its result is ignored.
     */
    private void showBigPicture(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
        intent.setCurrentItem(position);
        intent.setPhotoPaths(imageList);
        startActivityForResult(intent, 99);
    }


    /**
     * 显示图片
     */
    private void showImage() {
        // The row is made visible first, and the default branch hides it again when the list is
        // empty or holds more than three paths.
        mLlImage.setVisibility(View.VISIBLE);
        switch (imageList.size()) {
            case 1://一张图片
                mIvOne.setVisibility(View.VISIBLE);
                // Each shown slot decodes its file again on every call, even if the image did not
                // change.
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));

                mIvTwo.setVisibility(View.GONE);
                mIvThree.setVisibility(View.GONE);
                break;
            case 2://两张图片
                mIvOne.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));

                mIvTwo.setVisibility(View.VISIBLE);
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));

                mIvThree.setVisibility(View.GONE);
                break;
            case 3://三张图片
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);

                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(2))));
                break;
            default:
                mLlImage.setVisibility(View.GONE);
        }
    }


    /**
     * 选择图片
     */
    private void selectPicture() {

        // The remaining capacity limits the picker, e.g. with one image attached, setMaxTotal
        // receives 2.
        if (imageList.size() == 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
        } else {

            PhotoPickerIntent intent = new PhotoPickerIntent(mSignMapActivity);

            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            intent.setMaxTotal(3 - imageList.size());
            intent.setSelectedPaths(imagePaths);
            startActivityForResult(intent, REQUEST_CAMERA_CODE);
        }
    }


    /**
     * 拍照
     */
    @SuppressLint("CheckResult")
    private void takePhoto() {
        // Checked before asking for permission, so no camera prompt appears when all three slots
        // are full.
        if (imageList.size() >= 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The camera screen opens only after CAMERA is granted; a refusal only shows a toast.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    startActivityForResult(new Intent(getActivity(), TakePhotoActivity.class), REQUEST_CAMERA_CODE);
                } else {
                    AppToast.showToast(R.string.basic_no_permission);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA_CODE://拍照或选择图片
                // The picker above also uses this code, so camera and gallery results both
                // arrive here. Paths are read from "select_result" and appended to imageList.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    // Appended after any existing images, so new results fill the next free slots.
                    imageList.addAll(stringArrayListExtra);
                    showImage();
                }
                break;
            case 10001:
                // This branch takes the image only when no data came back and a file exists at
                // imagePath.
                if (data == null && new File(imagePath).exists()) {
                    imageList.add(imagePath);
                    showImage();
                }
                break;
        }
    }
}
