/*
 * Collects a story subject's title, intro, target classes, an optional cover image and two Y/N
 * switches, then asks the presenter to publish it. Text watchers on the title and intro decide
 * whether the publish button is enabled. The class picker and image picker are started for a
 * result, and onActivityResult writes their answers into classId and imagePaths. On publish, with
 * no cover the presenter is called at once; with a cover the first path is uploaded through MyOSS,
 * the returned URL is kept in uploadImgPath, and a message to myHandler then calls the presenter.
 * The presenter reads the form back through getParam and reports through publishSuccess or tips.
 */
package net.allerex.zaomeng.story.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.R2;
import net.allerex.zaomeng.story.presenter.SubjectPublishPresenter;
import net.allerex.zaomeng.story.view.IPublishSubjectView;

public class StoryPublishSubjectActivity extends BaseActivity<IPublishSubjectView,SubjectPublishPresenter> implements IPublishSubjectView {

    @BindView(R2.id.story_subject_title_name)
    EditTextView mTitleEt;
    @BindView(R2.id.story_intro_edittext)
    EditText mIntroEt;
    @BindView(R2.id.story_intro_letter_num)
    TextView mLetterNum;
    @BindView(R2.id.story_subject_choose_class) //选择班级文本及对应的逻辑
            TextView mChooseClass;
    @BindView(R2.id.story_subject_image)
    ImageView mSubjectImage;
    @BindView(R2.id.story_subject_publish_btn)
    Button mPublishBtn;
    @BindView(R2.id.story_subject_image_del)
    ImageView mDelImage;
    @BindView(R2.id.story_subject_shenhe_toggle)
    ImageView mShenheToggle;
    @BindView(R2.id.story_subject_show_toggle)
    ImageView mShowToggle;
    @BindView(R2.id.story_publish_toolbar)
    BasicToolBar mToolbar;

