/*
 * Lets a signed-in user write a titled article into a chosen school catalog, with up to COUNT
 * images from the camera or a picker. Each chosen image is shown in the body as its local path
 * covered by an ImageSpan, so the body's text still contains the path. On publish, the title and
 * body are checked and the chosen paths are queued in mSelImgs. Each path is uploaded in turn
 * through MyOSS, and every returned URL replaces its path in message. Only after the queue empties
 * does the presenter publish, reading the fields through getPublishParam.
 */
package net.allerex.zaomeng.component_user.module.publish;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.UserFileProvider;
import net.allerex.zaomeng.component_user.data.param.GetCatalogParam;
import net.allerex.zaomeng.component_user.data.response.SchoolCatalogResponse;
import net.allerex.zaomeng.component_user.presenter.PublishPersenter;
import net.allerex.zaomeng.component_user.view.IPublishView;

public class SchoolPublishActivity extends BaseActivity<IPublishView, PublishPersenter> implements IPublishView {
    @BindView(R2.id.publish_toolbar)
    BasicToolBar toolBar;
    @BindView(R2.id.publish_title)
    EditText mTitle;
    @BindView(R2.id.publish_content)
    EditText mContent;
    @BindView(R2.id.publish_camer)
    ImageView mCamerBtn;
    @BindView(R2.id.publish_photo)
    ImageView mPhotoBtn;
    @BindView(R2.id.acticle_sle_view)
    BasicDropDownMenu acticleSelectView;

    /**
     * Keyed by local path, in insertion order. A path is inserted into the body only the first
     * time it is seen for an article.
     */
    private Map<String, String> mFile = new LinkedHashMap<>();
    private String tempPath = "file:///" + AppConstants.TEMP_FILE + "/temp.jpg";

    /**
     * URL of the first image uploaded, sent as picsummary; empty until an image has been uploaded.
     */
    private String introImg = "";
    /**
     * Upload queue of local paths; uploadImg sends its first entry, and uploadSuccess removes that
     * entry when its URL arrives.
     */
    private List<String> mSelImgs = null;

    /**
     * Snapshots taken by checkPublish; message is rewritten as uploads finish and is what
     * getPublishParam sends as content.
     */
    private String message = "";
    private String title = "";

    /**
     * True until the first upload of a run completes, so only that image's URL becomes introImg;
     * showSuccess sets it back.
     */
    private boolean isFirstImg = true;

    /**
     * Image limit per article, checked before the camera or picker opens and also passed to the
     * picker as its maximum.
     */
    private int COUNT = 10;
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * File the camera was told to write to; onActivityResult checks that it exists before
     * accepting it.
     */
    private String imagePath = null;
    private final String tag = SchoolPublishActivity.class.getSimpleName();

