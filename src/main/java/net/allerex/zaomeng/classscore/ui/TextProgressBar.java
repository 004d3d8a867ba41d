/*
 * Shows a progress bar with a number label and a rocket image. setProgress stores the value, then
 * after a 100 ms delay updates the label and resizes the bar's width. The width is proportional to
 * progress over maximum, within the view's measured width less the rocket's width. startAnimator
 * instead animates the bar's own fill from 0 to the ProgressBar's max over one second. When that
 * ends, it hides the rocket and may reveal the label. The width formula and the fill animation use
 * different maxima: the maximum field versus the ProgressBar's max, which init sets to 100.
 */
package net.allerex.zaomeng.classscore.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;

/**
 *  带数字的进度条
 */
public class TextProgressBar extends LinearLayout {

    private Context mContext;
    private View mView;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private ImageView mImagRocket;
    /**
     * Denominator for the width in setProgress. It is copied into the ProgressBar only once, in
     * init.
     */
    private int maximum = 100;        //最大值
    private int progress = 0;
    /**
     * One params object, copied from the bar's inflated params, is reused by every setProgress
     * call; only its width is changed.
     */
    private LinearLayout.LayoutParams layoutParams;

    public TextProgressBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TextProgressBar(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        init();
    }
    public TextProgressBar(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mContext = context;
        init();
    }
    private  void init(){
        mView = View.inflate(mContext, R.layout.classscore_view_textprogressbar,null);
        mProgressBar = (ProgressBar)mView.findViewById(R.id.view_textprogressbar);
        mProgressBar.setMax(maximum);
        mTextView = (TextView)mView.findViewById(R.id.view_textprogressbar_num);
        mImagRocket = (ImageView)mView.findViewById(R.id.view_textprogressbar_Rocket);
        layoutParams = new LinearLayout.LayoutParams(mProgressBar.getLayoutParams());
        addView(mView);
    }

    public void setProgressDrawable(Drawable drawable){
        mProgressBar.setProgressDrawable(drawable);
    }

    /**
     * The field updates at once, but the label and width change 100 ms later on the UI thread. By
     * then a freshly inflated view has usually been measured; earlier, getMeasuredWidth and
     * getHeight could still be 0.
     */
    public void setProgress(final int progress){
        this.progress = progress;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(String.valueOf(progress));
                int widthTotal = getMeasuredWidth()-mImagRocket.getWidth();
                int progressHeibht = mProgressBar.getHeight();
                // For example, a measured width of 600 and a rocket width of 40 give widthTotal
                // 560. With progress 50 and maximum 100, the bar becomes 280 wide.
                float width = widthTotal*(progress*1f/maximum);
                // Any width below the bar's height is raised to that height. For example, with
                // height 20, progress 1 gives 5.6, which becomes 20, so even 0 shows a bar.
                float w = width<progressHeibht?progressHeibht:width;
                layoutParams.width = (int) w;
                mProgressBar.setLayoutParams(layoutParams);
            }
        },100);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public int getMaximum() {
        return maximum;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Only the setProgress width calculation reads this; the ProgressBar's max and startAnimator's
     * end value stay unchanged.
     */
    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setTextVisibility(int visibility) {
        mTextView.setVisibility(visibility);
    }

    /**
     * Drives the ProgressBar's fill, not its width, from 0 to its max over 1000 ms, independent of
     * setProgress.
     */
    public void startAnimator(final  boolean showText){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,mProgressBar.getMax()).setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgressBar.setProgress((Integer)animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The rocket is hidden at the end whether or not showText is set.
                mImagRocket.setVisibility(INVISIBLE);
                if(showText){
                    // The Handler binds to the looper of the thread running the end callback, so
                    // the label appears 150 ms after the animation ends.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            mTextView.setVisibility(View.VISIBLE);
                        }
                    },150);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Makes the rocket visible and slides it right by one full screen width over 1500 ms.
     */
    private  void  startAnima(){
        mImagRocket.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImagRocket,"translationX" , ScreenUtil.getScreenWidth(mContext));
        animator.setDuration(1500);
        animator.start();
    }
}
