/*
 * A vertical compound view that pairs a TabLayout with a MainViewPager of fragments and gives each
 * tab a custom view with a title, an indicator and a count text. Setters for titles, fragments,
 * colors, indicator, FragmentManager and adapter only store values. initTabLayoutView reads those
 * values once to pick the adapter and build the tabs, so the setters must come first. Afterwards
 * the count and tip methods update single tabs by index.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * 主页TabLayout
 */

public class TabLayoutView extends LinearLayout {
    private static final String TAG=TabLayoutView.class.getSimpleName();
    private TabLayout mTablayout;
    private MainViewPager mViewPager;
    private MainTabAdapter mMainTabAdapter;
    private BasicTabStateAdapter mTabStateAdapter;
    private StateListDrawable indicatorDrawableStates;
    private ColorStateList colorStateList;
    private boolean isShowIndicator=true;
    /**
     * 0 means unset, so the count text keeps its layout color.
     */
    private int countColor=0;
    private boolean isFragmentStateAdapter;
    private String[] tabTitles;
    private List<Fragment> tabViews;
    private FragmentPagerAdapter pageAdapter;
    private AppCompatActivity context;
    /**
     * Holds a resource id applied with setBackgroundResource, not a color value; 0 means unset.
     */
    private int indicatorColor;
    private FragmentManager fm;

    public TabLayoutView(@NonNull Context context) {
        this(context,null);
    }

