/*
 * Runs the teacher sign-in screen. It reads a SigninRecordEntity from the launching intent, asks
 * the location client for a fix, shows that fix on the map, and reveals the sign button once a
 * GPS, network or offline result arrives. The user can attach a note and images, either through
 * the add-note dialog (setData) or through the note detail screen (onActivityResult). Tapping the
 * circle uploads the images one at a time and collects their URLs in uploadList, then asks the
 * presenter to publish; getSignParam assembles the request from the card number, the location
 * fields, the uploaded URLs and the note. MyHandler carries work back to the main thread: message
 * 0 refreshes the clock, 1 continues after the uploads finish, and 2 shows the button.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.AddNoteDialogFragment;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.R2;
import net.allerex.zaomeng.signin.SignSuccessEvent;
import net.allerex.zaomeng.signin.SigninNoteDetailActivity;
import net.allerex.zaomeng.signin.data.entity.ApproveDataEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.presenter.SigninPreserter;
import net.allerex.zaomeng.signin.view.ISignView;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到地图界面
 */
public class SigninMapActivity extends BaseActivity<ISignView, SigninPreserter> implements ISignView{

    //actionbar
    @BindView(R2.id.signin_map_toolbar)
    BasicToolBar mActionbarView;
    //签到方式和时间
    @BindView(R2.id.tv_sign_type)
    TextView mTvSignType;
    @BindView(R2.id.tv_sign_time)
    TextView mTvSignTime;
    //签到圆圈
    @BindView(R2.id.iv_circle)
    ImageView mIvCircle;
    //当前时间
    @BindView(R2.id.tv_current_time)
    TextView mTvCurrentTime;
    //signbtn
    @BindView(R2.id.rl_btn)
    RelativeLayout mRlBtn;
    //添加的备注、图片
    @BindView(R2.id.tv_add_note)
    TextView mTvAddNote;
    @BindView(R2.id.tv_note)
    TextView mTvNote;
    @BindView(R2.id.iv_pic)
    ImageView mIvPic;
    @BindView(R2.id.ll_note)
    LinearLayout mLlNote;
    //地图
    @BindView(R2.id.mapview)
    MapView mMapview;

    /**
     * Created in onCreate on the main thread; the location listener and the upload callbacks post
     * through it. onDestroy clears it so that no queued message touches a destroyed activity.
     */
    private MyHandler mHandler;
    private static final String TAG = "SignMapActivity";
    /**
     * The caller must put a SigninRecordEntity under this key; onCreate reads it and uses it right
     * away with no null check.
     */
    public static final String KEY_OF_BEAN = "key_of_bean";
    //签到实体类
    private SigninRecordEntity mSiginDataBean;
    //键盘管理对象
    private InputMethodManager mInputMethodManager;
    //百度地图
    private BaiduMap baiduMap;
    //定位管理器
    private LocationClient locationClient;
    //定位监听
    private BDLocationListener mBDLocationListener;
    //定位信息
    private BDLocation mBDLocation;
    //纬度、经度
    private double latitude, longitude;
    //点击添加的备注、图片
    private ArrayList<String>  imageList;
    //签到地址和街道
    private String place, street, cardNo;
    //上传的图片
    private List<String> uploadList = new ArrayList<>();


