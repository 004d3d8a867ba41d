/*
 * Shows one student's submitted homework to a teacher and steps through a list of submissions
 * passed in the Intent. onCreate reads that list and a start index, then getWorkInfo fetches
 * details for the entry at mIndex, and on success initData fills the images, text, audio player
 * and avatar. onNext moves to the next entry and fetches it with audio playback, or closes the
 * screen after the last entry. The next button calls onNext, and so does the audio view when it
 * finishes without error while isAutoPlay is true. Tapping an image opens a preview of all the
 * entry's images, starting at the tapped one.
 */
package net.allerex.zaomeng.component_work.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicAudioPlayView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.StudentWorkInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.WorkUtil;

public class WorkSubmitDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_OF_WORK_ID = "key_of_work_id";

    private BasicToolBar toolBar;
    private BasicAudioPlayView mAudioView;
    private TextView tvContent, tvName, tvClass, tvDate, tvPlayNote;
    private ImageView imageView1, imageView2, imageView3;
    private BasicImageView ivAvatar;
    private WorkForTeacherBiz biz;
    /**
     * Replaced in onCreate by the Intent's "list" extra, so the caller must pass a non-empty list
     * and an index inside it, because getWorkInfo reads mList.get(mIndex).
     */
    private ArrayList<WorkSubmitResponse.WorkSubmitInfo> mList = new ArrayList<>();
    /**
     * Position of the shown entry in mList. onNext never moves it past mList.size() - 1, because
     * it finishes instead.
     */
    private int mIndex;
    /**
     * Read when playback ends. While true, a clean finish moves on to the next entry.
     */
    private boolean isAutoPlay = true;

    /**
     * Details of the current entry. Each successful fetch sets it, and initData and showBigPicture
     * read it.
     */
    StudentWorkInfo workInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_submit_detail);
        mList = getIntent().getParcelableArrayListExtra("list");
        // The index defaults to 0, which is the first entry in the list.
        mIndex = getIntent().getIntExtra("index", 0);

        biz = new WorkForTeacherBiz();
        initView();
        // The first entry is only displayed. Only entries reached through onNext start their audio
        // automatically.
        getWorkInfo(false);
    }

    private void initView() {
        toolBar = (BasicToolBar) findViewById(R.id.work_activity_submit_detail_toolBar);
        toolBar.setTitle(getString(R.string.work_wb_work_detail_title));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        mAudioView = (BasicAudioPlayView) findViewById(R.id.work_activity_submit_detail_audioPlaying);
        tvContent = (TextView) findViewById(R.id.work_activity_submit_detail_tvContent);
        tvName = (TextView) findViewById(R.id.work_activity_submit_detail_tvName);
        tvClass = (TextView) findViewById(R.id.work_activity_submit_detail_tvClass);
        tvPlayNote = (TextView) findViewById(R.id.work_activity_submit_detail_tvPlayNote);
        tvDate = (TextView) findViewById(R.id.work_activity_submit_detail_tvDate);
        imageView1 = (ImageView) findViewById(R.id.work_activity_submit_detail_iv1);
        imageView2 = (ImageView) findViewById(R.id.work_activity_submit_detail_iv2);
        imageView3 = (ImageView) findViewById(R.id.work_activity_submit_detail_iv3);
        ivAvatar = (BasicImageView) findViewById(R.id.work_activity_submit_detail_tvAvatar);

        findViewById(R.id.work_activity_submit_detail_btnNext).setOnClickListener(this);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);

        mAudioView.setOnPlayStateListener(new BasicAudioPlayView.OnPlayStateListener() {
            @Override
            public void onPlayFinish(boolean hasError) {
                // A playback error stops the automatic advance, so a failing clip does not skip
                // ahead.
                if (!hasError && isAutoPlay) {
                    onNext();
                }
            }
        });
    }

    private void onNext() {
        // The list is not wrapped. For example, with 3 entries, mIndex 2 finishes the screen,
        // while mIndex 1 becomes 2 and that entry is fetched.
        if (mIndex == mList.size() - 1) {
            finish();
        } else {
            mIndex++;
            getWorkInfo(true);
        }
    }

    private void getWorkInfo(boolean isNeedPlay) {
        biz.getSubmitWorkDetails(mList.get(mIndex).id, new ResultCallback<WorkSubmitDetailsResponse>() {
            @Override
            public void onSuccess(WorkSubmitDetailsResponse response) {
                // The response can arrive after the screen is closing, and returning here keeps
                // the views from being updated.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    workInfo = response.getData();
                    initData();
                    // Audio is played only when the newly loaded entry has an audio path.
                    if (isNeedPlay && !StringUtils.isNull(workInfo.getAudioPath())) {
                        mAudioView.callPlay();
                    }
                } else {
                    // A non-success code and a network error both show this same toast.
                    AppToast.showToast("\u83b7\u53d6\u4e0b\u4e00\u4f4d\u4f5c\u4e1a\u5931\u8d25");
                }
            }

            @Override
            public void onError(String error) {
                if (!mActivity.isFinishing()) {
                    AppToast.showToast("\u83b7\u53d6\u4e0b\u4e00\u4f4d\u4f5c\u4e1a\u5931\u8d25");
                }
            }
        });
    }

    private void initData() {
        // Each of the three image slots follows the same rule. A null or empty URL hides the view
        // so the layout collapses. An OSS-hosted URL gets an OSS resize query so a smaller image
        // is fetched. Any other URL is loaded unchanged.
        if (workInfo.getPicsummary1() != null && !workInfo.getPicsummary1().isEmpty()) {
            imageView1.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext).load(workInfo.getPicsummary1() + "?x-oss-process=image/resize,l_160").into(imageView1);
            } else {
                Glide.with(mActivity).load(workInfo.getPicsummary1()).into(imageView1);
            }
        } else {
            imageView1.setVisibility(View.GONE);
        }
        if (workInfo.getPicsummary2() != null && !workInfo.getPicsummary2().isEmpty()) {
            imageView2.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext).load(workInfo.getPicsummary2() + "?x-oss-process=image/resize,l_160").into(imageView2);
            } else {
                Glide.with(mActivity).load(workInfo.getPicsummary2()).into(imageView2);
            }
        } else {
            imageView2.setVisibility(View.GONE);
        }
        if (workInfo.getPicsummary3() != null && !workInfo.getPicsummary3().isEmpty()) {
            imageView3.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext).load(workInfo.getPicsummary3() + "?x-oss-process=image/resize,l_160").into(imageView3);
            } else {
                Glide.with(mActivity).load(workInfo.getPicsummary3()).into(imageView3);
            }
        } else {
            imageView3.setVisibility(View.GONE);
        }

        tvContent.setText(workInfo.getContent());
        // The audio view is GONE when there is no audio, but the note is only INVISIBLE, so the
        // note still keeps its space in the layout.
        if (!StringUtils.isNull(workInfo.getAudioPath())) {
            mAudioView.setVisibility(View.VISIBLE);
            mAudioView.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
            tvPlayNote.setVisibility(View.VISIBLE);
        } else {
            mAudioView.setVisibility(View.GONE);
            tvPlayNote.setVisibility(View.INVISIBLE);
        }
        tvName.setText(workInfo.getStuname());
        // The submission time is formatted as year-month-day plus hours and minutes.
        tvDate.setText(DateUtil.timeConvert(workInfo.getSubtime(), "yyyy-MM-dd HH:mm"));
        tvClass.setText(workInfo.getClassName());
        // The avatar comes from the local student store. When the id is 0 or no student is found,
        // setUrl is not called.
        if (workInfo.getStuid() != 0) {
            StudentEntity entity = StudentService.getInstance().getStudent(workInfo.getStuid());
            if (entity != null) {
                ivAvatar.setUrl(entity.getPicSummary(), 28);
            }
        }
    }

    /**
     * Builds the list of non-empty images in slot order and counts how many of them come before
     * the tapped slot. Example: slot 1 empty, slots 2 and 3 set, slot 3 tapped (index 2). Slot 1
     * is skipped, slot 2 adds 1 to position, the list is [pic2, pic3], and the preview opens at
     * pic3.
     */
    private void showBigPicture(int index) {
        ArrayList<String> list = new ArrayList<>();
        int position = 0;

        if (!StringUtils.isNull(workInfo.getPicsummary1())) {
            if (index > 0) position++;
            list.add(workInfo.getPicsummary1());
        }
        if (!StringUtils.isNull(workInfo.getPicsummary2())) {
            if (index > 1) position++;
            list.add(workInfo.getPicsummary2());
        }
        if (!StringUtils.isNull(workInfo.getPicsummary3())) {
            list.add(workInfo.getPicsummary3());
        }

        Intent intent = WorkUtil.getPhotoPreviewIntent(mActivity, position, list);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The three images pass their slot index, and the next button follows the same path as
        // automatic advance.
        int id = v.getId();
        if (id == R.id.work_activity_submit_detail_iv1) {
            showBigPicture(0);
        } else if (id == R.id.work_activity_submit_detail_iv2) {
            showBigPicture(1);
        } else if (id == R.id.work_activity_submit_detail_iv3) {
            showBigPicture(2);
        } else if (id == R.id.work_activity_submit_detail_btnNext) {
            onNext();
        }
    }

    @Override
    protected void onDestroy() {
        // The audio view is released before super.onDestroy, so playback does not go on after the
        // screen is gone.
        mAudioView.callRelease();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter. It calls WorkForTeacherBiz directly.
        return null;
    }
}
