/*
 * Collects a notice on one screen and sends it through NoticePublishViewModel.toPublish; the
 * observer set in onCreate reacts to the result. Pictures that are picked or taken come back in
 * onActivityResult and are added to imagePath and to the content as their path under an image
 * span. A picture counts only while its path is still in the text. Receivers come back from the
 * chooser as three GroupItem lists, which toSubmit turns into group ids or member ids.
 * receiptCount and receiptCountChange control the receipt rows, whose texts are sent only while
 * the receipt switch is on.
 */
package net.allerex.zaomeng.component_notice;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_notice.bean.GroupItem;
import net.allerex.zaomeng.component_notice.viewmodel.NoticePublishViewModel;

/**
 * Publishes a notice: title, content with up to MAX_IMAGE_COUNT pictures shown in the text,
 * receivers from NoticeChooseReceiverActivity, the receipt switch with up to four reply options,
 * and the "other" switch. A published notice ends the screen with RESULT_OK.
 */
public class NoticePublishActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for picture results, which the camera and the picker share, and for the
     * receiver chooser.
     */
    private static final int CODE_PHOTO = 11;
    private static final int CODE_RECEIVER = 12;

    private EditText tvTitle;
    private EditText tvContent;
    private TextView tvReceiver;
    private BasicSwitchButton mSwitchReceipt;
    private BasicSwitchButton switchButton2;
    private LinearLayout layoutReceipt;
    private EditText mTvReceipt1, mTvReceipt2, mTvReceipt3, mTvReceipt4;
    private TextView mTvDelReceipt1, mTvDelReceipt2, mTvDelReceipt3, mTvDelReceipt4;
    private LinearLayout mLayoutReceipt1, mLayoutReceipt2, mLayoutReceipt3, mLayoutReceipt4;
    /**
     * Number of visible receipt rows, from 0 to 4; the layout starts with two.
     */
    private int receiptCount = 2;

    /**
     * Every picture added, as its local path; the text holds the same path under the picture.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * The receiver selection as returned by the chooser; it is sent back to the chooser on the
     * next open and read by collect() when publishing.
     */
    private ArrayList<GroupItem> mDepartmentList = new ArrayList<>();
    private ArrayList<GroupItem> mClassList = new ArrayList<>();
    private ArrayList<GroupItem> mGroupList = new ArrayList<>();
    private NoticePublishViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_publish_activity);
        viewModel = ViewModelProviders.of(this).get(NoticePublishViewModel.class);
        initView();
        // The progress dialog opened in toSubmit closes on every result. Success ends the screen
        // with RESULT_OK; otherwise the server's message is shown, or a generic failure text when
        // there is no message or the result is null.
        viewModel.getResult().observe(this, result -> {
            dismissDialog();
            if (result != null && result.getCode() == Code.SUCCESS) {
                AppToast.showToast(R.string.basic_publish_success);
                setResult(RESULT_OK);
                finish();
            } else if (result != null && !StringUtils.isNull(result.getMessage())) {
                AppToast.showToast(result.getMessage());
            } else {
                AppToast.showToast(R.string.basic_publish_fail);
            }
        });
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.notice_publish_activity_toolbar);
        toolBar.setTitle(getString(R.string.notice_wb_notice_publish));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tvTitle = findViewById(R.id.notice_publish_activity_tvTitle);
        tvContent = findViewById(R.id.notice_publish_activity_tvContent);
        tvReceiver = findViewById(R.id.notice_publish_activity_tvReceiver);
        mSwitchReceipt = findViewById(R.id.notice_publish_activity_switchButton);
        switchButton2 = findViewById(R.id.notice_publish_activity_switchButton2);
        layoutReceipt = findViewById(R.id.layoutReceipt);
        mTvReceipt1 = findViewById(R.id.tvReceipt1);
        mTvReceipt2 = findViewById(R.id.tvReceipt2);
        mTvReceipt3 = findViewById(R.id.tvReceipt3);
        mTvReceipt4 = findViewById(R.id.tvReceipt4);
        mTvDelReceipt1 = findViewById(R.id.tvDelReceipt1);
        mTvDelReceipt2 = findViewById(R.id.tvDelReceipt2);
        mTvDelReceipt3 = findViewById(R.id.tvDelReceipt3);
        mTvDelReceipt4 = findViewById(R.id.tvDelReceipt4);
        mLayoutReceipt1 = findViewById(R.id.layoutReceipt1);
        mLayoutReceipt2 = findViewById(R.id.layoutReceipt2);
        mLayoutReceipt3 = findViewById(R.id.layoutReceipt3);
        mLayoutReceipt4 = findViewById(R.id.layoutReceipt4);

        findViewById(R.id.notice_publish_activity_ivCamera).setOnClickListener(this);
        findViewById(R.id.notice_publish_activity_ivPhoto).setOnClickListener(this);
        findViewById(R.id.notice_publish_activity_llReceiver).setOnClickListener(this);
        findViewById(R.id.notice_publish_activity_btnSubmit).setOnClickListener(this);
        findViewById(R.id.notice_publish_activity_btnAddReceipt).setOnClickListener(this);
        mTvDelReceipt1.setOnClickListener(this);
        mTvDelReceipt2.setOnClickListener(this);
        mTvDelReceipt3.setOnClickListener(this);
        mTvDelReceipt4.setOnClickListener(this);
        // The switch only shows or hides the rows; their text and receiptCount are kept while they
        // are hidden.
        mSwitchReceipt.setOnCheckedChangeListener((buttonView, isChecked) ->
                layoutReceipt.setVisibility(isChecked ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.notice_publish_activity_ivCamera) {
            takePhoto();
        } else if (id == R.id.notice_publish_activity_ivPhoto) {
            choosePic();
        } else if (id == R.id.notice_publish_activity_llReceiver) {
            chooseReceiver();
        } else if (id == R.id.notice_publish_activity_btnSubmit) {
            toSubmit();
        } else if (id == R.id.tvDelReceipt1) {
            // A delete button shows only on the last visible row, so the button of row n lowers
            // the count to n - 1: row 3's button leaves two rows.
            receiptCountChange(0);
        } else if (id == R.id.tvDelReceipt2) {
            receiptCountChange(1);
        } else if (id == R.id.tvDelReceipt3) {
            receiptCountChange(2);
        } else if (id == R.id.tvDelReceipt4) {
            receiptCountChange(3);
        } else if (id == R.id.notice_publish_activity_btnAddReceipt) {
            // Asks for one more row; with four rows this asks for 5, which receiptCountChange
            // turns down with a tip.
            receiptCountChange(receiptCount + 1);
        }
    }

    /**
     * The chooser gets the current selection back, so it opens as it was left.
     */
    private void chooseReceiver() {
        Intent intent = new Intent(mActivity, NoticeChooseReceiverActivity.class);
        intent.putParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_DEPARTMENT, mDepartmentList);
        intent.putParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_CLASS, mClassList);
        intent.putParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_GROUP, mGroupList);
        startActivityForResult(intent, CODE_RECEIVER);
    }

    /**
     * Shows rows 1 to receiptCounts, the delete button on the last one only, and clears the text
     * of hidden rows. More than four leaves the rows as they are and shows a tip.
     */
    private void receiptCountChange(int receiptCounts) {
        // Only the upper bound is checked here.
        if (receiptCounts > 4) {
            Toast.makeText(this, R.string.notice_max_count, Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout[] rows = {mLayoutReceipt1, mLayoutReceipt2, mLayoutReceipt3, mLayoutReceipt4};
        TextView[] dels = {mTvDelReceipt1, mTvDelReceipt2, mTvDelReceipt3, mTvDelReceipt4};
        EditText[] texts = {mTvReceipt1, mTvReceipt2, mTvReceipt3, mTvReceipt4};
        // A count of 0 hides every row and every delete button.
        for (int i = 0; i < 4; i++) {
            rows[i].setVisibility(i < receiptCounts ? View.VISIBLE : View.GONE);
            dels[i].setVisibility(i == receiptCounts - 1 ? View.VISIBLE : View.GONE);
            // Hidden rows are emptied, so an option that is deleted and then added back starts
            // blank.
            if (i >= receiptCounts) {
                texts[i].setText("");
            }
        }
        receiptCount = receiptCounts;
    }

    /**
     * Rejects two equal non-empty options.
     */
    private boolean checkReceipt() {
        List<String> options = getChoiceList();
        for (int i = 0; i < options.size(); i++) {
            // indexOf returns the first equal entry, so a later duplicate gives an earlier index:
            // for "A", "B", "A" the check fails at i = 2, where indexOf returns 0. The comparison
            // is case-sensitive.
            if (options.indexOf(options.get(i)) != i) {
                return false;
            }
        }
        return true;
    }

    /**
     * The non-empty texts of the visible rows, in order.
     */
    private ArrayList<String> getChoiceList() {
        ArrayList<String> list = new ArrayList<>();
        EditText[] texts = {mTvReceipt1, mTvReceipt2, mTvReceipt3, mTvReceipt4};
        // Only the first receiptCount rows are read, and those are the visible ones.
        for (int i = 0; i < receiptCount; i++) {
            // The text is trimmed, so " Yes " and "Yes" count as the same option in checkReceipt.
            String text = texts[i].getText().toString().trim();
            if (!text.isEmpty()) {
                list.add(text);
            }
        }
        return list;
    }

    private boolean hasReceiver() {
        // Receivers are judged by the text the chooser wrote into tvReceiver, not by the three
        // selection lists.
        return !StringUtils.isNull(tvReceiver.getText().toString());
    }

    private void toSubmit() {
        // The checks run in the order title, content, receiver, receipt options; the first failure
        // shows its tip and nothing is sent.
        String title = tvTitle.getText().toString().trim();
        String content = tvContent.getText().toString().trim();
        if (title.isEmpty()) {
            AppToast.showToast(R.string.notice_tips_1);
        } else if (content.isEmpty()) {
            AppToast.showToast(R.string.notice_tips_2);
        } else if (!hasReceiver()) {
            AppToast.showToast(R.string.notice_no_receiver);
        } else if (mSwitchReceipt.isChecked() && !checkReceipt()) {
            AppToast.showToast(R.string.notice_tips_3);
        } else {
            // Pictures whose path was deleted from the text are not uploaded.
            ArrayList<String> currentImagePath = new ArrayList<>();
            for (String s : imagePath) {
                // This also drops repeats, so a picture added twice is uploaded once.
                if (content.contains(s) && !currentImagePath.contains(s)) {
                    currentImagePath.add(s);
                }
            }
            ArrayList<Integer> deptIds = new ArrayList<>();
            ArrayList<Integer> classIds = new ArrayList<>();
            ArrayList<Integer> hobbyIds = new ArrayList<>();
            ArrayList<Integer> seTeachers = new ArrayList<>();
            ArrayList<Integer> seStudents = new ArrayList<>();
            // A checked group is sent whole; otherwise its checked members one by one. Department
            // members are teachers and class members students; club members carry their own type
            // (1 teacher, 2 student).
            collect(mDepartmentList, deptIds, seTeachers, seStudents);
            collect(mClassList, classIds, seTeachers, seStudents);
            collect(mGroupList, hobbyIds, seTeachers, seStudents);
            // Both flags are sent as "Y" or "N".
            String isReceipt = mSwitchReceipt.isChecked() ? "Y" : "N";
            String isOther = switchButton2.isChecked() ? "Y" : "N";
            tipsProgressDialog(getString(R.string.basic_submitting));
            // The options are sent only while the receipt switch is on and are null otherwise; the
            // user id comes from the logged-in user, and the last list is always sent empty.
            viewModel.toPublish(currentImagePath, title, content, String.valueOf(getLoginUser().getId()), isOther, isReceipt,
                    mSwitchReceipt.isChecked() ? getChoiceList() : null,
                    deptIds, classIds, hobbyIds, seTeachers, seStudents, new ArrayList<>());
        }
    }

    private void collect(List<GroupItem> groups, List<Integer> groupIds, List<Integer> teachers, List<Integer> students) {
        for (GroupItem group : groups) {
            // A checked group adds only its own id, and its members are skipped.
            if (group.check) {
                groupIds.add(group.id);
            } else if (group.childItems != null) {
                for (GroupItem.ChildItem child : group.childItems) {
                    boolean student = group.type == NoticeChooseReceiverFragment.TYPE_CLASS
                            || (group.type == NoticeChooseReceiverFragment.TYPE_GROUP && child.type == NoticeChooseReceiverFragment.TYPE_STUDENT);
                    List<Integer> target = student ? students : teachers;
                    // The contains check stops a person who is in several groups from being added
                    // to the same list twice.
                    if (child.check && !target.contains(child.id)) {
                        target.add(child.id);
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        // The limit counts only the pictures still in the text, not every path in imagePath.
        if (getPictureCount() < NoticeActivity.MAX_IMAGE_COUNT) {
            // The camera screen opens only after the permission is granted; a denial or a null
            // answer shows a tip instead.
            new RxPermissions(mActivity).request("android.permission.CAMERA")
                    .subscribe(granted -> {
                        if (granted != null && granted) {
                            startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), CODE_PHOTO);
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    });
        } else {
            AppToast.showToast(getString(R.string.notice_max_count_pic, NoticeActivity.MAX_IMAGE_COUNT));
        }
    }

    private void choosePic() {
        int count = getPictureCount();
        if (count < NoticeActivity.MAX_IMAGE_COUNT) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            // The picker may add only the free slots: with a limit of 9 and 7 pictures in the
            // text, 2 can be picked.
            intent.setMaxTotal(NoticeActivity.MAX_IMAGE_COUNT - count);
            startActivityForResult(intent, CODE_PHOTO);
        } else {
            AppToast.showToast(getString(R.string.notice_max_count_pic, NoticeActivity.MAX_IMAGE_COUNT));
        }
    }

    /**
     * Counts only pictures whose path is still in the text, so deleting one frees a slot.
     */
    private int getPictureCount() {
        String content = tvContent.getText().toString();
        int count = 0;
        for (String s : imagePath) {
            if (content.contains(s)) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or a result without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CODE_PHOTO) {
            // The same extra key is read for both camera and picker results.
            ArrayList<String> paths = data.getStringArrayListExtra(TakePhotoActivity.EXTRA_RESULT);
            if (paths != null) {
                // The paths are stored before the text changes, so getPictureCount sees each
                // picture as soon as it appears.
                imagePath.addAll(paths);
                for (String s : paths) {
                    setBitmapText(s);
                }
            }
        } else if (requestCode == CODE_RECEIVER) {
            // The chooser returns the display text and the updated selection; null lists become
            // empty, so collect() and the next chooser call always get a list.
            tvReceiver.setText(data.getStringExtra(NoticeChooseReceiverActivity.EXTRA_KEY_RECEIVER));
            mDepartmentList = listOrEmpty(data.getParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_DEPARTMENT));
            mClassList = listOrEmpty(data.getParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_CLASS));
            mGroupList = listOrEmpty(data.getParcelableArrayListExtra(NoticeChooseReceiverActivity.EXTRA_KEY_GROUP));
        }
    }

    private static ArrayList<GroupItem> listOrEmpty(ArrayList<GroupItem> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Puts the picture into the text on its own line, as an image over its path, so the path
     * stays in the text and is swapped for the uploaded address on publishing.
     */
    private void setBitmapText(String imageKey) {
        // A file that cannot be decoded still adds its path as plain text, so it still counts and
        // is still uploaded.
        Bitmap bitmap = ImageUtil.decodeFile(new File(imageKey));
        SpannableString spannableString = new SpannableString(imageKey);
        if (bitmap != null) {
            // The span covers the whole path, so the picture replaces the path on screen while the
            // text keeps the path.
            spannableString.setSpan(new ImageSpan(this, bitmap), 0, imageKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The newlines before and after keep each picture on a line of its own.
        tvContent.append("\n");
        tvContent.append(spannableString);
        tvContent.append("\n");
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter; this screen works through the view model.
        return null;
    }
}
