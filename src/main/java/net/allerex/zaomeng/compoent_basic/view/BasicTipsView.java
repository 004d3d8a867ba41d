/*
 * Shows one of three tip states in a vertically centered layout of an image over a text: a loading
 * animation, an empty-data notice or an error notice. Construction inflates the layout, finds the
 * image and text views and then enters the loading state, so a new instance starts animated. Each
 * show method sets the text, image and click handling. The empty and error states make the whole
 * view clickable and forward taps to the OnTipsClickListener reload callback, while the loading
 * state removes that handler. A message stored through a setter replaces whatever message a show
 * call passes.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * @desc 页面提示框管理控件
 */

public class BasicTipsView extends LinearLayout {
    private ImageView mTipsImg;
    private TextView mTipsTxt;
    /**
     * Override messages, one per state; when one is set, the matching show method displays it
     * instead of its own argument.
     */
    private String loadingMsg,errorMsg,emptyMsg;
    public static final int ERROR = 0, //出错
            EMPTY = 1, //数据为空
            LOADING = 2, //加载中
            NORMAL = 3;//正常
    private Context context;
    private AnimationDrawable animationLoading;//加载动画
    /**
     * Receives reload() when the view is tapped in the empty or error state; while it is null,
     * taps do nothing.
     */
    private OnTipsClickListener onTipsClickListener;

    public void setOnTipsClickListener(OnTipsClickListener onTipsClickListener) {
        this.onTipsClickListener = onTipsClickListener;
    }

    public interface OnTipsClickListener {
        void reload();
    }

    public BasicTipsView(Context context) {
        this(context, null);
    }

    public BasicTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Runs after the context field is assigned, because init inflates with that stored
        // context.
        init();
    }

    private void init() {
        // Inflating with attach set to true adds the layout's children directly to this view,
        // which is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.basic_tips_view, this, true);
        mTipsImg = (ImageView) findViewById(R.id.basic_tips_iv);
        mTipsTxt = (TextView) findViewById(R.id.basic_tips_tv);
        showLoadding();
    }

    public void setTipsImg(int resId) {
        mTipsImg.setImageResource(resId);
    }

    public void setBackgroud(int color) {
        setBackgroundColor(color);
    }

    public void setLoaddingMsg(int res){
        setLoaddingMsg(context.getString(res));
    }

    public void setLoaddingMsg(String msg){
        this.loadingMsg=msg;
    }

    public void setErrorMsg(int res){
        setErrorMsg(context.getString(res));
    }

    public void setErrorMsg(String msg){
        this.errorMsg=msg;
    }

    public void setEmptyMsg(int res){
        setEmptyMsg(context.getString(res));
    }

    public void setEmptyMsg(String msg){
        this.emptyMsg=msg;
    }

    public void showLoadding() {
        showLoadding(context.getString(R.string.basic_loading_tips_msg));
    }

    public void showLoadding(int msgRes) {
        showLoadding(context.getString(msgRes));
    }

    /**
     * Example: after setLoaddingMsg("Please wait"), showLoadding("Loading") shows "Please wait";
     * the argument is shown only while StringUtils.isNull reports no override.
     */
    public void showLoadding(String msg) {
        if(StringUtils.isNull(loadingMsg))
            mTipsTxt.setText(msg);
        else setMsgTxt(loadingMsg);
        // Clears the handler installed by the empty or error state, so taps during loading no
        // longer trigger reload.
        setClickable(false);
        setOnClickListener(null);
        mTipsImg.setImageResource(R.drawable.basic_loading_pb);
        // The cast expects the drawable just set to be an AnimationDrawable; the reference is kept
        // so hiddentLoading can stop it later.
        animationLoading = (AnimationDrawable) mTipsImg.getDrawable();
        startAnimation(mTipsImg, animationLoading);
    }

    public void hiddentLoading() {
        // Does nothing while no animation has been stored.
        if (mTipsImg != null && animationLoading != null) {
            stopAnimation(mTipsImg,animationLoading);
        }
    }

    public void showEmptyTips(String msg) {
        if(StringUtils.isNull(emptyMsg))
            mTipsTxt.setText(msg);
        else setMsgTxt(emptyMsg);
        mTipsImg.setImageResource(R.mipmap.basic_loading_failed);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipsClickListener != null)
                    onTipsClickListener.reload();
            }
        });
        // Stops the loading animation after the static image has already replaced it in the image
        // view.
        hiddentLoading();
    }

    public void showEmptyTips(int msgrRes) {
        showEmptyTips(context.getString(msgrRes));
    }

    public void showEmptyTips() {
        showEmptyTips(context.getString(R.string.basic_data_empty_msg));
    }

    /**
     * Same flow as showEmptyTips but reads the error override; both states use the same image.
     */
    public void showErrorTips(String msg) {
        if(StringUtils.isNull(errorMsg))
            mTipsTxt.setText(msg);
        else setMsgTxt(errorMsg);
        mTipsImg.setImageResource(R.mipmap.basic_loading_failed);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipsClickListener != null)
                    onTipsClickListener.reload();
            }
        });
        hiddentLoading();
    }

    public void showErrorTips(int msgres) {
        showErrorTips(context.getString(msgres));
    }

    public void showErrorTips() {
        showErrorTips(context.getString(R.string.basic_loaded_error_msg));
    }

    private void setMsgTxt(String msg) {
        mTipsTxt.setText(msg);
    }

    /**
     * On SDK versions below 10, the start is posted to the view's message queue and runs later;
     * from 10 up, it runs at once. In both paths, only a visible drawable that is not already
     * running is started.
     */
    private void startAnimation(View view, final AnimationDrawable animation) {
        if (android.os.Build.VERSION.SDK_INT < 10) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (animation.isVisible() && !animation.isRunning()) {
                        animation.start();
                    }
                }
            });
        } else {
            if (animation.isVisible() && !animation.isRunning()) {
                animation.start();
            }
        }
    }

    /**
     * Mirrors startAnimation, stopping the drawable only when it is running.
     */
    private void stopAnimation(View view, final AnimationDrawable animation) {
        if (android.os.Build.VERSION.SDK_INT < 10) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (animation.isRunning()) {
                        animation.stop();
                    }
                }
            });
        } else {
            if (animation.isRunning()) {
                animation.stop();
            }
        }
    }


}
