/*
 * Shows an amount passed in by intent and lets the user pick one of two payment rows. For the
 * first row it places an order on the server and hands the returned prepay fields to the payment
 * SDK through IWXAPI. The SDK outcome arrives asynchronously as a PayEvent on EventBus, and
 * payCallback receives it on the main thread. On success the cached order's trade id is verified
 * with the server, and a dialog reports the result. mPayInfo is shared across these steps: once an
 * order exists, later taps reuse it instead of ordering again. A rightward fling on the top layout
 * closes the screen with RESULT_OK.
 */
package net.allerex.zaomeng.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Intent extra keys the caller must set, and onCreate stops setup if either is missing. The
     * fee string is shown and sent as totalMoney as it is. The map string must be JSON, because
     * createOrder parses it into itemsInfo.
     */
    public static final String EX_KEY_PAY_FEE = "EX_KEY_PAY_FEE";
    public static final String EX_KEY_PAY_MAP = "EX_KEY_PAY_MAP";
    /**
     * Compared against PayEvent.errCode in payCallback; any other code is ignored without
     * feedback.
     */
    private static final int ERR_CODE_SUCCESS = 0;
    private static final int ERR_CODE_FAIL = -1;
    private static final int ERR_CODE_CANCEL = -2;
    /**
     * Sends each request under a tag string and reports back through ResultCallback; order
     * creation and verification both use it.
     */
    private Network network = new Network();

    /**
     * Retrofit proxy created at field initialisation, before onCreate runs.
     */
    private PayApi mWorkApi = RetrofitUtil.getRetrofit().create(PayApi.class);

    private TextView tvAmount;
    private LinearLayout mPayItem1, mPayItem2;
    private CheckBox cb1, cb2;
    private TextView btnPay;
    private String totalMoney;
    private String totalMap;
    /**
     * -1 means nothing is chosen yet, 1 is the first row (pays through the SDK), and 2 is the
     * second row (not supported).
     */
    private int selectItem = -1;
    private IWXAPI msgApi;
    /**
     * Order returned by the server. It is cached so a retry pays the same order, and so
     * payCallback can verify it by trade id.
     */
    private PayResponse.PayInfo mPayInfo;
    /**
     * True while an order request is in flight, so a second tap does not place another order.
     */
    private boolean mCreatingOrder;
    private LinearLayout tuo;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_list_activity);
        totalMoney = getIntent().getStringExtra(EX_KEY_PAY_FEE);
        totalMap = getIntent().getStringExtra(EX_KEY_PAY_MAP);

        // Without both extras the rest of setup is skipped: no views, listeners, EventBus
        // registration or SDK object.
        if (totalMap == null || totalMoney == null) {
            return;
        }

        tvAmount = (TextView) findViewById(R.id.pay_list_activity_tvAmount);
        mPayItem1 = (LinearLayout) findViewById(R.id.pay_list_activity_payItem1);
        mPayItem2 = (LinearLayout) findViewById(R.id.pay_list_activity_payItem2);
        cb1 = (CheckBox) findViewById(R.id.pay_list_activity_cb1);
        cb2 = (CheckBox) findViewById(R.id.pay_list_activity_cb2);
        btnPay = (TextView) findViewById(R.id.pay_list_activity_btnPay);

        // The amount gets the yuan suffix; for example "12.50" becomes "12.50元".
        tvAmount.setText(totalMoney + "元");

        btnPay.setOnClickListener(this);
        mPayItem1.setOnClickListener(this);
        mPayItem2.setOnClickListener(this);
        // Required for payCallback to receive PayEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // No app id is given here; pay1 registers the id that the server returns with the order.
        msgApi = WXAPIFactory.createWXAPI(this, null);

        // Touches on this layout go to the gesture detector. Making it long-clickable lets the
        // view take ACTION_DOWN, so the rest of the gesture keeps arriving and onFling can fire.
        tuo = (LinearLayout) findViewById(R.id.tou);
        mGestureDetector = new GestureDetector(this, myGestureListener);
        tuo.setOnTouchListener(this);
        tuo.setLongClickable(true);
    }


    /**
     * The two rows act like a radio group: checking one unchecks the other and records the choice
     * for check().
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_list_activity_btnPay) {
            check();
        } else if (v.getId() == R.id.pay_list_activity_payItem1) {
            cb1.setChecked(true);
            cb2.setChecked(false);
            selectItem = 1;
        } else if (v.getId() == R.id.pay_list_activity_payItem2) {
            cb2.setChecked(true);
            cb1.setChecked(false);
            selectItem = 2;
        }
    }

    /**
     * Branches on selectItem. With nothing chosen it prompts for a payment method. Row 1 reuses
     * the cached order or creates one. Row 2 shows a not-supported toast.
     */
    private void check() {

        if (selectItem == -1) {
            AppToast.showToast("请输入一种支付方式");

        } else if (selectItem == 1) {
            //微信支付
            if (null == mPayInfo)
                createOrder();
            else
                pay1(mPayInfo);

        } else if (selectItem == 2) {
            AppToast.showToast("尚不支持");
        }
    }

    /**
     * Builds the order body from the logged-in user, the parsed item map and the amount, then
     * posts it. On code 0 with data, the order is cached and payment starts at once. A failed or
     * non-zero reply only clears the busy flag, so the user can tap again. Malformed JSON in
     * totalMap makes the Gson parse throw.
     */
    private void createOrder() {
        JsonElement mJsonElement = new JsonParser().parse(totalMap);
        JsonObject item = new JsonObject();
        item.addProperty("2", 1);

        JsonObject params = new JsonObject();
        params.addProperty("buyerId", getLoginUser().getId());
        params.addProperty("classId", getLoginUser().getClassId());
        params.add("itemsInfo", mJsonElement);
        // Always 1, because this path is reached only from row 1.
        params.addProperty("payType", 1);
        params.addProperty("totalMoney", totalMoney);

        // Checked after the body is built, so a repeat tap while a request is pending only repeats
        // the parse. Both callbacks clear the flag.
        if (mCreatingOrder)
            return;
        mCreatingOrder = true;
        network.request(mWorkApi.addPayOrder(params), "addPayOrder", new ResultCallback<PayResponse>() {
            @Override
            public void onSuccess(PayResponse data) {
                mCreatingOrder = false;
                if (data.getCode() == 0) {
                    if (data.getData() != null) {
                        mPayInfo = data.getData();
                        pay1(data.getData());
                    }
                }
            }

            @Override
            public void onError(String message) {
                mCreatingOrder = false;
            }
        });
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq and sends it. The method returns
     * nothing; payCallback handles the outcome when a PayEvent arrives.
     */
    private void pay1(PayResponse.PayInfo response) {
        // The app id comes from the order, so registration happens for each payment rather than in
        // onCreate.
        msgApi.registerApp(response.getAppId());

        PayReq req = new PayReq();
        req.appId = response.getAppId();
        req.partnerId = response.getPartnerId();
        req.prepayId = response.getPrepayId();
        req.packageValue = response.getPackageValue();
        req.nonceStr = response.getNonceStr();
        req.timeStamp = response.getTimeStamp();
        req.sign = response.getSign();
        AppLog.d("PAY", " sign ====>" + response.getSign() + " appId ====>" + response.getAppId());

        msgApi.sendReq(req);
    }

    /**
     * Asks the server to confirm the trade id. Success needs code 0, non-null data and status
     * true. Every other outcome shows an error dialog with the top-level message, the data's msg,
     * or network-error text when the request fails.
     */
    private void verifyOrder(PayResponse.PayInfo data) {

        JsonObject params = new JsonObject();
        params.addProperty("tid", data.getTradeid());
        network.request(mWorkApi.verifyPayOrder(params),
                "verifyOrder",
                new ResultCallback<VerifyResponse>() {
                    @Override
                    public void onSuccess(final VerifyResponse data) {

                        if (data.getCode() == 0) {
                            if (data.getData() == null) {
                                showErrorDialog(data.getMessage());
                            } else {
                                if (data.getData().isStatus()) {
                                    showSuccessDialog();
                                } else {
                                    showErrorDialog(data.getData().getMsg());
                                }

                            }
                        } else {
                            showErrorDialog(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showErrorDialog("网络异常");
                    }

                });

    }

    /**
     * The OK action does nothing, so the user stays on the pay screen.
     */
    private void showErrorDialog(String message) {
        tipsDialog(message, new BaseDialogControl() {
            @Override
            public void okBtnAction() {
            }
        });
    }

    /**
     * OK on the payment-complete dialog finishes the activity. The caller receives the RESULT_OK
     * set earlier in payCallback.
     */
    private void showSuccessDialog() {
        tipsDialog("支付完成", new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread so it can show toasts and start the verification dialogs. RESULT_OK
     * is set before verification, so the caller sees success even if verification later shows an
     * error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payCallback(PayEvent event) {
        if (event.errCode == ERR_CODE_SUCCESS) {
            setResult(RESULT_OK);
            verifyOrder(mPayInfo);
        } else if (event.errCode == ERR_CODE_FAIL) {
            AppToast.showToast("支付出现异常" + "  " + event.getErrMsg());
        } else if (event.errCode == ERR_CODE_CANCEL) {
            AppToast.showToast("支付已取消");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * A fling needs more than 50 px of horizontal travel. A velocity minimum of 0 means any
     * nonzero horizontal speed passes.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;

    GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Example: down at x=300 and up at x=400 gives rightDispacement 100 > 50, so the
            // screen closes. A leftward fling matches the first branch and does nothing.
            float leftDispacement = e1.getX() - e2.getX();
            float rightDispacement = e2.getX() - e1.getX();

            if (leftDispacement > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // 向左滑

            } else if (rightDispacement > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // 向右滑
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();

            }
            // Returning false means the listener reports the fling as not handled.
            return false;
        }
    };

    /**
     * Feeds every touch on the top layout to the detector, whose return value tells the view
     * whether the event was handled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
