/*
 * Stacks two SigninStateProgressBar instances, a yes bar and a no bar, inside a layout inflated
 * from signin_state_view. init styles both bars from this view's attributes. The setValue
 * overloads either prepare both bars for an animated count against a shared max or set both bars
 * at once against max = yes + no. startAnim starts both animations, and isFinish reports when both
 * have ended.
 */
package net.allerex.zaomeng.signin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.allerex.zaomeng.signin.R;

public class SigninStateView extends LinearLayout {


    private View view;
    private SigninStateProgressBar mYes;
    private SigninStateProgressBar mNo;
    private int max;
    private int curYesPos;
    private int curNoPos;

    public SigninStateView(Context context) {
        super(context);
        init(context,null,0);

    }

    public SigninStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public SigninStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    /**
     * Reads this view's own attributes and applies them to both child bars, overriding what each
     * bar read for itself.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SigninStateView,defStyleAttr,0);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the tree is attached later by addView. The two bars are
        // inner children and still receive layout params from their own parent.
        view = inflater.inflate(R.layout.signin_state_view,null);
        mYes = (SigninStateProgressBar)view.findViewById(R.id.sign_yes);
        mNo = (SigninStateProgressBar)view.findViewById(R.id.sign_no);

        // Bar height defaults to the default radius in pixels, so 30 dp at 480 dpi gives 90 px.
        int default_progress_size = (int) dp2px(SigninStateProgressBar.DEFAULT_PROGRESS_RADIUS);
        ViewGroup.LayoutParams layoutParams = mYes.getLayoutParams();
        layoutParams.height = (int)typedArray.getDimension(R.styleable.SigninStateView_signin_ssProgressHeight,default_progress_size);
        mYes.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mNo.getLayoutParams();
        layoutParams2.height = (int)typedArray.getDimension(R.styleable.SigninStateView_signin_ssProgressHeight,default_progress_size);
        mNo.setLayoutParams(layoutParams2);
        //进度颜色
        int default_progress_background_color = context.getResources().getColor(R.color.signin_progress_bar_background_default);
        int ssProgressbgColor = typedArray.getColor(R.styleable.SigninStateView_signin_ssProgressBgColor, default_progress_background_color);

        int default_progress_progress_color = context.getResources().getColor(R.color.signin_progress_bar_progress_default);
        int yesColor = typedArray.getColor(R.styleable.SigninStateView_signin_ssYesProgressColor, default_progress_progress_color);
        int noColor = typedArray.getColor(R.styleable.SigninStateView_signin_ssNoProgressColor, default_progress_progress_color);

        // Both bars share one background color, while the yes and no fills may differ; each fill
        // color falls back to the same default.
        mYes.setProgressBackgroundColor(ssProgressbgColor);
        mNo.setProgressBackgroundColor(ssProgressbgColor);

        mYes.setProgressColor(yesColor);
        mNo.setProgressColor(noColor);

        this.addView(view);

        typedArray.recycle();
    }

    /**
     * 转换 dp 为 px.
     *
     * @param dp the dp
     * @return the float
     */
    @SuppressLint("NewApi")
    protected float dp2px(float dp) {
        float px = dp * (getContext().getResources().getDisplayMetrics().densityDpi / 160f);
        return Math.round(px);
    }

    public void setRadius(int radius){
        mYes.setRadius(radius);
        mNo.setRadius(radius);
    }

    public void setSignTitleSize(int textSize){
        mYes.setTitleTextSize(textSize);
        mNo.setTitleTextSize(textSize);
    }

    public void setSiginTitleColor(int color){
        mYes.setTitleColor(color);
        mNo.setTitleColor(color);
    }

    public void showArrow(boolean isShow){
        mYes.showArrow(isShow);
        mNo.showArrow(isShow);
    }

    public void setUnit(int unit){
        mYes.setUnit(unit);
        mNo.setUnit(unit);
    }

    public void setUnit(String unit){
        mYes.setUnit(unit);
        mNo.setUnit(unit);
    }

    /**
     * Fields are stored before the check, so a rejected call still changes them. For example, max
     * 10 with yes 6 and no 5 gives 11 > 10 and throws.
     */
    public void setValue(int max,int yes,int no){
        this.max = max;
        this.curYesPos = yes;
        this.curNoPos = no;
        if(yes+no>max){
            throw new IllegalArgumentException();
        }
        // Each bar is reset to zero with the shared max, and its own count becomes the target for
        // the next startAnim.
        mYes.setMax(max,this.curYesPos);
        mNo.setMax(max,this.curNoPos);
    }

    public void setValue(int yes,int no){
        // No animation runs here. yes 3 and no 7 give max 10, so the bars fill 30% and 70% at
        // once.
        int max = yes+no;
        mYes.setCurProgress(max,yes);
        mNo.setCurProgress(max,no);
    }

    public void setYesValue(int yes){
        this.curYesPos = yes;
        // A value of 0 is replaced by the remainder of max, so with max 10 and no at 4, the yes
        // value becomes 6. Only the fields change; the bars are not updated.
        if(yes==0){
            this.curYesPos = max - curNoPos;
        }
    }

    public void setNoValue(int no){
        this.curNoPos = no;
        if(no==0){
            this.curNoPos = max - curYesPos;
        }
    }
    public void startAnim(){
        // max is set only by setValue(max, yes, no), so nothing animates before that call or when
        // max is 0.
        if(max<1)return;
        if(mYes!=null) {
            mYes.startAnim();
        }

        if(mNo!=null) {
            mNo.startAnim();
        }
    }

    public boolean isFinish(){
        // Reports true only when neither bar is still counting.
        return mYes.hasFinish()&&mNo.hasFinish();
    }
}
