/*
 * Lets the user pick one subject and returns it to the caller. onCreate reads the current subject
 * from the "SUBJECT" extra so the list can mark it, then init asks the presenter to load. The
 * presenter reports back through the ISelSubjectView callbacks. loading, showSubjectList and tips
 * switch the tips view between the LOADING, NORMAL, EMPTY and ERROR states, and getClassIds
 * supplies the logged-in user's class. Tapping a subject puts it into the result intent under the
 * same "SUBJECT" key and finishes the screen.
 */
package net.allerex.zaomeng.story.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.R2;
import net.allerex.zaomeng.story.adapter.StorySelSubjectAdapter;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;
import net.allerex.zaomeng.story.presenter.StorySelSubjectPresenter;
import net.allerex.zaomeng.story.view.ISelSubjectView;

public class StorySelectSubjectActivity extends BaseActivity<ISelSubjectView, StorySelSubjectPresenter> implements ISelSubjectView {
    private final String tag = StorySelectSubjectActivity.class.getSimpleName();
    @BindView(R2.id.story_sel_subject_actionbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.story_sel_subject_lv)
    ListView subjectLv;
    @BindView(R2.id.story_sel_subject_tipsview)
    BasicTipsView basicTipsView;
    private List<StorySubjectBean> storySubejctList;
    private StorySelSubjectAdapter mAdapter;
    /**
     * Stays 0 when no SUBJECT extra was passed.
     */
    private int subjectId;
    private String subjectName ="";

    @Override
    protected StorySelSubjectPresenter createPresenter() {
        return new StorySelSubjectPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_sel_subject_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // The same "SUBJECT" key carries the chosen subject back in the result.
        StorySubjectBean subjectBean= (StorySubjectBean) getIntent().getSerializableExtra("SUBJECT");
        if(subjectBean!=null){
            subjectId=subjectBean.getId();
        }
        init();
    }

    private void init() {
        // The list must exist before loadSubject, because showSubjectList appends into it.
        storySubejctList = new ArrayList<>();
        presenter.loadSubject();
    }

    @Override
    public List<Integer> getClassIds() {
        // A one-element list holding the logged-in user's class id.
        List<Integer> classIds = new ArrayList<>();
        classIds.add(getLoginUser().getClassId());
        return classIds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showSubjectList(List<StorySubjectBean> subjectList) {
        // A result that CollUtils.isNull rejects shows the EMPTY state and leaves the list and
        // adapter untouched.
        if (CollUtils.isNull(subjectList)) {
            setTipsView(basicTipsView, BasicTipsView.EMPTY, subjectLv);
            return;
        }
        setTipsView(basicTipsView, BasicTipsView.NORMAL, subjectLv);
        // Results are appended, so repeated calls accumulate entries rather than replace them.
        storySubejctList.addAll(subjectList);
        // The first non-empty result creates the adapter with the current subject id and the
        // shared list. Later results only refresh it, since the adapter holds that same list
        // object.
        if (mAdapter == null) {
            mAdapter = new StorySelSubjectAdapter(this);
            mAdapter.setCurSubjectId(subjectId);
            mAdapter.setStoryList(storySubejctList);
            mAdapter.setOnSelectSubjectListener(onSelectSubjectListener);
            subjectLv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    StorySelSubjectAdapter.OnSelectSubjectListener onSelectSubjectListener=new StorySelSubjectAdapter.OnSelectSubjectListener() {
        @Override
        public void getSubject(StorySubjectBean subjectBean) {
            Intent intent =new Intent();
            intent.putExtra("SUBJECT",subjectBean);
            // The chosen bean returns with RESULT_OK, and the screen closes right away.
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    };

    @Override
    public void loading() {
        setTipsView(basicTipsView, BasicTipsView.LOADING, subjectLv);
    }

    @Override
    public void tips(String content) {
        // The message is set before switching to the ERROR state so the error view shows it.
        basicTipsView.setErrorMsg(content);
        setTipsView(basicTipsView, BasicTipsView.ERROR, subjectLv);
    }
}
