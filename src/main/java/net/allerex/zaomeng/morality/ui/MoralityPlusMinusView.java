/*
 * Implements a stepper for a float score. The minus and plus buttons change it by one, and a
 * double tap on the number resets it to zero. Each change redraws the icons, color and text, and
 * every user change reports the value with the row position given to setOnScoreNumCallBack. Button
 * steps also run checkBounds, which tells a tips listener whether the value left the optional
 * range. Values are not clamped: out-of-range values are kept and only reported.
 */
package net.allerex.zaomeng.morality.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.morality.R;

public class MoralityPlusMinusView extends LinearLayout {
    private Context context;
    private float num = 0;
    private boolean isPlus = true;
    /**
     * The default range of -99 to 100 is only checked once enableMax or enableMin is set.
     */
    private float maxNum = 100;
    private float minNum = -99;
    private ImageView minus;
    private ImageView plus;
    private TextView numTv;
    private boolean enableMax = false;
    private boolean enableMin = false;
    /**
     * Row index passed back unchanged with each scoreNum call, so one callback can serve many
     * rows.
     */
    private int pos;
    private OnScoreNumCallBack callBack;
    private OnNumChangerTipsListener onNumChangerTipsListener;


    public MoralityPlusMinusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public MoralityPlusMinusView(Context context) {
        this(context, null);
    }

