/*
 * Hosts a student's growth record as four tabs (scores, two GrowthStudentCommentFragment pages and
 * the self-evaluation page) and sets the semester and term availability they depend on. semesterId
 * and growthId come from the activity intent. The activity-scoped view model's term-date live data
 * drives the loading: each answer updates isUsable, has three tabs recompute through
 * setSemesterId, then loads growth data that the tabs observe. setSemester switches semester by
 * asking for a new term-date answer, which runs the same path.
 */
package net.allerex.zaomeng.growth;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.zaomeng.growth.bean.GrowthTermDateResponse;
import net.allerex.zaomeng.growth.viewmodel.GrowthStudentViewModel;

public class GrowthStudentFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BasicTipsView mTipsView;
    private GrowthStudentCommentFragment stuFragment;
    private GrowthStudentCommentFragment bzrFragment;
    private GrowthStudentScoreFragment scoreFragment;
    private GrowthStudentEvaluationFragment evaluationFragment;

    private CommentFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    /**
     * Children read it back through getSemesterId; it is replaced from the intent in onViewCreated
     * and by setSemester.
     */
    private int semesterId = 0;
    private int growthId = 0;
    private GrowthStudentViewModel viewModel;
    /**
     * Read by the child tabs through isUsable() when they work out edit rights.
     */
    private boolean isUsable = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout parameters are not resolved
        // against a parent.
        return inflater.inflate(R.layout.growth_student_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to the login user's semester when the intent has no "semester_Id", and to
        // growthId 0 when it has no "growth_id".
        semesterId = mActivity.getIntent().getIntExtra("semester_Id", getLoginUser().getSemesterId());
        growthId = mActivity.getIntent().getIntExtra("growth_id", 0);
        mTabLayout = view.findViewById(R.id.growth_student_fragment_tabLayout);
        mViewPager = view.findViewById(R.id.growth_student_fragment_viewPager);
        mTipsView = view.findViewById(R.id.growth_student_fragment_tipsView);
        // The lambda reads viewModel when the tip is tapped, after the assignment below has run.
        mTipsView.setOnTipsClickListener(() -> viewModel.getGrowthData(growthId, semesterId));
        // Runs before the observer is attached because the observer calls into the tab fragments
        // created here.
        init();
        viewModel = ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);
        // Growth data is loaded only after the term-date answer arrives, so isUsable is settled
        // before the pages render. A null response keeps the previous isUsable, which starts as
        // true. The observer is bound to the fragment's view lifecycle.
        viewModel.isUsableDate(semesterId).observe(getViewLifecycleOwner(), new Observer<GrowthTermDateResponse>() {
            @Override
            public void onChanged(@Nullable GrowthTermDateResponse response) {
                if (response != null) {
                    isUsable = response.data;
                }
                // The score tab is not notified; it only reacts to the growth data loaded next.
                evaluationFragment.setSemesterId(semesterId);
                bzrFragment.setSemesterId(semesterId);
                stuFragment.setSemesterId(semesterId);
                viewModel.getGrowthData(growthId, semesterId);

            }
        });

    }

    public boolean isUsable() {
        return isUsable;
    }

    public int getSemesterId() {
        return semesterId;
    }

    /**
     * Requires init() and onViewCreated to have run, since it uses viewModel. The new semester's
     * term window is checked first; its answer makes the children recompute their edit rights
     * and reloads the data.
     */
    public void setSemester(int semesterId) {
        this.semesterId = semesterId;
        // The new term-date answer reaches the observer in onViewCreated, which updates the tabs
        // and reloads using this.semesterId.
        viewModel.getUsableData(semesterId);
    }

    private void init() {
        bzrFragment = new GrowthStudentCommentFragment();
        stuFragment = new GrowthStudentCommentFragment();
        scoreFragment = new GrowthStudentScoreFragment();
        evaluationFragment = new GrowthStudentEvaluationFragment();
        Bundle bzrBundle = new Bundle();
        bzrBundle.putInt("KEY_TYPE_COMMENT", GrowthStudentCommentFragment.TYPE_TEACHER);
        bzrFragment.setArguments(bzrBundle);
        Bundle stuBundle = new Bundle();
        stuBundle.putInt("KEY_TYPE_COMMENT", GrowthStudentCommentFragment.TYPE_STUDENT);
        stuFragment.setArguments(stuBundle);
        // Fragment positions set the tab order, and tabList must stay aligned with them index by
        // index.
        mFragments.add(0, scoreFragment);
        mFragments.add(1, bzrFragment);
        mFragments.add(2, stuFragment);
        mFragments.add(3, evaluationFragment);

        tabList.add(0, getString(R.string.growth_tab_student_score));
        tabList.add(1, getString(R.string.growth_tab_teacher_message));
        tabList.add(2, getString(R.string.growth_tab_parent_message));
        tabList.add(3, getString(R.string.growth_tab_student_message));


        // The child fragment manager nests the pages under this fragment, which is what lets them
        // reach it through getParentFragment().
        mAdapter = new CommentFragmentPagerAdapter(getChildFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


}
