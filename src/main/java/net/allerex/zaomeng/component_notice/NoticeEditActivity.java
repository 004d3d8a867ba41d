/*
 * Edits an existing notice handed over in the launching Intent: the title and text go into
 * editors, the notice's stored pictures are downloaded and woven into the text, receipt-choice
 * settings are fetched from the server, and the edited notice is sent through the view model. The
 * editor's plain text is the record of which pictures remain: pictures added here become image
 * spans whose text is their file path, and picture counting and submission search the trimmed text
 * for each entry of imagePath. For downloaded pictures, imageUrl and imagePath share order, and
 * getUrl maps a cache path back to its URL. Receipt choices use four fixed rows; receiptCount of
 * them are shown, and only the last shown row has a visible delete control.
 */
package net.allerex.zaomeng.component_notice;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_notice.bean.ChoiceInfo;
import net.allerex.zaomeng.component_notice.bean.NoticeDetailsResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeInfo;
import net.allerex.zaomeng.component_notice.data.NoticeBiz;
import net.allerex.zaomeng.component_notice.viewmodel.NoticeEditViewModel;

public class NoticeEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One request code serves both the camera screen and the photo picker. onActivityResult treats
     * both alike and reads the "select_result" list from either.
     */
    private static final int CODE_PHOTO = 11;
    private EditText tvContent;
    private EditText tvTitle;
    private View svContent;
    private BasicTipsView mTipsView;
    private NoticeEditViewModel viewModel;
    /**
     * Remote URLs of the notice's own pictures, in the order picsummary, picsummary1, picsummary2.
     * Empty fields are skipped.
     */
    private ArrayList<String> imageUrl = new ArrayList<>();
    /**
     * Cache paths of the downloaded pictures, at the same indexes as imageUrl, followed by local
     * paths picked or shot in this session. Those later paths have no URL, so getUrl returns null
     * for them.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    private NoticeInfo mNoticeInfo;
    private BasicSwitchButton mSwitchReceipt;
    /**
     * Number of receipt rows shown. It starts at 2 and is replaced by showChoiceList or
     * receiptCountChange. getChoiceList reads only this many leading rows.
     */
    private int receiptCount = 2;
    private LinearLayout layoutReceipt;

    private EditText mTvReceipt1;
    private EditText mTvReceipt2;
    private EditText mTvReceipt3;
    private EditText mTvReceipt4;
    private TextView mTvDelReceipt4;
    private TextView mTvDelReceipt3;
    private TextView mTvDelReceipt2;
    private TextView mTvDelReceipt1;
    private LinearLayout mLayoutReceipt1, mLayoutReceipt2, mLayoutReceipt3, mLayoutReceipt4;
    private BasicSwitchButton switchButton2;
    /**
     * Marker in the stored content where a picture sits. showContent(List) splits the text on it.
     */
    private static final String PLACEHOLDER = "&nbsp;";

    public static String getPathForUrl(Context context, String url) {
        return context.getCacheDir().getAbsolutePath() + "/" + url.replace("/", "").replace(":", "");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Steps run in a set order. The view model exists before showContent observes it. mNoticeInfo
     * is checked before initView reads its title. Without notice data the screen closes before any
     * view is touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_edit_activity);
        viewModel = ViewModelProviders.of(this).get(NoticeEditViewModel.class);
        mNoticeInfo = getIntent().getParcelableExtra("key_notice_info");
        if (mNoticeInfo == null) {
            finish();
            return;
        }
        initView();
        showContent();
        getNoticeDetails(mNoticeInfo.id);
    }

    /**
     * Binds the views, routes the camera, gallery, submit, add-row and the four delete controls to
     * onClick, and fills in the title.
     */
    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.notice_edit_activity_toolbar);
        toolBar.setTitle(getString(R.string.notice_wb_notice_update));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tvContent = findViewById(R.id.notice_edit_activity_tvContent);
        tvTitle = findViewById(R.id.notice_edit_activity_tvTitle);
        svContent = findViewById(R.id.notice_edit_activity_svContent);
        mTipsView = findViewById(R.id.notice_edit_activity_tipsView);
        findViewById(R.id.notice_edit_activity_ivCamera).setOnClickListener(this);
        findViewById(R.id.notice_edit_activity_ivPhoto).setOnClickListener(this);
        findViewById(R.id.notice_edit_activity_btnSubmit).setOnClickListener(this);
        tvTitle.setText(mNoticeInfo.title);

        mTvReceipt1 = findViewById(R.id.tvReceipt1);
        mTvReceipt2 = findViewById(R.id.tvReceipt2);
        mTvReceipt3 = findViewById(R.id.tvReceipt3);
        mTvReceipt4 = findViewById(R.id.tvReceipt4);
        layoutReceipt = findViewById(R.id.layoutReceipt);
        mLayoutReceipt1 = findViewById(R.id.layoutReceipt1);
        mLayoutReceipt2 = findViewById(R.id.layoutReceipt2);
        mLayoutReceipt3 = findViewById(R.id.layoutReceipt3);
        mLayoutReceipt4 = findViewById(R.id.layoutReceipt4);
        mTvDelReceipt4 = findViewById(R.id.tvDelReceipt4);
        mTvDelReceipt3 = findViewById(R.id.tvDelReceipt3);
        mTvDelReceipt2 = findViewById(R.id.tvDelReceipt2);
        mTvDelReceipt1 = findViewById(R.id.tvDelReceipt1);
        mSwitchReceipt = findViewById(R.id.notice_publish_activity_switchButton);
        switchButton2 = findViewById(R.id.notice_publish_activity_switchButton2);

        findViewById(R.id.notice_publish_activity_btnAddReceipt).setOnClickListener(this);
        findViewById(R.id.tvDelReceipt1).setOnClickListener(this);
        findViewById(R.id.tvDelReceipt2).setOnClickListener(this);
        findViewById(R.id.tvDelReceipt3).setOnClickListener(this);
        findViewById(R.id.tvDelReceipt4).setOnClickListener(this);
        // The switch only shows or hides the receipt block. Row texts and receiptCount are kept,
        // so turning it off and on again restores them. Its state is read again at submit time.
        mSwitchReceipt.setOnCheckedChangeListener((buttonView, isChecked) -> setReceiptSwitch(isChecked));
    }

    /**
     * Loads the notice details as a "my publish" item. On success it sets switchButton2 when bak3
     * is "other", sets the receipt switch and block from isReceipt "Y", and fills the rows from
     * choiceList. An error or a non-success code leaves the defaults in place.
     */
    private void getNoticeDetails(int noticeId) {
        new NoticeBiz().getNoticeDetails(noticeId, NoticeActivity.NOTICE_TYPE_MY_PUBLISH, new ResultCallback<NoticeDetailsResponse>() {
            @Override
            public void onSuccess(NoticeDetailsResponse response) {
                // The reply can arrive after the user has left. Returning here keeps it from
                // touching views of a closing screen.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null) {
                        switchButton2.setChecked("other".equals(response.data.bak3));
                        if ("Y".equals(response.data.isReceipt)) {
                            layoutReceipt.setVisibility(View.VISIBLE);
                            mSwitchReceipt.setChecked(true);
                        } else {
                            layoutReceipt.setVisibility(View.GONE);
                            mSwitchReceipt.setChecked(false);
                        }
                        // A missing or empty list keeps the default two blank rows, with
                        // receiptCount at 2.
                        if (response.data.choiceList != null && response.data.choiceList.size() > 0) {
                            showChoiceList(response.data.choiceList);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Hides every row and delete control, then shows the first list.size() rows with their names
     * and the delete control of the last one. For sizes 1 to 4, receiptCount becomes that size. A
     * list longer than four leaves all rows hidden and receiptCount unchanged.
     */
    private void showChoiceList(List<ChoiceInfo> list) {
        mTvDelReceipt1.setVisibility(View.GONE);
        mTvDelReceipt2.setVisibility(View.GONE);
        mTvDelReceipt3.setVisibility(View.GONE);
        mTvDelReceipt4.setVisibility(View.GONE);
        mLayoutReceipt1.setVisibility(View.GONE);
        mLayoutReceipt2.setVisibility(View.GONE);
        mLayoutReceipt3.setVisibility(View.GONE);
        mLayoutReceipt4.setVisibility(View.GONE);

        if (list.size() == 1) {
            mTvDelReceipt1.setVisibility(View.VISIBLE);
            mTvReceipt1.setText(list.get(0).getName());
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            receiptCount = 1;
        } else if (list.size() == 2) {
            mTvDelReceipt2.setVisibility(View.VISIBLE);
            mTvReceipt1.setText(list.get(0).getName());
            mTvReceipt2.setText(list.get(1).getName());
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            mLayoutReceipt2.setVisibility(View.VISIBLE);
            receiptCount = 2;
        } else if (list.size() == 3) {
            mTvDelReceipt3.setVisibility(View.VISIBLE);
            mTvReceipt1.setText(list.get(0).getName());
            mTvReceipt2.setText(list.get(1).getName());
            mTvReceipt3.setText(list.get(2).getName());
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            mLayoutReceipt2.setVisibility(View.VISIBLE);
            mLayoutReceipt3.setVisibility(View.VISIBLE);
            receiptCount = 3;
        } else if (list.size() == 4) {
            mTvDelReceipt4.setVisibility(View.VISIBLE);
            mTvReceipt1.setText(list.get(0).getName());
            mTvReceipt2.setText(list.get(1).getName());
            mTvReceipt3.setText(list.get(2).getName());
            mTvReceipt4.setText(list.get(3).getName());
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            mLayoutReceipt2.setVisibility(View.VISIBLE);
            mLayoutReceipt3.setVisibility(View.VISIBLE);
            mLayoutReceipt4.setVisibility(View.VISIBLE);
            receiptCount = 4;
        }
    }

    private void setReceiptSwitch(boolean isChecked) {
        if (isChecked) {
            layoutReceipt.setVisibility(View.VISIBLE);
        } else {
            layoutReceipt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first receiptCounts rows and the delete control on the last of them, and clears
     * the text of rows beyond it. For example, with three rows, deleting row 3 calls this with 2:
     * rows 1 and 2 stay, rows 3 and 4 are emptied, and the delete control moves to row 2.
     */
    private void receiptCountChange(int receiptCounts) {
        mTvDelReceipt1.setVisibility(View.GONE);
        mTvDelReceipt2.setVisibility(View.GONE);
        mTvDelReceipt3.setVisibility(View.GONE);
        mTvDelReceipt4.setVisibility(View.GONE);

        // At zero, no text is cleared. getChoiceList still ignores it because receiptCount is 0,
        // and a later add shows row 1 with its old text.
        if (receiptCounts == 0) {
            mLayoutReceipt1.setVisibility(View.GONE);
            mLayoutReceipt2.setVisibility(View.GONE);
            mLayoutReceipt3.setVisibility(View.GONE);
            mLayoutReceipt4.setVisibility(View.GONE);
            receiptCount = 0;
        } else if (receiptCounts == 1) {
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            mLayoutReceipt2.setVisibility(View.GONE);
            mLayoutReceipt3.setVisibility(View.GONE);
            mLayoutReceipt4.setVisibility(View.GONE);
            mTvDelReceipt1.setVisibility(View.VISIBLE);
            mTvReceipt2.setText("");
            mTvReceipt3.setText("");
            mTvReceipt4.setText("");
            receiptCount = 1;
        } else if (receiptCounts == 2) {
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            mLayoutReceipt2.setVisibility(View.VISIBLE);
            mLayoutReceipt3.setVisibility(View.GONE);
            mLayoutReceipt4.setVisibility(View.GONE);
            mTvDelReceipt2.setVisibility(View.VISIBLE);
            mTvReceipt3.setText("");
            mTvReceipt4.setText("");
            receiptCount = 2;
        } else if (receiptCounts == 3) {
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            mLayoutReceipt2.setVisibility(View.VISIBLE);
            mLayoutReceipt3.setVisibility(View.VISIBLE);
            mLayoutReceipt4.setVisibility(View.GONE);
            mTvDelReceipt3.setVisibility(View.VISIBLE);
            mTvReceipt4.setText("");
            receiptCount = 3;
        } else if (receiptCounts == 4) {
            mLayoutReceipt1.setVisibility(View.VISIBLE);
            mLayoutReceipt2.setVisibility(View.VISIBLE);
            mLayoutReceipt3.setVisibility(View.VISIBLE);
            mLayoutReceipt4.setVisibility(View.VISIBLE);
            mTvDelReceipt4.setVisibility(View.VISIBLE);
            receiptCount = 4;
        } else {
            mTvDelReceipt4.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.notice_max_count, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gathers the notice's picture fields. When there are none, the text is shown as is. Otherwise
     * the text is not set here: the screen shows a loading state, and the overload below builds
     * the text once the downloaded spans arrive.
     */
    private void showContent() {
        if (!StringUtils.isNull(mNoticeInfo.picsummary)) {
            imageUrl.add(mNoticeInfo.picsummary);
            imagePath.add(getPathForUrl(this, mNoticeInfo.picsummary));
        }
        if (!StringUtils.isNull(mNoticeInfo.picsummary1)) {
            imageUrl.add(mNoticeInfo.picsummary1);
            imagePath.add(getPathForUrl(this, mNoticeInfo.picsummary1));
        }
        if (!StringUtils.isNull(mNoticeInfo.picsummary2)) {
            imageUrl.add(mNoticeInfo.picsummary2);
            imagePath.add(getPathForUrl(this, mNoticeInfo.picsummary2));
        }
        if (imagePath.size() > 0) {
            viewModel.getPictureLiveData().observe(this, new Observer<List<SpannableString>>() {
                @Override
                public void onChanged(@Nullable List<SpannableString> spannableStrings) {
                    showContent(spannableStrings);
                }
            });
            setTipsView(mTipsView, BasicTipsView.LOADING, svContent);
            viewModel.downloadPicture(this,imageUrl);
        } else {
            tvContent.setText(mNoticeInfo.content);
        }
    }

    /**
     * Turns the loading state off and appends text pieces and picture spans, assuming the spans
     * come in imageUrl order. Text already in the editor is kept, because this only appends.
     */
    private void showContent(@NonNull List<SpannableString> spannableStrings) {
        setTipsView(mTipsView, BasicTipsView.NORMAL, svContent);
        if (mNoticeInfo.content.equals(PLACEHOLDER)) {
            // Content that is exactly one marker gets only the first picture, even if more were
            // downloaded.
            tvContent.append(spannableStrings.get(0));
        } else {
            // split drops trailing empty pieces, so "a&nbsp;b&nbsp;" gives ["a","b"] and
            // "&nbsp;&nbsp;" gives an empty array. With "x&nbsp;y&nbsp;z" and 2 pictures the text
            // becomes x, pic0, y, pic1, z. Pieces and pictures alternate, and surplus pieces or
            // pictures go at the end.
            String[] split = mNoticeInfo.content.split(PLACEHOLDER);
            if (split.length == 0) {
                for (int i = 0; i < spannableStrings.size(); i++) {
                    tvContent.append(spannableStrings.get(i));
                }
            } else if (split.length < spannableStrings.size()) {
                for (int i = 0; i < split.length; i++) {
                    tvContent.append(split[i]);
                    if (i < spannableStrings.size()) {
                        tvContent.append(spannableStrings.get(i));
                    }
                }
                for (int i = split.length; i < spannableStrings.size(); i++) {
                    tvContent.append(spannableStrings.get(i));
                }
            } else {
                for (int i = 0; i < split.length; i++) {
                    tvContent.append(split[i]);
                    if (i < spannableStrings.size()) {
                        tvContent.append(spannableStrings.get(i));
                    }
                }
            }
        }
    }

    /**
     * Only the last shown row has a visible delete control. Deleting row n therefore asks for n-1
     * rows, which drops that last row. Add asks for one more than now.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_edit_activity_ivCamera) {
            takePhoto();
        } else if (v.getId() == R.id.notice_edit_activity_ivPhoto) {
            choosePic();
        } else if (v.getId() == R.id.notice_edit_activity_btnSubmit) {
            toSubmit();
        } else if (v.getId() == R.id.tvDelReceipt1) {
            receiptCountChange(0);
        } else if (v.getId() == R.id.tvDelReceipt2) {
            receiptCountChange(1);
        } else if (v.getId() == R.id.tvDelReceipt3) {
            receiptCountChange(2);
        } else if (v.getId() == R.id.tvDelReceipt4) {
            receiptCountChange(3);
        } else if (v.getId() == R.id.notice_publish_activity_btnAddReceipt) {
            receiptCountChange(receiptCount + 1);
        }
    }

    /**
     * Returns false when any two non-empty rows hold the same trimmed text, so "A","B","A",""
     * fails. Empty rows never clash. All four rows are read, whether shown or not.
     */
    private boolean checkReceipt() {
        String content1 = mTvReceipt1.getText().toString().trim();
        String content2 = mTvReceipt2.getText().toString().trim();
        String content3 = mTvReceipt3.getText().toString().trim();
        String content4 = mTvReceipt4.getText().toString().trim();

        // The three checks cover each pair once: 1-2, 1-3, 1-4, 2-3, 2-4, 3-4.
        if (!content1.isEmpty()) {
            if (content1.equals(content2) || content1.equals(content3) || content1.equals(content4)) {
                return false;
            }
        }
        if (!content2.isEmpty()) {
            if (content2.equals(content3) || content2.equals(content4)) {
                return false;
            }
        }
        if (!content3.isEmpty() && content3.equals(content4)) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: title, then content, then unique choices. Only the first failure is
     * shown as a toast. Content is the trimmed plain text, picture path texts included.
     */
    private void toSubmit() {
        String title = tvTitle.getText().toString().trim();
        String content = tvContent.getText().toString().trim();
        if (title.isEmpty()) {
            AppToast.showToast(R.string.notice_tips_1);
        } else if (content.isEmpty()) {
            AppToast.showToast(R.string.notice_tips_2);
        } else if (!checkReceipt()) {
            AppToast.showToast(R.string.notice_tips_3);
        } else {
            List<String> currentImagePath = new ArrayList<>();
            Map<String, String> pathWithUrl = new HashMap<>();
            // Keeps only pictures whose path still appears in the text, so a span the user deleted
            // is left out. Newly added local files map to null in pathWithUrl, while downloaded
            // ones map to their URL.
            for (String s : imagePath) {
                if (content.contains(s)) {
                    currentImagePath.add(s);
                    pathWithUrl.put(s, getUrl(s));
                }
            }
            // Removing earlier observers stops repeated taps from stacking success toasts and
            // finish calls. LiveData hands its current value to a new observer at once, so the old
            // result is recorded and skipped by identity. Only a new result object counts.
            viewModel.getUpdateResult().removeObservers(this);
            final BaseBean previous = viewModel.getUpdateResult().getValue();
            viewModel.getUpdateResult().observe(this, new Observer<BaseBean>() {
                @Override
                public void onChanged(@Nullable BaseBean s) {
                    if (s == previous) {
                        return;
                    }
                    if (s.getCode() == Code.SUCCESS) {
                        AppToast.showToast(R.string.notice_modify_success);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AppToast.showToast(R.string.notice_modify_failed);
                    }
                }
            });
            // Both switches become "Y" or "N". Note the argument order: switchButton2's value goes
            // before the receipt switch's.
            String checked = mSwitchReceipt.isChecked() ? "Y" : "N";
            String checked2 = switchButton2.isChecked() ? "Y" : "N";
            // The choice list is built and sent whether or not the receipt switch is on.
            viewModel.submitUpdate(mNoticeInfo.id, content, title, checked2, checked, getChoiceList(), currentImagePath, pathWithUrl);
        }
    }

    /**
     * Collects non-empty trimmed texts from the first receiptCount rows, in row order. Blank rows
     * are skipped, so with receiptCount 3 and rows "A","","C","D" the result is ["A","C"].
     */
    private ArrayList<String> getChoiceList() {
        ArrayList<String> list = new ArrayList<>();
        String content1 = mTvReceipt1.getText().toString().trim();
        String content2 = mTvReceipt2.getText().toString().trim();
        String content3 = mTvReceipt3.getText().toString().trim();
        String content4 = mTvReceipt4.getText().toString().trim();

        if (!content1.isEmpty() && receiptCount > 0) {
            list.add(content1);
        }
        if (!content2.isEmpty() && receiptCount > 1) {
            list.add(content2);
        }
        if (!content3.isEmpty() && receiptCount > 2) {
            list.add(content3);
        }
        if (!content4.isEmpty() && receiptCount > 3) {
            list.add(content4);
        }
        return list;
    }

    /**
     * Linear search that recomputes each URL's cache path. The first match wins when two URLs map
     * to one path. It returns null for paths from the camera or picker, which never entered
     * imageUrl.
     */
    private String getUrl(String path) {
        for (String s : imageUrl) {
            if (path.equals(getPathForUrl(mActivity, s))) {
                return s;
            }
        }
        return null;
    }

    /**
     * Checks the picture limit, asks for camera permission, and opens the camera screen only once
     * permission is granted.
     */
    @SuppressLint("CheckResult")
    private void takePhoto() {
        // This counts only pictures whose path is still in the text.
        if (getPictureCount() < NoticeActivity.MAX_IMAGE_COUNT) {
            new RxPermissions(mActivity).request("android.permission.CAMERA")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            // A null result counts the same as a refusal.
                            if (aBoolean != null && aBoolean) {
                                Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                                startActivityForResult(intent, CODE_PHOTO);
                            } else {
                                AppToast.showToast(R.string.basic_no_permission);
                            }
                        }
                    });
        } else {
            AppToast.showToast(getString(R.string.notice_max_count_pic, NoticeActivity.MAX_IMAGE_COUNT));
        }
    }

    /**
     * Opens a multi-select picker with a camera shortcut, limited to the free slots. With a limit
     * of 3 and two pictures still in the text, one more can be chosen.
     */
    private void choosePic() {
        if (getPictureCount() < NoticeActivity.MAX_IMAGE_COUNT) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            intent.setMaxTotal(NoticeActivity.MAX_IMAGE_COUNT - getPictureCount());
            startActivityForResult(intent, CODE_PHOTO);
        } else {
            AppToast.showToast(getString(R.string.notice_max_count_pic, NoticeActivity.MAX_IMAGE_COUNT));
        }
    }

    /**
     * Counts imagePath entries whose path occurs in the trimmed text. Deleting a picture span
     * removes its text, so it stops counting. A path listed twice counts twice.
     */
    private int getPictureCount() {
        String content = tvContent.getText().toString().trim();
        int count = 0;
        for (String s : imagePath) {
            if (content.contains(s)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returned paths join imagePath before they are inserted, so getPictureCount and toSubmit can
     * find them in the text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
            imagePath.addAll(stringArrayListExtra);
            for (String s : stringArrayListExtra) {
                setBitmapText(s);
            }
        }
    }

    /**
     * On a successful decode, the picture goes at the end of the text, not at the cursor, framed
     * by newlines. The span covers the whole path text, so the path stays findable in the plain
     * text.
     */
    private void setBitmapText(String imageKey) {
        File file = new File(imageKey);
        Bitmap bitmap = ImageUtil.decodeFile(file);
        if (bitmap != null) {
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            SpannableString spannableString = new SpannableString(imageKey);
            spannableString.setSpan(imageSpan, 0, imageKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.append("\n");
            tvContent.append(spannableString);
            tvContent.append("\n");
        } else {
            // 图片解码失败时在光标处插入路径文本
            int index = tvContent.getSelectionStart();
            tvContent.getText().insert(index, imageKey);
            // The cursor moves past the inserted path, so the next fallback insert lands after it.
            // The plain path text still counts as a present picture.
            tvContent.setSelection(index + imageKey.length());
        }
    }
}
