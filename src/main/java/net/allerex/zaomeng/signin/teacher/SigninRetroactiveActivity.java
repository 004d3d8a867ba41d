/*
 * Lets a teacher file a retroactive sign-in: the screen finds the device's location, collects a
 * required reason and up to three photos, uploads the photos, and then has the presenter publish
 * the request. The Baidu location listener stores coordinates and address fields and posts
 * messages to MyHandler, which shows the button and fills the address views. On submit, any photos
 * are uploaded one after another through MyOSS, the resulting URLs are gathered in uploadList, and
 * message 1 triggers the publish. The presenter reads the request body from getSignParam and
 * reports back through showResult or tips, both of which close the progress dialog.
 */
package net.allerex.zaomeng.signin.teacher;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.R2;
import net.allerex.zaomeng.signin.SignSuccessEvent;
import net.allerex.zaomeng.signin.data.entity.ApproveDataEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.presenter.SigninPreserter;
import net.allerex.zaomeng.signin.view.ISignView;

import org.greenrobot.eventbus.EventBus;

public class SigninRetroactiveActivity extends BaseActivity<ISignView, SigninPreserter> implements ISignView {

    /**
     * Intent extra holding the SigninRecordEntity; it must be present, because getSignParam and
     * showResult read its config id without a null check.
     */
    public static final String KEY_OF_BEAN = "key_of_bean";
    /**
     * Optional intent extra for the date being signed; when absent, today's date from DateUtil is
     * sent and reported instead.
     */
    public static final String KEY_OF_DATE = "key_of_date";

    @BindView(R2.id.actionbar_view)
    BasicToolBar mActionbarView;
    @BindView(R2.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R2.id.tv_street)
    TextView mTvStreet;
    @BindView(R2.id.tv_detait_position)
    TextView mTvDetaitPosition;
    @BindView(R2.id.et_reason)
    EditText mEtReason;
    @BindView(R2.id.iv_one)
    ImageView mIvOne;
    @BindView(R2.id.iv_two)
    ImageView mIvTwo;
    @BindView(R2.id.iv_three)
    ImageView mIvThree;
    @BindView(R2.id.iv_camer)
    ImageView mIvCamer;
    @BindView(R2.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R2.id.ll_image)
    LinearLayout mLlImage;
    @BindView(R2.id.btn_retroactive)
    Button mBtnRetroactive;

    /**
     * Owned by this activity and cleared in onDestroy; the location listener and upload callbacks
     * reach the UI only through it.
     */
    private MyHandler mHandler;
    private SigninRecordEntity mSiginDataBean;
    /**
     * Null unless KEY_OF_DATE was supplied.
     */
    private String retime;

    /**
     * Read from shared preferences in onCreate; an empty value blocks publishing in getSigCardNo.
     */
    private String cardNo;
    /**
     * Stays 0.0 until the first location callback arrives, so a submit made before then sends zero
     * coordinates.
     */
    private double latitude;
    private double longitude;
    /**
     * Display address with the country name removed; the place parameter is built from the
     * unmodified address instead.
     */
    private String addrStr;
    private String street;
    /**
     * Raw address followed by the location description, sent as the place parameter.
     */
    private String place;
    private String reason;


    private static final String TAG = "RetroactiveActivity";

    private ArrayList<String> imageList = new ArrayList<>(); //上传的图片路径集合
    /**
     * Filled in upload order and never cleared, so URLs from an earlier partial upload are kept
     * and sent on the next attempt.
     */
    private ArrayList<String> uploadList = new ArrayList<>(); //上传的图片
    private ArrayList<String> imagePaths = new ArrayList<>(); //已选中的图片

    /**
     * Shared by the photo picker and the camera activity, so both results are handled by the same
     * branch in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Marks files made by the camera; only files whose name ends with this are deleted from disk
     * when a thumbnail is removed.
     */
    private static final String SUFFIX = "RetroactiveActivity_photo_.jpg";
    private String imagePath;

    private LocationClient locationClient;
    private BDLocationListener mBDLocationListener;

    /**
     * Last fix received; it is passed on to SignSuccessActivity as an extra.
     */
    private BDLocation mBDLocation;


