/*
 * Lets the user edit a sign-in note and attach up to three images, starting from the note and
 * image paths passed in the launching intent. imageList is the state everything shares: picker and
 * camera results append to it, a confirmed long-press removes an entry, and showImage redraws the
 * three thumbnail slots from it after each change. The right toolbar button checks that the
 * trimmed text is 1 to 200 characters long. It then returns the note and the images to the caller
 * with RESULT_CODE and finishes; the left button finishes without setting a result.
 */
package net.allerex.zaomeng.signin;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

public class SigninNoteDetailActivity extends BaseActivity {
    private static final String TAG = "NoteDetailActivity";
    @BindView(R2.id.signin_detail_tb)
    BasicToolBar mToolbar;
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

    /**
     * The note extra is required, because init calls note.length() and would throw on a missing
     * note.
     */
    public static final String KEY_OF_NOTE = "key_of_note";
    public static final String KEY_OF_IMAGELIST = "key_of_imagelist";
    private String note;
    /**
     * Passed to setResult as the result code instead of RESULT_OK, so the caller must check for
     * 11.
     */
    public static final int RESULT_CODE = 11;
    private ArrayList<String> imageList;  //装载原有和修改时添加的图片。最多三张。
    /**
     * Handed to the photo picker as its list of already selected paths.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_note_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        note = intent.getStringExtra(KEY_OF_NOTE);
        // A missing image extra becomes an empty list, so later code can call size, add and remove
        // without null checks.
        imageList = intent.getStringArrayListExtra(KEY_OF_IMAGELIST);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        mToolbar.setRightTitle(R.string.signin_update_note);
        mToolbar.setAppToolBarListener(toolBarListener);
        mEtNote.setText(note);
        // Places the cursor after the last character of the note.
        mEtNote.setSelection(note.length());
        // With no images, showImage takes its default branch and hides the whole thumbnail strip.
        if (imageList != null) showImage();
    }

    /**
     * Left button closes the screen without a result; right button runs handleOK; the middle
     * button does nothing.
     */
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onRightClick(View view) {
            handleOK();
        }

        @Override
        public void onMiddClick(View view) {

        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three, R2.id.iv_camer, R2.id.iv_photo})
    public void onClick(View v) {
        // The three thumbnails open the preview at indexes 0, 1 and 2; the camera icon takes a
        // photo and the photo icon opens the picker.
        if (v.getId() == R.id.iv_one) {
            showBigPicture(0);
        } else if (v.getId() == R.id.iv_two) {
            showBigPicture(1);
        } else if (v.getId() == R.id.iv_three) {
            showBigPicture(2);
        } else if (v.getId() == R.id.iv_camer) {
            takePhoto();
        } else if (v.getId() == R.id.iv_photo) {
            selectPicture();
        }
    }

    @OnLongClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three})
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.iv_one) {
            showDeleteDialog(0);
        } else if (view.getId() == R.id.iv_two) {
            showDeleteDialog(1);
        } else if (view.getId() == R.id.iv_three) {
            showDeleteDialog(2);
        }
        // Returning true consumes the long press, so the view's click handling does not run
        // when the finger lifts.
        return true;
    }

    private void handleOK() {
        // The text is trimmed first, so a whitespace-only note counts as empty. The length is
        // checked after trimming: 200 characters pass and 201 are rejected.
        note = mEtNote.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            Toast.makeText(this, R.string.signin_content_not_entity, Toast.LENGTH_SHORT).show();
            return;
        }
        if (note.length() > 200) {
            Toast.makeText(this, R.string.signin_content_max_count, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_OF_NOTE, note);
        // The image extra is left out when the list is empty, so the caller reads null when there
        // are no images.
        if (imageList != null && imageList.size() > 0) {
            intent.putStringArrayListExtra(KEY_OF_IMAGELIST, imageList);
        }
        setResult(RESULT_CODE, intent);
        finish();
    }

    /**
     * Asks for confirmation. Then it removes the entry at position and redraws the thumbnails,
     * whether or not a file was deleted from disk.
     */
    private void showDeleteDialog(final int position) {
        tipsDialog(getString(R.string.signin_sure_delete_pic), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // Entries are treated as local file paths; a path that does not exist is still
                // removed from the list.
                File file = new File(imageList.get(position));
                if (file.exists() && file.isFile()) {
                    // Only photos taken by this screen are deleted; gallery pictures are kept
                    if (file.getName().endsWith(SUFFIX)) {
                        boolean isDelete = file.delete();
                        AppLog.i(TAG, isDelete ? SigninNoteDetailActivity.this.getString(R.string.signin_pic_delete_success) : SigninNoteDetailActivity.this.getString(R.string.signin_pic_delete_fail));
                    } else {
                        AppLog.i(TAG, "图库的照片,不要删除");
                    }
                }
                // Later entries shift left; for example, deleting index 0 from [a, b, c] leaves
                // [b, c] in slots one and two.
                imageList.remove(position);
                showImage();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    private void showBigPicture(int position) {
        PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(this);
        previewIntent.setCurrentItem(position);
        previewIntent.setPhotoPaths(imageList);
        // Request code 99 has no branch in onActivityResult, so nothing is read back from the
        // preview.
        this.startActivityForResult(previewIntent, 99);
    }

    private void showImage() {
        mLlImage.setVisibility(View.VISIBLE);
        // Slots fill from left to right to match the list size. Any other count, such as 0, hides
        // the whole strip.
        switch (imageList.size()) {
            case 1:
                mIvOne.setVisibility(View.VISIBLE);
                // Each slot decodes the file at its path with ImageUtil.decodeFile, so entries
                // must be readable local paths.
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.GONE);
                mIvThree.setVisibility(View.GONE);
                break;
            case 2:
                mIvOne.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.VISIBLE);
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setVisibility(View.GONE);
                break;
            case 3:
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(2))));
                break;
            default:
                mLlImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A file name ending with this marks a photo that showDeleteDialog may delete from disk.
     */
    private static final String SUFFIX = "NoteDetailActivity_photo_.jpg";

    private void selectPicture() {
        // With three images the picker is refused. Otherwise it may add only the free slots; for
        // example, with one image the maximum is 2.
        if (imageList.size() == 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(3 - imageList.size());
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    private void takePhoto() {
        // Same three-image limit as the picker; the camera permission is requested only when a
        // slot is free.
        if (imageList.size() >= 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                if (b) {
                    Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                    // The camera reuses the picker's request code, so its result goes through the
                    // same branch and must carry a "select_result" list.
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    AppToast.showToast(R.string.basic_no_permission);
                }
            }
        });
    }

    /**
     * Shared by the picker and the camera, so onActivityResult cannot tell the two apart.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private String imagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both the picker and the camera results append to imageList.
            case REQUEST_CAMERA_CODE:
                // Only an OK result that has data is used. The returned paths are added after the
                // existing ones, then the slots are redrawn.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                    imageList.addAll(resultList);
                    showImage();
                }
                break;
            case 10001:
                if (data == null) {
                    if (new File(imagePath).exists()) {
                        imageList.add(imagePath);
                        showImage();
                    }
                }
                break;
        }
    }
}
