/*
 * Builds an app bar from a vertical container that inflates a layout holding a MyToolBar, which
 * has left, middle and right text slots plus left and right image slots. The three-argument
 * constructor copies the BasicToolBar styled attributes into fields, and setBar applies them in a
 * fixed order, so later steps can override earlier ones. On API 21 and up it also casts a 4dp
 * elevation shadow. Clicks reach an AppToolBarListener only after setAppToolBarListener points all
 * five slots at onClick, which dispatches by view id. By default the left image becomes a back
 * button that finishes the top Activity.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

/**
 * @desc 页面toolbar
 */

public class BasicToolBar extends LinearLayout implements View.OnClickListener {
    private AppToolBarListener appToolBarListener;
    private MyToolBar myToolBar;


    /**
     * The int fields here hold resource ids, with 0 meaning the attribute was absent; setBar skips
     * any field that is 0.
     */
    private int mTitleText;
    /**
     * The title attribute read a second time as text, which also covers a literal string rather
     * than a resource reference.
     */
    private String mTitleStr;
    private int mLeftTitleText;
    private int mLeftTitleIcon;
    private Drawable mLeftTitleDrawable;
    private int mRightTitleText;
    private int mRightTitleIcon;
    private Drawable mRightTitleDrawable;
    /**
     * When true, setBar installs the back icon, and so does setAppToolBarListener when given a
     * null listener; the attribute defaults to true.
     */
    private boolean defaultLeftBack=true;
    private Context context;

    public BasicToolBar( Context context) {
        this(context,null);
    }

