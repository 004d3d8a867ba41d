/*
 * Shows growth-manual counts for the selected semester in an expandable list of grades and their
 * classes, and lets the user search for a student by name. The semester drop-down starts on the
 * first locally stored semester, reports each choice to the host activity and reloads the counts
 * through getData. Tapping a grade's action opens the commit page, tapping a class row opens the
 * class page, and a search goes straight to one student or to a list of matches.
 */
package net.allerex.zaomeng.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.growth.adapter.LeaderAdapter;
import net.allerex.zaomeng.growth.bean.GradeCountResponse;
import net.allerex.zaomeng.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.zaomeng.growth.data.GrowthBiz;

/**
 * 成长中心-班主任、年级组长
 */
public class GrowthLeaderFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter; getData clears and refills this same list, so the
     * adapter only sees new rows after notifyDataSetChanged.
     */
    private List<GradeCountResponse.GradeCountBean> mGradeCountList = new ArrayList<>();
    private LeaderAdapter mAdapter;
    private ExpandableListView mListView;

    private BasicDropDownMenu dmSemester;//学期
    /**
     * Stays null when no semester is stored locally; getData then returns at once and search shows
     * a toast instead of querying.
     */
    private SemesterEntity mSemester;
    private EditText etName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_leader_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before getData because initSemester sets mSemester, and getData does
        // nothing while it is null.
        initView(view);
        getData();
    }

    private void initView(@NonNull View view) {
        mListView = view.findViewById(R.id.growth_leader_fragment_listView);
        dmSemester = view.findViewById(R.id.growth_leader_fragment_dmSemester);
        etName = view.findViewById(R.id.growth_leader_fragment_etName);
        view.findViewById(R.id.growth_leader_fragment_ivSearch).setOnClickListener(v -> search());
        initSemester(dmSemester);
        mAdapter = new LeaderAdapter(mActivity, mGradeCountList, v -> {
            // The adapter tags the clicked view with its grade bean; a grade with no classes opens
            // nothing.
            GradeCountResponse.GradeCountBean bean = (GradeCountResponse.GradeCountBean) v.getTag();
            if (bean != null && bean.classlist != null && bean.classlist.size() > 0) {
                Intent intent = new Intent(mActivity, GrowthCommitActivity.class);
                intent.putExtra("key_commit", bean.classlist.get(0).ccommintCount);
                // Only the first class's counts are sent, and the uncommitted number is its
                // student count minus its commits, e.g. 40 students with 35 commits gives 5.
                intent.putExtra("key_uncommit", bean.classlist.get(0).cstuCount - bean.classlist.get(0).ccommintCount);
                intent.putExtra("Key_select_class", true);
                intent.putExtra("key_title", bean.gradeName);
                intent.putExtra("grade_id", bean.gid);
                intent.putExtra("semester_Id", (int) mSemester.id);
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Group and child positions index straight into mGradeCountList and that grade's
            // classlist, the same lists the adapter displays.
            GradeCountResponse.ClassCountBean bean = mGradeCountList.get(groupPosition).classlist.get(childPosition);
            Intent intent = new Intent(mActivity, GrowthTeacherActivity.class);
            // Semester title and id are added only when a semester is selected, while the class id
            // is always sent.
            if (mSemester != null) {
                intent.putExtra("title", mSemester.name);
                intent.putExtra("semester_Id", (int) mSemester.id);
            }
            intent.putExtra("class_id", bean.id);
            startActivity(intent);
            // Returning false leaves the click reported as not consumed.
            return false;
        });
    }

    private void initSemester(BasicDropDownMenu drop) {
        List<SemesterEntity> mList;
        mList = SemesterService.getInstance().getDataList();
        // With no stored semesters the drop-down gets no items, a tap only shows a toast, and
        // mSemester stays null.
        if (mList != null && mList.size() > 0) {
            //默认选中第一个元素
            drop.setMenuHint(mList.get(0).name);
            mSemester = mList.get(0);
            ((GrowthLeaderActivity) getActivity()).setSemester(mSemester);
            drop.setLists(mList, item -> ((SemesterEntity) item).name, (parent, view, position, id) -> {
                // The position indexes the same captured list that fed the menu, so it maps to the
                // entry the user tapped.
                mSemester = mList.get(position);
                drop.setMenuHint(mSemester.name);
                ((GrowthLeaderActivity) getActivity()).setSemester(mSemester);
                // Each new choice reloads the counts for that semester.
                getData();
            });
        } else {
            drop.setOnMenuClickListen(v -> AppToast.showToast(R.string.basic_no_semester));
        }
    }

    private void getData() {
        if (mSemester == null) {
            return;
        }
        GrowthBiz biz = new GrowthBiz();
        biz.getGradeByStudentGrowthCount((int) mSemester.id, new ResultCallback<GradeCountResponse>() {

            @Override
            public void onSuccess(GradeCountResponse response) {
                // The reply can arrive after the host has started finishing; the list is then left
                // untouched.
                if (mActivity.isFinishing()) {
                    return;
                }
                // A failed code or null data keeps the counts already shown.
                if (response.getCode() == Code.SUCCESS && response.data != null) {
                    mGradeCountList.clear();
                    mGradeCountList.addAll(response.data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }


    private void search() {
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            AppToast.showToast(R.string.growth_input_name);
            return;
        }
        if (mSemester == null) {
            AppToast.showToast(R.string.basic_no_semester);
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("current", 1);
        // two are enough to tell one match from several
        params.addProperty("size", 2);
        params.addProperty("semesterid", mSemester.id);
        params.addProperty("studentName", name);
        GrowthBiz biz = new GrowthBiz();
        biz.getStudentGrowthByStatus(params, new ResultCallback<GrowthMyStudentStatusResponse>() {

            @Override
            public void onSuccess(GrowthMyStudentStatusResponse response) {
                // A non-success code shows nothing to the user.
                if (response.getCode() == Code.SUCCESS) {
                    //如果搜索结果为1个，直接进入
                    if (response.data != null && response.data.studentGrowhManuals.records != null) {
                        // Exactly one record opens that student's page by growth id; more than one
                        // opens the class page filtered by the typed name; zero or missing records
                        // show the empty-data toast.
                        if (response.data.studentGrowhManuals.records.size() == 1) {
                            Intent intent = new Intent(mActivity, GrowthStudentActivity.class);
                            intent.putExtra("title", response.data.studentGrowhManuals.records.get(0).stuName);
                            intent.putExtra("growth_id", response.data.studentGrowhManuals.records.get(0).id);
                            intent.putExtra("semester_Id", (int) mSemester.id);
                            startActivity(intent);
                        }//如果搜索为多个
                        else if (response.data.studentGrowhManuals.records.size() > 1) {
                            Intent intent = new Intent(mActivity, GrowthTeacherActivity.class);
                            intent.putExtra("title", name);
                            intent.putExtra("student_name", name);
                            intent.putExtra("semester_Id", (int) mSemester.id);
                            startActivity(intent);
                        } else {
                            AppToast.showToast(R.string.basic_data_empty_msg);
                        }
                    } else {
                        AppToast.showToast(R.string.basic_data_empty_msg);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                AppToast.showToast(errorMsg);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
