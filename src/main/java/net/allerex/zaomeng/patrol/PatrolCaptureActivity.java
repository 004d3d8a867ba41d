/*
 * Runs a camera scan loop for patrol sign-in. onResume opens the camera and onPause releases it,
 * while the surface callbacks track the preview surface; whichever of the two is ready second
 * starts the preview. Each preview frame goes to onPreviewFrame, which decodes a QR code, stores
 * it in mQrCode, sets mSigning and asks the presenter to sign in; the presenter reads the code
 * back through getQrCode. patrolSuccess and tips end the sign-in by clearing mSigning, and
 * showMyPoint refills the list of pending points, which is loaded at start and after each success.
 */
package net.allerex.zaomeng.patrol;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.patrol.data.PatrolResponse;
import net.allerex.zaomeng.patrol.presenter.PatrolPresenter;
import net.allerex.zaomeng.patrol.view.IPatrolView;

/**
 * QR code patrol sign-in: the camera preview frames are searched for a QR code; a code found is
 * sent to the server as the sign-in of that patrol point. Below the preview: my pending points.
 */
public class PatrolCaptureActivity extends BaseActivity<IPatrolView, PatrolPresenter>
        implements IPatrolView, SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private ListView mPointList;
    private final List<String> mPoints = new ArrayList<>();
    private ArrayAdapter<String> mPointAdapter;
    /**
     * The last decoded code sent for sign-in; onResume clears it unless a sign-in is still
     * pending.
     */
    private String mQrCode;
    // true while a code is being signed in: frames that come meanwhile are not decoded
    private boolean mSigning;
    /**
     * One reader serves all frames; it is reset after every attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_capture_activity);
        BasicToolBar toolBar = findViewById(R.id.patrol_capture_toolbar);
        toolBar.setTitle(getString(R.string.patrol_qr_code));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setBackIcon(this, null);
        SurfaceView preview = findViewById(R.id.patrol_capture_preview);
        preview.getHolder().addCallback(this);
        mPointList = findViewById(R.id.patrol_capture_points);
        mPointList.setEmptyView(findViewById(R.id.patrol_capture_empty));
        mPointAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mPoints);
        mPointList.setAdapter(mPointAdapter);
        presenter.getMyPoint();
    }

    @Override
    protected PatrolPresenter createPresenter() {
        return new PatrolPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code is kept while a sign-in is pending, since the presenter may still read it
        // through getQrCode; otherwise clearing it lets the same point be scanned again after
        // returning to the screen.
        if (!mSigning) {
            mQrCode = null;
        }
        // Camera.open returns null on a device without a back-facing camera and throws when the
        // camera is busy or cannot be opened; both cases end in the same toast.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            AppToast.showToast(R.string.patrol_no_camera);
            return;
        }
        camera.setPreviewCallback(this);
        // If the surface was created before the camera opened, the preview starts here; otherwise
        // surfaceCreated starts it.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            AppToast.showToast(R.string.patrol_no_camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released in onPause, not here; clearing the holder keeps onResume from
        // using a destroyed surface.
        surfaceHolder = null;
    }

    /**
     * One preview frame (NV21: its first width*height bytes are the luminance).
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mSigning || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is read, with no crop or mirroring. Example: a 640x480 preview uses the
        // first 307200 bytes as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String code;
        try {
            code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
            return;
        } finally {
            reader.reset();
        }
        if (code.equals(mQrCode)) {
            // the code just signed in is still in view: wait for another one
            return;
        }
        mQrCode = code;
        // patrolSuccess or tips clears this again.
        mSigning = true;
        presenter.qrCode();
    }

    @Override
    public String getQrCode() {
        return mQrCode;
    }

    @Override
    public String getNfcTag() {
        return null;
    }

    @Override
    public void patrolSuccess() {
        dismissDialog();
        mSigning = false;
        AppToast.showToast(R.string.patrol_sign_success);
        presenter.getMyPoint();
    }

    @Override
    public void showMyPoint(List<PatrolResponse.PatrolBean> patrolBean) {
        dismissDialog();
        mPoints.clear();
        if (patrolBean != null) {
            for (PatrolResponse.PatrolBean bean : patrolBean) {
                mPoints.add(bean.getTaskName() + "  " + bean.getLocationName());
            }
        }
        mPointAdapter.notifyDataSetChanged();
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.patrol_loading));
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        // Clearing mSigning lets scanning resume, but mQrCode still holds this code, so the same
        // code is not retried until another code is read or the screen resumes.
        mSigning = false;
        AppToast.showToast(msg);
    }
}