    /**
     * Order matters here: ButterKnife must bind before any view field is used, and
     * mBDLocationListener must exist before location() registers it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_map_activity);
        ButterKnife.bind(this);

        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(),null);

        // An empty string is the default when no card number was stored; getSigCardNo then refuses
        // to publish and shows a toast instead.
        cardNo = (String) AppSharPre.get(this , "signin_card_no" , "");
        //获取传递过来的签到对象
        mSiginDataBean = (SigninRecordEntity) getIntent().getSerializableExtra(KEY_OF_BEAN);
        // Config name and time range come from the passed entity, so the extra described at
        // KEY_OF_BEAN is required.
        mTvSignType.setText(mSiginDataBean.getConfigName());
        mTvSignTime.setText(mSiginDataBean.getSignTimeRange());

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mHandler = new MyHandler(this);
        // Starts the clock loop: message 0 reschedules itself every 5000 ms until onDestroy
        // removes all messages.
        mHandler.sendEmptyMessage(0);

        baiduMap = mMapview.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(20));

        mBDLocationListener = new MyLocationListener();
        // Starts locating only after the listener is assigned, because location() registers
        // whatever mBDLocationListener holds at that moment.
        location();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches goToNoteDetailActivity. Only RESULT_CODE replaces the note and
        // images; any other result leaves them as they were. Only the first image is previewed.
        if(requestCode == 0){
            if(resultCode == SigninNoteDetailActivity.RESULT_CODE){
                // The returned note replaces the shown text even when it is empty.
                String str = data.getStringExtra("key_of_note");
                // The returned list replaces imageList outright and may be null; with null or
                // empty, onClick skips the upload and publishes directly.
                imageList = data.getStringArrayListExtra("key_of_imagelist");
                mTvNote.setText(str);
                if(imageList != null && imageList.size() > 0){
                    mIvPic.setVisibility(View.VISIBLE);
                    mIvPic.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                }else{
                    mIvPic.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 定位方法
     */
    public void location(){
        // Address, location description and POI list are requested because the listener builds
        // place from getAddrStr plus getLocationDescribe and logs the POIs. bd09ll gives the
        // latitude and longitude that go into getSignParam and the map layer.
        LocationClientOption option = new LocationClientOption();
        locationClient = new LocationClient(getApplicationContext());
        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 坐标系
        option.setCoorType("bd09ll");
        // 定位间隔
        option.setScanSpan(0);
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 使用gps
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        //不使用模拟GPS
        option.setEnableSimulateGps(false);

        // Registering the listener before start() ensures the first result is delivered to it.
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(mBDLocationListener);
        locationClient.start();
    }