    @Override
    protected SigninPreserter createPresenter() {
        return new SigninPreserter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_retroactive_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(), null);
        init();
        // Read after init(), which only starts the location request; cardNo is not used until the
        // user submits.
        cardNo = (String) AppSharPre.get(this, "signin_card_no", "");
    }

    private void init() {
        mSiginDataBean = (SigninRecordEntity) getIntent().getSerializableExtra(KEY_OF_BEAN);
        retime = getIntent().getStringExtra(KEY_OF_DATE);
        // The handler must exist before location() runs, because the listener and the clock tick
        // both post to mHandler.
        mHandler = new MyHandler(this);//handler一定要先初始化
        // Message 0 starts the clock, which reschedules itself every 5 seconds until onDestroy
        // removes it.
        mHandler.sendEmptyMessage(0);
        //定位并获取相关数据参数
        mBDLocationListener = new MyLocationListener();
        location();
    }

    public void location() {
        LocationClientOption option = new LocationClientOption();
        locationClient = new LocationClient(getApplicationContext());
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度
        // A scan span of 0 asks the Baidu client for a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息
        option.setOpenGps(true); //可选，设置是否使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        //可选，设置是否需要位置语义化结果，
        // 可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);

        locationClient.setLocOption(option);
        // The listener must be registered before start() so the first result is not missed.
        locationClient.registerLocationListener(mBDLocationListener);

        locationClient.start();
    }

    /**
     * Called through message 2, which the listener sends only when GPS, network or offline
     * location succeeds, so the button stays hidden after a failed fix.
     */
    private void showSignButton() {
        mBtnRetroactive.setVisibility(View.VISIBLE);
    }

    /**
     * Called through message 3 after every location callback, whether the fix succeeded or not;
     * null fields simply show empty text.
     */
    private void setData() {
        mTvStreet.setText(street);
        mTvDetaitPosition.setText(addrStr);
    }

    @OnClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three, R2.id.iv_camer, R2.id.iv_photo, R2.id.btn_retroactive})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_one) {
            showBigPicture(0);
        } else if (view.getId() == R.id.iv_two) {
            showBigPicture(1);
        } else if (view.getId() == R.id.iv_three) {
            showBigPicture(2);
        } else if (view.getId() == R.id.iv_camer) {
            takePhoto();
        } else if (view.getId() == R.id.iv_photo) {
            selectPicture();
        } else if (view.getId() == R.id.btn_retroactive) {//补签
            // The reason is trimmed, so input made only of spaces counts as empty and no dialog is
            // opened.
            reason = mEtReason.getText().toString().trim();

            if (TextUtils.isEmpty(reason)) {
                AppToast.showToast("补签原因不能为空");
                return;
            }
            // The progress dialog stays up through the uploads and the publish, and is closed only
            // by tips() or showResult().
            tipsProgressDialog(getString(R.string.basic_submitting2));
            // With photos, the publish runs only after every upload succeeds; without photos it
            // runs at once.
            if (imageList != null && imageList.size() > 0) {
                uploadImg();
            } else {
                getSigCardNo();
            }
        }
    }

    /**
     * The sign-in is published only when a card number was stored. Otherwise the dialog is
     * dismissed and a toast is shown.
     */
    private void getSigCardNo() {
        if (!StringUtils.isNull(cardNo)) {
            presenter.publishSignin();
        } else
            tips(getString(R.string.signin_nocardid));
    }

    private void uploadImg() {
        // Uploads always take the head of imageList, so photos go one at a time in list order and
        // each success starts the next.
        MyOSS.getInstance().uploadImg(imageList.get(0), new OSSCallback() {
            @Override
            public void onSuccess(String url) {
                uploadList.add(url);
                // imageList is drained during upload. A failed upload redraws the thumbnails
                // from what is left.
                imageList.remove(0);
                // When the list is empty the publish is routed through message 1 instead of being
                // called directly from the callback. For example, with three photos where the
                // second fails, uploadList keeps one URL and imageList keeps two paths; a retry
                // then uploads those two and sends pic1 to pic3.
                if (imageList.size() > 0)
                    uploadImg();
                else
                    mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tips(msg);
                        // Redraws the thumbnails so only the photos that were not yet uploaded are
                        // shown.
                        showImage();
                    }
                });
            }

            @Override
            public void onProgress(long progress, long total) {

            }
        });
    }

    @OnLongClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three})
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.iv_one) {
            showDeleteDialog(0);
        } else if (view.getId() == R.id.iv_two) {
            showDeleteDialog(1);
        } else if (view.getId() == R.id.iv_three) {
            showDeleteDialog(2);
        }
        // Returning true consumes the long press so it does not also fire the click that opens the
        // preview.
        return true;
    }

    private void showDeleteDialog(final int position) {
        tipsDialog("确定要删除图片吗?", new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                File file = new File(imageList.get(position));
                if (file.exists() && file.isFile()) {
                    // Photos picked from the gallery are only removed from the list; the file on
                    // disk is left alone.
                    if (file.getName().endsWith(SUFFIX)) {
                        boolean flag = file.delete();
                        AppLog.i(TAG, flag ? "删除拍照的图片成功" : "删除拍照的图片失败");
                    } else {
                        AppLog.i(TAG, "图库的照片,不要删除");
                    }
                }
                // Removal shifts the later photos down, so a second photo at index 1 becomes index
                // 0 and is drawn in the first view.
                imageList.remove(position);
                showImage();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    /**
     * Opens the preview at the tapped index over the current imageList.
     */
    private void showBigPicture(int position) {
        PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(this);
        previewIntent.setCurrentItem(position);
        previewIntent.setPhotoPaths(imageList);
        startActivityForResult(previewIntent, 99);
    }

    /**
     * Decodes every visible photo from disk on each call; for 0 photos, or any count above 3, the
     * default branch hides the whole image row.
     */
    private void showImage() {
        mLlImage.setVisibility(View.VISIBLE);
        switch (imageList.size()) {
            case 1:
                mIvOne.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.GONE);
                mIvThree.setVisibility(View.GONE);
                break;
            case 2:
                mIvOne.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setVisibility(View.VISIBLE);
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setVisibility(View.GONE);
                break;
            case 3:
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                mIvOne.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(0))));
                mIvTwo.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(1))));
                mIvThree.setImageBitmap(ImageUtil.decodeFile(new File(imageList.get(2))));
                break;
            default:
                mLlImage.setVisibility(View.GONE);
                break;
        }
    }

    private void selectPicture() {
        // Three is the limit, and the picker's maximum is what remains: with one photo already
        // chosen, up to two more can be picked.
        if (imageList.size() == 3) {
            AppToast.showToast(R.string.signin_publish_size_tips);
            return;
        }
        PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(this);
        photoPickerIntent.setSelectModel(SelectModel.MULTI);
        photoPickerIntent.setShowCarema(true); // 是否显示拍照
        photoPickerIntent.setMaxTotal(3 - imageList.size()); // 最多选择照片数量
        photoPickerIntent.setSelectedPaths(imagePaths); // 已选中的照片地址
        startActivityForResult(photoPickerIntent, REQUEST_CAMERA_CODE);
    }

    private void takePhoto() {
        // The photo is taken only after the camera permission is granted; on denial a toast is
        // shown and nothing is added.
        final RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    //有权限
                    startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), REQUEST_CAMERA_CODE);
                } else {
                    //没有权限
                    AppToast.showToast(R.string.basic_no_permission);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the camera both use REQUEST_CAMERA_CODE, so camera results arrive here
        // too and are read from "select_result".
        if (requestCode == REQUEST_CAMERA_CODE) {//多选,完成
            // A cancelled picker or camera returns no data and leaves imageList unchanged.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> photoPaths = data.getStringArrayListExtra("select_result");
                // Photos are appended to the ones already chosen, so the order of choice sets the
                // thumbnail order and the upload order.
                imageList.addAll(photoPaths);
                showImage();
            }
        } else if (requestCode == 10001) {//拍照
            if (data == null) {
                File file = new File(imagePath);
                if (file.exists()) {
                    imageList.add(imagePath);
                    showImage();
                }
            }
        }
    }

    @Override
    public JsonObject getSignParam() {
        // Called by the presenter when publishing; the request it builds depends on the state from
        // the location callback, the submit click and the uploads.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardNo", cardNo);
        jsonObject.addProperty("configId", mSiginDataBean.getConfigId());
        // localX carries the longitude and localY the latitude, both sent as decimal strings.
        jsonObject.addProperty("localX", String.valueOf(longitude));
        jsonObject.addProperty("localY", String.valueOf(latitude));
        // Photo URLs are numbered from 1: uploadList [a, b] gives pic1 = a and pic2 = b, and with
        // no photos no pic key is added.
        if (!CollUtils.isNull(uploadList))
            for (int i = 1; i <= uploadList.size(); i++)
                jsonObject.addProperty("pic" + i, uploadList.get(i - 1));
        jsonObject.addProperty("place", place);
        // Uses the same rule as showResult, so the date sent and the date reported match.
        jsonObject.addProperty("reDate", retime == null ? DateUtil.getToday() : retime);
        jsonObject.addProperty("reason", reason);
        jsonObject.addProperty("street", street);
        jsonObject.addProperty("teacherName", getLoginUser().getLoginName());
        return jsonObject;
    }

    @Override
    public void showResult(ApproveDataEntity result) {
        dismissDialog();
        AppToast.showToast("补签成功");
        String time = retime == null ? DateUtil.getToday() : retime;
        SignSuccessEvent signSuccessEvent = new SignSuccessEvent("" + mSiginDataBean.getConfigId(), mSiginDataBean.getSignCardFlag(), result.getSignTime(), time);
        EventBus.getDefault().post(signSuccessEvent);

        Intent intent = new Intent(this, SignSuccessActivity.class);
        intent.putExtra("key_of_status", "已补签,等待审核");
        intent.putExtra("key_of_sign_time", result.getSignTime());
        intent.putExtra("key_of_BDLocation", mBDLocation);
        startActivity(intent);
        // Closes this screen so that back navigation from the success page skips the retroactive
        // form.
        finish();
    }

    @Override
    public void tips(String tips) {
        dismissDialog();
        AppToast.showToast(tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client and removes the listener so that no callbacks reach the
        // destroyed activity.
        locationClient.stop();
        locationClient.unRegisterLocationListener(mBDLocationListener);
        // Passing null removes every pending message, which also ends the repeating clock tick.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns message codes into UI steps: 0 updates the clock, 1 publishes, 2 shows the button and
     * 3 shows the address.
     */
    private static class MyHandler extends BasicHandler<SigninRetroactiveActivity> {

        public MyHandler(SigninRetroactiveActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(SigninRetroactiveActivity reference, Message msg) {
            super.handleMessage(reference, msg);
            // Guards against the activity no longer being available when the message is handled.
            if (reference == null) return;
            switch (msg.what) {
                case 0:
                    reference.mTvCurrentTime.setText(DateUtil.getCurrentTime());
                    // Each tick schedules the next one, so the displayed time refreshes every 5000
                    // ms.
                    sendEmptyMessageDelayed(0, 5000);
                    break;
                case 1:
                    reference.getSigCardNo();
                    break;
                case 2:
                    reference.showSignButton();
                    break;
                case 3:
                    reference.setData();
                    break;
            }
        }
    }

    /**
     * No loading indicator is needed here; the submit path opens its own progress dialog.
     */
    @Override
    public void loading() {
    }

    /**
     * Inner class, so it writes straight into the activity's location fields and posts to
     * mHandler.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.i(TAG, "当前线程:" + Thread.currentThread().getName());

            // Stored before the result type is checked, so even a failed fix is the one later
            // passed to the success screen.
            mBDLocation = bdLocation;

            StringBuilder sb = new StringBuilder(256);
            sb.append("time : ");
            sb.append(bdLocation.getTime());
            sb.append("\nerror code : ");
            sb.append(bdLocation.getLocType());
            sb.append("\nlatitude : ");
            sb.append(bdLocation.getLatitude());
            // Latitude and longitude are copied for every result type, including failures.
            latitude = bdLocation.getLatitude();
            sb.append("\nlontitude : ");
            sb.append(bdLocation.getLongitude());
            longitude = bdLocation.getLongitude();
            sb.append("\nradius : ");
            sb.append(bdLocation.getRadius());
            // Only the three success types post message 2 to show the submit button; the error
            // types only add a description to the log.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(bdLocation.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(bdLocation.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(bdLocation.getAltitude());
                sb.append("\ndirection : ");
                sb.append(bdLocation.getDirection());
                sb.append("\naddr : ");
                sb.append(bdLocation.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                mHandler.sendEmptyMessage(2);

            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(bdLocation.getAddrStr());
                //运营商信息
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
            sb.append(bdLocation.getLocationDescribe());
            List<Poi> list = bdLocation.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId());
                    sb.append(" ");
                    sb.append(p.getName());
                    sb.append(" ");
                    sb.append(p.getRank());
                }
            }
            LogUtil.i("BaiduLocationApiDem", sb.toString());
            // The address fields are set for every result type, then message 3 pushes them to the
            // views.
            street = bdLocation.getStreet();
            addrStr = bdLocation.getAddrStr();
            // For example, an address beginning with 中国 is shown without that prefix; addresses
            // without it are shown unchanged.
            if (addrStr != null && addrStr.contains("中国")) {
                addrStr = addrStr.replace("中国", "");
            }
            // Uses getAddrStr again rather than addrStr, so place keeps the country name.
            place = bdLocation.getAddrStr() + bdLocation.getLocationDescribe();

            // Posted last, after street and addrStr are set, so setData reads the new values.
            mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

}
