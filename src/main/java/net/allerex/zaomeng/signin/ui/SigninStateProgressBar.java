/*
 * Draws a rounded horizontal bar with a primary and a secondary fill inside a padded background,
 * together with a title, a numeric value, an optional unit and an optional arrow, all inflated
 * from signin_progress_bar. setupStyleable reads the XML attributes into fields, and setup applies
 * them to the inflated views. onSizeChanged records the width that every draw method uses to size
 * each fill as a share of max. Setters change one field and redraw only the parts that field
 * affects. startAnim runs an AnimThread that counts from 0 up to curPos and posts each step to
 * mHandler, which sets the progress and value text; hasFinish reports whether that count has
 * ended.
 */
package net.allerex.zaomeng.signin.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.zaomeng.signin.R;

public class SigninStateProgressBar extends LinearLayout {
    private static final String TAG = "SigninStateProgressBar";

    /*背景内padding*/
    protected static final int DEFAULT_BACKGROUND_PADDING = 0;
    /*进度条边框圆角*/
    protected static final int DEFAULT_PROGRESS_RADIUS = 30;
    /*进度条  */
    protected static final int DEFAULT_MAX_PROGRESS = 100;
    protected static final int DEFAULT_PROGRESS = 0;
    protected static final int DEFAULT_SECONDARY_PROGRESS = 0;
    protected static final int DEFAULT_PROGRESS_MARGINTOP = 5;
    protected static final int DEFAULT_TITLE_TEXTSIZE = 15;
    /**
     * Target value of the count animation, set by setMax; it also sets the delay between steps in
     * AnimThread.
     */
    private float curPos;

    /**
     * Counts pos upward on a background thread and hands each step to mHandler, because views may
     * only be changed on the handler's thread. Only the instance stored in curAnim keeps running;
     * creating a newer AnimThread makes any older loop stop at its next check.
     */
    class AnimThread implements Runnable{
        private int pos = 0;
        public AnimThread(){
            // Locks the outer view so that registering as curAnim and raising isStarting happen
            // together with respect to the end-of-run check in run().
            synchronized (SigninStateProgressBar.this) {
                curAnim = this;
                isStarting = true;
            }
        }

        @Override
        public void run() {

            // Stops when the target is passed, when isStarting is cleared, or when a newer
            // AnimThread has replaced this one. The bound is inclusive, so curPos 3 posts 0, 1, 2
            // and 3.
            while(pos<=curPos&&isStarting&&curAnim==this){
                Message msg = new Message();
                msg.arg1 = pos;
                mHandler.sendMessage(msg);
                try {
                    // Spreads the count over about COUNTPERS milliseconds in total. For curPos 50
                    // each step sleeps 500/50 = 10 ms. For curPos above 500 the quotient truncates
                    // to 0 and there is no sleep; a curPos of 0 also skips the division.
                    Thread.sleep(curPos > 0 ? (long) (COUNTPERS/curPos) : 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pos++;
            }
            // Only the current animation clears isStarting, so an older thread that ends late
            // cannot mark a newer running animation as finished.
            synchronized (SigninStateProgressBar.this) {
                if (curAnim == this) {
                    isStarting = false;
                }
            }
        }
    }
    /**
     * Volatile because the animation thread reads these fields while the thread that calls
     * startAnim writes them.
     */
    private volatile boolean isStarting = false;
    private volatile AnimThread curAnim;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this view; each message carries one animation step in arg1.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // setProgress clamps the step to the range 0 to max and redraws the primary fill.
            SigninStateProgressBar.this.setProgress(msg.arg1);
            // Shows the raw step value, which is not clamped like the bar is.
            mValue.setText(msg.arg1 + "");
        }
    };
    /**
     * Total duration in milliseconds that one animation is spread across.
     */
    private static final long COUNTPERS = 500;
    public boolean hasFinish(){

        // True whenever no AnimThread is counting, including before the first startAnim.
        return !isStarting;
    }