    /**
     * 显示签到按钮
     */
    private void showSignButton(){
        // Reached only through handler message 2, which the listener sends only for successful
        // location types, so the button stays hidden after a failed fix.
        mRlBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出软键盘
     */
    public void showSoftInput(View view){
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
        // hideSoftInput.
        mInputMethodManager.showSoftInput(view , InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(View view){
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken() , 0);
    }

    /**
     * 添加备注对话框监听回调，获取备注并显示
     * @param contet 备注内容
     * @param list 图片路径列表
     */
    public void setData(String contet, ArrayList<String> list){
        // Swaps the add-note prompt for the note area; tapping that area then opens the detail
        // screen instead of the dialog.
        mTvAddNote.setVisibility(View.GONE);
        mLlNote.setVisibility(View.VISIBLE);
        mTvNote.setText(contet);
        // The list is kept by reference, and uploadImg later removes entries from this same list
        // as they upload.
        imageList = list;
        if(list != null && list.size() > 0){
            mIvPic.setVisibility(View.VISIBLE);
            mIvPic.setImageBitmap(ImageUtil.decodeFile(new File(list.get(0))));
        }else{
            mIvPic.setVisibility(View.GONE);
        }

    }

    /**
     * Publishing needs a card number. When it is missing, the progress dialog opened in onClick is
     * dismissed here because no request is sent. Otherwise the dialog stays up until showResult or
     * tips dismisses it.
     */
    private void getSigCardNo(){
        if(!StringUtils.isNull(cardNo)){
            presenter.publishSignin();
        }else{
            dismissDialog();
            AppToast.showToast(R.string.signin_nocardid);
        }
    }

    /**
     * Uploads the images one after another, always the head of imageList. Each success appends the
     * URL to uploadList, removes the head and recurses. Example: with 3 images, 3 uploads run in
     * order, uploadList ends with 3 URLs and imageList is empty. Message 1 then calls
     * getSigCardNo. The caller must ensure imageList is non-empty.
     */
    private void uploadImg(){
        MyOSS.getInstance().uploadImg(imageList.get(0), new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                uploadList.add(url);
                imageList.remove(0);
                if (imageList.size() > 0) {
                    uploadImg();
                } else {
                    // Routing through the handler makes getSigCardNo run on the main thread where
                    // the handler was created, whatever thread delivers the callback.
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onProgress(long current, long max) {

            }

            @Override
            public void onFailure(final String msg) {
                // Posted to the handler for the same reason: tips dismisses a dialog and shows a
                // toast, which need the main thread. Images already uploaded stay in uploadList
                // and are no longer in imageList.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tips(msg);
                    }
                });
            }
        });
    }
    @OnClick({R2.id.iv_circle, R2.id.tv_add_note, R2.id.ll_note})
    public void onClick(View view) {
        // 签到
        if(view.getId() == R.id.iv_circle){
            // 等待提示框
            tipsProgressDialog(getString(R.string.basic_submitting2));
            // With images attached, publishing is deferred until the last upload succeeds. Without
            // them, publishing starts at once.
            if(imageList != null && imageList.size() > 0){
                uploadImg();
            }else {
                getSigCardNo();
            }
        }else if(view.getId() == R.id.tv_add_note){
            //弹出留言对话框
            showDialogFragment("");
        }else if(view.getId() == R.id.ll_note){
            goToNoteDetailActivity();
        }
    }

    /**
     * 跳转到备注界面
     */
    private void goToNoteDetailActivity(){
        // Request code 0 is the one onActivityResult checks. The image list is attached only when
        // non-empty, so the detail screen gets no list extra otherwise.
        Intent intent = new Intent(this , SigninNoteDetailActivity.class);
        intent.putExtra("key_of_note" , mTvNote.getText().toString().trim());
        if(imageList != null && imageList.size() > 0){
            intent.putStringArrayListExtra("key_of_imagelist" , imageList);
        }
        startActivityForResult(intent ,0);
    }

    /**
     * 弹出留言对话框
     */
    public void showDialogFragment(String text){
        AddNoteDialogFragment dialogFragment = AddNoteDialogFragment.newInstance(text);
       dialogFragment.show(getFragmentManager(),TAG);
    }


    @Override
    protected SigninPreserter createPresenter() {
        return new SigninPreserter(this);
    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String errorMsg) {
        dismissDialog();
        AppToast.showToast(errorMsg);
    }

    @Override
    public JsonObject getSignParam() {
        JsonObject params = new JsonObject();
        params.addProperty("cardNo", cardNo);
        params.addProperty("configId", mSiginDataBean.getConfigId());
        params.addProperty("localX", String.valueOf(longitude));
        params.addProperty("localY", String.valueOf(latitude));
        //如果上传到服务器图片列表不为空
        if(!CollUtils.isNull(uploadList)){
            // i runs from 1 to size inclusive, and get(i - 1) maps it back to the 0-based index.
            for(int i = 1; i <= uploadList.size(); i++){
                params.addProperty("pic"+i, uploadList.get(i - 1));
            }
        }
        //备注
        String note = mTvNote.getText().toString().trim();
        if(!StringUtils.isNull(note)){
            params.addProperty("reason", note);
        }
        params.addProperty("place", place);
        params.addProperty("street", this.street);
        // The teacher name is taken from the logged-in user that BaseActivity provides.
        params.addProperty("teacherName", getLoginUser().getLoginName());

        return params;
    }

    @Override
    public void showResult(ApproveDataEntity entity) {
        dismissDialog();
        AppToast.showToast("签到成功");
        //发送签到成功事件
        // 签到的id, 签到类型, 签到的时间, 当天日期
        SignSuccessEvent event =
                new SignSuccessEvent(mSiginDataBean.getConfigId()+"",
                mSiginDataBean.getSignCardFlag(), entity.getSignTime(), DateUtil.getToday());
        EventBus.getDefault().post(event);
        Intent intent = new Intent(this , SignSuccessActivity.class);
        intent.putExtra("key_of_status" , "已签到,等待审核");
        intent.putExtra("key_of_sign_time" , entity.getSignTime());
        intent.putExtra("key_of_BDLocation" , mBDLocation);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive the activity lifecycle calls, so resume and pause are forwarded to
        // it.
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapview.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down in sequence: the map view, the location layer, the listener registration and
        // the client. Removing all handler messages and callbacks ends the 5-second clock loop and
        // drops pending upload follow-ups.
        super.onDestroy();
        mMapview.onDestroy();
        mMapview = null;
        //关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        //注销定位监听
        locationClient.unRegisterLocationListener(mBDLocationListener);
        locationClient.stop();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so it holds no implicit reference to the activity; BasicHandler passes the activity
     * into handleMessage, which checks it for null before use.
     */
    private static class MyHandler extends BasicHandler<SigninMapActivity> {

        public MyHandler(SigninMapActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SigninMapActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            if(activity != null){
                switch (msg.what){
                    case 0:
                        // 每5秒刷新一次当前时间
                        activity.mTvCurrentTime.setText(DateUtil.getCurrentTime());
                        // Re-posting itself keeps the clock refreshing; onDestroy breaks the loop
                        // by removing all messages.
                        sendEmptyMessageDelayed(0, 5000);
                        break;
                    case 1:
                        // Sent once the last image upload succeeds.
                        activity.getSigCardNo();
                        break;
                    case 2:
                        // Sent by the listener after any successful fix; repeated sends only set
                        // the button visible again.
                        activity.showSignButton();
                    break;
                }
            }
        }
    }



    /**
     * 实现定位监听
     */
    private class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.i("SignMapActivity" ,"当前线程:" + Thread.currentThread().getName());
            //Receive Location
            mBDLocation = bdLocation;
            StringBuilder sb = new StringBuilder(256);
            sb.append("time : ");
            sb.append(bdLocation.getTime());
            sb.append("\nerror code : ");
            /*
             * 定位结果的类型
             * 61: GPS定位结果
             * 161: 网络定位结果
             * 66: 离线定位结果
             * 167: 服务端网络定位失败
             * 63: 网络异常导致定位失败
             * 62: 无法获取有效定位依据导致定位失败
             */
            sb.append(bdLocation.getLocType());
            sb.append("\nlatitude : ");
            //纬度
            sb.append(bdLocation.getLatitude());
            latitude = bdLocation.getLatitude();
            sb.append("\nlontitude : ");
            //经度
            sb.append(bdLocation.getLongitude());
            longitude = bdLocation.getLongitude();
            sb.append("\nradius : ");
            //半径
            sb.append(bdLocation.getRadius());
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                sb.append("\nspeed : ");
                // 速度
                sb.append(bdLocation.getSpeed());
                sb.append("\nsatellite : ");
                // 卫星数
                sb.append(bdLocation.getSatelliteNumber());
                sb.append("\nheight : ");
                //海拔高度
                sb.append(bdLocation.getAltitude());
                sb.append("\ndirection : ");
                // 方向
                sb.append(bdLocation.getDirection());
                sb.append("\naddr : ");
                sb.append(bdLocation.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                // Sent through the handler rather than changing the view here, so the button is
                // shown on the main thread.
                mHandler.sendEmptyMessage(2);

            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
                sb.append("\naddr : ");
                sb.append(bdLocation.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(bdLocation.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                mHandler.sendEmptyMessage(2);
            } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                mHandler.sendEmptyMessage(2);
            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("定位失败，请检查网络是否通畅");
            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            sb.append("\nlocationdescribe : ");
            // 位置的描述
            sb.append(bdLocation.getLocationDescribe());
            List<Poi> list = bdLocation.getPoiList();
            // 周围poi的集合
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " "
                            + p.getRank());
                }
            }
            LogUtil.i("BaiduLocationApiDem", sb.toString());
            //地址和位置描述
            place = bdLocation.getAddrStr()+bdLocation.getLocationDescribe();
            street = bdLocation.getStreet();

            // 开启定位图层
            baiduMap.setMyLocationEnabled(true);
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 方向信息
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);
            //设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.signin_shape_my_location);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING, true,
                    mCurrentMarker);
            baiduMap.setMyLocationConfiguration(config);
        }

        /**
         * Hotspot messages are not used by this screen.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }
}
