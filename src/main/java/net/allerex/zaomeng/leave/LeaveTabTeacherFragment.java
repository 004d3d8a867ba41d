/*
 * Shows a teacher's leave menu whose rows open leave list screens, and loads badge counts for
 * three of those rows from the server. onViewCreated sets the click listeners, binds the count
 * views, then checks two permissions through RightService to decide which rows are visible and
 * which counts to fetch. onActivityResult repeats the same fetches when a list screen comes back
 * with RESULT_OK. getCount sends one request per state and writes the answer into the matching
 * TextView, so the count views must be bound before any request is sent. Each launched screen gets
 * person type "T", and the list screens also get a State value.
 */
package net.allerex.zaomeng.leave;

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

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.leave.bean.LeaveCountBean;
import net.allerex.zaomeng.leave.data.LeaveBiz;

public class LeaveTabTeacherFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Five count views are bound, but getCount writes only tvCount1, tvCount2 and tvCount3, for
     * states E, P and A.
     */
    TextView tvCount1, tvCount2, tvCount3, tvCount4, tvCount5;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_tab_teacher_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These three rows are kept in locals because their visibility depends on permissions. The
        // My Leave and Copy rows are not changed here.
        LinearLayout llApproving = view.findViewById(R.id.leave_tab_teacher_fragment_llApproving);
        LinearLayout llApproved = view.findViewById(R.id.leave_tab_teacher_fragment_llApproved);
        LinearLayout llTodayLeave = view.findViewById(R.id.leave_tab_teacher_fragment_llTodayLeave);
        llApproving.setOnClickListener(this);
        llApproved.setOnClickListener(this);
        llTodayLeave.setOnClickListener(this);
        view.findViewById(R.id.leave_tab_teacher_fragment_llMyLeave).setOnClickListener(this);
        view.findViewById(R.id.leave_tab_teacher_fragment_llCopy).setOnClickListener(this);
        tvCount1 = view.findViewById(R.id.leave_tab_teacher_fragment_tvCount1);
        tvCount2 = view.findViewById(R.id.leave_tab_teacher_fragment_tvCount2);
        tvCount3 = view.findViewById(R.id.leave_tab_teacher_fragment_tvCount3);
        tvCount4 = view.findViewById(R.id.leave_tab_teacher_fragment_tvCount4);
        tvCount5 = view.findViewById(R.id.leave_tab_teacher_fragment_tvCount5);
        // QJSZJSPJ controls the approving and approved rows and their counts. QJXSSYLSYPZ controls
        // the today's leave row.
        boolean hasRightSpjs = RightService.getInstance().hasRight(RightConstants.Common.QJSZJSPJ.toString());
        boolean hasRightQjxssypz = RightService.getInstance().hasRight(RightConstants.Common.QJXSSYLSYPZ.toString());
        // Counts are requested only for rows that are made visible, so a hidden row causes no
        // network call.
        if (hasRightSpjs) {
            getCount(LeaveListActivity.State.E);
            getCount(LeaveListActivity.State.P);
            llApproving.setVisibility(View.VISIBLE);
            llApproved.setVisibility(View.VISIBLE);
        } else {
            llApproving.setVisibility(View.GONE);
            llApproved.setVisibility(View.GONE);
        }
        if (hasRightQjxssypz) {
            getCount(LeaveListActivity.State.A);
            llTodayLeave.setVisibility(View.VISIBLE);
        } else {
            llTodayLeave.setVisibility(View.GONE);
        }
    }

    /**
     * Every branch uses request code 0, which onActivityResult checks before it refreshes counts.
     * The today's leave row opens a different activity and passes no state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leave_tab_teacher_fragment_llApproving) {
            Intent intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "T");
            intent.putExtra("key_approve_state", LeaveListActivity.State.E);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.leave_tab_teacher_fragment_llApproved) {
            Intent intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "T");
            intent.putExtra("key_approve_state", LeaveListActivity.State.P);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.leave_tab_teacher_fragment_llTodayLeave) {
            Intent intent = new Intent(mActivity, LeaveListTodayActivity.class);
            intent.putExtra("key_person_type", "T");
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.leave_tab_teacher_fragment_llMyLeave) {
            Intent intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "T");
            intent.putExtra("key_approve_state", LeaveListActivity.State.M);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.leave_tab_teacher_fragment_llCopy) {
            Intent intent = new Intent(mActivity, LeaveListActivity.class);
            intent.putExtra("key_person_type", "T");
            intent.putExtra("key_approve_state", LeaveListActivity.State.C);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used. Counts are loaded directly through LeaveBiz in getCount.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts refresh only when the child screen reports RESULT_OK, so a cancelled screen
        // leaves the badges as they were. Permissions are read again here rather than reused from
        // onViewCreated.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            boolean hasRightSpjs = RightService.getInstance().hasRight(RightConstants.Common.QJSZJSPJ.toString());
            boolean hasRightQjxssypz = RightService.getInstance().hasRight(RightConstants.Common.QJXSSYLSYPZ.toString());
            if (hasRightSpjs) {
                getCount(LeaveListActivity.State.E);
                getCount(LeaveListActivity.State.P);
            }
            if (hasRightQjxssypz) {
                getCount(LeaveListActivity.State.A);
            }
        }
    }

    /**
     * Builds a body such as {"type":"T","state":"E"} from state.toString(). The requests run
     * independently, so the E and P calls may finish in either order, and each one touches only
     * its own TextView.
     */
    private void getCount(final LeaveListActivity.State state) {
        JsonObject object = new JsonObject();
        object.addProperty("type", "T");
        object.addProperty("state", state.toString());
        new LeaveBiz().getCount(object, new ResultCallback<LeaveCountBean>() {
            @Override
            public void onSuccess(LeaveCountBean result) {
                // The result is dropped once the host activity is finishing, so no view of a
                // closing screen is updated.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (result.getCode() == Code.SUCCESS) {
                    if (state == LeaveListActivity.State.E) {
                        // A count of zero or less hides the badge. For example, data 3 shows "3"
                        // for E, while P and A add the character 人 to give "3人". A response whose
                        // code is not SUCCESS leaves the badge unchanged.
                        if (result.getData() > 0) {
                            tvCount1.setText("" + result.getData());
                            tvCount1.setVisibility(View.VISIBLE);
                        } else {
                            tvCount1.setVisibility(View.GONE);
                        }
                    } else if (state == LeaveListActivity.State.P) {
                        if (result.getData() > 0) {
                            tvCount2.setText("" + result.getData() + "人");
                            tvCount2.setVisibility(View.VISIBLE);
                        } else {
                            tvCount2.setVisibility(View.GONE);
                        }
                    } else if (state == LeaveListActivity.State.A) {
                        if (result.getData() > 0) {
                            tvCount3.setText("" + result.getData() + "人");
                            tvCount3.setVisibility(View.VISIBLE);
                        } else {
                            tvCount3.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Errors are ignored, so the badges keep their previous text and visibility.
            @Override
            public void onError(String message) {

            }
        });
    }
}
