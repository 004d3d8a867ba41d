/*
 * Publishes a written score for one commentary of a scoring type passed in by intent, with
 * optional text and up to three images. The user picks a commentary that already has a scoring
 * method from a drop-down, types content and adds images through a picker. On commit, checkPublish
 * validates the form, the images upload one after another through MyOSS, and myHandler then calls
 * presenter.addScore, which builds its request from addScoreParam. mImagePaths holds the local
 * images shown in the three slots and mImageUrl holds their uploaded URLs in the same order;
 * addSuccess clears both to reset the form.
 */
package net.allerex.zaomeng.classscore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.CommentaryListEntity;
import net.allerex.zaomeng.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.zaomeng.classscore.persenter.DyzrPublishPersenter;
import net.allerex.zaomeng.classscore.view.IDyzrPublishView;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * 点评各模块发布消息页
 */
public class ClassScorePublishActivity extends BaseActivity<IDyzrPublishView,DyzrPublishPersenter> implements View.OnClickListener,IDyzrPublishView {
    /**
     * Extra keys read in onCreate and filled by the scoring fragment. EXTRA_CLASS_ID carries the
     * whole ClassesEntity, not just an id.
     */
    public static final String EXTRA_SCORE_TYPE = "ScoreType";
    public static final String EXTRA_CLASS_ID = "ClassId";
    private static final String TAG = "ClassScorePublishActivity";

    private BasicToolBar mToolbar;
    private View mRootView;
    private EditText mTextContext;
    private ImageView mImageView1, mImageView2,mImageView3,mAddImage;
    private FrameLayout mLayoutImage1,mLayoutImage2,mLayoutImage3;

    private BasicDropDownMenu tvScoreType;

    private ScoringTypeListResponse.ScoringTypeBean mScoreType;
    private ClassesEntity mClassEntity;

    /**
     * The commentary chosen in the drop-down. It is null until an item is picked and again after a
     * successful publish, and checkPublish blocks submission while it is null.
     */
    private CommentaryListEntity mScoreChileType;

