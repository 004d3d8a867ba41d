/*
 * Wraps a RecyclerView in a SwipeRefreshLayout so the list supports pull-down refresh from the
 * layout itself and pull-up loading through a footer row that the inner AdapterWrapper appends
 * after the caller's items. setAdapter must run first: it stores the caller's adapter and
 * RecyclerView, applies the mode flags, installs the wrapper and attaches the scroll listener.
 * When scrolling stops with the footer fully shown, the listener either springs back on the last
 * page or enters loading and calls OnLoadMore. The caller ends either kind of refresh with
 * onRefreshComplete, and touch interception and the notify methods keep the footer's text in step
 * with the list.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

public class BasicSwipeRefreshView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener{
    private RecyclerView mRecyclerView;//recyclerView
    private RecyclerView.Adapter mAdapter;//recyclerView的adapter
    private AdapterWrapper mAdapterWrapper;//包装类
    private RecyclerView.ItemDecoration mItemDecoration;//分割线
    private Context context;
    /**
     * Holds one of PULL_DOWN, PULL_UP, BOTH or DISABLE; enableRefresh turns it into the
     * SwipeRefreshLayout enabled flag plus mIsSwipeToLoadEnabled.
     */
    private int curMode=BOTH;//设置SwipeRefreshLayout的刷新类型 默认上拉下拉刷新
    private boolean mIsSwipeToLoadEnabled;//是否支持上拉加载
    private RecyclerView.LayoutManager mLayoutManager;//布局样式
    /**
     * Set when a load-more starts in the scroll listener and cleared only by onRefreshComplete;
     * while set, the scroll listener and touch interception skip their footer handling.
     */
    private boolean mLoading;//记录状态 避免状态错乱
    /**
     * Starts true, so the footer counts as an item until setAdapter copies mIsSwipeToLoadEnabled
     * into it.
     */
    private boolean mShowLoadItem=true;//记录最底部状态的item是否显示
    /**
     * Decides what pulling past the end does: with it set, the footer shows the last-page text and
     * the list springs back instead of loading.
     */
    private boolean isLastPage=false;
    private boolean showDirvider=false;
    private OnScrollChanagerListener onScrollChanagerListener;//滚动事件监听
    private MyRefreshListener onRefreshListener;//刷新事件监听

    /**
     *   底部状态item不显示任何内容
     */
    private static final int EMPTY = 2;
    /**
     * 底部状态item显示，正常状态item显示
     */
    private static final int NORMAL = 1;
    /**
     * 底部状态item显示，加载状态item显示
     */
    private static final int LOADING = 3;
    /**
     * 底部状态item显示，“已经是最后一页”item显示
     */
    private static final int LASTPAGE = 4;


    /**
     * Modes passed to setMode; a value outside these four leaves the current enabled flags as they
     * are.
     */
    public static final int PULL_DOWN = 1;// 只支持下拉刷新，不支持上拉加载更多

    public static final int PULL_UP = 2;// 只支持上拉加载更多，不支持下拉刷新

    public static final int BOTH = 3;// 既可以上拉加载更多，也可以下拉刷新

    public static final int DISABLE = 4; // 不支持下拉和刷新






    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BasicSwipeRefreshView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   自定义属性
     */
    public BasicSwipeRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Colours the pull-down spinner; registering this as its own listener means onRefresh
        // below forwards the pull gesture to MyRefreshListener.
        setColorSchemeColors(ContextCompat.getColor(context, R.color.basic_colorPrimary));
        setOnRefreshListener(this);/*监听*/
    }

    /**
     * 设置适配器
     *
     * @param adapter adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        if (adapter == null || recyclerView == null) {
            throw new IllegalArgumentException("Adapter或者RecyclerView为null");
        }
        mRecyclerView = recyclerView;
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = adapter;
        // Applies the mode saved by an earlier setMode, so setMode works before or after
        // setAdapter, but the footer only appears or disappears when setAdapter sets its
        // visibility at the end.
        enableRefresh(curMode);
        mLayoutManager = recyclerView.getLayoutManager();
        // Removing first keeps the listener attached only once when setAdapter runs again for the
        // same RecyclerView.
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
        if (mAdapterWrapper == null) {
            mAdapterWrapper = new AdapterWrapper();
        }
        // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested first;
        // any other manager type leaves the wrapper's type as it was.
        if (mLayoutManager instanceof GridLayoutManager) {
            mAdapterWrapper.setAdapterType(AdapterWrapper.ADAPTER_TYPE_GRID);
            mAdapterWrapper.setSpanCount(((GridLayoutManager) mLayoutManager).getSpanCount());
            final GridLayoutManager layoutManager = (GridLayoutManager) mLayoutManager;
            // Gives the last position the full row width so the footer spans the grid; with
            // load-more off, every cell takes one span.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mIsSwipeToLoadEnabled) {
                        //判断是否是底部栏
                        if (position == mLayoutManager.getItemCount() - 1) {
                            return layoutManager.getSpanCount();
                        }
                        return 1;
                    } else {
                        return 1;
                    }
                }
            });
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            mAdapterWrapper.setAdapterType(AdapterWrapper.ADAPTER_TYPE_LINEAR);

            // The divider only applies to linear lists, and only when enabled through
            // showDirivderDecoration before this call; removing before adding avoids stacking
            // copies.
            if (showDirvider){
                if (mItemDecoration==null) {
                    mItemDecoration = new BasicRvItemDecoration(context, LinearLayoutManager.VERTICAL, R.mipmap.basic_line,true);
                }
                recyclerView.removeItemDecoration(mItemDecoration);
                recyclerView.addItemDecoration(mItemDecoration);
            }
        }
        // The RecyclerView sees only the wrapper, whose positions match the caller's adapter for
        // every data row, with any grid padding and the footer after them.
        mRecyclerView.setAdapter(mAdapterWrapper);
        mAdapterWrapper.setLoadItemVisibility(mIsSwipeToLoadEnabled);
    }

    /**
     * 设置是否显示分割线
     */
    public void showDirivderDecoration(boolean isShow){
        // Read only in setAdapter, so it must be set before that call.
        this.showDirvider=isShow;
    }
    /**
     * 设置是否显示分割线
     */
    public void showDirivderDecoration(boolean isShow,RecyclerView.ItemDecoration itemDecoration){
        // A null decoration here makes setAdapter build its default divider.
        this.showDirvider=isShow;
        this.mItemDecoration=itemDecoration;
    }

    /**
     * 设置分割线
     * @param itemDecoration RecyclerView.ItemDecoration
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.mItemDecoration = itemDecoration;
    }

    /**
     * 能否滑动判断
     *
     * @return fale:不能滑动 ture:能够滑动
     */
    private boolean canRefresh() {
        // True while the list can still scroll toward its end, meaning the footer has not yet been
        // reached.
        return mRecyclerView.canScrollVertically(1);
    }

     /**
     * 通知数据改变
     */
    public void notifyDataSetChanged() {
        // Must be called after setAdapter, since both adapters are null before it. The wrapper's
        // notification is the one the RecyclerView acts on; initState then blanks the footer until
        // the next drag shows its text again.
        mAdapter.notifyDataSetChanged();
        mAdapterWrapper.notifyDataSetChanged();
        initState();

    }

    public void notifyItemRemoved(int position) {
        mAdapter.notifyItemRemoved(position);
        mAdapterWrapper.notifyItemRemoved(position);
        initState();
    }
    public void notifyItemInserted(int position) {
        mAdapter.notifyItemInserted(position);
        mAdapterWrapper.notifyItemInserted(position);
        initState();
    }

    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
        mAdapterWrapper.notifyItemChanged(position);
        initState();
    }

    /**
     * Range form: positionStart and itemCount are passed unchanged to both adapters.
     */
    public void notifyItemChanged(int positionStart,int itemCount) {
        mAdapter.notifyItemRangeChanged(positionStart,itemCount);
        mAdapterWrapper.notifyItemRangeChanged(positionStart,itemCount);
        initState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Runs only for modes with load-more and only while a drag moves; the event still
                // goes to the superclass afterwards, so pull-down keeps working.
                if (curMode!=DISABLE&&curMode!=PULL_DOWN) {
                    // While loading, the footer keeps its loading text.
                    if (isLoading() || mRecyclerView == null) {
                        break;
                    }
                    // While the list can still scroll down, the footer shows "load more" or the
                    // last-page text. In both cases the scroll listener stays attached once.
                    if (canRefresh()) {
                        mRecyclerView.removeOnScrollListener(onScrollListener);
                        mRecyclerView.addOnScrollListener(onScrollListener);
                        if (isLastPage)
                            mAdapterWrapper.setLoadItemState(LASTPAGE);
                        else {
                            mAdapterWrapper.setLoadItemState(NORMAL);
                        }

                    } else {
                        mRecyclerView.removeOnScrollListener(onScrollListener);
                        mRecyclerView.addOnScrollListener(onScrollListener);
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置刷新的类型
     * @param mode 关闭刷新、上拉刷新、下拉刷新、上下拉刷新
     */
    public void setMode(int mode){
        this.curMode=mode;
        enableRefresh(curMode);
    }

    /**
     * DISABLE turns off both gestures, BOTH turns on both, PULL_DOWN allows only pull-down and
     * PULL_UP allows only load-more. setEnabled controls the SwipeRefreshLayout pull gesture,
     * while mIsSwipeToLoadEnabled gates the scroll listener and the footer.
     */
    private void enableRefresh(int mode) {
        if (mode == DISABLE) {
            mIsSwipeToLoadEnabled = false;
            setEnabled(false);
        } else if (mode == BOTH) {
            setEnabled(true);
            mIsSwipeToLoadEnabled=true;
        } else if (mode == PULL_DOWN) {
            mIsSwipeToLoadEnabled = false;
            setEnabled(true);
        } else if (mode == PULL_UP) {
            mIsSwipeToLoadEnabled = true;
            setEnabled(false);
        }
    }



    public void setMyRefreshListener(MyRefreshListener listener){
        this.onRefreshListener=listener;
    }

    /**
     * 设置结束刷新
     */
    public void onRefreshComplete() {
        //如果是上拉加载再处理
        setRefreshing(false);
        // setRefreshing(false) ends a pull-down. The block only applies after a load-more: it
        // resets the footer text and scrolls back by the footer's height so it leaves view. The
        // holder exists here because loading only starts once the footer has been shown.
        if (mLoading) {
            mAdapterWrapper.setLoadItemState(NORMAL);
            mLoading = false;
            int height = mAdapterWrapper.mWrapperHolder.itemView.getHeight();
            mRecyclerView.smoothScrollBy(0, -height);
        }
    }

    /**
     * 标记最后一页 并且无法再次上拉加载
     */
    public void setTextInLastPage(){
        isLastPage=true;
    }
    /**
     * Called after every notify method, so the footer shows nothing until the next drag restores
     * its text; does nothing before setAdapter.
     */
    private void initState(){
        if (mAdapterWrapper!=null){
            mAdapterWrapper.setLoadItemState(EMPTY);
        }

    }
    /**
     * 标记最后一页 并且无法再次上拉加载
     */
    public void setTextInLastPage(boolean isLastPage){
        this.isLastPage=isLastPage;
    }

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing();
    }

    /**
     * 判断是否正在加载更多
     *
     * @return true 正在加载, false 不在加载
     */
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void onRefresh() {
        // isLastPage is cleared only when a listener is registered, so after a refresh the next
        // pull-up can load again.
        if (onRefreshListener!=null){
            isLastPage=false;
            onRefreshListener.onRefresh();
        }
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // Every state change is forwarded to the caller first, whatever the mode or loading
            // state.
            if (onScrollChanagerListener!=null){
                onScrollChanagerListener.onScrollStateChanged(rv, newState);
            }


            //当状态为SCROLL_STATE_IDLE（空闲停止状态）的时候，当前已经没有在滚动了，执行上拉加载，如果预设是下拉刷新，不执行上拉加载
            if (mIsSwipeToLoadEnabled && newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading) {
                // Also covers GridLayoutManager, which extends LinearLayoutManager.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                    //获取最后一个完全显示的item的position
                    int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    //如果当前最后一个完全显示的item等于个数等于数量减2，说明正在显示最后的空白条目，需要弹回到正常状态
                    if (lastVisibleItem == mLayoutManager.getItemCount() - 2) {
                        //获取第一个完全显示item的position
                        int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        View lastVisibleView = linearLayoutManager.findViewByPosition(lastVisibleItem);
                        //如果获取不到View，说明数量太多，不需要处理
                        if (lastVisibleView == null) {
                            return;
                        }
                        //获取最后一个item的底部边缘距离上面的距离
                        int itemBottomMargin = lastVisibleView.getBottom();
                        //这里求相对于回弹到正常状态的矫正距离，后面进行移动，目的是为了滚动到加载条目并且后面没有空白条目
                        final int offset = (rv.getBottom() - rv.getPaddingBottom()) - itemBottomMargin;
                        // Example: an inner bottom of 1000 px and a last full item ending at 900
                        // px give an offset of 100, so the list scrolls back 100 px and hides the
                        // partly shown footer. It is skipped when the first item is fully visible,
                        // as in a list that fits on screen.
                        if (offset > 0 && firstVisiblePosition != 0) {
                            //矫正距离大于0，并且初始位置不是0，移动距离
                            rv.smoothScrollBy(0, -offset);
                        }
                    }
                    //当前状态为加载状态显示加载条目和空白条目的时候，这个时候最后一个完全显示的item个数等于数量减1，当前显示的是加载条目
                    else if (lastVisibleItem == mLayoutManager.getItemCount() - 1) {
                        //获取加载条目的高度，上拉刷新的距离
                        int itemHeight = mAdapterWrapper.mWrapperHolder.itemView.getHeight();
                        // Here the footer itself is the last fully visible item.
                        if (isLastPage) {
                            //如果是最后一页，回到正常位置
                            rv.smoothScrollBy(0, -itemHeight);
                        } else {
                            //不是最后一页，变为加载中状态，移动加载
                            mLoading = true;
                            // mLoading is set before the callback, so later idle events skip this
                            // branch until onRefreshComplete clears it.
                            mAdapterWrapper.setLoadItemState(LOADING);
                            rv.smoothScrollBy(0, itemHeight);
                            if (onRefreshListener!=null){
                                onRefreshListener.OnLoadMore();
                            }

                        }
                    }
                }
            }
        }
    };

    /**
     * 自定义的包装类的RecyclerView适配器
     */
    public class AdapterWrapper extends RecyclerView.Adapter {
        /**
         * 底部加载条目item的类型
         */
        private static final int ITEM_TYPE_LOAD = Integer.MAX_VALUE / 2;
        /**
         * 线性布局方式
         */
        private static final int ADAPTER_TYPE_LINEAR = 1;//表示获取线性布局
        /**
         * 网格布局方式
         */
        private static final int ADAPTER_TYPE_GRID = 2;//表示获取网格布局
        /**
         * 保存wrapper的引用，用于控制其中文字和进度条的变化
         */
        private WrapperHolder mWrapperHolder;
        /**
         * 布局方式，默认为线性布局
         */
        private int mAdapterType = ADAPTER_TYPE_LINEAR;
        /**
         * 网格布局的行数
         */
        private int mSpanCount;

        /**
         * 设置布局方式
         *
         * @param adapterType 线性布局和网格布局（ADAPTER_TYPE_LINEAR,ADAPTER_TYPE_GRID）
         */
        void setAdapterType(int adapterType) {
            if (mAdapterType != adapterType) {
                mAdapterType = adapterType;
            }
        }

        /**
         * 设置行数
         *
         * @param spanCount 当前网格布局的行数
         */
        public void setSpanCount(int spanCount) {
            if (spanCount != mSpanCount) {
                mSpanCount = spanCount;
            }
        }

        /**
         * 创建View
         *
         * @param parent   父View
         * @param viewType viewType
         * @return 创建的view的ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A single footer holder is created once and returned for every request of the footer
            // type, so setLoadItemState and onRefreshComplete reach it through mWrapperHolder; it
            // starts blank. The caller's adapter must not use the footer's view type value.
            if (viewType == ITEM_TYPE_LOAD) {
                if (mWrapperHolder == null) {
                    // 初始化加载FootView布局
                    View view = LayoutInflater.from(context).inflate(R.layout.basic_swiperefresh_footview, parent, false);
                    mWrapperHolder = new WrapperHolder(view);
                    setLoadItemState(EMPTY);


                }
                return mWrapperHolder;
            } else {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        /**
         * 绑定View
         *
         * @param holder   holder
         * @param position position
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions are checked in order: the footer, then the caller's data, then grid
            // padding cells. A recycled holder may have been hidden as padding earlier, so data
            // rows are made visible again before binding.
            if (mShowLoadItem && position == getItemCount() - 1) {
                //底部加载条目无需绑定数据
            } else if (position < mAdapter.getItemCount()) {
                //这里需要动态处理，当底部item不显示或者数据减少刷新Item时候的问题
                holder.itemView.setVisibility(View.VISIBLE);
                mAdapter.onBindViewHolder(holder, position);
            } else {
                //如果位置大于数据数量并且底部item不显示的时候将其隐藏
                //解决添加Adapter的数据源数量变少的时候不刷新数据出现的bug
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            if (mAdapterType == ADAPTER_TYPE_LINEAR) {
                return mShowLoadItem ? mAdapter.getItemCount() + 1 : mAdapter.getItemCount();
            } else {
                if (!mShowLoadItem) {
                    return mAdapter.getItemCount();
                } else {
                    // Pads the grid so the footer begins on a new row. Example: 7 items with 3
                    // spans leave a remainder of 1, giving 7 + 1 + 2 = 10, where positions 7 and 8
                    // are hidden padding and 9 is the footer. With 6 items the count is 7.
                    int surplusItemCount = mAdapter.getItemCount() % mSpanCount;
                    if (surplusItemCount == 0) {
                        return mAdapter.getItemCount() + 1;
                    } else {
                        return mAdapter.getItemCount() + 1 + (mSpanCount - surplusItemCount);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            /*当前位置的位置等于条目数量-1，这里是因为position从0开始*/
            if (mShowLoadItem && position == getItemCount() - 1) {
                // Only the last position gets the footer type, and only while the footer is shown;
                // grid padding positions ask the caller's adapter for their type.
                return ITEM_TYPE_LOAD;
            } else {
                return mAdapter.getItemViewType(position);
            }
        }

        /**
         * 设置加载条目是否可见
         *
         * @param visibility true 可见 false 不可见
         */
        public void setLoadItemVisibility(boolean visibility) {
            // A full rebind happens only when the value actually changes.
            if (mShowLoadItem != visibility) {
                mShowLoadItem = visibility;
                notifyDataSetChanged();
            }
        }

        /**
         * 单独处理加载条目的状态
         *
         * @param state
         */
        public void setLoadItemState(int state) {
            // Before the footer holder exists there is nothing to update, so the state is dropped;
            // onCreateViewHolder starts it at EMPTY.
            if (mWrapperHolder == null) {
                return;
            }
            switch (state) {
                case NORMAL:
                    mWrapperHolder.setLoadText(R.string.basic_swipe_refresh_load_more);
                    mWrapperHolder.setLoadPbVisibility(false);
                    break;
                case LOADING:
                    mWrapperHolder.setLoadText(R.string.basic_swipe_refresh_loading);
                    mWrapperHolder.setLoadPbVisibility(true);
                    break;
                case LASTPAGE:
                    mWrapperHolder.setLoadText(R.string.basic_swipe_refresh_last);
                    mWrapperHolder.setLoadPbVisibility(false);
                    break;
                case EMPTY:
                    mWrapperHolder.setEmpty();
                    break;
                default:
                    break;
            }
        }

        /**
         * 包装的ViewHolder
         */
        class WrapperHolder extends RecyclerView.ViewHolder {
            /*包含的文字控件*/
            TextView mLoadTv;
            /*包含的进度条*/
            ProgressBar load_more_pb ;

            /**
             * The footer layout must contain both load_more_tv and load_more_pb.
             */
            WrapperHolder(View view) {
                super(view);
                mLoadTv = (TextView) view.findViewById(R.id.load_more_tv);
                load_more_pb = (ProgressBar) view.findViewById(R.id.load_more_pb);

            }

            void setLoadText(int resId) {
                mLoadTv.setVisibility(VISIBLE);
                mLoadTv.setText(resId);
            }

            void setLoadPbVisibility(boolean isShow) {
                load_more_pb.setVisibility(isShow ? VISIBLE : GONE);
            }

            /**
             * Hides the text and the spinner but leaves the footer row in the list.
             */
            void setEmpty() {
                mLoadTv.setVisibility(GONE);
                load_more_pb.setVisibility(GONE);
            }
        }


    }


    /**
     * Receives every scroll state change from the RecyclerView, in any mode.
     */
    public interface OnScrollChanagerListener {
        public void onScrollStateChanged(RecyclerView recyclerView,int newState);
    }

    public void setOnScrollChanagerListener(OnScrollChanagerListener onScrollChanagerListener) {
        this.onScrollChanagerListener = onScrollChanagerListener;
    }

    /**
     * onRefresh follows a pull-down gesture, and OnLoadMore follows the footer entering its
     * loading state; either way the caller ends it with onRefreshComplete.
     */
    public interface MyRefreshListener{
        void  onRefresh();
        void OnLoadMore();
    }
}