    public TabLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TabLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException unless the context is an AppCompatActivity; the
        // activity supplies the default support FragmentManager and resolves resources.
        this.context= (AppCompatActivity) context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.basic_tablayout_view,this,true);
        mTablayout = (TabLayout)findViewById(R.id.basic_tabLayout_tl);
        mViewPager= (MainViewPager)findViewById(R.id.basic_tabLayout_mvp);
    }
    /**
     * 如果获取FragmentManager与内置的不一样，请先调用此方法
     * @param fm
     */
    public void setFragmentManager(FragmentManager fm){
        this.fm=fm;
    }
    /**
     * 如果调用了setPageAdapter()方法，此方法无效
     */
    public void setFragmentStateAdapter(){
        isFragmentStateAdapter=true;
    }
    /**
     * setTabView must have been called, or the check throws. The TabLayout is linked before the
     * adapter is set so that it builds one tab per page, and only then does the loop give each tab
     * its custom layout. The built-in indicator gets height 0 because the custom indicator
     * TextView replaces it.
     */
    public void initTabLayoutView(){
        hasSetTabView(tabTitles,tabViews);
        ViewCompat.setElevation(mTablayout,10);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.setSelectedTabIndicatorHeight(0);
        // Falls back to the activity's manager only when setFragmentManager was not called first.
        if (fm == null) {
            fm = context.getSupportFragmentManager();
        }
        // A pageAdapter from setPageAdapter wins, then the state adapter if
        // setFragmentStateAdapter was called, otherwise MainTabAdapter.
        if (pageAdapter!=null) {
            mViewPager.setAdapter(pageAdapter);
        } else if (isFragmentStateAdapter) {
            mTabStateAdapter = new BasicTabStateAdapter(fm, context, tabViews);
            mViewPager.setAdapter(mTabStateAdapter);
        } else {
            mMainTabAdapter = new MainTabAdapter(fm, context, tabViews);
            mViewPager.setAdapter(mMainTabAdapter);
        }
        mViewPager.setCurrentItem(0,true);
        // tabTitles has the same length as tabViews, as hasSetTabView checked; a tab that getTabAt
        // cannot return is skipped by the null check.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab itemTab = mTablayout.getTabAt(i);
            if(itemTab!=null) {
                itemTab.setCustomView(R.layout.basic_tablayout_tab_item);
                TextView tipText=(TextView)itemTab.getCustomView().findViewById(R.id.basic_tab_item_tv);
                TextView indicatorTextView = (TextView)itemTab.getCustomView().findViewById(R.id.basic_tab_indicator_tv);
                tipText.setText(tabTitles[i]);
                if (colorStateList!=null) {
                    tipText.setTextColor(colorStateList);
                }
                if (indicatorDrawableStates!=null) {
                    // Each tab gets its own drawable from the shared constant state, since one
                    // Drawable instance cannot back several views; a drawable set this way
                    // overrides indicatorColor.
                    indicatorTextView.setBackground(indicatorDrawableStates.getConstantState().newDrawable().mutate());
                }else if(indicatorColor!=0){
                    indicatorTextView.setBackgroundResource(indicatorColor);
                }
                // With showIndicator(false), the indicator is GONE and takes no space.
                if(!isShowIndicator)indicatorTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * 在最新的消息数列表回调中调用
     * @param index
     * @param num
     */
    public void setCountNum(int index,int num){
        // The number is passed to the basic_tabLayout_num string resource as a string argument;
        // for example, num 5 is passed as "5".
        setNumTxt(index,context.getString(R.string.basic_tabLayout_num,""+num));
    }
    /**
     * 在最新的消息数列表回调中调用
     * @param countList
     */
    public void setCountNums(List<Integer> countList){
        // Element i goes to tab i; elements past the tab count find no text view and only log an
        // error.
        for(int i=0;i<countList.size();i++){
            setCountNum(i,countList.get(i).intValue());
        }
    }

    /**
     * 在最新的消息数列表回调中调用
     * @param index
     * @param num
     */
    public void setCountNum(int index,String num){
        setNumTxt(index,num);

    }

    /**
     * 设置数量字体颜色
     * @param color
     */
    public void setCountColor(@ColorRes int color){
        countColor=color;
    }

    /**
     * A bad index or a call before init yields null and just logs; otherwise the count view is
     * made visible, and countColor, if set, is resolved as a color resource on each call.
     */
    private void setNumTxt(int index,String num){
        TextView numText=getItemText(index, R.id.basic_tab_num_tv);
        if(numText==null) {
            AppLog.e(TAG,"请先调用initTabLayoutView()再调用setCountNum()");
            return;
        }
        numText.setVisibility(VISIBLE);
        numText.setText(num);
        if(countColor!=0){
            numText.setTextColor(ContextCompat.getColor(context,countColor));
        }

    }

    /**
     * 取消或显示红点提示
     * @param index
     * @param num 0代表取消提示
     */
    public void setTipsNum(int index,int num){
        if(mTablayout==null) {
            AppLog.e(TAG,"请先调用initTabLayoutView()再调用setTipsNum()");
            return;
        }
        // Each call attaches a new BasicBadgeView to the tab's custom view with count num; per the
        // doc above, num 0 clears the tip.
        TabLayout.Tab myTab=mTablayout.getTabAt(index);
        if(myTab!=null){
            BasicBadgeView badgeView=new BasicBadgeView(context);
            badgeView.setTargetView(myTab.getCustomView());
            badgeView.setBadgeCount(num);
            badgeView.setBadgeMargin(0,10,0,0);
        }
    }
    /**
     * Returns null unless the index is below the tab count.
     */
    private TextView getItemText(int index,int id){
        TextView itemText=null;
        if(mTablayout!=null&&mTablayout.getTabCount()>index) {
            TabLayout.Tab myTab=mTablayout.getTabAt(index);
            if(myTab!=null) itemText= (TextView) myTab.getCustomView().findViewById(id);
        }
        return itemText;
    }
    public void showIndicator(boolean isShow){
       isShowIndicator=isShow;
    }

    /**
     * 设置Tab标题颜色
     * @param unSelectedColor 未点击的颜色
     * @param selectedColor 已点击的颜色
     */
    public void setTabTextColors(int unSelectedColor,int selectedColor){
        // A ColorStateList uses the first entry that matches: the negated state_selected entry
        // covers unselected tabs and the second entry covers selected ones. The list only reaches
        // the tabs in initTabLayoutView.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{ android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                ContextCompat.getColor(context,unSelectedColor),
                ContextCompat.getColor(context,selectedColor)
        };
        colorStateList = new ColorStateList(states, colors);

    }

    /**
     * 设置指示器颜色
     * 若已通过setIndicatorDrawable()设置图片，则此颜色不生效
     * @param color
     */
    public void setIndicatorColor(@ColorRes int color){
        this.indicatorColor=color;

    }
    /**
     * 设置指示器图片
     * @param id
     */
    public void setIndicatorDrawable(@DrawableRes int id){
        setIndicatorStates(id,id);
    }
    public void setIndicatorDrawable(@DrawableRes int unSelectedRes,int selectedRes){
        setIndicatorStates(unSelectedRes,selectedRes);
    }
    private void setIndicatorStates(@DrawableRes int unSelectedRes,int selectedRes){
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{ android.R.attr.state_selected}
        };
        // Like the text colors, this drawable is only copied onto the tabs in initTabLayoutView,
        // so set it beforehand.
        indicatorDrawableStates = new StateListDrawable();
        indicatorDrawableStates.addState(states[0], ContextCompat.getDrawable(context,unSelectedRes));
        indicatorDrawableStates.addState(states[1], ContextCompat.getDrawable(context,selectedRes));
    }
    public void setCurrentItem(int index){
        if(mTablayout!=null&&mViewPager!=null) {
            // The custom view is marked selected at once so that its state_selected colors switch,
            // then the pager scrolls smoothly to that page.
            mTablayout.getTabAt(index).getCustomView().setSelected(true);
            mViewPager.setCurrentItem(index,true);
        }
    }
    /**
     * 设置主页TabLayout颜色
     */
    public void setTabBackgroud(@ColorRes int color){
        mTablayout.setBackgroundColor(ContextCompat.getColor(context,color));
    }
    public void setMode(int mode){
        if(mTablayout!=null) {
            // mode is a TabLayout constant such as TabLayout.MODE_FIXED or
            // TabLayout.MODE_SCROLLABLE.
            mTablayout.setTabMode(mode);
        }
    }

    /**
     * 是否可以滑动
     * @param isNoScroll
     */
    public void setNoScroll(boolean isNoScroll){
        if(mViewPager!=null) {
            mViewPager.setNoScroll(isNoScroll);
        }
    }
    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener){
        if(mTablayout!=null) {
            // Listeners are added, not replaced, so each call registers one more.
            mTablayout.addOnTabSelectedListener(listener);
        }
    }


    /**
     * 设置Tab标题与内容，调用initTabLayoutView()前必须设置
     * @param tabTitles tabLayout标题text
     * @param tabView ViewPager中显示的内容
     */
    public void setTabView(String[] tabTitles, List<Fragment> tabView) {
        // Validating before storing makes bad data fail here instead of later in
        // initTabLayoutView.
        hasSetTabView(tabTitles,tabView);
        this.tabTitles = tabTitles;
        tabViews = tabView;
    }

    private void hasSetTabView(String[] tabTitles, List<Fragment> tabView) {
        // Null and empty inputs both throw NullPointerException; for example, 3 titles with 2
        // fragments pass this check and then throw IllegalArgumentException below.
        if(tabTitles==null||tabView==null||tabTitles.length==0||tabView.size()==0){
            throw new NullPointerException("请设置tabTitles、tabViews数据");
        }
        if(tabTitles.length!=tabView.size()){
            throw new IllegalArgumentException("请保证tabTitles与tabView的数量一致");

        }
    }

    /**
     * 设置后将使用此Adapter代替内置的Adapter
     * @param fragmentPagerAdapter
     */
    public void setPageAdapter(FragmentPagerAdapter fragmentPagerAdapter){
        // Takes precedence over setFragmentStateAdapter and the built-in adapters when
        // initTabLayoutView runs.
        this.pageAdapter=fragmentPagerAdapter;
    }
}
