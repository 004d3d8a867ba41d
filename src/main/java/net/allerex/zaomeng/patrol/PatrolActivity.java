/*
 * Patrol screen: shows the entry's web page and offers QR-code and NFC check-in buttons that open
 * the capture and NFC activities. When opened from a push with "push_back_home" set, leaving the
 * screen by the toolbar back arrow or the back key also asks ComponentApp to go to login. The
 * backHome flag set in onCreate is the only state shared by the two exit paths.
 */
package net.allerex.zaomeng.patrol;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.billy.cc.core.component.CC;

import io.reactivex.functions.Consumer;

import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class PatrolActivity extends BaseActivity implements View.OnClickListener {
    private BasicToolBar mToolbar;
    private WorkBeachEntity workBeachEntity;
    private X5WebView x5WebView;
    private Button mQRCodeBtn;
    private Button mNfcBtn;
    private boolean backHome;//是否返回登录Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_activity);
        // Set by ComponentPatrol; init reads its name and URL, so it must be present.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        Map<String, Object> params = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        // Only the push path supplies this map, and the cast requires "push_back_home" to be
        // present there, since a missing value cannot be unboxed.
        if (params != null) {
            backHome = (boolean) params.get("push_back_home");
        }
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    private void init() {
        mToolbar = findViewById(R.id.patrol_toolbar);
        mToolbar.setTitle(workBeachEntity.getName());
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        x5WebView = findViewById(R.id.patrol_webview);
        mQRCodeBtn = findViewById(R.id.patrol_btn_qrCode);
        mNfcBtn = findViewById(R.id.patrol_btn_nfc);
        mQRCodeBtn.setOnClickListener(this);
        mNfcBtn.setOnClickListener(this);
        // The page shown is the entry's URL; the buttons below only start other activities.
        x5WebView.loadUrl(workBeachEntity.getUrl());
        mToolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                // Login is requested first, then this screen finishes in either case.
                if (backHome) {
                    CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
                }
                finish();
            }

            @Override
            public void onMiddClick(View mView) {
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.patrol_btn_qrCode) {
            // The QR scanner opens only after camera permission is granted; a refusal shows a
            // toast and stays here.
            new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (aBoolean) {
                        Intent intent = new Intent(PatrolActivity.this, PatrolCaptureActivity.class);
                        PatrolActivity.this.startActivity(intent);
                    } else {
                        AppToast.showToast(getString(R.string.basic_no_permission));
                    }
                }
            });
        } else if (v.getId() == R.id.patrol_btn_nfc) {
            // The NFC screen opens straight away with no permission request.
            Intent intent = new Intent(this, PatrolNfcActivity.class);
                startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the toolbar back behaviour and returns true, so the default back handling does
        // not run a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