    /**
     * Every image path chosen for the current article, from both sources, in order; checkPublish
     * queues from it and the picker gets it back as the current selection.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private SchoolCatalogResponse.CatalogBean curCatalog;

    /**
     * Supplies the drop-down label for each entry from its name; items given to setLists must be
     * CatalogBean or the cast fails.
     */
    BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object o) {
            return ((SchoolCatalogResponse.CatalogBean) o).getName();
        }
    };

    /**
     * Created with the activity so that upload results from OSSCallback reach uploadSuccess
     * through MyHandler rather than running inside the callback.
     */
    private MyHandler handler = new MyHandler(this);

    class MyHandler extends BasicHandler<SchoolPublishActivity>{
        public MyHandler(SchoolPublishActivity schoolPublishActivity) {
            super(schoolPublishActivity);
        }

        @Override
        public void handleMessage(SchoolPublishActivity schoolPublishActivity, Message msg) {
            super.handleMessage(schoolPublishActivity, msg);
            if(schoolPublishActivity != null) {
                uploadSuccess((String) msg.obj);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_school_publish_activity);
        // Binding must come before any use of toolBar or the other bound views, including in init
        // below.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setTitle(R.string.shell_publish_title);
        mSelImgs = new ArrayList<String>();

        init();
    }

    private void init() {
        toolBar.setRightTitle(R.string.user_school_publish_btn);
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                checkPublish();
            }

            @Override
            public void onMiddClick(View view) {

            }

        });

        acticleSelectView.setMenuTitle(getString(R.string.user_school_publish_acticle));
        acticleSelectView.setMenuHint(R.string.user_school_publish_acticle_hint);

        // The list arrives through showCatalog; until then curCatalog stays null and checkPublish
        // refuses to publish.
        presenter.getCatalogList();
    }

    @Override
    public JsonObject getPublishParam() {
        JsonObject param = new JsonObject();

        // Without a chosen catalog the object is returned empty; checkPublish makes sure one is
        // chosen before publishing starts.
        if (curCatalog != null) {
            param.addProperty("content", message);
            param.addProperty("flag", curCatalog.getBak1());
            param.addProperty("moduleId", Integer.valueOf(curCatalog.getId()));
            param.addProperty("picsummary", introImg);
            param.addProperty("sid", Integer.valueOf(getLoginUser().getSid()));
            param.addProperty("title", title);
        }

        return param;
    }

    @Override
    public GetCatalogParam getCatelogParam() {
        return new GetCatalogParam(getLoginUser().getRoleId());
    }

    @Override
    public void showCatalog(final List<SchoolCatalogResponse.CatalogBean> catalogs) {
        // On an empty or null list the menu shows an error hint and gets no click listener, so no
        // catalog can be chosen.
        if (CollUtils.isNull(catalogs)) {
            acticleSelectView.setMenuHint(R.string.user_school_publish_acticle_error);
        } else {
            final List<SchoolCatalogResponse.CatalogBean> lists = new ArrayList<>();

            // Only entries for which StringUtils.isNull(getUrl()) holds are offered. The click
            // index refers to this filtered list, not to catalogs: with catalogs [A with a url, B,
            // C], tapping the first item selects B.
            for (SchoolCatalogResponse.CatalogBean bean : catalogs) {
                if (StringUtils.isNull(bean.getUrl()))
                    lists.add(bean);
            }

            acticleSelectView.setLists(lists, getItemText);

            acticleSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    curCatalog = lists.get(i);
                }
            });
        }
    }

    @Override
    public void showSuccess() {
        // Clears the form and every image record so the next article starts empty; curCatalog
        // stays selected.
        dismissDialog();

        mTitle.setText("");
        mContent.setText("");
        isFirstImg = true;
        mSelImgs.clear();
        imagePaths.clear();
        mFile.clear();

        AppToast.showToast(R.string.user_school_publish_success_tips);
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_school_publish_loading));
    }

    @Override
    public void tips(String msg) {
        dismissDialog();

        AppToast.showToast(msg);
    }

    private void checkPublish() {
        // The progress dialog is shown before validation, so every early return below must dismiss
        // it.
        loading();

        title = mTitle.getText().toString().trim();
        message = mContent.getText().toString().trim();

        if (StringUtils.isEmpty(title)) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_title_tips);
            return;
        }

        if (curCatalog == null) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_acticle_hint);
            return;
        }

        if (StringUtils.isEmpty(message)) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_content_tips);
            return;
        }

        // Length is counted after trimming and includes any image paths in the body, so a
        // 14-character body is refused and a 15-character one passes.
        if (message.length() < 15) {
            dismissDialog();
            AppToast.showToast(R.string.user_school_publish_content_tips2);
            return;
        }

        // With images, publishing happens only after the last upload succeeds. message was read
        // afresh and holds every chosen image's local path, so all of them are queued again.
        mSelImgs.clear();
        mSelImgs.addAll(imagePaths);
        if (mSelImgs.size() > 0) {
            uploadImg();
        } else {
            presenter.publishCatalog();
        }
    }

    private void uploadImg() {
        // Only the head of the queue is sent; the next upload starts from uploadSuccess once this
        // one reports a URL, so uploads never overlap.
        String path = mSelImgs.get(0);

        MyOSS.getInstance().uploadImg(path, new OSSCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                Message message = new Message();
                message.obj = imgUrl;

                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
    }

    /**
     * Each path is inserted into the body at most once per article, since mFile remembers it until
     * showSuccess clears it.
     */
    public void enablePicture(String path) {
        if (!mFile.containsKey(path)) {
            File file = new File(path);
            mFile.put(path, path);
            setBitmapText(path, ImageUtil.decodeFile(file));
        }
    }

    /**
     * With a bitmap, the path goes on its own line at the end of the body and the span draws the
     * image over it. Without one, the bare path is inserted at the cursor: body "abc" with the
     * cursor at 1 and path "/p.jpg" becomes "a/p.jpgbc" with the cursor at 7.
     */
    public void setBitmapText(String spannablePath, Bitmap bitmap) {
        if (bitmap != null) {
            ImageSpan imgSpan = new ImageSpan(this, bitmap);
            SpannableString spanString = new SpannableString(spannablePath);
            spanString.setSpan(imgSpan, 0, spannablePath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.append("\n");
            mContent.append(spanString);
            mContent.append("\n");
        } else {
            String str = mContent.getText().toString();
            int startPosition = mContent.getSelectionStart();
            StringBuilder splSb = new StringBuilder(str);
            splSb.insert(startPosition, spannablePath);
            mContent.setText(splSb.toString());
            mContent.setSelection(startPosition + spannablePath.length());
        }
    }

    /**
     * Traced for images a and b: a's URL becomes introImg and replaces a in message, and the queue
     * shrinks to [b]. isFirstImg turns false and b is uploaded. Once b's URL has replaced b, the
     * queue is empty and the presenter publishes.
     */
    private void uploadSuccess(String imgUrl) {
        if(isFirstImg) {
            introImg = imgUrl;
        }

        // String.replace changes every occurrence of the path, so an image whose path appears
        // twice gets the URL in both places.
        imgUrl = StringUtils.formatImg(imgUrl);
        message = message.replace(mSelImgs.get(0), imgUrl);

        mSelImgs.remove(0);

        if(mSelImgs.size() > 0) {
            isFirstImg = false;
            uploadImg();
        } else {
            presenter.publishCatalog();
        }
    }

    @OnClick(R2.id.publish_camer)
    public void camerClick(View v){
        // The camera opens only once permission is granted; a refusal just shows a toast.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.CAMERA)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        toCamera();
                    } else {
                        AppToast.showToast(R.string.basic_no_permission);
                    }
                }
            });
    }

    private void toCamera() {
        // With COUNT at 10, the camera is refused once ten images are chosen.
        if (imagePaths.size() >= COUNT) {
            AppToast.showToast(R.string.user_school_publish_pic_tips);
            return;
        }

        File dir = new File(AppConstants.TEMP_FILE);

        // The directory is created only when external storage is mounted, and mkdir creates only
        // the last level of the path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        String time = DateUtil.getCurrentTime("ymdhms");
        imagePath = AppConstants.TEMP_FILE + "/" + time + ".jpg";

        File cameraFile = new File(imagePath);

        // The camera app receives a content Uri for the file rather than a file path, and writes
        // the photo there.
        Uri uri = UserFileProvider.getUriForFile(mActivity, "net.allerex.school.component_notice.NoticeFileProvider", cameraFile);

        Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentCamera, 10001);
    }

    @OnClick(R2.id.publish_photo)
    public void photoClick(View v){
        if (imagePaths.size() >= COUNT) {
            AppToast.showToast(R.string.user_school_publish_pic_tips);
            return;
        }

        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(COUNT);
        // The current choices are preselected, so the picker returns the whole selection and not
        // just new picks.
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code used by toCamera.
            case 10001:
                // The camera writes to imagePath itself and returns no data
                if (data == null) {
                    // A shot is accepted only if the camera actually wrote the file.
                    if (null != imagePath && new File(imagePath).exists()) {
                        mSelImgs.add(imagePath);
                        imagePaths.add(imagePath);
                        enablePicture(imagePath);
                    }
                }
                break;

            case REQUEST_CAMERA_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> list = data.getStringArrayListExtra("select_result");
                    // The picker hands back the earlier choice too, so only new paths are kept
                    // and appended to the queue. Looping over the whole list relies on
                    // enablePicture skipping paths already shown.
                    list.removeAll(imagePaths);
                    imagePaths.addAll(list);
                    mSelImgs.addAll(list);

                    for (int i = 0; i < mSelImgs.size(); i++) {
                        enablePicture(mSelImgs.get(i));
                    }
                }
                break;
        }
    }

    @Override
    protected PublishPersenter createPresenter() {
        return new PublishPersenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels uploads through MyOSS when the activity goes away.
        MyOSS.getInstance().cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page start and end are paired across onResume and onPause under the same tag.
        MobclickAgent.onPageStart(tag); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
}
