/*
 * Countdown that writes the remaining time into a TextView on each tick and keeps it unclickable
 * until the timer finishes, then shows a resend text and re-enables clicks.
 */
package net.allerex.zaomeng.component_user.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import net.allerex.zaomeng.component_user.R;

public class TimeCount extends CountDownTimer {

    private Context context;

    private TextView mTextView;

    private SimpleDateFormat time;

    /**
     * Must run before start(), because onTick and onFinish use these fields; type 1 shows seconds
     * only, so 45000 ms renders as "45".
     */
    public void setView(Context context, TextView textView, int type) {
        mTextView = textView;
        this.context = context;
        if (type == 1) {
            time = new SimpleDateFormat("ss");
        } else {
            time = new SimpleDateFormat("mm:ss");
        }
    }

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText(context.getString(R.string.user_forgot_checkcode_agin, time.format(millisUntilFinished)));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.user_forgot_recheck);
        mTextView.setClickable(true);
    }
}
