/*
 * Home screen for approving student leave: four rows each open a list screen and can show a count
 * badge. onViewCreated shows the "my class pending" row only to class masters and the "pending"
 * row only when showApprovingLayout allows it, and it requests counts only for those visible rows
 * plus the approved and today rows. getCount sends type "P", the state and a showAll flag from the
 * QJXSSY right, and its callback chooses the badge by state. A zero count hides the badge. The
 * list screens all start with request code 0, and a RESULT_OK from any of them fetches all four
 * counts again.
 */
package net.allerex.zaomeng.leave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.leave.bean.LeaveCountBean;
import net.allerex.zaomeng.leave.data.LeaveBiz;

/**
 * 学生请假审批首页
 */
public class LeaveTabStudentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Count badges: tvCount1 for state E (my class pending), tvCount2 for W, tvCount3 for P and
     * tvCount4 for A.
     */
    TextView tvCount1;
    TextView tvCount2;
    TextView tvCount3;
    TextView tvCount4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_tab_student_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout llMyApproving = view.findViewById(R.id.leave_tab_student_fragment_llMyApproving);
        LinearLayout llApproving = view.findViewById(R.id.leave_tab_student_fragment_llApproving);
        LinearLayout llApproved = view.findViewById(R.id.leave_tab_student_fragment_llApproved);
        tvCount1 = view.findViewById(R.id.leave_tab_student_fragment_tvCount1);
        tvCount2 = view.findViewById(R.id.leave_tab_student_fragment_tvCount2);
        tvCount3 = view.findViewById(R.id.leave_tab_student_fragment_tvCount3);
        tvCount4 = view.findViewById(R.id.leave_tab_student_fragment_tvCount4);

        llApproved.setOnClickListener(this);
        // The today row has no badge field, so only its click listener is set.
        view.findViewById(R.id.leave_tab_student_fragment_llTodayLeave).setOnClickListener(this);
        llMyApproving.setOnClickListener(this);
        llApproving.setOnClickListener(this);

        // At start, counts are requested only for rows that are visible.
        if (Utils.isClassMaster()) {
            getCount(LeaveListActivity.State.E);
            llMyApproving.setVisibility(View.VISIBLE);
        } else {
            llMyApproving.setVisibility(View.GONE);
        }
        if (showApprovingLayout()) {
            getCount(LeaveListActivity.State.W);
            llApproving.setVisibility(View.VISIBLE);
        } else {
            llApproving.setVisibility(View.GONE);

        }
        // The P and A counts are always fetched, since their rows are never hidden.
        getCount(LeaveListActivity.State.P);
        getCount(LeaveListActivity.State.A);
    }

    /**
     * Without the XSQJDSP right the row is hidden. With it the row shows, unless the user also has
     * QJSYBJ and manages exactly one class whose id equals the login user's class id. For example,
     * a user who manages only class 12 and belongs to class 12 does not see it.
     */
    private boolean showApprovingLayout() {
        if (RightService.getInstance().hasRight(RightConstants.Common.XSQJDSP.toString())) {
            if (RightService.getInstance().hasRight(RightConstants.Common.QJSYBJ.toString())) {
                //只管理自己所在的一个班级时不显示
                List<ClassesEntity> manageClassList = ClassService.getInstance().getAllManageClass();
                // A null list, an empty list or more than one managed class all fall through and
                // show the row.
                if (manageClassList != null && manageClassList.size() == 1
                        && manageClassList.get(0).getId() == getLoginUser().getClassId()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leave_tab_student_fragment_llApproving) {
            //待审批
            Intent intent = new Intent(mActivity, LeaveListActivity.class);
            // Every list screen gets person type "P", and the approve state chooses which list it
            // shows.
            intent.putExtra("key_person_type", "P");
            intent.putExtra("key_approve_state", LeaveListActivity.State.W);
            startActivityForResult(intent, 0);
        } else if (id == R.id.leave_tab_student_fragment_llApproved) {
            //已审批
            Intent intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "P");
            intent.putExtra("key_approve_state", LeaveListActivity.State.P);
            startActivityForResult(intent, 0);
        } else if (id == R.id.leave_tab_student_fragment_llTodayLeave) {
            //今日请假
            Intent intent = new Intent(mActivity, LeaveListTodayActivity.class);
            intent.putExtra("key_person_type", "P");
            startActivityForResult(intent, 0);
        } else if (id == R.id.leave_tab_student_fragment_llMyApproving) {
            //我班学生待审批
            Intent intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "P");
            intent.putExtra("key_approve_state", LeaveListActivity.State.E);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four counts are fetched again, including those for rows hidden at creation.
        if (0 == requestCode && resultCode == Activity.RESULT_OK) {
            //刷新
            getCount(LeaveListActivity.State.E);
            getCount(LeaveListActivity.State.W);
            getCount(LeaveListActivity.State.P);
            getCount(LeaveListActivity.State.A);
        }
    }

    private void getCount(LeaveListActivity.State state) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "P");
        // Sends the state's string form, and the callback uses the same state to pick which badge
        // to update.
        jsonObject.addProperty("state", state.toString());
        boolean showAll = RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString());
        jsonObject.addProperty("showAll", showAll);
        new LeaveBiz().getCount(jsonObject, new ResultCallback<LeaveCountBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(LeaveCountBean response) {
                // Results that arrive after the host activity starts finishing are dropped.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    if (state == LeaveListActivity.State.E) {
                        // A count of zero or below hides the badge rather than showing 0.
                        if (response.getData() > 0) {
                            // The E badge shows the bare number, while W, P and A append 人, so 5
                            // is shown as "5人".
                            tvCount1.setText("" + response.getData());
                            tvCount1.setVisibility(View.VISIBLE);
                        } else {
                            tvCount1.setVisibility(View.GONE);
                        }
                    } else if (state == LeaveListActivity.State.W) {
                        if (response.getData() > 0) {
                            tvCount2.setText(response.getData() + "人");
                            tvCount2.setVisibility(View.VISIBLE);
                        } else {
                            tvCount2.setVisibility(View.GONE);
                        }
                    } else if (state == LeaveListActivity.State.P) {
                        if (response.getData() > 0) {
                            tvCount3.setText(response.getData() + "人");
                            tvCount3.setVisibility(View.VISIBLE);
                        } else {
                            tvCount3.setVisibility(View.GONE);
                        }
                    } else if (state == LeaveListActivity.State.A) {
                        if (response.getData() > 0) {
                            tvCount4.setText(response.getData() + "人");
                            tvCount4.setVisibility(View.VISIBLE);
                        } else {
                            tvCount4.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; counts come straight from LeaveBiz.
        return null;
    }
}
