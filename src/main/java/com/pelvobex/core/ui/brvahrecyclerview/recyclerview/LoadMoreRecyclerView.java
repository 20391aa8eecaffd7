/*
 * Hosts a BaseQuickAdapter in a RecyclerView and turns the adapter's load-more callback into
 * OnLoadMoreListener calls that carry the wrapper's current PageInfo. setAdapterAndLayoutManager
 * must run before the data, footer and load-more methods, because they all reach the adapter
 * through adapterWrapper. The plain setAdapter and setLayoutManager only log. Callers feed pages
 * in with setData and appendData. They report the result with setHasMore or loadMoreFailed, which
 * move the adapter's load-more footer between its loading, end and failed states.
 */
package com.pelvobex.core.ui.brvahrecyclerview.recyclerview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.LoadMoreHost;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.OnLoadMoreListener;
import com.pelvobex.core.ui.loadmore.view.DefaultLoadMoreView;

import java.util.List;

/**
 * Description: 添加了 LoadMoreView 的 RecyclerView ，注意，只支持 Adapter 是 BaseQuickAdapter 类型
 */
public class LoadMoreRecyclerView extends RecyclerView implements LoadMoreHost {
    private static final String TAG = "LoadMoreRecyclerView";
    
    private boolean loadingMore = false;
    private boolean loadMoreEnabled = true;
    /**
     * This flag is read only inside setAdapterAndLayoutManager, so changing it later does not
     * affect a footer that is already installed.
     */
    private boolean defaultLoadMoreView = true;
    private OnLoadMoreListener loadMoreListener;                //事件回调
    private LoadMoreView loadMoreView;                          //当前使用的LoadMoreView
    private RecyclerAdapterWrapper adapterWrapper;              //对adapter数据的封装

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView();
    }

    /**
     * 是否使用默认的 LoadMoreView，默认是使用的
     */
    public void setDefaultLoadMoreView(boolean defaultLoadMoreView) {
        this.defaultLoadMoreView = defaultLoadMoreView;
    }

    //在加载失败的时候可以通过这个方法设置加载失败,只在正在加载下一页时生效
    @Override
    public void loadMoreFailed() {
        // A failure reported while no page request is in flight leaves the footer as it is.
        if (adapterWrapper.getAdapter().isLoading()) {
            adapterWrapper.getAdapter().loadMoreFail();
        }
    }

    public void notifyDataChanged() {
        adapterWrapper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public List getData() {
        return adapterWrapper.getAdapter().getData();
    }

    /**
     * Returns 0 when there is no layout manager or it is neither linear (grid included) nor
     * staggered. The linear manager itself can return -1 when no item is visible.
     */
    public int getFirstVisiblePosition() {
        int firstVisibleItemPosition = 0;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            // One entry is filled per span. The code takes span 0's entry, which need not be the
            // smallest across all spans.
            int[] into = staggeredGridLayoutManager.findFirstVisibleItemPositions(
                    new int[staggeredGridLayoutManager.getSpanCount()]);
            //取第一列的第一个可见位置
            if (into != null && into.length > 0) {
                firstVisibleItemPosition = into[0];
            }
        }
        return firstVisibleItemPosition;
    }

    public BaseQuickAdapter getRealAdapter() {
        // This tolerates a missing wrapper and returns null before setAdapterAndLayoutManager has
        // run. The other adapter accessors here do not check.
        if (adapterWrapper != null) {
            return adapterWrapper.getAdapter();
        } else {
            return null;
        }
    }

    @Override
    public int getRealCount() {
        // Reports the adapter's own item count rather than the size of getData().
        return adapterWrapper.getAdapter().getItemCount();
    }

    public RecyclerAdapterWrapper getRecyclerAdapterWrapper() {
        return adapterWrapper;
    }

    private void initRecyclerView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // With splitting off, the touches of one multi-touch gesture are not sent to two
            // different rows at the same time.
            setMotionEventSplittingEnabled(false);
        }
        ((DefaultItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void notifyLoadMore() {
        // This is reached only from the adapter's load-more callback while loadMoreEnabled is
        // true. With no listener set, the request is dropped.
        if (this.loadMoreListener != null) {
            loadMoreListener.loadMore(adapterWrapper.getPageInfo());
        }
    }


    @Override
    public void resetLoadMore() {
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The given adapter is ignored and only a message is logged.
        Log.e("TAG", "please use setAdapterAndLayoutManager() method");
    }

    public void setAdapterAndLayoutManager(RecyclerAdapterWrapper adapterWrapper, LayoutManager layout) {
        this.adapterWrapper = adapterWrapper;

        // These call super directly because this class's own setLayoutManager and setAdapter
        // overrides only log.
        super.setLayoutManager(layout);
        super.setAdapter(adapterWrapper.getAdapter());

        //使用默认的LoadMoreView
        if (this.defaultLoadMoreView) {
            // This replaces any footer view chosen earlier, unless setLoadMoreFooterView has
            // already turned the default off.
            this.loadMoreView = new DefaultLoadMoreView();
        }

        // loadMoreView is null only when the default was turned off and no footer view was given.
        // The adapter then keeps its own load-more view.
        if (this.loadMoreView != null) {
            adapterWrapper.getAdapter().setLoadMoreView(this.loadMoreView);
        }
        // The callback checks loadMoreEnabled on every trigger, so setHasMore(false) stops further
        // listener calls without removing the callback.
        adapterWrapper.getAdapter().setOnLoadMoreListener(() -> {
            if (loadMoreEnabled) {
                notifyLoadMore();
            }
        }, this);
    }

    @Override
    public void setData(Object data, PageInfo pageInfo) {
        // data must be a List, or the cast throws ClassCastException.
        adapterWrapper.setData((List) data, pageInfo);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        Log.e("TAG", "please use setAdapterAndLayoutManager() method");
    }

    public void setLoadMoreFooterView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        // The adapter must already be set. Turning the default off means a later
        // setAdapterAndLayoutManager call reinstalls this view instead of a new default one.
        adapterWrapper.getAdapter().setLoadMoreView(this.loadMoreView);
        setDefaultLoadMoreView(false);
    }

    //设置加载更多的监听器
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public void setHasMore(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // false ends load-more with loadMoreEnd(true). true calls loadMoreComplete, which finishes
        // the current page so the footer can trigger the next one.
        if (!loadMoreEnabled) {
            //当加载完毕后，结束加载更多
            adapterWrapper.getAdapter().loadMoreEnd(true);
        } else {
            adapterWrapper.getAdapter().loadMoreComplete();
        }
    }

    public void replaceFooterView(View view) {
        // With no footer present this does nothing, so it only swaps an existing footer and never
        // adds the first one.
        if (adapterWrapper.getAdapter().getFooterLayoutCount() > 0) {
            adapterWrapper.getAdapter().removeAllFooterView();
            adapterWrapper.getAdapter().addFooterView(view);
        }
    }

    @Override
    public void appendData(Object data, PageInfo pageInfo) {
        adapterWrapper.appendData((List) data, pageInfo);
    }
}
