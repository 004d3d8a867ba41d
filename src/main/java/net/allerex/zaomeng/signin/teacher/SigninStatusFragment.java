/*
 * Shows one tab listing either the signed-in or the not-yet-signed-in users of the host
 * SignStatusInfoActivity, picked by the STATE argument set in newInstance. init reads the data
 * entity, date and role from the host. It then either fills the list or shows an empty tip, and on
 * the unsigned tab it asks the presenter for leave users. The presenter builds its query from
 * getParam and hands matching IDs back through showUser, which marks them in the adapter. A
 * SigninData event on EventBus reruns init on the main thread, so the tab is rebuilt from the
 * activity's current data.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.SigninRecordActivity;
import net.allerex.zaomeng.signin.adapter.SigninStatusAdatper;
import net.allerex.zaomeng.signin.data.GetLeaveParam;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;
import net.allerex.zaomeng.signin.data.entity.SigninUserEntity;
import net.allerex.zaomeng.signin.event.SigninData;
import net.allerex.zaomeng.signin.presenter.SignStatusPresenter;
import net.allerex.zaomeng.signin.view.ISignStateView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SigninStatusFragment extends BaseFragment<ISignStateView, SignStatusPresenter> implements ISignStateView{

    /**
     * Stays null while the chosen user list is empty, which is why showUser checks it.
     */
    private SigninStatusAdatper mAdapter;
    @BindView(R.id.sign_status_lv)
    ListView mSignListView;
    @BindView(R.id.sign_status_tips)
    BasicTipsView mTipsView;

    private boolean isTeacher;
    private SigninDataEntity bean;
    private String data;
    /**
     * Filled only on the unsigned tab, which is also the only tab that calls the presenter, so
     * getParam sees these IDs there.
     */
    private List<Integer> ids;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.signin_status_tab_fragment, null);
        ButterKnife.bind(this,view);
        // Unregistered in onDestroy. EventBus rejects registering the same subscriber twice, so
        // this registers only when the instance is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // flag is a static field of the adapter class, shared by every adapter instance, and is
        // reset each time this view is created.
        SigninStatusAdatper.flag = false;
        init();
        return view;
    }
    private void init() {

        // Requires the host to be SignStatusInfoActivity; any other host throws ClassCastException
        // here.
        SignStatusInfoActivity activity = (SignStatusInfoActivity) getActivity();
        bean = activity.dataEntity;
        data = activity.date;
        isTeacher = activity.isTeacher;
        Bundle arguments = getArguments();
        // Arguments come from newInstance; a fragment created without them gets null from
        // getArguments and fails on this line.
        boolean state = arguments.getBoolean("STATE");
        final List<SigninUserEntity> userEntities;
        if (state) {
            userEntities = activity.dataEntity.getSignInUsers();
        } else {
            userEntities = activity.dataEntity.getUnSignInUsers();
            ids = activity.dataEntity.getUnSignInIds();
        }
        if (CollUtils.isNull(userEntities)){
            setTipsView(mTipsView,BasicTipsView.EMPTY,mSignListView);
            return;
        }
        setTipsView(mTipsView,BasicTipsView.NORMAL,mSignListView);
        mAdapter = new SigninStatusAdatper(getActivity(),userEntities);
        mAdapter.setTypeClassname(activity.isTeacher,activity.currentClassName);
        mAdapter.setState(state);
        mSignListView.setAdapter(mAdapter);
        // Leave users are fetched only for the unsigned tab and arrive asynchronously in showUser.
        if (!state) {
            presenter.getLeaveUsers();
        }
        mSignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is used as an index into userEntities, so getItemId must
                // return a position in that list.
                int id1 = (int) parent.getAdapter().getItemId(position);
                Intent intent = new Intent(getActivity(), SigninRecordActivity.class);
                intent.putExtra("sign_type",isTeacher);
                intent.putExtra("sign_info",(Serializable) userEntities.get(id1));
                intent.putExtra("sign_classname",activity.currentClassName);
                startActivity(intent);
            }
        });
    }


	/**
	 * Each event builds a fresh adapter and click listener from the host activity's fields.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SigninData data){
		init();
	}

	public static SigninStatusFragment newInstance(boolean state){
		Bundle bundle = new Bundle();
		bundle.putBoolean("STATE",state);
		SigninStatusFragment statusFragment = new SigninStatusFragment();
		statusFragment.setArguments(bundle);
		return statusFragment;
	}

	@Override
	public void loading() {

	}


	@Override
	public GetLeaveParam getParam() {
	    GetLeaveParam param = new GetLeaveParam();
	    param.setIds(ids);
        // "T" is sent for teachers and "P" otherwise.
        param.setIdentityType(isTeacher ? "T" : "P");
        param.setQueryDate(data);
        param.setSignTime(bean.getSignTimeRange());
		return param;
	}

	@Override
	public void showUser(List<Integer> useList) {
		// A null or empty result leaves the list as it is.
		if (mAdapter != null && !CollUtils.isNull(useList)){
			mAdapter.setLeverUsers(useList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void tips(String msg) {

	}

	@Override
	protected SignStatusPresenter createPresenter() {
		return new SignStatusPresenter(getActivity());
	}

	@Override
	public void onDestroy() {
	    // Pairs with the guarded register in onCreateView, which can run more than once per
	    // instance, while this runs once per instance.
	    EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
