/*
 * Student score view: an expandable list with one group per semester read from SemesterService,
 * whose children are that semester's exams fetched from the server on demand. mExamMap, keyed by
 * group position, is the cache shared with ScoreStudentAdapter. Each request fills one entry and
 * then notifies the adapter. The first semester is fetched when the view is created, any other
 * group when it is expanded with no cached exams, and the first again whenever a PushScoreEvent
 * arrives. Tapping an exam opens ScoreListActivity for it. The fragment registers for events in
 * onCreate and unregisters in onDestroy.
 */
package net.allerex.zaomeng.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.score.adapter.ScoreStudentAdapter;
import net.allerex.zaomeng.score.bean.ScoreExamInfo;
import net.allerex.zaomeng.score.bean.ScoreExamResponse;
import net.allerex.zaomeng.score.data.ScoreBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreFragmentStudent extends BaseFragment {

    private ExpandableListView mExpandableListView;
    private ScoreStudentAdapter mAdapter;
    private ScoreBiz mScoreBiz;
    /**
     * Maps group position to exam list; a missing or empty entry means the group still needs
     * fetching.
     */
    private Map<Integer, List<ScoreExamInfo>> mExamMap = new HashMap<>();
    /**
     * Copy of the stored semesters, used to turn a group position into a semester id; it stays
     * empty when none are stored.
     */
    private List<SemesterEntity> mSemesterList = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.score_fragment_student, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScoreBiz = new ScoreBiz();

        mExpandableListView = (ExpandableListView) view.findViewById(R.id.score_fragment_student_expandableListView);

        List<SemesterEntity> semesters = SemesterService.getInstance().getDataList();
        if (semesters != null && semesters.size()>0) {
            mSemesterList.addAll(semesters);
        }
        mAdapter = new ScoreStudentAdapter(mActivity, semesters, mExamMap);
        mExpandableListView.setAdapter(mAdapter);

        mExpandableListView.setOnGroupExpandListener(groupPosition -> {
            // Expanding a group whose earlier fetch gave nothing sends the request again, while a
            // filled group is served from the cache.
            if (mExamMap.get(groupPosition) == null || mExamMap.get(groupPosition).size() <= 0)
            {
                getExamType(groupPosition);
            }
        });
        mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

            Intent intent = new Intent(mActivity, ScoreListActivity.class);
            // The chosen exam is passed as the KEY_ScoreExam extra; returning false leaves the
            // list's default click handling in place.
            ScoreExamInfo examInfo = mExamMap.get(groupPosition).get(childPosition);
            intent.putExtra("KEY_ScoreExam", examInfo);
            startActivity(intent);
            return false;
        });
        // Only the first semester is fetched up front; the others wait until they are expanded.
        if(mSemesterList.size()>0){
            getExamType(0);
        }
    }

    /**
     * Builds the request from the semester at groupPosition and the logged-in user's class id, so
     * groupPosition must be a valid index into mSemesterList.
     */
    private void getExamType(int groupPosition) {
        SemesterEntity semester = mSemesterList.get(groupPosition);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", 0);
        jsonObject.addProperty("current", 0);
        jsonObject.addProperty("semesterId", semester.id);
        jsonObject.addProperty("classId", getLoginUser().getClassId());

        mScoreBiz.getExamList(jsonObject, new ResultCallback<ScoreExamResponse>() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(ScoreExamResponse response) {
                // The reply can arrive after the user has left the screen; in that case the list
                // is not touched.
                if (mActivity.isFinishing())
                {
                    return;
                }
                // Only a success code with non-null data replaces the cached list. Other replies
                // leave the group as it was, so the next expand fetches it again.
                if (response.getCode() == Code.SUCCESS && response.getData() != null)
                {
                    mExamMap.put(groupPosition, response.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushScore(PushScoreEvent event) {
        if (!CollUtils.isNull(mSemesterList)) {
            getExamType(0);
        }
    }

    /**
     * Empty marker event; ComponentScore posts it when a push arrives while the score screen is on
     * top.
     */
    public static class PushScoreEvent {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate keeps the subscription alive across view recreation until the
        // matching unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