    private List<CommentaryListEntity> mTypeList = new ArrayList<>();
    /**
     * Local image paths in display order; index i is shown in slot i + 1, and the picker caps the
     * list at three.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * URLs of uploaded images. Its size shows how many of mImagePaths are done, which uploadImg
     * uses to choose the next path.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();

    /**
     * Request code that marks picker results in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 0x0b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_publish_activity);
        mScoreType = (ScoringTypeListResponse.ScoringTypeBean) getIntent().getSerializableExtra(EXTRA_SCORE_TYPE);
        mClassEntity = (ClassesEntity) getIntent().getSerializableExtra(EXTRA_CLASS_ID);
        // Without both extras there is nothing to publish against, so the activity closes before
        // any view is set up.
        if(mClassEntity == null || mScoreType == null) {
            finish();
            return;
        }
        // The commentaries are copied into mTypeList, so filtering below does not touch the list
        // held by the passed bean.
        if(mScoreType.getCommentaryList() != null) {
            mTypeList.addAll(mScoreType.getCommentaryList());
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mToolbar = findViewById(R.id.a_cs_publish_tb);
        mToolbar.setTitle(mScoreType.getName());
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mRootView = findViewById(R.id.a_cs_publish_rootLayout);
        mTextContext = findViewById(R.id.a_cs_publish_textContent);

        mImageView1 = findViewById(R.id.a_cs_publish_image1);
        mImageView2 = findViewById(R.id.a_cs_publish_image2);
        mImageView3 = findViewById(R.id.a_cs_publish_image3);
        mLayoutImage1 = findViewById(R.id.a_cs_publish_layoutImage1);
        mLayoutImage2 = findViewById(R.id.a_cs_publish_layoutImage2);
        mLayoutImage3 = findViewById(R.id.a_cs_publish_layoutImage3);
        mAddImage = findViewById(R.id.a_cs_publish_addImage);

        tvScoreType = findViewById(R.id.a_cs_publish_tvScoreType);
        tvScoreType.setMenuText(getString(R.string.classscore_select));
        // Only commentaries whose scoring method passes StringUtils.isNull are offered. The list
        // is final so the item listener can index it.
        final  List<CommentaryListEntity> tempList = new ArrayList<>();
        for(CommentaryListEntity type : mTypeList) {
            if(!StringUtils.isNull(type.getScoringMethod())) {
                tempList.add(type);
            }
        }
        // With no commentary to offer, the menu shows the no-type text and the method returns
        // here, so none of the click listeners further down are set.
        if(tempList.size() < 1) {
            tvScoreType.setMenuText(getString(R.string.classscore_no_type));
            return;
        }else {
            tvScoreType.setMenuText(getString(R.string.classscore_select));
            tvScoreType.setLists(tempList, new GetScoreItem());
            tvScoreType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The menu position indexes tempList, the filtered list given to setLists, not
                    // mTypeList.
                    mScoreChileType = tempList.get(position);
                    tvScoreType.setMenuText(mScoreChileType.getName());
                }
            });
        }

        findViewById(R.id.a_cs_publish_delImage1).setOnClickListener(this);
        findViewById(R.id.a_cs_publish_delImage2).setOnClickListener(this);
        findViewById(R.id.a_cs_publish_delImage3).setOnClickListener(this);
        findViewById(R.id.a_cs_publish_btnCommit).setOnClickListener(this);
        mImageView1.setOnClickListener(this);
        mImageView2.setOnClickListener(this);
        mImageView3.setOnClickListener(this);
        mAddImage.setOnClickListener(this);
    }

    @Override
    protected DyzrPublishPersenter createPresenter() {
        return new DyzrPublishPersenter( this);
    }

    @Override
    public void loading() {
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }

    /**
     * 下拉菜单-显示评语
     */
    class GetScoreItem implements BasicDropDownMenu.GetItemText {
        @Override
        public String getText(Object object) {
            return ((CommentaryListEntity)object).getName();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.a_cs_publish_btnCommit) {
            // 提交
            if (checkPublish())
                toPublish();
        } else if (view.getId() == R.id.a_cs_publish_addImage) {
            // 选择图片
            selectImagePopupWindow(mRootView);
        } else if (view.getId() == R.id.a_cs_publish_image1) {
            // 显示图1
            showBigPicture(0);
        } else if (view.getId() == R.id.a_cs_publish_image2) {
            // 显示图2
            showBigPicture(1);
        } else if (view.getId() == R.id.a_cs_publish_image3) {
            // 显示图3
            showBigPicture(2);
        } else if (view.getId() == R.id.a_cs_publish_delImage1) {
            // Deleting a slot removes that index from mImagePaths and showImage redraws from the
            // start, so later images move up; deleting image 1 of 3 puts image 2 into slot 1.
            mImagePaths.remove(0);
            showImage();
        } else if (view.getId() == R.id.a_cs_publish_delImage2) {
            mImagePaths.remove(1);
            showImage();
        } else if (view.getId() == R.id.a_cs_publish_delImage3) {
            mImagePaths.remove(2);
            showImage();
        }
    }

    /**
     * 检查发布信息的类型，内容等
     */
    private boolean checkPublish() {
        if (mScoreChileType == null) {
            AppToast.showToast(R.string.classscore_tips_select_type);
            return false;
        }
        // Text alone, images alone, or both are accepted; only a form with neither is rejected.
        if (StringUtils.isEmpty(mTextContext.getText().toString()) && mImagePaths.size() <= 0) {
            AppToast.showToast(R.string.classscore_tips_input);
            return false;
        }
        return true;
    }

    /**
     * 提交点评
     */
    private void toPublish() {
        // The progress dialog stays up until tips or addSuccess calls dismissDialog.
        tipsProgressDialog(getString(R.string.classscore_data_submit));
        // With images selected, submission waits for all uploads; otherwise the score is sent
        // directly. Each submit uploads the shown images afresh, so no earlier URL goes along.
        mImageUrl.clear();
        if (mImagePaths.size() > 0)
            uploadImg();
        else
            presenter.addScore();
    }

    /**
     * Receives the message sent once every image has uploaded, and then starts the score request.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * Declared static so it captures no activity by itself; the activity is given to BasicHandler
     * and comes back as the handleMessage argument.
     */
    static class MyHandler extends BasicHandler<ClassScorePublishActivity> {

        public MyHandler(ClassScorePublishActivity obj) {
            super(obj);
        }

        @Override
        public void handleMessage(ClassScorePublishActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            // Any message starts the submission; the null check skips it when no activity is
            // passed in.
            if (activity != null)
                activity.presenter.addScore();
        }
    }