    /**
     * Current picker selection, handed back to the picker as preselected paths; at most one entry
     * is chosen because chooseImage sets a total of 1, and only index 0 is previewed and uploaded.
     */
    private ArrayList<String> imagePaths=new ArrayList<>();
    /**
     * Distinguishes the image picker's result from the class picker, which is started with request
     * code 1.
     */
    private static final int REQUEST_CAMERA_CODE = 0x0B;
    /**
     * URL returned by a successful upload and sent as jpgUrl; stays "" when publishing without a
     * cover.
     */
    private String uploadImgPath="";
    /**
     * Both switches start as shown here (review off, display on) and are sent as "Y"/"N" by
     * getParam.
     */
    private boolean isNeedCheck=false;
    private boolean isShow=true;
    /**
     * Comma-joined ids of the chosen classes; "" means all classes or none chosen, and getParam
     * then leaves classId out.
     */
    private String classId="";
    /**
     * Used as the analytics page name in onResume/onPause, while TAG below is used for logging;
     * both hold the simple class name.
     */
    private String tag=StoryPublishSubjectActivity.class.getSimpleName();
    private static final String TAG=StoryPublishSubjectActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_publish_subject_activity);
        // Binding must come after setContentView so the ids resolve, and before init, which
        // touches the bound views.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        init();
    }

    private void init(){
        mTitleEt.showLine(View.GONE);
        mTitleEt.setTextTitle(R.string.story_subject_name_text);
        mTitleEt.setHint(R.string.story_subject_name_hint);
        // Stays disabled until the text watchers see both fields filled.
        mPublishBtn.setEnabled(false);
        // Flag 1 marks the intro watcher, the only one that also updates the letter counter; flag
        // 2 marks the title.
        mIntroEt.addTextChangedListener(new TextChangetListener(1));
        mTitleEt.getEditeText().addTextChangedListener(new TextChangetListener(2));
    }

    /**
     * Each instance re-checks both fields on every edit, not just the field it watches, so the
     * button state follows whichever field changed last.
     */
    class TextChangetListener implements TextWatcher{
        private int flag;

        public TextChangetListener(int flag) {
            this.flag = flag;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void afterTextChanged(Editable editable) {
            // The edited field must hold at least two characters and both fields at least one; for
            // example, typing "Hi" into the intro while the title holds "A" enables the button.
            if(editable.length()>1&&mTitleEt.getContent().length()>0&&mIntroEt.getText().length()>0){
                mPublishBtn.setEnabled(true);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_enable_bg);
            }else{
                mPublishBtn.setEnabled(false);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_disenable_bg);
            }
            if(flag==1) {
                // Shows the intro length against 500, e.g. "42/500"; this line only displays the
                // count and does not cut the text.
                mLetterNum.setText(editable.length()+"/" + 500);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The class picker answers with its RESULT_CODE. Without data, the label falls back to the
        // default prompt and classId is cleared.
        if(data!=null) {
            //选择班级页面回调
            if (requestCode == 1 && resultCode == StoryChooseClassActivity.RESULT_CODE) {
                // "ALL" means every class was picked, so no id list is kept and the label reads
                // "全部".
                boolean allCheck = data.getBooleanExtra("ALL", false);
                if (allCheck) {
                    classId="";
                    mChooseClass.setText("全部");
                } else {
                    String receiverName = data.getStringExtra("receiverName");
                    // Drops everything from the last comma on, so "Class 1,Class 2," is shown as
                    // "Class 1,Class 2".
                    String receiveName = receiverName.substring(0, receiverName.lastIndexOf(","));
                    mChooseClass.setText(receiveName);
                    //存放选中班级id
                    ArrayList<String> classIds = data.getStringArrayListExtra("classIds");
                    // Joins the ids with commas and no trailing comma, so ["3","7"] becomes "3,7"
                    // and a single id is sent as-is.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < classIds.size(); i++) {
                        if (i == classIds.size() - 1) {
                            stringBuilder.append(classIds.get(i));
                        } else {
                            stringBuilder.append(classIds.get(i));
                            stringBuilder.append(",");
                        }
                    }
                    classId=stringBuilder.toString();
                    Log.d(TAG, "班级：" + classId);
                }
            }
            else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                // The picker returns the full selection, so the old list is replaced rather than
                // extended.
                imagePaths.clear();
                imagePaths.addAll(paths);
                showAttachment();
            }
        }else if(resultCode == StoryChooseClassActivity.RESULT_CODE){
            classId="";
            mChooseClass.setText(R.string.story_subject_choose_class);
        }
    }

    @OnClick(R2.id.story_subject_choose_class)
    public void chooseClass(View view){
        //班级选择页面
        Intent intent=new Intent(this,StoryChooseClassActivity.class);
        // Request code 1 is what onActivityResult checks to recognise the class picker's answer.
        startActivityForResult(intent,1);
    }

    @OnClick({R2.id.story_subject_choose_image,R2.id.story_subject_select_img})
    public void chooseImage(View view){
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Multi-select mode with a cap of one item, so the user picks a single cover; passing
        // imagePaths lets the picker show the current one as selected.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);


        intent.setMaxTotal(1);
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @OnClick(R2.id.story_subject_image_del)
    public void delChooseImage(View view){
        // Clearing the list restores the placeholder and makes the next publish skip the upload.
        imagePaths.clear();
        showAttachment();
    }

    @OnClick(R2.id.story_subject_shenhe_toggle)
    public void shenhe(View view){
        // Flips the review flag and swaps the switch drawable to match the new value.
        if(isNeedCheck) {
            mShenheToggle.setBackgroundResource(R.drawable.notice_off);
            isNeedCheck =false;
        }else{
            mShenheToggle.setBackgroundResource(R.drawable.notice_on);
            isNeedCheck = true;
        }
    }

    @OnClick(R2.id.story_subject_show_toggle)
    public void classShow(){
        // Same flip as shenhe for the display flag; classShow takes no View because the binding
        // calls it without one.
        if(isShow) {
            mShowToggle.setBackgroundResource(R.drawable.notice_off);
            isShow=false;
        }else{
            mShowToggle.setBackgroundResource(R.drawable.notice_on);
            isShow=true;
        }
    }

    @OnClick(R2.id.story_subject_publish_btn)
    public void publishClick(View view){
        //发布主题
        if(mIntroEt.getText().toString().trim().length()==0){
            AppToast.showToast(R.string.story_tips_input);
            return;
        }
        // The dialog opened here is closed by publishSuccess or tips, on either path.
        tipsProgressDialog(getString(R.string.story_submit_tips));
        if(CollUtils.isNull(imagePaths)){//无封面
            presenter.publishSubject();
        }else{//有封面
            //上传到oss添加回调
            uploadImg();
        }
    }

    /**
     * 显示图片附件
     */
    private void showAttachment(){
        // Three states: no selection shows the placeholder with the delete icon hidden; a path
        // whose file is gone hides both; an existing file is decoded and shown with the delete
        // icon visible.
        if(CollUtils.isNull(imagePaths)){
            mDelImage.setVisibility(View.GONE);
            mSubjectImage.setVisibility(View.VISIBLE);
            mSubjectImage.setBackgroundResource(R.mipmap.basic_sel_img_icon);
        }else {
            File file1 = new File(imagePaths.get(0));
            if (!file1.exists()) {
                mDelImage.setVisibility(View.GONE);
                mSubjectImage.setVisibility(View.GONE);
            } else {
                mDelImage.setVisibility(View.VISIBLE);
                mSubjectImage.setVisibility(View.VISIBLE);
                //压缩，不然图片太大导致oom
                Bitmap bitmap = ImageUtil.decodeFile(file1);
                mSubjectImage.setBackground(new BitmapDrawable(bitmap));
            }
        }
    }

    private void uploadImg(){
        // Only the first selected path is uploaded; the callback either continues the publish or
        // reports failure.
        MyOSS.getInstance().uploadImg(imagePaths.get(0), new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                uploadImgPath=url;
                // Publishing continues through myHandler instead of inside the upload callback;
                // the message's what value is not read.
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String error) {
                // The upload calls back off the main thread. tips closes the submit dialog and
                // shows the toast. uploadImgPath keeps its previous value.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tips(getString(R.string.story_upload_failed));
                    }
                });
            }

            @Override
            public void onProgress(long progress, long max) {

            }
        });
    }

    MyHandler myHandler=new MyHandler(this);
    /**
     * Gets the activity from BasicHandler; handleMessage calls the presenter only when that
     * activity is non-null, and the message content is ignored.
     */
    class MyHandler extends BasicHandler<StoryPublishSubjectActivity>{
        public MyHandler(StoryPublishSubjectActivity clz) {
            super(clz);
        }

        @Override
        public void handleMessage(StoryPublishSubjectActivity clz, Message msg) {
            super.handleMessage(clz, msg);
            if(clz!=null){
                presenter.publishSubject();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static List<Map<String,Boolean>> groupCheckBox0;
    public static List<List<Map<String,Boolean>>> childCheckBox0;
    public static boolean isChecked0;

    @Override
    public JsonObject getParam() {
        // Built from the current form each time the presenter asks; content is trimmed, title is
        // taken as returned by getContent, and jpgUrl is "" without a cover.
        JsonObject jsonObject=new JsonObject();
        if(!StringUtils.isNull(classId))
        jsonObject.addProperty("classId",classId);
        jsonObject.addProperty("content",mIntroEt.getText().toString().trim());
        jsonObject.addProperty("isDisplayNewStory",isShow?"Y":"N");
        jsonObject.addProperty("isNeedCheck",isNeedCheck?"Y":"N");
        jsonObject.addProperty("jpgUrl",uploadImgPath);
        jsonObject.addProperty("title",mTitleEt.getContent());
        return jsonObject;
    }

    @Override
    public void publishSuccess() {
        dismissDialog();
        AppToast.showToast(R.string.story_subject_publish_success);
        // Result code 1011 tells the caller a subject was published before this screen closes.
        classId="";
        setResult(1011);
        finish();
    }

    @Override
    public void tips(String msg) {
        // Shared by presenter errors and upload failures; it closes the submit dialog before
        // showing the message.
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    protected SubjectPublishPresenter createPresenter() {
        return new SubjectPublishPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end tracking is paired with onPause so each visit is counted with the simple
        // class name.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void loading() {

    }
}
