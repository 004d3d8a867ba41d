/*
 * Shows the student self-evaluation list and, for a parent in an open term, lets it be edited and
 * uploaded. Edit rights come from the parent GrowthStudentFragment's isUsable() and the login
 * user's role. They decide which of two adapters is bound, whether the commit button shows, and
 * whether evaluation-status updates are observed. Both adapters share mList, which showGrowthData
 * refills from the activity-scoped GrowthStudentViewModel. The commit button turns mList into a
 * GrowthCommentParameter and sends it through GrowthBiz. setSemesterId uses views and the view
 * model, so it needs onViewCreated to have run first.
 */
package net.allerex.zaomeng.growth;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.growth.adapter.StudentEvaluationAdapter;
import net.allerex.zaomeng.growth.adapter.StudentEvaluationEditAdapter;
import net.allerex.zaomeng.growth.bean.EvaluationStatusResponse;
import net.allerex.zaomeng.growth.bean.GrowthCommentParameter;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;
import net.allerex.zaomeng.growth.data.GrowthBiz;
import net.allerex.zaomeng.growth.viewmodel.GrowthStudentViewModel;

public class GrowthStudentEvaluationFragment extends BaseFragment implements View.OnClickListener {
    private BasicTipsView mTipsView;
    private RecyclerView mRecyclerView;
    private Button btnCommit;
    /**
     * The one list instance bound to both adapters; it is cleared and refilled in place so
     * whichever adapter is attached sees the new rows, and onClick reads it to build the upload.
     */
    private List<GrowthDetailsResponse.StudentEvaluation> mList = new ArrayList<>();
    private StudentEvaluationAdapter mEvaluationAdapter;
    private StudentEvaluationEditAdapter mEvaluationEditAdapter;
    private LinearLayout llContent;
    private GrowthStudentViewModel viewModel;
    /**
     * Recomputed on every setSemesterId call; showGrowthData uses it to choose which adapter to
     * notify.
     */
    private boolean isEditable = false;
    /**
     * Latest details bean from the view model, null until data arrives; onClick then sends
     * growthId 0.
     */
    private GrowthDetailsResponse.GrowthDetailsBean growthBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_stu_evaluation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment, the score tab and the parent share one view
        // model and its live data.
        viewModel = ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);
        llContent = view.findViewById(R.id.growth_stu_evaluation_fragment_llContent);
        mTipsView = view.findViewById(R.id.growth_student_fragment_tipsView);
        mRecyclerView = view.findViewById(R.id.growth_stu_evaluation_fragment_rv);
        btnCommit = view.findViewById(R.id.growth_stu_evaluation_fragment_btnCommit);
        btnCommit.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mTipsView.setOnTipsClickListener(() -> {
            viewModel.getGrowthData();
        });
        // Sets the adapter and button state from the parent's current values before the first data
        // is rendered.
        setSemesterId(((GrowthStudentFragment) getParentFragment()).getSemesterId());
        viewModel.getLiveData().observe(this, result -> {
            // Renders the live data's current value rather than the lambda argument.
            showGrowthData(viewModel.getLiveData().getValue());
        });

    }

    public void setSemesterId(int semesterId) {
        GrowthStudentFragment fragment = (GrowthStudentFragment) getParentFragment();
        if (fragment == null) {
            return;
        }
        // only parents may edit, and only while the term is open
        isEditable = fragment.isUsable() && "P".equals(getLoginUser().getRoleType());

        if(isEditable){
            // Each adapter is built at most once and reused, so switching modes keeps both bound
            // to the same mList.
            if(mEvaluationEditAdapter==null) {
                mEvaluationEditAdapter= new StudentEvaluationEditAdapter(mActivity,mList);
            }
            mRecyclerView.setAdapter(mEvaluationEditAdapter);
        }else {
            if(mEvaluationAdapter==null){
                mEvaluationAdapter= new StudentEvaluationAdapter(mList);
            }
            mRecyclerView.setAdapter(mEvaluationAdapter);
        }
        if (isEditable) {
            // Status is requested only when nothing has been delivered yet; otherwise observing
            // replays the held value to mObserver.
            viewModel.getEvaluationStatusLiveData().observe(this, mObserver);
            if (viewModel.getEvaluationStatusLiveData().getValue() == null)
                viewModel.getSelfEvaluationStatus(mActivity, getLoginUser().getSid());
        } else {
            // Leaving edit mode drops this fragment's status observers, so mObserver stops feeding
            // the edit adapter.
            viewModel.getEvaluationStatusLiveData().removeObservers(this);

        }


        if (isEditable) {
            btnCommit.setVisibility(View.VISIBLE);
        } else {
            btnCommit.setVisibility(View.GONE);

        }
    }

    /**
     * Registered only in edit mode, where mEvaluationEditAdapter exists; a null list counts as a
     * failed status fetch and prompts a retry, while any non-null list, even empty, goes to the
     * edit adapter.
     */
    private Observer<List<EvaluationStatusResponse.EvaluationStatusInfo>> mObserver = new Observer<List<EvaluationStatusResponse.EvaluationStatusInfo>>() {
        @Override
        public void onChanged(@Nullable List<EvaluationStatusResponse.EvaluationStatusInfo> statusInfo) {
            if (statusInfo == null) {
                showDialog();
            } else {
                mEvaluationEditAdapter.setEvaluationState(statusInfo);
            }
        }
    };

    /**
     * Cancel just dismisses; OK requests the status again for the login user's sid, and the answer
     * comes back through mObserver.
     */
    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.growth_no_data))
                .setMessage(getString(R.string.growth_retry))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (dialogInterface, i) -> {
                    viewModel.getSelfEvaluationStatus(mActivity, getLoginUser().getSid());
                }).create();
        dialog.show();
    }


    @Override
    public void onClick(View view) {
        // One upload item per row, copying evaId and projId; with no rows an empty evaluationIds
        // list is sent.
        List<GrowthCommentParameter.EvaluationItem> evaluationItems = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            GrowthCommentParameter.EvaluationItem item = new GrowthCommentParameter.EvaluationItem();
            item.selfEvaluationStatusId = mList.get(i).evaId;
            item.studentAssessmentProjectId = mList.get(i).projId;
            evaluationItems.add(item);
        }
        GrowthCommentParameter parameter = new GrowthCommentParameter();
        if (growthBean != null) {
            parameter.growthId = growthBean.id;
        } else {
            parameter.growthId = 0;
        }
        parameter.evaluationIds = evaluationItems;
        // The label works as the progress indicator; both callbacks set it back, but the button
        // stays enabled during the upload.
        btnCommit.setText(getString(R.string.growth_uploading));
        new GrowthBiz().editGrowth(parameter, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                btnCommit.setText(R.string.growth_upload);
                // A response that arrives but carries a code other than SUCCESS is reported as an
                // upload failure.
                if (result.getCode() == Code.SUCCESS)
                    AppToast.showToast(R.string.basic_upload_success);
                else
                    AppToast.showToast(R.string.basic_upload_failed);
            }

            @Override
            public void onError(String errorMsg) {
                AppToast.showToast(R.string.basic_upload_failed);
                btnCommit.setText(R.string.growth_upload);

            }
        });
    }

    /**
     * A null result shows the ERROR tip; otherwise the tip follows result.state. growthBean is
     * replaced even when the call failed.
     */
    private void showGrowthData(GrowthStudentViewModel.Result result) {
        if (result != null) {
            growthBean = result.data;
            setTipsView(mTipsView, result.state, llContent);
            // Rows are replaced only on SUCCESS with non-null project statuses; for example a
            // SUCCESS result with a null list leaves the previous rows shown.
            if (result.code == Code.SUCCESS && result.data != null && result.data.studentAssessmentProjectStatus != null) {
                mList.clear();
                mList.addAll(result.data.studentAssessmentProjectStatus);
                if (isEditable) {
                    mEvaluationEditAdapter.notifyDataSetChanged();
                } else {
                    mEvaluationAdapter.notifyDataSetChanged();
                }
            }
        } else {
            setTipsView(mTipsView, BasicTipsView.ERROR, llContent);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
