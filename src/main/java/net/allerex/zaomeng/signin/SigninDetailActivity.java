/*
 * Shows one sign-in record read from the launching intent: its time, its place, an optional note
 * with a photo preview, and a Baidu map centred on the recorded coordinates with a marker.
 * onCreate binds the views and then runs init, which reads the record and fills the screen. init
 * also keeps the note text and the raw photo string in fields so that tapping the note row can
 * pass them to ShowNoteDetailActivity. The MapView's lifecycle is driven by the activity's
 * onResume, onPause and onDestroy.
 */
package net.allerex.zaomeng.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.ApproveDataEntity;

public class SigninDetailActivity extends BaseActivity {
    @BindView(R2.id.actionbarView)
    BasicToolBar mActionbarView;
    @BindView(R2.id.mapview)
    MapView mMapview;
    @BindView(R2.id.tv_sign_time)
    TextView tv_sign_time;
    @BindView(R2.id.tv_place)
    TextView tv_place;
    @BindView(R2.id.tv_note)
    TextView mTvNote;
    @BindView(R2.id.iv_pic)
    ImageView mIvPic;
    @BindView(R2.id.ll_note)
    LinearLayout mLlNote;
    /**
     * Callers must put a Serializable ApproveDataEntity under this key, because init casts and
     * uses it with no null check.
     */
    public static final String KEY_OF_BEAN = "key_of_bean";
    /**
     * Both fields are set in init and read again in onClick when the note row is tapped.
     */
    private String mReason;
    private String mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_detail_activity);
        // Binding must follow setContentView so the views exist, and must come before
        // mActionbarView is used on the next line.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(), null);
        init();
    }

    private void init() {
        ApproveDataEntity entity = (ApproveDataEntity) getIntent().getSerializableExtra(KEY_OF_BEAN);
        // signTime arrives as a string and is parsed as a long, so a null or non-numeric value
        // throws NumberFormatException here.
        tv_sign_time.setText(DateUtil.timeConvert(Long.parseLong(entity.getSignTime()), "yy-MM-dd HH:mm"));
        // Every occurrence of "中国" is removed from the place text; the rest of the text is left as
        // it is.
        tv_place.setText(entity.getPlace().replace("中国", ""));
        mReason = entity.getReason();
        mPhoto = entity.getPic1();
        // The note row is made visible only when a reason exists, so a record with a photo but no
        // reason shows no preview here.
        if (!TextUtils.isEmpty(mReason)) {
            mLlNote.setVisibility(View.VISIBLE);
            mTvNote.setText(mReason);
            if (!TextUtils.isEmpty(mPhoto)) {
                // pic1 may hold several URLs joined by commas, and only the first one is
                // previewed; for example "a.jpg,b.jpg" loads "a.jpg".
                if (mPhoto.contains(",")) {
                    String photoUrl = mPhoto.split(",")[0];
                    Glide.with(this).load(photoUrl).into(mIvPic);
                } else {
                    Glide.with(this).load(mPhoto).into(mIvPic);
                }
            }
        }
        BaiduMap baiduMap = mMapview.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom is limited to the range 3 to 20, and the map status set below uses the maximum of
        // 20.
        baiduMap.setMaxAndMinZoomLevel(20, 3);
        baiduMap.setMyLocationEnabled(false);

        // LatLng takes latitude first, so localY supplies the latitude and localX the longitude; a
        // null or non-numeric value throws.
        LatLng latLng = new LatLng(Double.parseDouble(entity.getLocalY()), Double.parseDouble(entity.getLocalX()));
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(20).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.dingwei);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(descriptor);
        // The marker sits on the same point the map was centred on.
        baiduMap.addOverlay(option);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle passed on: resume it after super, and pause or
        // destroy it before super.
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        mMapview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapview.onDestroy();
        super.onDestroy();
    }

    @OnClick(R2.id.ll_note)
    public void onClick() {
        // Splits the stored photo string on commas into a list; for example "a,b" gives [a, b] and
        // "a" gives [a].
        ArrayList<String> resultList = new ArrayList<>();
        if (!TextUtils.isEmpty(mPhoto)) {
            if (mPhoto.contains(",")) {
                String[] photoUrl = mPhoto.split(",");
                Collections.addAll(resultList, photoUrl);
            } else {
                resultList.add(mPhoto);
            }
        }
        Intent intent = new Intent(this, ShowNoteDetailActivity.class);
        intent.putExtra("key_of_note", mReason);
        // The image list extra is added only when there are photos, so the receiver gets null for
        // a record without photos.
        if (resultList.size() > 0) {
            intent.putStringArrayListExtra("key_of_imagelist", resultList);
        }
        startActivity(intent);
    }
}
