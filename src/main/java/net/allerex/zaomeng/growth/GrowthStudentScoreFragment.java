/*
 * Shows the student's score list from the growth details held by the activity-scoped
 * GrowthStudentViewModel. Each live-data change re-renders the list and the tips view. Rows are
 * replaced only on a successful result, and tapping the tips view asks the view model to load
 * again.
 */
package net.allerex.zaomeng.growth;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.growth.adapter.StudentScoreAdapter;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;
import net.allerex.zaomeng.growth.viewmodel.GrowthStudentViewModel;

public class GrowthStudentScoreFragment extends BaseFragment {
    private BasicTipsView mTipsView;
    private RecyclerView mRecyclerView;
    private StudentScoreAdapter mAdapter;
    /**
     * Kept as one instance bound to the adapter; showGrowthData clears and refills it rather than
     * replacing it.
     */
    private List<GrowthDetailsResponse.StudentScore> mList = new ArrayList<>();
    private GrowthStudentViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_stu_score_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTipsView = view.findViewById(R.id.growth_student_fragment_tipsView);
        mRecyclerView = view.findViewById(R.id.growth_stu_score_fragment_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mAdapter = new StudentScoreAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // viewModel is assigned a few lines below; the lambda reads the field only when tapped, by
        // which time it is set.
        mTipsView.setOnTipsClickListener(() -> {
            viewModel.getGrowthData();
        });
        viewModel = ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);
        viewModel.getLiveData().observe(this, result -> {
            showGrowthData(viewModel.getLiveData().getValue());
        });

    }


    /**
     * A null result shows the ERROR tip over the list. On a failed code or null scores the tip
     * follows result.state and the old rows stay.
     */
    private void showGrowthData(GrowthStudentViewModel.Result result) {
        if (result != null) {
            setTipsView(mTipsView, result.state, mRecyclerView);
            if (result.code == Code.SUCCESS && result.data != null && result.data.studentScores != null) {
                mList.clear();
                mList.addAll(result.data.studentScores);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            setTipsView(mTipsView, BasicTipsView.ERROR, mRecyclerView);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