    private RelativeLayout layoutBackground;  //背景圆角布局
    private LinearLayout layoutSecondaryProgress;//次级进度布局
    private LinearLayout layoutProgress; //一级进度布局
    private float max; //最大值
    private float progress; //当前值
    private float secondaryProgress; //次级当前值
    private int padding; //背景内边距
    private int radius; //圆角半径
    private int colorBackground; //背景色
    private int colorSecondaryProgress;//次级进度颜色
    private int colorProgress; //一级进度颜色
    private boolean isReverse; // 是否反转
    private TextView mTitle,mValue,mUnit;
    private ImageView mArrow;
    private float titleTextSize;
    private int titleText;
    private int titleColor;
    private float valueTextSize;
    private int valueColor;
    private int unitText;
    private boolean showArrow;
    private int marginTop;

    /**
     * 用于记录布局的宽度。
     */
    private int totalWidth;

    /**
     * Instantiates a new progress bar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SigninStateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor only a labelled placeholder is drawn, so the inflated child views
        // and resource lookups are skipped there.
        if (isInEditMode()) {
            previewLayout(context);
        } else {
            setup(context, attrs);
        }
        Thread t = new Thread(new AnimThread());
        // Constructing an AnimThread sets isStarting to true and makes it curAnim; resetting the
        // flag here keeps hasFinish() true until startAnim is called.
        isStarting = false;
    }

    /**
     * Instantiates a new progress bar.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SigninStateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            previewLayout(context);
        } else {
            setup(context, attrs);
        }
    }

    /**
     * Preview layout.
     *
     * @param context the context
     */
    private void previewLayout(Context context) {
        // Fills the view with a grey box showing the class name, so the editor preview needs none
        // of the attributes.
        this.setGravity(Gravity.CENTER);

        TextView textview = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textview.setLayoutParams(layoutParams);
        textview.setGravity(Gravity.CENTER);
        textview.setText(getClass().getSimpleName());
        textview.setTextColor(Color.WHITE);
        textview.setBackgroundColor(Color.GRAY);

        this.addView(textview);
    }

    /**
     * 画进度条.
     *
     * @param layout          the layout
     * @param max             max
     * @param progress        当前进度
     * @param totalWidth      进度条总宽度
     * @param radius          圆角半径
     * @param padding         the padding
     * @param background_color 进度颜色
     * @param isReverse       是否反转
     */
    protected void drawProgress(LinearLayout layout, float max, float progress, float totalWidth, int radius, int padding, int background_color, boolean isReverse) {
        GradientDrawable drawable = createGradientDrawable(background_color);
        // Shrinks the corner radius by half the padding, using integer division: radius 30 with
        // padding 4 gives 28.
        int newRadius = radius - padding / 2;
        float[] outerR = new float[]{newRadius, newRadius, newRadius, newRadius, newRadius, newRadius, newRadius, newRadius};
        drawable.setCornerRadii(outerR);
        if (Build.VERSION.SDK_INT >= 16) {
            layout.setBackground(drawable);
        } else {
            layout.setBackgroundDrawable(drawable);
        }
        // 计算出来每一份应该有多宽，然后得到当前进度条的宽度。
        int progressWidth = (int) ((totalWidth - padding * 2) / (max / progress));
        // Changes the width on the existing layout params, so the layout must already have params
        // from its parent.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = progressWidth;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * 为layout设置基础的属性
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public void setup(Context context, AttributeSet attrs) {
        // 从xml 获取配置信息
        setupStyleable(context, attrs);

        // Clearing the children first means that calling setup again does not stack a second copy
        // of the inflated layout.
        removeAllViews();

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below search the new children.
        inflater.inflate(R.layout.signin_progress_bar, this);
        layoutBackground = (RelativeLayout) findViewById(R.id.layout_progress_holder);
        layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        layoutSecondaryProgress = (LinearLayout) findViewById(R.id.layout_secondary_progress);
        mTitle = (TextView) findViewById(R.id.sigin_state_title);
        mValue = (TextView) findViewById(R.id.sigin_state_value);
        mUnit = (TextView) findViewById(R.id.sigin_state_unit);
        mArrow = (ImageView) findViewById(R.id.sigin_right_arrow);

        // A resource id or color of 0 means the attribute was not given, so the view keeps its
        // value from the inflated layout.
        if(titleText!=0) {
            mTitle.setText(titleText);
        }
        // Sizes are applied in pixels because getDimension has already converted the attribute.
        // The unit text uses the same size as the value so that the two line up.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        if(titleColor!=0){
            mTitle.setTextColor(titleColor);
        }

        mValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);

        mUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        if(valueColor!=0){
            mValue.setTextColor(valueColor);
            mUnit.setTextColor(valueColor);
        }
        // The unit view stays in its inflated visibility unless a unit resource is given.
        if(unitText!=0){
            mUnit.setVisibility(View.VISIBLE);
            mUnit.setText(unitText);
        }
        mArrow.setVisibility(showArrow?View.VISIBLE : View.GONE);
    }

    /**
     * 从xml中获取配置信息
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public void setupStyleable(Context context, AttributeSet attrs) {
        // Reads every attribute before any view exists; setup depends on these fields being filled
        // first.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SigninProgress, 0, 0);
        // Defaults given in dp are converted with dp2px. The text size defaults below are passed
        // raw, so 15 there means 15 px.
        this.radius = (int) typedArray.getDimension(R.styleable.SigninProgress_signin_spRadius, dp2px(DEFAULT_PROGRESS_RADIUS));
        this.padding = (int) typedArray.getDimension(R.styleable.SigninProgress_signin_spBackgroundPadding, dp2px(DEFAULT_BACKGROUND_PADDING));


        this.isReverse = typedArray.getBoolean(R.styleable.SigninProgress_signin_spReverse, false);
        this.max = typedArray.getFloat(R.styleable.SigninProgress_signin_spMax, DEFAULT_MAX_PROGRESS);
        this.progress = typedArray.getFloat(R.styleable.SigninProgress_signin_spProgress, DEFAULT_PROGRESS);
        this.secondaryProgress = typedArray.getFloat(R.styleable.SigninProgress_signin_spSecondaryProgress, DEFAULT_SECONDARY_PROGRESS);

        int default_progress_background_color = context.getResources().getColor(R.color.signin_progress_bar_background_default);
        this.colorBackground = typedArray.getColor(R.styleable.SigninProgress_signin_spBackgroundColor, default_progress_background_color);

        int default_progress_progress_color = context.getResources().getColor(R.color.signin_progress_bar_progress_default);
        this.colorProgress = typedArray.getColor(R.styleable.SigninProgress_signin_spProgressColor, default_progress_progress_color);

        int default_progress_progress_secondary_color = context.getResources().getColor(R.color.signin_progress_bar_secondary_progress_default);
        this.colorSecondaryProgress = typedArray.getColor(R.styleable.SigninProgress_signin_spSecondaryProgressColor, default_progress_progress_secondary_color);
        this.marginTop = (int)typedArray.getDimension(R.styleable.SigninProgress_signin_spProgressMarginTop,dp2px(DEFAULT_PROGRESS_MARGINTOP));
        this.titleText = typedArray.getResourceId(R.styleable.SigninProgress_signin_spTitle,0);
        this.titleTextSize = typedArray.getDimension(R.styleable.SigninProgress_signin_spTitleTextSize,DEFAULT_TITLE_TEXTSIZE);
        // A resolved color of 0 is treated by setup as unset, so a fully transparent title color
        // cannot be chosen through this attribute.
        this.titleColor = typedArray.getColor(R.styleable.SigninProgress_signin_spTitleColor,0);
        this.valueTextSize = typedArray.getDimension(R.styleable.SigninProgress_signin_spValueTextSize,DEFAULT_TITLE_TEXTSIZE);
        this.valueColor = typedArray.getColor(R.styleable.SigninProgress_signin_spValueColor,0);
        this.unitText = typedArray.getResourceId(R.styleable.SigninProgress_signin_spUnit,0);
        this.showArrow = typedArray.getBoolean(R.styleable.SigninProgress_signin_spShowArrow,false);
        // Returns the TypedArray to the system; no attribute may be read from it after this call.
        typedArray.recycle();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {

        } else {
            // Fill widths are fractions of this width, so it must be recorded before drawAll runs.
            this.totalWidth = w;
            drawAll();
            /*延迟 5 毫秒后再次绘制进度*/
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawPrimaryProgress();
                    drawSecondaryProgress();
                }
            }, 5);
        }
    }

    // *************************
    //         常用的方法
    // *************************

    /**
     * 画全部的 Progress.
     */
    protected void drawAll() {
        // Background, padding and alignment are set before the fills, because each fill width is
        // computed against the padded width and placed by the alignment rules.
        this.drawBackgroundProgress();
        this.drawPadding();
        this.drawProgressReverse();
        this.drawPrimaryProgress();
        this.drawSecondaryProgress();
    }

    /**
     * 画背景.
     */
    private void drawBackgroundProgress() {
        //画背景半圆角
        GradientDrawable drawable = createGradientDrawable(this.colorBackground);
        // Uses the same reduced radius as drawProgress so the background and the fills have
        // matching corners.
        int newRadius = this.radius - this.padding / 2;
        float[] outerR = new float[]{newRadius, newRadius, newRadius, newRadius, newRadius, newRadius, newRadius, newRadius};
        drawable.setCornerRadii(outerR);
        if (Build.VERSION.SDK_INT >= 16) {
            layoutBackground.setBackground(drawable);
        } else {
            layoutBackground.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Create a rectangle drawable of the given color.
     *
     * @param color the color
     * @return the gradient drawable
     */
    protected GradientDrawable createGradientDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Draw progress.
     */
    private void drawPrimaryProgress() {
        // Primary and secondary fills share max, width, radius and padding and differ only in
        // their value and color.
        this.drawProgress(layoutProgress, this.max, this.progress, totalWidth, this.radius, this.padding, this.colorProgress, this.isReverse);
    }

    /**
     * Draw secondary progress.
     */
    private void drawSecondaryProgress() {
        this.drawProgress(layoutSecondaryProgress, this.max, this.secondaryProgress, totalWidth, this.radius, this.padding, this.colorSecondaryProgress, this.isReverse);
    }

    /**
     * 绘制 reverse
     */
    private void drawProgressReverse() {

        // Both fills must share one side, or the secondary fill would not sit behind the primary
        // one.
        setupReverse(layoutProgress);
        setupReverse(layoutSecondaryProgress);
    }

    private void setupReverse(LinearLayout layout) {
        // The cast requires the fill layouts to be children of a RelativeLayout, which is the
        // background holder in the inflated layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Old alignment rules are cleared first; keeping both left and right alignment would
        // stretch the fill across the whole width.
        removeLayoutParamsRule(layoutParams);
        if (this.isReverse) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
        }
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Draw padding.
     */
    private void drawPadding() {
        this.layoutBackground.setPadding(this.padding, this.padding, this.padding, this.padding);
    }

    private void removeLayoutParamsRule(RelativeLayout.LayoutParams layoutParams) {
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            // Before API 17 there is no removeRule, and adding a rule with the value 0 clears it
            // instead.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }
    }


    /**
     * 转换 dp 为 px.
     *
     * @param dp the dp
     * @return the float
     */
    @SuppressLint("NewApi")
    protected float dp2px(float dp) {
        // Scales by densityDpi relative to 160 dpi and rounds, so 30 dp at 480 dpi becomes 90 px.
        float px = dp * (getContext().getResources().getDisplayMetrics().densityDpi / 160f);
        return Math.round(px);
    }

    // *************************
    //         配置项
    // *************************

    /**
     * 返回是否反转
     *
     * @return the is reverse
     */
    public boolean isReverse() {
        return this.isReverse;
    }

    /**
     * 设置是否反转
     *
     * @param isReverse the is reverse
     */
    public void setReverse(boolean isReverse) {
        this.isReverse = isReverse;
        // Only the alignment and the fills depend on direction, so the background is left as it
        // is.
        this.drawProgressReverse();
        this.drawPrimaryProgress();
        this.drawSecondaryProgress();
    }

    /**
     * 返回 进度半径
     *
     * @return the radius
     */
    public int getRadius() {
        return this.radius;
    }

    /**
     * 设置 进度半径
     *
     * @param radius the radius
     */
    public void setRadius(int radius) {
        // A negative radius is ignored, but the redraw still happens with the old value.
        if (radius >= 0) {
            this.radius = radius;
        }
        this.drawBackgroundProgress();
        this.drawPrimaryProgress();
        this.drawSecondaryProgress();
    }

    /**
     * 设置单位
     */
    public void setUnit(int res){
        // A resource id of 0 is ignored, so this cannot hide a unit that is already shown.
        if(res!=0) {
            mUnit.setText(res);
            mUnit.setVisibility(View.VISIBLE);
        }
    }

    public void setUnit(String res){
        if(!TextUtils.isEmpty(res)) {
            mUnit.setText(res);
            mUnit.setVisibility(View.VISIBLE);
        }
    }

    public void showArrow(boolean show){
        mArrow.setVisibility(show?View.VISIBLE:View.GONE);
    }

    public void setTitleTextSize(int titleTextSize){
        // The argument is a dimension resource id, not a size. It resizes the title, the value and
        // the unit together.
        float size = getResources().getDimension(titleTextSize);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        mUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setTitleColor(int titleColor){
        mTitle.setTextColor(titleColor);
    }

    public void setValueTextSize(int valueTextSize){
        float size = getResources().getDimension(valueTextSize);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        mUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setValueColor(int valueColor){
        mValue.setTextColor(valueColor);
        mUnit.setTextColor(valueColor);
    }
    /**
     * 返回 padding
     *
     * @return the padding
     */
    public int getPadding() {
        return this.padding;
    }

    /**
     * 设置 padding
     *
     * @param padding the padding
     */
    public void setPadding(int padding) {
        // A negative padding is ignored. The fills are redrawn because their width is computed
        // from the padded width.
        if (padding >= 0) {
            this.padding = padding;
        }
        this.drawPadding();
        this.drawPrimaryProgress();
        this.drawSecondaryProgress();
    }

    /**
     * 获取 最大值
     *
     * @return the max
     */
    public float getMax() {
        return this.max;
    }

    /**
     * 设置最大值
     *
     * @param max the max
     */
    public void setMax(float max,float curPos) {
        // Resets the bar and the number to zero before the new max is stored, so a following
        // startAnim counts up from an empty bar.
        setProgress(0);
        mValue.setText("0");
        // Only records the animation target; nothing moves until startAnim is called.
        this.curPos = curPos;
        if (max >= 0) {
            this.max = max;
        }
        // Compares against the argument rather than the stored field, so when a negative max is
        // ignored the progress can still be set to that negative value.
        if (this.progress > max) {
            this.progress = max;
        }
        this.drawPrimaryProgress();
        this.drawSecondaryProgress();
    }

    public void setCurProgress(float max,float curProgress){
        // Shows the value immediately and truncates a fraction, so 7.9 is shown as 7.
        mValue.setText((int)curProgress+"");
        if(max>=0){
            this.max = max;
        }
        // max is stored before this call, so the clamp inside setProgress already uses the new
        // max.
        setProgress(curProgress);
        if(this.progress>max){
            this.progress = max;
        }
        this.drawPrimaryProgress();
        this.drawSecondaryProgress();
    }

    public float getLayoutWidth(){
        return totalWidth;
    }

    /**
     * 获取 当前值.
     *
     * @return the progress
     */
    public float getProgress() {
        return this.progress;
    }

    /**
     * 设置当前值.
     *
     * @param progress the progress
     */
    public void setProgress(float progress) {
        // Clamps to the range 0 to max: with max 100, an input of -5 gives 0 and 130 gives 100.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > this.max) {
            this.progress = this.max;
        } else {
            this.progress = progress;
        }
        this.drawPrimaryProgress();
    }

    public float getSecondaryProgressWidth() {
        // Returns the laid-out width in pixels, or 0 if setup has not created the view yet.
        if (layoutSecondaryProgress != null) {
            return layoutSecondaryProgress.getWidth();
        }
        return 0;
    }

    /**
     * Gets the secondary progress.
     *
     * @return the secondary progress
     */
    public float getSecondaryProgress() {
        return this.secondaryProgress;
    }

    /**
     * Sets the secondary progress.
     *
     * @param secondaryProgress the secondary progress
     */
    public void setSecondaryProgress(float secondaryProgress) {
        // Uses the same clamp to 0 to max as setProgress, but redraws only the secondary fill.
        if (secondaryProgress < 0) {
            this.secondaryProgress = 0;
        } else if (secondaryProgress > this.max) {
            this.secondaryProgress = this.max;
        } else {
            this.secondaryProgress = secondaryProgress;
        }
        this.drawSecondaryProgress();
    }


    /**
     * Gets the progress background color.
     *
     * @return the progress background color
     */
    public int getProgressBackgroundColor() {
        return this.colorBackground;
    }

    /**
     * Sets the progress background color.
     *
     * @param colorBackground the color background
     */
    public void setProgressBackgroundColor(int colorBackground) {
        this.colorBackground = colorBackground;
        this.drawBackgroundProgress();
    }

    /**
     * Gets the progress color.
     *
     * @return the progress color
     */
    public int getProgressColor() {
        return this.colorProgress;
    }

    /**
     * Sets the progress color.
     *
     * @param colorProgress the color progress
     */
    public void setProgressColor(int colorProgress) {
        this.colorProgress = colorProgress;
        this.drawPrimaryProgress();
    }

    /**
     * Gets the secondary progress color.
     *
     * @return the secondary progress color
     */
    public int getSecondaryProgressColor() {
        return colorSecondaryProgress;
    }

    /**
     * Sets the secondary progress color.
     *
     * @param colorSecondaryProgress the color secondary progress
     */
    public void setSecondaryProgressColor(int colorSecondaryProgress) {
        this.colorSecondaryProgress = colorSecondaryProgress;
        this.drawSecondaryProgress();
    }


    @Override
    public void invalidate() {
        super.invalidate();
        // Every invalidate also reapplies backgrounds, padding, alignment and fill widths from the
        // current fields.
        drawAll();
    }

    /*****************************
     * 旋转屏幕保存界面相关信息
     ****************************/

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the bar's geometry, colors and values are saved; the text views and the animation
        // are not.
        SavedState ss = new SavedState(superState);
        ss.radius = radius;
        ss.padding = padding;
        ss.colorBackground = colorBackground;
        ss.colorProgress = colorProgress;
        ss.colorSecondaryProgress = colorSecondaryProgress;
        ss.max = max;
        ss.progress = progress;
        ss.secondaryProgress = secondaryProgress;
        ss.isReverse = isReverse;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State saved by another class is passed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only the fields are restored here, with no redraw; the next size change or invalidate
        // draws them.
        radius = ss.radius;
        padding = ss.padding;
        colorBackground = ss.colorBackground;
        colorProgress = ss.colorProgress;
        colorSecondaryProgress = ss.colorSecondaryProgress;
        max = ss.max;
        progress = ss.progress;
        secondaryProgress = ss.secondaryProgress;
        isReverse = ss.isReverse;
    }


    /**
     * Carries the bar's fields through a Parcel when the view state is saved and restored.
     */
    private static class SavedState extends BaseSavedState {
        int radius;
        int padding;
        int colorBackground;
        int colorProgress;
        int colorSecondaryProgress;
        float max;
        float progress;
        float secondaryProgress;
        boolean isReverse;


        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The fields must be read in exactly the order writeToParcel writes them, or the
            // values land in the wrong fields.
            this.max = in.readFloat();
            this.progress = in.readFloat();
            this.secondaryProgress = in.readFloat();
            this.radius = in.readInt();
            this.padding = in.readInt();
            this.colorBackground = in.readInt();
            this.colorProgress = in.readInt();
            this.colorSecondaryProgress = in.readInt();
            this.isReverse = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.max);
            out.writeFloat(this.progress);
            out.writeFloat(this.secondaryProgress);
            out.writeInt(this.radius);
            out.writeInt(this.padding);
            out.writeInt(this.colorBackground);
            out.writeInt(this.colorProgress);
            out.writeInt(this.colorSecondaryProgress);
            // A boolean is stored as one byte, 1 or 0, and read back as nonzero.
            out.writeByte(this.isReverse ? (byte) 1 : 0);
        }

        /**
         * Parcelable Creator.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void startAnim(){
        try{
            // Clearing the flag first ends any running loop. The new AnimThread constructor then
            // sets it again and replaces curAnim.
            isStarting = false;
            setProgress(0);
            // Each call starts a new thread. An older thread exits at its next loop check because
            // curAnim no longer refers to it.
            Thread t = new Thread(new AnimThread());
            t.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
