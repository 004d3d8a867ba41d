/*
 * Builds the teacher tab of the sign-in screen. It reads the teacher's sign types and fills two
 * flow layouts with them. For the selected type it asks the sign-in model for counts, which feed a
 * chart and a round progress bar in either the all-teachers "today" section or the "my sign"
 * section. A card number is fetched and cached in shared preferences under signin_card_no before
 * the personal counts and the carousel of today's sign records load. The carousel advances through
 * MyHandler messages, and an EventBus sign-success event marks a carousel page as signed and
 * reloads the matching counts.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicViewPagerAdapter;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.SignSuccessEvent;
import net.allerex.zaomeng.signin.data.entity.SigninCard;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;
import net.allerex.zaomeng.signin.data.response.SigninRecordResponse;
import net.allerex.zaomeng.signin.data.response.TeacherTodayResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.staticstics.SigninStatisticsActivity;
import net.allerex.zaomeng.signin.ui.FlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherTabFragment extends SigninTabBaseFragment{
	private static final String TAG = TeacherTabFragment.class.getSimpleName();

	//教师特有属性
	private ISigninModel signinModel;
	/**
	 * Drives the carousel auto-advance; created in initData or lazily in lunBo, and cleared of
	 * pending messages on touch and in onDestroy.
	 */
	private MyHandler mHandler;
	/**
	 * Labels for the two progress bars: the selected sign type's name plus the rate suffix, read
	 * when the count results arrive.
	 */
	private String text_mySign;
	private String text_todaySign;

	/**
	 * Creates the fragment with an empty arguments bundle.
	 */
	public static TeacherTabFragment newInstance() {
		Bundle bundle = new Bundle();

		TeacherTabFragment fragment = new TeacherTabFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	/**
	 * 获取教师的考勤列表
	 * @param includeAll:true表示包含所有考勤的配置列表，false表示不包含接送签到的配置列表
	 */
	@Override
	protected List<SigninRightEntity> getSignTypeList(boolean includeAll) {
		// Starts from the teacher right list given by SigninRightService; with includeAll false,
		// entries whose flag equals the JSQDSP constant are removed from that same list before it
		// is returned.
		List<SigninRightEntity> teacherRight = SigninRightService.getTeacherRight();
		if (!includeAll) {
			for (int i = 0; i < teacherRight.size(); i++) {
				if (TextUtils.equals(RightConstants.Common.JSQDSP.toString(), teacherRight.get(i).getFlag())) {
					teacherRight.remove(i); //移除接送签到数据
				}
			}
		}
		return teacherRight;
	}


	/**
	 * Sets up the tab after its view exists. An empty full type list shows the empty tip;
	 * otherwise the list without JSQDSP drives both flow layouts and the first type is used by
	 * default. The today section is built only for users with the check-all-teachers right; other
	 * users are switched to the "my sign" tab.
	 */
	@Override
	protected void initData() {
		signinModel = new SigninModelImpl();
		mHandler = new MyHandler(this);

		final List<SigninRightEntity> signTypeList1 = getSignTypeList(true);
		// With no teacher types at all, the statistics area is hidden and the loading view shows
		// the empty message instead of the grid.
		if (signTypeList1 == null || signTypeList1.size() == 0) {
			ll.setVisibility(View.GONE);
			mLoadingView.setEmptyMsg(R.string.signin_no_teacher_sign);
			setTipsView(mLoadingView, BasicTipsView.EMPTY, mGv, ll);
			return;
		}else{

		final List<SigninRightEntity> signTypeList = getSignTypeList(false);
		// With only the approval type there is nothing to count: the grid keeps its entry and
		// the statistics are hidden.
		if (signTypeList.isEmpty()) {
			ll.setVisibility(View.GONE);
			return;
		}
		// initData runs with each new view, so a recreated view does not register again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}


		// getCardNo and getLunBoCheckCardNo can each request the card number when none is cached;
		// each stores the result under signin_card_no.
		getCardNo(); //获取卡号
		setTodayDate();
		
		
		// The first countable type gives the initial labels and first requests; for example, a
		// type named X gives the label "X率".
		SigninRightEntity signinRightEntity = signTypeList.get(0);
		text_todaySign = signinRightEntity.getName()+"率";
		text_mySign = signinRightEntity.getName()+"率";

		//初始化轮播图数据
		getLunBoCheckCardNo();
		//设置RadioGroup 
		setListener(); 
		
		// The all-teachers today section is built only under checkTeacherAll, and its request
		// sends an empty card number.
		if(SigninRightService.checkTeacherAll()){
			//拥有查看全部的权限,获取所有老师的考勤统计信息(默认第一个)
			getAllTeacherTodayCount(signinRightEntity.getType(), "");
			
			//添加子条目(查看老师全部的考勤)
			addChildrenToFlowLayout(mFlowLayout_todaySign, signTypeList);
			//点击子条目后的响应(查看老师全部的考勤)
			mFlowLayout_todaySign.setOnChildrenClickListener(new FlowLayout.OnChildrenClickListener() {
				
				@Override
				public void onLastChildClick(int lastIndex) {
					//根据角标获取点击的TextView(上一个)
					TextView tv = (TextView) mFlowLayout_todaySign.getChildAt(lastIndex);
					
					// Returns the previously selected chip to the unselected style, green text on
					// a white shape; the newly selected chip gets white text on a green shape.
					tv.setTextColor(Color.rgb(26, 185, 155));  			   //设置字体颜色
					tv.setBackgroundResource(R.drawable.signin_shape_rec_white);		//设置背景颜色

				}

				@Override
				public void onCurrentChildClick(int currentIndex) {
					TextView tv = (TextView) mFlowLayout_todaySign.getChildAt(currentIndex);

					tv.setTextColor(Color.WHITE);  			   //设置字体颜色
					tv.setBackgroundResource(R.drawable.signin_shape_rec_green);//设置背景颜色
					
					
					// currentIndex is used as an index into signTypeList, the list the chips were
					// built from, to pick the type whose count is reloaded.
					SigninRightEntity signinRightEntity = signTypeList.get(currentIndex);
					text_todaySign = signinRightEntity.getName()+"率";
					//获取点击条目的考勤信息
					getAllTeacherTodayCount(signinRightEntity.getType(), "");
				}
			});
		}else{
			//没有查看全部老师的权限
			//请求我的今日统计信息
			getMyTodayCount(signinRightEntity.getType());
			//隐藏“今日签到”
			mRadioButton.setVisibility(View.GONE);
			//让‘我的签到’默认被选中
			mRadioButton_my.setChecked(true);
			//隐藏mRadioGroup下的显示签到信息的LinearLayout
			ll_rb1.setVisibility(View.GONE);
			//显示我的签到
			ll_rb2.setVisibility(View.VISIBLE);
			//view不显示
			view_one.setVisibility(View.GONE);
			view_two.setVisibility(View.GONE);
		}
		
		//添加my子条目
		addChildrenToFlowLayout(mFlowLayout_mySign, signTypeList);
		//点击子条目响应(我的考勤统计情况)
		mFlowLayout_mySign.setOnChildrenClickListener(new FlowLayout.OnChildrenClickListener() {
			
			@Override
			public void onLastChildClick(int lastIndex) {
				//根据角标获取点击的TextView(上一个)
				TextView tv = (TextView) mFlowLayout_mySign.getChildAt(lastIndex);
				//改变颜色
				tv.setTextColor(Color.rgb(26, 185, 155));  			   			//设置字体颜色
				tv.setBackgroundResource(R.drawable.signin_shape_rec_white);		//设置背景颜色

			}

			@Override
			public void onCurrentChildClick(int currentIndex) {
				//获取我的考勤条目的信息
				TextView tv = (TextView) mFlowLayout_mySign.getChildAt(currentIndex);
				//改变颜色
				tv.setTextColor(Color.WHITE);  			  			 	//设置字体颜色
				tv.setBackgroundResource(R.drawable.signin_shape_rec_green);//设置背景颜色
				
				 //考勤条目
				SigninRightEntity signinRightEntity = signTypeList.get(currentIndex);
				text_mySign = signinRightEntity.getName()+"率";
				getMyTodayCount(signinRightEntity.getType());
			}
		});
		
		
		//点击跳转到我的考勤统计列表
		ll_mySign_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected chip position picks the type that is passed to the personal record
				// screen as the rightBean extra.
				int currentPosition = mFlowLayout_mySign.getCurrentPosition();
				SigninRightEntity signinRightEntity = signTypeList.get(currentPosition);
				Intent intent = new Intent(mActivity,SigninMySignActivity.class);
				intent.putExtra("rightBean", signinRightEntity);
				
				startActivity(intent);
			}
		});
		
		//点击跳转到今日签到统计列表
		ll_todaySign_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the "my sign" click, this click goes through goToNextActivity, where the
				// target screen depends on the user's rights.
				int currentPosition = mFlowLayout_todaySign.getCurrentPosition();
				SigninRightEntity signinRightEntity = signTypeList.get(currentPosition);
				goToNextActivity(signinRightEntity);
			}
		});

		}
	}
	
	@Override
	protected void goToNextActivity(SigninRightEntity signinRightEntity) {
		Intent intent;
		// Users with the all-teacher right open the statistics screen flagged isTeacher; all
		// others open their own record screen. Both screens receive the selected type as
		// rightBean.
		if(SigninRightService.hasAllTeacherSignRight()){
			//查看全部考勤
			intent = new Intent(mActivity,SigninStatisticsActivity.class);
			intent.putExtra("isTeacher", true);
			
		}else {
			//查看单个考勤
			intent = new Intent(mActivity,SigninMySignActivity.class);
		}
		
		intent.putExtra("rightBean", signinRightEntity);
		startActivity(intent);
	}
	
	private void setTodayDate() {
		// Shows today's date and its weekday name, formatted in DateUtil's WEEKDAY_TYPE1 style.
		String today = DateUtil.getToday();
		mTvDate.setText(today);
		
		String weekByStr = DateUtil.getWeekOfDate(mActivity,today, DateUtil.WEEKDAY_TYPE1);
		mTvWeek.setText(weekByStr);
	}
	
	/**
	 * 获取卡号
	 */
	private void getCardNo() {
		// Does nothing when offline. On success a non-empty card number is cached for the personal
		// count and the carousel; an empty one shows the no-card toast.
		if(NetworkUtils.isConnected()){
			signinModel.getSigninCard(((int) getLoginUser().getId()),new ResultCallback<SigninCard>() {
				@Override
				public void onSuccess(SigninCard response) {
					if(response.getCode() == Code.SUCCESS){
						if(StringUtils.isNull(response.data)){
							AppToast.showToast(getString(R.string.signin_nocardid));
						}else{
							AppSharPre.put(getActivity(), "signin_card_no", response.data);
						}
					}else{
						AppToast.showToast(response.getMessage());
					}
				}

				@Override
				public void onError(String msg) {
					AppToast.showToast(msg);
				}
			});
		}
	}
	
	/**
	 * 获取我的统计信息（非接送签到）
	 */
	private void getMyTodayCount(final int signCardFlag) {
		// Uses the cached card number when there is one; otherwise it fetches the number, caches
		// it, then requests the records. The callbacks return early if the activity is finishing,
		// so no toast or request follows a closing screen.
		if(NetworkUtils.isConnected()){
			String toCardNo = (String) AppSharPre.get(getActivity(), "signin_card_no","");
			if(!StringUtils.isNull(toCardNo)){
				AppSharPre.put(getActivity(), "signin_card_no", toCardNo);
				//直接去签到
				getTeacherTodayCount(signCardFlag, toCardNo);
			}else{
				//先获取卡号,再通过卡号取签到
				
				signinModel.getSigninCard(((int) getLoginUser().getId()),new ResultCallback<SigninCard>() {
					@Override
					public void onSuccess(SigninCard response) {
						if(mActivity.isFinishing()){
							return;
						}
						if(response.getCode() == Code.SUCCESS){
							if(StringUtils.isNull(response.data)){
								AppToast.showToast(getString(R.string.signin_nocardid));
							}else{
								//获取考勤
								AppSharPre.put(getActivity(), "signin_card_no", response.data);
								getTeacherTodayCount(signCardFlag,response.data);
							}
						}else{
							AppToast.showToast(response.getMessage());
						}
					}

					@Override
					public void onError(String msg) {
						if(mActivity.isFinishing()){
							return;
						}
						AppToast.showToast(msg);
					}
				});
			}
		}else{
			AppToast.showToast(getString(R.string.basic_no_net));
		}
	}
	
	
	
	/**
	 * 获取老师的考勤统计信息
	 */
	public void getAllTeacherTodayCount(final int signCardFlag,String toCardNo) {
		// Posts cardNo, signCardFlag and identity type T to the today-sign endpoint. The response
		// carries signed and unsigned totals directly, unlike getTeacherTodayCount, which counts
		// the records itself.
		if(!NetworkUtils.isConnected()){
			AppToast.showToast(getString(R.string.basic_no_net));
			return;
		}
		JsonObject jsonObject = new JsonObject();

		jsonObject.addProperty("cardNo", toCardNo);
		jsonObject.addProperty("signCardFlag", signCardFlag);
		jsonObject.addProperty("identityType", "T");
		signinModel.getTodaySignin(jsonObject, new ResultCallback<TeacherTodayResponse>() {

			@Override
			public void onSuccess(TeacherTodayResponse response) {
				if(response.getCode() == Code.SUCCESS){
					int signInNum = response.data.getSignInNum();
					int unSignInNum = response.data.getUnSignInNum();
					if (SignStateView_teacher != null) {
						SignStateView_teacher.setSiginTitleColor(Color.BLACK);
						// The total is signed plus unsigned; for example, 18 signed and 2 unsigned
						// draw a chart of 20 with 18 signed.
						SignStateView_teacher.setValue(signInNum + unSignInNum, signInNum, unSignInNum);
						SignStateView_teacher.setRadius(0);
						SignStateView_teacher.startAnim();
					}
					// Any exception while filling the bar falls back to zero progress instead of
					// ending the callback.
					try {
						mRoundProgressBar_todaySign.setTextContent(text_todaySign);
						mRoundProgressBar_todaySign.setMax(signInNum + unSignInNum);
						mRoundProgressBar_todaySign.setProgress(signInNum);
					} catch (Exception e) {
						e.printStackTrace();
						mRoundProgressBar_todaySign.setProgress(0);
					}
				}else{
					AppToast.showToast(response.getMessage());
				}
			}

			@Override
			public void onError(String message) {
				AppToast.showToast(message);
			}
		});
	}
	
	
	/**
	 * Requests the teacher's own records for the given type and card. A record counts as signed
	 * when its signFlag is 1; every other flag counts as unsigned.
	 */
	private void getTeacherTodayCount(final int signCardFlag,String toCardNo) {
		if(!NetworkUtils.isConnected()){
			AppToast.showToast(getString(R.string.basic_no_net));
			return;
		}
		JsonObject jsonObject = new JsonObject();

		jsonObject.addProperty("cardNo", toCardNo);
		jsonObject.addProperty("signCardFlag", signCardFlag);
		jsonObject.addProperty("identityType", "T");
		
		signinModel.getRecordSignin(jsonObject, new ResultCallback<SigninRecordResponse>() {

			@Override
			public void onSuccess(SigninRecordResponse response) {
				if(response.getCode() == Code.SUCCESS){
					int signInNum  = 0;
					int unSignInNum = 0;
					if (!CollUtils.isNull(response.data)) {
						for (SigninRecordEntity data : response.data) {
							if(data.getSignFlag() == 1){
								signInNum++;
							}
						}
						// Example: five records with flags 1, 1, 0, 2, 1 give 3 signed and 2
						// unsigned. A null or empty list leaves both counts at zero.
						unSignInNum = response.data.size() - signInNum;
						
					}
					if (SignStateView_my != null) {
						SignStateView_my.setSiginTitleColor(Color.BLACK);
						SignStateView_my.setValue(signInNum + unSignInNum, signInNum, unSignInNum);
						SignStateView_my.setRadius(0);
						SignStateView_my.startAnim();
					}
					try {
						mRoundProgressBar_mySign.setTextContent(text_mySign);
						mRoundProgressBar_mySign.setMax(signInNum + unSignInNum);
						mRoundProgressBar_mySign.setProgress(signInNum);
					} catch (Exception e) {
						e.printStackTrace();
						mRoundProgressBar_mySign.setProgress(0);
					}
				}else{
					AppToast.showToast(response.getMessage());
				}
			}

			@Override
			public void onError(String message) {
				AppToast.showToast(message);
			}
		});

	}
	
	
	/**
	 * 设置两个的显示情况
	 */
	private void setListener() {
		// Switches between the two sections and moves the green underline between view_one and
		// view_two; any other checked id changes nothing.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_today_sign){
					//显示'今日统计'
					ll_rb1.setVisibility(View.VISIBLE);
					ll_rb2.setVisibility(View.GONE);
					view_one.setBackgroundColor(Color.rgb(26, 185, 155)); //让view_one显示
					view_two.setBackgroundColor(Color.WHITE);//让view_two不显示
				}else if(checkedId == R.id.rb_my_sign){
					//显示'我的统计'
					ll_rb1.setVisibility(View.GONE);
					ll_rb2.setVisibility(View.VISIBLE);
					view_two.setBackgroundColor(Color.rgb(26, 185, 155)); //让view_two显示
					view_one.setBackgroundColor(Color.WHITE);//让view_one不显示
				}
				
			}
		});
	}
	
	
	//=========================轮播图===============================================

	private List<View> views;
	/**
	 * Makes sure a card number is cached before the carousel data loads. If none is cached it
	 * fetches one first, or shows the no-network toast when offline; otherwise it goes straight to
	 * getLunboData.
	 */
	public void getLunBoCheckCardNo(){
		String toCardNo = (String) AppSharPre.get(getActivity(), "signin_card_no","");
		if(StringUtils.isNull(toCardNo)){
			//拿到cardNo
			if(!NetworkUtils.isConnected()){
				AppToast.showToast(getString(R.string.basic_no_net));
				return;
			}
			signinModel.getSigninCard(((int) getLoginUser().getId()),new ResultCallback<SigninCard>() {

				@Override
				public void onSuccess(SigninCard response) {
					if(response.getCode() == Code.SUCCESS){
						if(StringUtils.isNull(response.data)){
							AppToast.showToast(getString(R.string.signin_nocardid));
						}else{
							//获取到卡号，存储，去进行轮播图数据准备
							AppSharPre.put(getActivity(), "signin_card_no", response.data);

							//进行轮播图相关准备
							getLunboData();
						}
					}else{
						AppToast.showToast(response.getMessage());
					}
				}

				@Override
				public void onError(String msg) {
					AppToast.showToast(msg);
				}
			});
			return;
			
		}else{
			//数据有,轮播图相关准备（拿到今日考勤类别）
			getLunboData();
		}
	}
	public void getLunboData() {
		if(!NetworkUtils.isConnected()){
			AppToast.showToast(getString(R.string.basic_no_net));
			return;
		}
		// The request body is left empty, so no card number or type is sent for the carousel
		// records.
		JsonObject jsonObject = new JsonObject();

		signinModel.getRecordSignin(jsonObject, new ResultCallback<SigninRecordResponse>() {

			@Override
			public void onSuccess(SigninRecordResponse response) {
				if(response.getCode() == Code.SUCCESS){
					List<SigninRecordEntity> datas = response.data;
					if (CollUtils.isNull(datas)) {
						//没有考勤数据
						return;
					}
					// setDataToViewPager does not assign views when no record applies today, so
					// the carousel starts only if views holds pages.
					setDataToViewPager(datas);
					if (views !=null && views.size() > 0) {
						lunBo();
					}
				}else{
					AppToast.showToast(response.getMessage());
				}
			}

			@Override
			public void onError(String message) {
				AppToast.showToast(message);
			}
		});
	}
	
	
	private void setDataToViewPager(List<SigninRecordEntity> datas) {
		//将data中的周几数据适配，适配今天
		String weekByDate = SigninRightService.getWeekByDate(DateUtil.getToday(),mActivity);
		List<SigninRecordEntity> list = new ArrayList<>();
		for (SigninRecordEntity data1 : datas) {
			String period = data1.getPeriod();
			//获取周期中是否包含以上周几
			if(period != null && period.contains(weekByDate)){
				list.add(data1);
			}
		}
		if(list.size() > 0){
			// A new page list is built on each load. Each page is tagged with its config id, so
			// sign events can find it.
			views = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				final View createView = createView(list.get(i));
				views.add(createView);
			}
		}else{
			//没有要去签到的轮播图数据
			LogUtil.i(TAG, "无需手动签到");
			return;
		}
		
		final BasicViewPagerAdapter adapter = new BasicViewPagerAdapter<View>(views);
		vp_sign.setAdapter(adapter);
		
		//显示指示器
		if (views.size() > 1) {
			dotIndicator.setVisibility(View.VISIBLE);
			dotIndicator.setViewPager(vp_sign);
		}else {
			dotIndicator.setVisibility(View.GONE);
		}
		
		
		adapter.setOnChildTouchListener(new BasicViewPagerAdapter.OnChildTouchListener() {

			@Override
			public void action_down(int currentPosition) {
				AppLog.i(TAG, "\ue044手指按下,取消轮播");
				// Touch down cancels any pending advance. Touch up or cancel clears pending
				// messages and queues the next advance after 5 seconds.
				mHandler.removeCallbacksAndMessages(null);
			}

			@Override
			public void action_up(int currentPosition) {
				AppLog.i(TAG, "手指抬起,开始轮播");
				//开始轮播
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendEmptyMessageDelayed(0, 5000);
			}

			@Override
			public void action_cancel(int currentPosition) {
				AppLog.i(TAG, "取消的手势,开始轮播");
				//开始轮播
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendEmptyMessageDelayed(0, 5000);
			}
		});
	}
	
	@Override
	protected BasePresenter createPresenter() {
		// This tab calls the model directly and has no presenter.
		return null;
	}	

	/**
	 * 执行轮播
	 */
	public void lunBo() {
		// Creates the handler if needed. The first advance comes 3 seconds after loading;
		// handleMessage then schedules each later advance 5 seconds apart.
		if (mHandler == null) {
			mHandler = new MyHandler(this);
		}
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}
	
	/**
	 * Receives the fragment through BasicHandler and moves the carousel forward one page with
	 * animation, wrapping from the last page to the first. It then queues its next message, so the
	 * loop runs until the messages are removed.
	 */
	class MyHandler extends BasicHandler<TeacherTabFragment>{

		public MyHandler(TeacherTabFragment contextOBJ) {
			super(contextOBJ);
		}

		@Override
		public void handleMessage(TeacherTabFragment context, Message msg) {
			super.handleMessage(context, msg);
			if(context != null){
				ViewPager mHeadViewPager = context.vp_sign;
				if(mHeadViewPager == null){
					return;
				}
				// Example: with 3 pages and page 2 shown, the next index 3 equals the page count
				// and wraps to 0.
				int currentItem = mHeadViewPager.getCurrentItem() + 1;
				if(currentItem == context.views.size()){
					currentItem = 0;
				}
				
				// 设置当前item
				mHeadViewPager.setCurrentItem(currentItem, true);
				// 延时5秒发消息
				context.mHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}
		
	}
	
	/**
	 * 创建轮播图view
	 * @param data 每一个轮播图的数据信息
	 */
	public View createView(final SigninRecordEntity data) {
		// Inflates one carousel page showing the record's config name and sign time range, with a
		// button whose text, style and click action follow the record's signFlag.
		View view = View.inflate(mActivity, R.layout.signin_vp_sign, null);
		TextView tv_signtype = (TextView) view.findViewById(R.id.tv_signtype);
		TextView tv_signtime = (TextView) view.findViewById(R.id.tv_signtime);
		final TextView tv_sign = (TextView) view.findViewById(R.id.tv_sign);
		
		//考勤类别
		tv_signtype.setText(data.getConfigName());
		tv_signtime.setText(data.getSignTimeRange());
		
		// Flag 0 offers a sign and flag 2 a retroactive sign, and each works only with the
		// hand-sign right. Flags 1 and 3 show "signed" with no click action. Any other flag leaves
		// the button as inflated.
		switch (data.getSignFlag()) {
		case 0:
			//手动签到
			tv_sign.setText("签到");
			tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
			tv_sign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(SigninRightService.hasHandSignRight()){
						judgeTime(data,true);
					}else{
						AppToast.showToast("未配置手动签到权限");
					}
				}
			});
			break;
		case 1:
			tv_sign.setText("已签");
			tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
			break;
		case 2:
			//补签
			tv_sign.setText("补签");
			tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
			tv_sign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(SigninRightService.hasHandSignRight()){
						judgeTime(data,false);
					}else{
						AppToast.showToast("未配置手动签到权限");
					}
				}
			});
			break;
		case 3:
			tv_sign.setText("已签");
			tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
			break;
		}

		// 将data中的配置唯一标识设置给view,方便后续根据配置标识获取view
		view.setTag("" + data.getConfigId());
		return view;
		
	}

	/**
	 * @param flag  判断是签到(true)还是补签标志(false)
	 */
	
	private void judgeTime(final SigninRecordEntity data,boolean flag){
		//获取signTimeRange
		String signTimeRange = data.getSignTimeRange();
		
		// For a normal sign, the range is split on "-", and both ends and the current time are
		// parsed as HH:mm. All three share the same base date, so only the time of day is compared
		// and the endpoints count as inside. Example: with the range 07:30-08:30, 08:10 opens the
		// map screen and 08:31 shows the out-of-time toast.
		if(flag){
			//签到,需要判断時間
			try {
				String[] split = signTimeRange.split("-");
				//设置规定格式
				SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm",Locale.getDefault());
				//设置开始的时间
				Calendar canstart = Calendar.getInstance();
				//设置结束的时间
				Calendar canend = Calendar.getInstance();
				// 获取现在的时间
				Calendar now = Calendar.getInstance();

				// 解析字符串类型的时间
				canstart.setTime(simpledateformat.parse(split[0]));
				canend.setTime(simpledateformat.parse(split[1]));
				now.setTime(simpledateformat.parse(simpledateformat.format(new Date())));
				// 判断现在的时间是否在范围内
				int compareTo = now.compareTo(canstart);
				int compareTo2 = now.compareTo(canend);
				if (compareTo >= 0 && compareTo2 <= 0) {
					// 在时间范围以内,去签到页面
					Intent intent = new Intent(mActivity, SigninMapActivity.class);
					intent.putExtra("key_of_bean", data);
					startActivity(intent);
				} else {
					// 不在范围内,提示不能签到
					AppToast.showToast(R.string.signin_singn_error_time);  //当前不在签到时间内
				}
			} catch (Exception e) {
				// A null range, a range without "-", or an unparsable time ends here with only the
				// stack trace printed.
				e.printStackTrace();
			}
		}else{
			// A retroactive sign opens SigninRetroactiveActivity with the record and no time
			// check.
			Intent intent = new Intent(mActivity, SigninRetroactiveActivity.class);
			intent.putExtra("key_of_bean", data);
			startActivity(intent);
		}
	} 
	
	/**
	 * Runs on the main thread. Events for another date are ignored. For today's events, the page
	 * with the matching config id is marked signed and disabled, and the counts for that sign type
	 * are reloaded.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event) {
		//判断签到是不是今天的
		boolean equals = TextUtils.equals(event.date, DateUtil.getToday());
		
		if (!equals) {
			//补签了,不需要更新UI
			AppLog.i(TAG, "补签了,不需要更新UI");
			return;
		}
		
		AppLog.i(TAG, "其他界面手动打卡了,而且是今天的签到,更新UI");
		//更新轮播图状态(更新考勤状态View)
		int position = findPositionByScid(event.scid);  //获取当前配置签到标识在View集合中的位置
		// -1 means no page has that config id, which includes days with no carousel; in that case
		// the counts are not reloaded either.
		if(position == -1){
			return;
		}
		View view = views.get(position);
		TextView tv_sign = (TextView) view.findViewById(R.id.tv_sign);
		tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
		tv_sign.setText("已签");
		tv_sign.setEnabled(false);

		updateProgess(event.signCardFlag);
    }
	
	/**
	 * Rebuilds the countable type list and compares the event's type with the type selected in
	 * each flow layout. The today count reloads only on a match when the user has the all-teacher
	 * right; the personal count reloads on any match. signCardFlag must be a decimal integer for
	 * parseInt.
	 */
	private void updateProgess(String signCardFlag) {
		final List<SigninRightEntity> signTypeList = getSignTypeList(false);
		//更新今日签到和我的签到
		if(signCardFlag.equals(signTypeList.get(mFlowLayout_todaySign.getCurrentPosition()).getType() + "") && SigninRightService.hasAllTeacherSignRight()){
			//流布局的数据刷新
			AppLog.i(TAG, "打卡了,更新老师今日签到");
			getAllTeacherTodayCount(Integer.parseInt(signCardFlag),"");
		}
		if(signCardFlag.equals(signTypeList.get(mFlowLayout_mySign.getCurrentPosition()).getType() + "")){
			AppLog.i(TAG, "打卡了,更新我的今日签到");
			getMyTodayCount(Integer.parseInt(signCardFlag));
		}
	}

	/**
	 * Searches the pages in order, comparing each page's tag (the config id as a string, set in
	 * createView) with scid, and returns the first match.
	 */
	public int findPositionByScid(String scid) {
		//今天没有轮播图数据时views未创建
		if (views == null) {
			return -1;
		}
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			String childScid = (String) view.getTag(); //在创建View的时候，设置了参数 --- view.setTag("" + data.getConfigId());
			if(scid.equals(childScid)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Unregisters from EventBus and drops pending carousel messages, so no advance runs on a
	 * destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mHandler.removeCallbacksAndMessages(null);
	}

}
