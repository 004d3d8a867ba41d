/*
 * Runs an NFC patrol sign-in screen that lists the user's pending patrol points and signs in at a
 * point when a tag is read. On resume it routes every tag read to itself, and on pause it stops
 * doing so. Each read card number is stored and handed to the presenter, which reads it back
 * through getNfcTag. Whenever the presenter reports a sign-in or a new point list, the list is
 * rebuilt.
 */
package net.allerex.zaomeng.patrol;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.patrol.data.PatrolResponse;
import net.allerex.zaomeng.patrol.presenter.PatrolPresenter;
import net.allerex.zaomeng.patrol.view.IPatrolView;

/**
 * NFC patrol sign-in: while this screen is in front every tag read comes here (foreground
 * dispatch); its card number (NFCUtils) is sent to the server as the sign-in of that patrol point.
 * The screen lists my pending points.
 */
public class PatrolNfcActivity extends BaseActivity<IPatrolView, PatrolPresenter> implements IPatrolView {
    /**
     * Null on a device without NFC; each use below checks for null, so the screen still shows the
     * list there.
     */
    private NfcAdapter nfcAdapter;
    /**
     * The adapter holds this same list object, so showMyPoint changes it in place and then
     * notifies the adapter; assigning a new list would leave the adapter showing the old one.
     */
    private final List<String> mPoints = new ArrayList<>();
    private ArrayAdapter<String> mPointAdapter;
    /**
     * Last card number read, kept for the presenter to fetch through getNfcTag after nfcTag() is
     * called.
     */
    private String mNfcTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_nfc_activity);
        BasicToolBar toolBar = findViewById(R.id.patrol_nfc_toolbar);
        toolBar.setTitle(getString(R.string.patrol_nfc));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setBackIcon(this, null);
        ListView pointList = findViewById(R.id.patrol_nfc_points);
        pointList.setEmptyView(findViewById(R.id.patrol_nfc_empty));
        mPointAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mPoints);
        pointList.setAdapter(mPointAdapter);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            AppToast.showToast(R.string.patrol_no_nfc);
        }
        // First load of the pending points; loading and tips show and close the progress dialog
        // around it.
        presenter.getMyPoint();
    }

    @Override
    protected PatrolPresenter createPresenter() {
        return new PatrolPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // SINGLE_TOP makes a tag read arrive in onNewIntent of this instance instead of
            // starting a second copy of the screen.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Null filters and tech lists send every tag to this activity while it is resumed.
            nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, 0), null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Foreground dispatch may only stay on while the activity is resumed, so it is turned
            // off here, paired with onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * A tag was read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored even when empty, but only a non-empty number starts a sign-in; a tag without a
        // card number is ignored.
        mNfcTag = NFCUtils.getCardNo(intent);
        if (!TextUtils.isEmpty(mNfcTag)) {
            presenter.nfcTag();
        }
    }

    @Override
    public String getQrCode() {
        // This screen signs in only by NFC, so it reports no QR code.
        return null;
    }

    @Override
    public String getNfcTag() {
        return mNfcTag;
    }

    @Override
    public void patrolSuccess() {
        dismissDialog();
        AppToast.showToast(R.string.patrol_sign_success);
        // Reloads the list from the server after a successful sign-in.
        presenter.getMyPoint();
    }

    @Override
    public void showMyPoint(List<PatrolResponse.PatrolBean> patrolBean) {
        dismissDialog();
        // Cleared first, so a null list from the server leaves the list empty and the empty view
        // shows.
        mPoints.clear();
        if (patrolBean != null) {
            for (PatrolResponse.PatrolBean bean : patrolBean) {
                // Each row is the task and the location joined by two spaces, e.g. task "Night"
                // and location "Gate" give "Night  Gate".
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
        AppToast.showToast(msg);
    }
}
