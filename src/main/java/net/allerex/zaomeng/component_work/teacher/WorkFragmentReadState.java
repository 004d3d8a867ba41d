package net.allerex.zaomeng.component_work.teacher;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.adapter.WorkReadAdapter;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkReadStateResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;

public class WorkFragmentReadState extends BaseFragment implements View.OnClickListener,BasicSwipeRefreshView.MyRefreshListener {
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private RecyclerView mRecyclerView;
    private WorkReadAdapter mAdapter;

    private TextView tvNotify;

    private int mCurrentPage = 1;
    private static final int PAGE_SIZE = 16;

    WorkInfo workInfo;
    private boolean isRead;
    List<WorkReadStateResponse.WorkReadStateInfo> mList = new ArrayList<>();
    WorkForTeacherBiz biz;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_read,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        biz = new WorkForTeacherBiz();
        workInfo = getArguments().getParcelable("EXTRA_WORK_INFO");
        isRead = getArguments().getBoolean("isRead",true);

        mRefreshView = (BasicSwipeRefreshView)view.findViewById(R.id.work_fragment_read_SwipeRefreshView);
        mTipsView = (BasicTipsView)view.findViewById(R.id.work_fragment_read_tipsView);
        mRecyclerView =(RecyclerView)view.findViewById(R.id.work_fragment_read_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        tvNotify = (TextView)view.findViewById(R.id.work_fragment_read_tvNotify);
        tvNotify.setOnClickListener(this);
        mRefreshView.setMyRefreshListener(this);
        if(isRead){
            tvNotify.setVisibility(View.GONE);
        }else{
            tvNotify.setVisibility(View.VISIBLE);
        }
        mAdapter =new WorkReadAdapter(mList);
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        //4.设置视图头部 等待view
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        //5.请求数据
        loadData(true);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.work_fragment_read_tvNotify){
            biz.callStudent(workInfo.getId(), workInfo.getClassid(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    if(response.getCode()==Code.SUCCESS){
                        tvNotify.setVisibility(View.GONE);
                    }else{
                        AppToast.showToast(getString(R.string.basic_reminder_failed));
                    }
                }
                @Override
                public void onError(String error) {
                    AppToast.showToast(getString(R.string.basic_reminder_failed));
                }
            });
        }
    }

    private void loadData(boolean isRefresh){
        if (isRefresh) {
            mCurrentPage = 1;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("classId",workInfo.getClassid());
        jo.addProperty("type",workInfo.getType());
        jo.addProperty("taskId",workInfo.getId());
        jo.addProperty("size",PAGE_SIZE);
        jo.addProperty("read",isRead);
        jo.addProperty("current",mCurrentPage);
        biz.getWorkReadStateful(jo, new ResultCallback<WorkReadStateResponse>() {
            @Override
            public void onSuccess(WorkReadStateResponse response) {
               if(mActivity.isFinishing()){return;}
               if(response.getCode()==Code.SUCCESS && response.getData() !=null){/*成功*/
                    if (response.getData().records != null && response.getData().records.size() > 0) {
                        mCurrentPage=response.getData().current+1;
                        //第一页 清空 刷新
                        if (isRefresh) {
                            mList.clear();
                        }

                        //设置tab数量
                        ( (WorkReadStateActivity) mActivity).setTabCount(isRead?1:0,response.getData().total);

                        mList.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        //设置已加载完成
                        if(!response.getData().next){
                            mRefreshView.setTextInLastPage();
                        }
                        setTips(isRefresh, BasicTipsView.NORMAL, "");
                    } else {
                        tvNotify.setVisibility(View.GONE);
                        setTips(isRefresh, BasicTipsView.ERROR, "没有更多数据了");
                    }
                }else{
                   setTips(isRefresh, BasicTipsView.ERROR, "无法获取数据");
               }
            }
            @Override
             public void onError(String error) {
                if(!mActivity.isFinishing()) {
                    setTips(isRefresh, BasicTipsView.ERROR, "无法获取数据");
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void OnLoadMore() {
        loadData(false);
    }

    /*刷新后的处理*/
    private void setTips(boolean isRefresh, int code, String msg) {
        //1.1结束刷新动画
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            //1.2加载时候
            mTipsView.setErrorMsg(msg);
            //  1.view变更
            setTipsView(mTipsView, code, mRefreshView);
            //  1.3是点击事件
            mTipsView.setOnTipsClickListener(()->{
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        }else{
            //1.4加载后改变数据的吐司显示
            if (code != BasicTipsView.NORMAL) {
                //提示： 获取数据失败
                AppToast.showToast(msg);
            }
        }
    }








    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