    public MoralityPlusMinusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.morality_plus_minus_view, this);
        minus = (ImageView) view.findViewById(R.id.score_minus_btn);
        plus = (ImageView) view.findViewById(R.id.score_plus_btn);
        numTv = (TextView) view.findViewById(R.id.score_num);
        minus.setOnClickListener(onClickListener);
        plus.setOnClickListener(onClickListener);
        // This is a touch listener, not a click listener, on the number. It returns true for every
        // event, so the TextView gets no ordinary clicks.
        numTv.setOnTouchListener(onDoubleClickListener);
        setNum();
    }

    public float getNum() {
        return num;
    }

    public void checkBounds() {
        if (onNumChangerTipsListener == null) {
            return;
        }
        // && binds tighter than ||, so each side is checked only when its own bound is enabled.
        // For example, after setMax(5), a step from 5 to 6 reports true with the range message.
        if (enableMin && num < minNum || enableMax && num > maxNum) {
            // Floats print with ".0". With -99 and 100 the range reads "-99.0~100.0".
            onNumChangerTipsListener.isBounds(true, context.getString(R.string.morality_comment_error, minNum + "~" + maxNum));
        } else {
            onNumChangerTipsListener.isBounds(false, "");
        }
    }

    /**
     * Sets the value without firing scoreNum or checkBounds, so neither the callback nor the tips
     * listener hears about it.
     */
    public void setNumber(int num) {
        this.num = num;
        setNum();
    }

    private void setNum() {
        // Zero counts as plus, so an empty score uses the green style.
        isPlus = num > 0;
        if (num == 0) {
            isPlus = true;
            minus.setBackgroundResource(R.mipmap.score_minus);
            plus.setBackgroundResource(R.mipmap.score_green_plus);
            numTv.setTextColor(context.getResources().getColor(R.color.morality_score_plus_green));
        } else if (isPlus) {
            minus.setBackgroundResource(R.mipmap.score_minus);
            plus.setBackgroundResource(R.mipmap.score_green_plus);
            numTv.setTextColor(context.getResources().getColor(R.color.morality_score_plus_green));
        } else {
            minus.setBackgroundResource(R.mipmap.score_minus_red);
            plus.setBackgroundResource(R.mipmap.score_plus);
            numTv.setTextColor(context.getResources().getColor(R.color.morality_score_minus_red));
        }
        formatNum();
    }

    private void formatNum() {
        // num is a float, so the concatenations print a decimal: 3 shows 03.0, 12 shows 12.0 and
        // -2 shows -2.0. Only zero uses the fixed text 00.
        if (num == 0) {
            numTv.setText("00");
        } else if (0 < num && num < 10) {
            numTv.setText("0" + Math.abs(num));
        } else if (num < 0) {
            numTv.setText(num + "");
        } else {
            numTv.setText(Math.abs(num) + "");
        }
    }

    /**
     * Setting a bound also enables it; setEnableMax(false) later turns the check off but keeps the
     * value.
     */
    public void setMax(float maxNum) {
        enableMax = true;
        this.maxNum = maxNum;
    }

    public void setMin(float minNum) {
        enableMin = true;
        this.minNum = minNum;
    }

    public void setEnableMax(boolean enableMax) {
        this.enableMax = enableMax;
    }

    public void setEnableMin(boolean enableMin) {
        this.enableMin = enableMin;
    }

    public void setOnScoreNumCallBack(OnScoreNumCallBack callBack, int pos) {
        this.callBack = callBack;
        this.pos = pos;
    }

    public void clearNum() {
        // Resets and notifies the callback but not the tips listener, so a bounds tip already
        // shown stays until the next check.
        num = 0;
        if (callBack != null) {
            callBack.scoreNum(num, pos);
        }
        setNum();
    }

    public void setOnNumChangerTipsListener(OnNumChangerTipsListener listener) {
        this.onNumChangerTipsListener = listener;
    }


    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.score_minus_btn) {
                num--;
            } else if (view.getId() == R.id.score_plus_btn) {
                num++;
            }
            // scoreNum fires before checkBounds, so the callback also receives out-of-range
            // values.
            if (callBack != null) {
                callBack.scoreNum(num, pos);
            }
            checkBounds();
            setNum();
        }
    };


    OnDoubleClickListener onDoubleClickListener = new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
        @Override
        public void onDoubleClick() {
            // A reset clears any bounds tip directly, without rechecking the range.
            if (onNumChangerTipsListener != null) {
                onNumChangerTipsListener.isBounds(false, "");
            }
            num = 0;
            if (callBack != null) {
                callBack.scoreNum(num, pos);
            }
            setNum();
        }
    });


    /**
     * Detects double taps by counting ACTION_DOWN events. The first down stores its time, and the
     * second fires the callback if it comes within interval of the first; otherwise the second
     * becomes the new first. For example, downs at 0, 2000 and 2800 ms fire once, on the third,
     * because 800 < 1500.
     */
    static class OnDoubleClickListener implements OnTouchListener {
        private final String TAG = getClass().getSimpleName();
        private int count = 0;
        private long firClick = 0;
        private long secClick = 0;
        private final int interval = 1500; //双击间隔1500ms
        private DoubleClickCallback mCallback;

        //回调接口
        public interface DoubleClickCallback {
            void onDoubleClick();
        }

        public OnDoubleClickListener(DoubleClickCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                count++;
                if (1 == count) {
                    firClick = System.currentTimeMillis();
                } else if (2 == count) {
                    secClick = System.currentTimeMillis();
                    if (secClick - firClick < interval) {//判断2次点击事件时间
                        if (null != mCallback) {
                            mCallback.onDoubleClick();
                        } else {
                            Log.e(TAG, "请在构造方法中传入一个双击回调");
                        }
                        // Resetting count and firClick makes a third quick tap start a new pair
                        // instead of firing again.
                        count = 0;
                        firClick = 0;
                    } else {
                        firClick = secClick;
                        count = 1;
                    }
                    secClick = 0;
                }
            }
            // Returning true consumes every touch event on the number, including the up events
            // that would otherwise raise a click.
            return true;
        }
    }


    public interface OnNumChangerTipsListener {
        /**
         * tag is true with a formatted range message when the value is out of bounds, and false
         * with an empty string to clear the tip.
         */
        void isBounds(boolean tag, String tips);
    }

    public interface OnScoreNumCallBack {
        public void scoreNum(float num, int pos);
    }

}