    public BasicToolBar( Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BasicToolBar(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.basic_app_tool_bar, this, true);
        myToolBar = (MyToolBar) findViewById(R.id.base_app_toolbar);
        //获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BasicToolBar, defStyleAttr, 0);
        mTitleText = mTypedArray.getResourceId(R.styleable.BasicToolBar_basic_appbar_title, 0);
        mTitleStr = mTypedArray.getString(R.styleable.BasicToolBar_basic_appbar_title);
        mLeftTitleText = mTypedArray.getResourceId(R.styleable.BasicToolBar_basic_appbar_left_title, 0);
        mLeftTitleIcon = mTypedArray.getResourceId(R.styleable.BasicToolBar_basic_appbar_left_icon, 0);
        mLeftTitleDrawable = mTypedArray.getDrawable(R.styleable.BasicToolBar_basic_appbar_left_text_drawable);

        mRightTitleText = mTypedArray.getResourceId(R.styleable.BasicToolBar_basic_appbar_right_title, 0);
        mRightTitleIcon = mTypedArray.getResourceId(R.styleable.BasicToolBar_basic_appbar_right_icon, 0);
        mRightTitleDrawable = mTypedArray.getDrawable(R.styleable.BasicToolBar_basic_appbar_right_text_drawable);
        defaultLeftBack=mTypedArray.getBoolean(R.styleable.BasicToolBar_basic_appbar_default_back,true);
        mTypedArray.recycle();
        // Runs after recycle, because setBar reads only the copied fields.
        setBar();
        if (Build.VERSION.SDK_INT >= 21) {
            // The outline covers the view's full rectangle, so the elevation shadow follows its
            // bounds.
            setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                }
            });
            // Elevation of 4dp, converted to pixels by ScreenUtil.
            setElevation(ScreenUtil.dip2px(getContext(), 4f));
        }
    }

    /**
     * Order matters. The title resource is applied first, and the same attribute read as a string
     * is applied after it, so the string form wins when present. Icons come after the text steps,
     * and setLeftImg/setRightImg hide the text on that side, so an icon attribute wins over a text
     * attribute on the same side. The default back step comes last and replaces any left icon.
     */
    private void setBar() {
        if (mTitleText != 0)
            setTitle(mTitleText);
        if(!StringUtils.isNull(mTitleStr))
            setTitle(mTitleStr);
        if (mLeftTitleText != 0)
            setLeftTitle(mLeftTitleText);
        if (mRightTitleText != 0)
            setRightTitle(mRightTitleText);
        if (mRightTitleDrawable != null) {
            myToolBar.setRightTitleDrawable(mRightTitleDrawable);
            if(mRightTitleText==0) setRightTitle("");
        }
        // With a left drawable but no left text, empty text keeps the left text view visible, so
        // the drawable alone shows.
        if (mLeftTitleDrawable != null) {
            myToolBar.setLeftTitleDrawable(mLeftTitleDrawable);
            if(mLeftTitleText==0) setLeftTitle("");
        }
        if (mLeftTitleIcon != 0)
            myToolBar.setLeftImg(mLeftTitleIcon);
        if (mRightTitleIcon != 0)
            myToolBar.setRightImg(mRightTitleIcon);
        if(defaultLeftBack){
            // The back icon is installed only when getTopActivityOrApp returns an Activity.
            if(Utils.getTopActivityOrApp() instanceof Activity)
            setBackIcon((Activity) Utils.getTopActivityOrApp(),null);
        }

    }


    /**
     * With a null listener, the left image is restored as a back button when defaultLeftBack is
     * set. With a listener, all five slots point at onClick. This replaces the back-button handler
     * on the left image, so the listener's onLeftClick must handle going back itself.
     */
    public void setAppToolBarListener(AppToolBarListener appToolBarListener) {
        this.appToolBarListener = appToolBarListener;
        // Returns early when the inner toolbar was not found.
        if (myToolBar == null)
            return;
        if (appToolBarListener == null) {
            if (defaultLeftBack && Utils.getTopActivityOrApp() instanceof Activity)
                setBackIcon((Activity) Utils.getTopActivityOrApp(), null);
            return;
        }
        myToolBar.getRightTextView().setOnClickListener(this);
        myToolBar.getLeftTextView().setOnClickListener(this);
        myToolBar.getMiddleTextView().setOnClickListener(this);
        myToolBar.getLeftIv().setOnClickListener(this);
        myToolBar.getRightIv().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (appToolBarListener == null)
            return;
        // Left text and left image share onLeftClick, and right text and right image share
        // onRightClick; the middle title goes to onMiddClick, and any other id is ignored.
        if (R.id.my_tb_txt_left_title == v.getId() || R.id.my_tb_txt_left_iv == v.getId()) {
            appToolBarListener.onLeftClick(v);
        } else if (R.id.my_tb_txt_main_title == v.getId()) {
            appToolBarListener.onMiddClick(v);
        } else if (R.id.my_tb_txt_right_title == v.getId() || R.id.my_tb_txt_right_iv == v.getId()) {
            appToolBarListener.onRightClick(v);
        }

    }

    public interface AppToolBarListener {
        void onLeftClick(View v);

        void onMiddClick(View v);

        void onRightClick(View v);
    }


    public MyToolBar getMyToolBar() {
        return myToolBar;
    }

    /**
     * Toolbar subclass inflated from the layout; it looks up its child slots in onFinishInflate,
     * so its setters work only after inflation completes.
     */
    public static class MyToolBar extends Toolbar {

        private TextView mTxtLeftTitle, mTxtMiddleTitle, mTxtRightTitle;
        private ImageView mLeftIv, mRightIv;

        public MyToolBar( Context context) {
            this(context, null);
        }

        public MyToolBar( Context context,  @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MyToolBar( Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            mTxtLeftTitle = (TextView) findViewById(R.id.my_tb_txt_left_title);
            mTxtMiddleTitle = (TextView) findViewById(R.id.my_tb_txt_main_title);
            mTxtRightTitle = (TextView) findViewById(R.id.my_tb_txt_right_title);
            mLeftIv = (ImageView) findViewById(R.id.my_tb_txt_left_iv);
            mRightIv = (ImageView) findViewById(R.id.my_tb_txt_right_iv);
        }

        /**
         * Hides the left text and shows the left image, so that side shows the image rather than
         * the text after this call.
         */
        public void setLeftImg(int res) {
            mTxtLeftTitle.setVisibility(GONE);
            mLeftIv.setVisibility(VISIBLE);
            mLeftIv.setImageResource(res);
        }

        public void setRightImg(int res) {
            mTxtRightTitle.setVisibility(GONE);
            mRightIv.setVisibility(VISIBLE);
            mRightIv.setImageResource(res);
        }

        public void setMainTitle(String string) {
            // Sets the built-in Toolbar title to a single space, so the inherited title area shows
            // no visible text while the middle TextView carries the title.
            setTitle(" ");
            mTxtMiddleTitle.setVisibility(VISIBLE);
            mTxtMiddleTitle.setText(string);
        }

        public void setMainTitleColor(int color) {
            mTxtMiddleTitle.setTextColor(color);
        }

        public void setLeftTitleText(String string) {
            mTxtLeftTitle.setVisibility(VISIBLE);
            mTxtLeftTitle.setText(string);
        }

        public void setLeftTitleColor(int color) {
            mTxtLeftTitle.setTextColor(color);
        }

        public void setLeftTitleDrawable(int drawableRes) {
            setLeftTitleDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        }

        public void setLeftTitleDrawable(Drawable drawable) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are first set to
            // its minimum size; the drawable sits at the left of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTxtLeftTitle.setCompoundDrawables(drawable, null, null, null);
            mTxtLeftTitle.setVisibility(VISIBLE);
        }

        public void setRightTitleText(String string) {
            // Null or empty text hides the right text view instead of showing it blank; for
            // example, setRightTitle("") leaves it GONE.
            if (string == null || string.isEmpty()) mTxtRightTitle.setVisibility(GONE);
            else {
                mTxtRightTitle.setVisibility(VISIBLE);
                mTxtRightTitle.setText(string);
            }
        }

        public void setRightTitleColor(int color) {
            mTxtRightTitle.setTextColor(color);
        }

        public void setRightTitleDrawable(int drawableRes) {
            setRightTitleDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        }

        /**
         * Sized as in setLeftTitleDrawable, but placed to the right of the text.
         */
        public void setRightTitleDrawable(Drawable drawable) {
            mTxtRightTitle.setVisibility(VISIBLE);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTxtRightTitle.setCompoundDrawables(null, null, drawable, null);
        }

        public TextView getLeftTextView() {
            return mTxtLeftTitle;
        }

        public TextView getMiddleTextView() {
            return mTxtMiddleTitle;
        }

        public TextView getRightTextView() {
            return mTxtRightTitle;
        }

        public ImageView getLeftIv() {
            return mLeftIv;
        }

        public ImageView getRightIv() {
            return mRightIv;
        }

    }

    /**
     * Both overloads go through setMainTitle; the int form resolves a string resource with the
     * stored context.
     */
    public void setTitle(String str) {
        myToolBar.setMainTitle(str);
    }
    public void setTitle(int str) {
        setTitle(context.getString(str));
    }

    public void setLeftTitle(String str) {
        myToolBar.setLeftTitleText(str);
    }
    public void setLeftTitle(int str) {
        setLeftTitle(context.getString(str));
    }

    public void setLeftTitleDrawable(int drawableRes) {
        myToolBar.setLeftTitleDrawable(drawableRes);
    }

    public void setLeftIcon(int icon) {
        myToolBar.setLeftImg(icon);
    }

    public void setRightTitle(String str) {
        myToolBar.setRightTitleText(str);
    }
    public   void setRightTitle(int str) {
        setRightTitle(context.getString(str));
    }

    public void setRightTitleDrawable(int drawableRes) {
        myToolBar.setRightTitleDrawable(drawableRes);
    }

    public void setRightIcon(int icon) {
        myToolBar.setRightImg(icon);
    }

    /**
     * Shows the back image and binds its click. At click time, a null activity throws
     * IllegalArgumentException. With no fragment, the activity is finished; otherwise the fragment
     * is removed in a new transaction on the activity's framework FragmentManager.
     */
    public void setBackIcon(Activity yourActivity, Fragment yourFragment) {
        myToolBar.setLeftImg(R.mipmap.basic_back_icon);
        myToolBar.getLeftIv().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yourActivity == null) {
                    throw new IllegalArgumentException("context异常");
                }
                if (yourActivity instanceof Activity && yourFragment == null) {
                    yourActivity.finish();
                } else {
                    FragmentManager fragmentManager =
                            yourActivity.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(yourFragment);
                    // commit() schedules the removal to run later on the main thread rather than
                    // at once.
                    transaction.commit();
                }

            }
        });
    }


}