    /**
     * 添加点评参数
     */
    @Override
    public JsonObject addScoreParam() {
        JsonObject object = new JsonObject();
        object.addProperty("classId",mClassEntity.getId());
        // mScoreChileType is non-null here, since submission only starts after checkPublish.
        object.addProperty("commentaryId",mScoreChileType.getId());
        object.addProperty("commentaryName",mScoreChileType.getScoringMethod());
        object.addProperty("gradeId",mClassEntity.getGid());
        // Content is trimmed before sending, while checkPublish tests the untrimmed text.
        object.addProperty("content",mTextContext.getText().toString().trim());
        // 拼接图片url
        if(!CollUtils.isNull(mImageUrl)) {
            String temp = "";
            for(String url : mImageUrl) {
                temp += url;
                temp += ",";
            }
            if(!StringUtils.isEmpty(temp)) {
                temp = temp.substring(0, temp.length()-1);
            }
            object.addProperty("picsummary", temp);
        }
        return object;
    }

    @Override
    public void addSuccess() {
        // After a successful publish the form goes back to its start: no commentary chosen, empty
        // text, no images and the add button visible.
        dismissDialog();
        tvScoreType.setMenuText(getString(R.string.classscore_select));
        mTextContext.setText("");
        mImagePaths.clear();
        mImageUrl.clear();
        mScoreChileType = null;
        showImage();
    }

    /**
     * 上传多张图片
     */
    private void uploadImg() {
        // Images upload one at a time, taking the first path that has no URL yet. mImagePaths
        // stays as shown, and a full run leaves the URLs in mImageUrl in selection order.
        MyOSS.getInstance().uploadImg(mImagePaths.get(mImageUrl.size()), new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                // Each success adds one URL and starts the next upload until the counts match;
                // with three images, uploads at indexes 0, 1 and 2 run in turn and only the third
                // success sends the message.
                mImageUrl.add(url);
                if (mImageUrl.size() < mImagePaths.size())
                    uploadImg();
                else
                    myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String errorMsg) {
                // The OSS thread has no looper for a toast, so tips runs on the main thread.
                runOnUiThread(() -> tips(getString(R.string.classscore_upload_pic_error)));
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * 图片预览
     */
    private void showBigPicture(int position) {
        // The preview opens at the tapped slot over all held paths, with its delete icon hidden.
        PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
        intent.setCurrentItem(position);
        intent.setPhotoPaths(mImagePaths);
        intent.isShowDelIcon(false);
        startActivityForResult(intent, 0x63);
    }

    /**
     * 选择图片
     */
    private void selectImagePopupWindow(View v) {
        // Multi-select with the camera option, capped at three images; the paths already held are
        // passed in so the picker shows them as selected.
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(3); // 最多选择照片数量
        intent.setSelectedPaths(mImagePaths); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker request with data is used; a cancel keeps the current
        // images.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
            // The picker answers with the whole choice, so it replaces the held paths.
            mImagePaths.clear();
            mImagePaths.addAll(imagePaths);
            showImage();
        }
    }

    private void showImage() {
        // Every slot is hidden first and shown again only for a path that decodes, so the slots
        // always match mImagePaths after an add or delete.
        mLayoutImage1.setVisibility(View.GONE);
        mLayoutImage2.setVisibility(View.GONE);
        mLayoutImage3.setVisibility(View.GONE);
        // The add button shows only while fewer than three images are held.
        if (mImagePaths.size() < 3)
            mAddImage.setVisibility(View.VISIBLE);
        else
            mAddImage.setVisibility(View.GONE);
        for (int i = 0; i < mImagePaths.size(); i++) {
            String imagePath = mImagePaths.get(i);
            // A null path or a file that fails to decode leaves its slot hidden, although the path
            // stays in mImagePaths and is still uploaded.
            if (!StringUtils.isNull(imagePath)) {
                Bitmap bitmap = ImageUtil.decodeFile(new File(imagePath));
                if (bitmap != null)
                    if (i == 0) {
                        mLayoutImage1.setVisibility(View.VISIBLE);
                        mImageView1.setImageBitmap(bitmap);
                    } else if (i == 1) {
                        mLayoutImage2.setVisibility(View.VISIBLE);
                        mImageView2.setImageBitmap(bitmap);
                    } else if (i == 2) {
                        mLayoutImage3.setVisibility(View.VISIBLE);
                        mImageView3.setImageBitmap(bitmap);
                    }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
