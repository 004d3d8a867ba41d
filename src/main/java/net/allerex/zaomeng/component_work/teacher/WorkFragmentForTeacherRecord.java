package net.allerex.zaomeng.component_work.teacher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.WorkActivity;
import net.allerex.zaomeng.component_work.adapter.WorkRecordAdapter;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.viewmodel.WorkRecordViewModel;

/*
 * 老师 历史记录
 */
public class WorkFragmentForTeacherRecord extends BaseFragment {
    private WorkRecordViewModel mViewModel;
    private BasicSwipeRefreshView mRefreshView;
    private BasicDropDownMenu dmDate,dmClass;
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;

    private WorkRecordAdapter mAdapter;
    private List<WorkInfo> mDatas = new ArrayList<>();
    private String mSelectedDate;
    private List<ClassesEntity> mClassesEntities;
    private ClassesEntity mClassesEntity;
    private boolean isCreate = false;

    /*1. viewPager刷新*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreate){
            WorkActivity mActivity = (WorkActivity) this.mActivity;
            if(mActivity.getRequestRefresh()){
                mViewModel.refresh();
                mActivity.setRequestRefresh(false);
            }
        }
    }
    /*2. 创建view*/
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_teacher_record,null);
    }
    /*3. 传入组件*/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreate = true;/*设置创建标记*/
        //1.组件
        findView(view);
        //2.数据监听
        setListener();
        //3.设置适配器
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        //4.设置视图头部 等待view
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        //5.请求数据
        mViewModel.refresh();
    }
    /*4. 绑定状态相关组件*/
    private void findView(View view){
        //绑定监听状态
        mViewModel =  ViewModelProviders.of(this).get(WorkRecordViewModel.class);
        mRefreshView = (BasicSwipeRefreshView)view.findViewById(R.id.work_fragment_teacher_record_SwipeRefreshView);
        dmDate= (BasicDropDownMenu)view.findViewById(R.id.work_fragment_teacher_record_dmDate);
        dmClass =(BasicDropDownMenu)view.findViewById(R.id.work_fragment_teacher_record_dmClass);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.work_fragment_teacher_record_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mTipsView = (BasicTipsView)view.findViewById(R.id.work_fragment_teacher_record_tipsView);
    }

    /*5.监听数据*/
    private void setListener() {
        //设置班级数据
        setClassData();
        //刷新： 新加载或者刷新，重置
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                mViewModel.refresh();
            }

            @Override
            public void OnLoadMore() {
                mViewModel.append();
            }
        });
        //菜单点击日期
        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                chooseDate();
            }
        });
        //item点击函数
        mAdapter = new WorkRecordAdapter(mActivity, mDatas, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent intent = new Intent(mActivity, WorkDetailForTeacherActivity.class);
                intent.putExtra("EXTRA_WORK_INFO", (Parcelable) mDatas.get(position));
                startActivityForResult(intent, REQUEST_CODE_DETAILS);
            }
        });
        //请求数据监听
        mViewModel.getLiveData().removeObservers(this);
        mViewModel.getLiveData().observe(this, new Observer<WorkRecordViewModel.WorkRecordResult>() {
            @Override
            public void onChanged(@Nullable WorkRecordViewModel.WorkRecordResult result) {
                //1. view设置
                if (result.code == Code.SUCCESS) {
                    //1.1 最后一页显示最末
                    if (!result.next) {
                        mRefreshView.setTextInLastPage();
                    }
                    //1.2 刷新重置item数据，
                    if (result.isRefresh) {
                        mDatas.clear();
                    }
                    //1.3 增加数据
                    mDatas.addAll(result.workList);
                    // 1.4 适配器数据改变
                    mRefreshView.notifyDataSetChanged();
                    //1.5 完成
                    setTips(result.isRefresh, BasicTipsView.NORMAL, "");
                } else {
                    setTips(result.isRefresh, BasicTipsView.ERROR, result.message);
                }
            }
        });
    }
    /*6. 刷新后*/
    private void setTips(boolean isRefresh, int code, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, code, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                mViewModel.refresh();
            });
        } else {
            if (code != BasicTipsView.NORMAL) {
                //添加失败用吐司
                AppToast.showToast(msg);
            }
        }
    }
    /*1.1班级数据显示*/
    private void setClassData() {
        //--课程班级
        mClassesEntities = ClassService.getInstance().getCourseClass();
        if (mClassesEntities != null && mClassesEntities.size() >= 1) {
            ClassesEntity entity = new ClassesEntity();
            entity.setId(0L);
            entity.setClassname("全部");
            mClassesEntities.add(0, entity);
            dmClass.setLists(mClassesEntities, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object o) {
                    return ((ClassesEntity) o).getClassname();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ClassesEntity entity = mClassesEntities.get(position);
                    if (mClassesEntity != null) {
                        if (mClassesEntity.getId() == entity.getId()) {
                            return;
                        }
                    }
                    mClassesEntity = entity;
                    setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                    mViewModel.onClassChange(entity);
                }
            });
        } else {
            dmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    AppToast.showToast("没有班级");
                }
            });
        }
    }

    /*3.个别点击方法：  菜单点击日期跳转到日历控件 */
    private void chooseDate() {
        Date date = new Date();
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String day = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
                if (!day.equals(mSelectedDate)) {
                    mSelectedDate = day;
                    dmDate.setMenuHint(day);
                    setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                    mViewModel.onDateChange(mSelectedDate);
                }
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "所有日期", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dmDate.setMenuHint("所有日期");
                    if (!StringUtils.isEmpty(mSelectedDate)) {
                        mSelectedDate = null;
                        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                        mViewModel.onDateChange("");
                    }
                }
            });
        }
        dialog.setTitle("选择日期");
        dialog.show();
    }









    /*1.3跳转详情页面*/
    private final int REQUEST_CODE_DETAILS = 11;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mViewModel.refresh();
            }
        }
    }



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
