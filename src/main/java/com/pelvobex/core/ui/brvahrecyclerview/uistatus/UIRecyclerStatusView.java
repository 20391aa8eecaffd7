/*
 * Wraps a load-more RecyclerView inside a SwipeToLoadLayout and implements the list-screen
 * contract that a RecyclerController drives. onFinishInflate builds the refresh layout and list.
 * setAdapterAndLayoutManager then installs the adapter with a MultipleStatusEmptyView as its empty
 * view, and setController wires pull-to-refresh and load-more to the controller's load listener;
 * most methods assume this order. While one kind of load runs the other is switched off, and the
 * request callbacks switch it back on only if the matching flag still allows it. The show methods
 * clear the list data, so the adapter's empty view, set to the needed state, becomes what is seen.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvobex.core.ResourceIds;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.ui.brvahrecyclerview.recyclerview.LoadMoreRecyclerView;
import com.pelvobex.core.ui.brvahrecyclerview.recyclerview.MultipleStatusEmptyView;
import com.pelvobex.core.ui.brvahrecyclerview.recyclerview.RecyclerAdapterWrapper;

import java.util.Collections;
import java.util.List;

/**********************************************************
 ** Function： 刷新列表UI界面
 **********************************************************/
public class UIRecyclerStatusView extends RelativeLayout implements RecyclerStatusContract.RecyclerStatusView {
    /**
     * Null until setAdapterAndLayoutManager runs, which is why the show methods check it first.
     */
    public MultipleStatusEmptyView statusEmptyView;
    private SwipeToLoadLayout swipeToLoadLayout; // 刷新布局
    protected LoadMoreRecyclerView recyclerView; // 列表
    private View.OnClickListener retryClickListener; // 重试
    protected LayoutInflater inflater;

    @Override
    public void onDataLoaded(Object object, PageInfo pageInfo, boolean isRefresh) {
        // Only a List is pushed into the list: a refresh replaces the items, otherwise they are
        // appended. Any other entity still updates the more-pages flag.
        if (object instanceof List) {
            if (isRefresh) {
                recyclerView.setData(object, pageInfo);
            } else {
                recyclerView.appendData(object, pageInfo);
            }
        }
        // A null page counts as no more pages. Example: a page whose isEnd is false keeps
        // load-more going, while isEnd true or no page stops it.
        recyclerView.setHasMore(pageInfo != null && !pageInfo.isEnd());
    }

    @Override
    public void onRequestSuccess(HttpResult httpResult) {
        // Undoes the lock set while a load was running, unless setRefreshEnabled or
        // setLoadMoreEnable turned that feature off.
        if (refreshEnabled) {
            swipeToLoadLayout.setRefreshEnabled(true);
        }
        if (loadMoreEnabled && recyclerView.getRealAdapter() != null) {
            recyclerView.getRealAdapter().setEnableLoadMore(true);
        }
    }

    @Override
    public void onRequestError(int statusCode, HttpResult httpResult, Throwable throwable) {
        if (refreshEnabled) {
            swipeToLoadLayout.setRefreshEnabled(true);
        }
        if (loadMoreEnabled && recyclerView.getRealAdapter() != null) {
            recyclerView.getRealAdapter().setEnableLoadMore(true);
        }
        // A load-more still marked as running is ended as failed, so the adapter leaves its
        // loading state.
        if (recyclerView.getRealAdapter() != null && recyclerView.getRealAdapter().isLoading()) {
            recyclerView.getRealAdapter().loadMoreFail();
        }
    }

    /**
     * Adds no spacing; subclasses supply their own decoration through getItemDecoration.
     */
    private class EmptyItemDecoration extends RecyclerView.ItemDecoration {

        public EmptyItemDecoration(Context context) {

        }

        /**
         * 获取Item配置
         * @param outRect Rect
         * @param view View
         * @param parent RecyclerView
         * @param state State
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new EmptyItemDecoration(getContext());
    }

    /**
     * Wanted states kept apart from the widgets, because refresh and load-more are switched off
     * for a while whenever the other one loads.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        swipeToLoadLayout.setRefreshEnabled(refreshEnabled);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        // Stored even before an adapter exists, and applied later in
        // setAdapterAndLayoutManager.
        loadMoreEnabled = enable;
        if (getLoadMoreRecyclerView() != null && getLoadMoreRecyclerView().getRecyclerAdapterWrapper() != null) {
            getLoadMoreRecyclerView().getRecyclerAdapterWrapper().setLoadMoreEnabled(loadMoreEnabled);
        }
    }

    @Override
    public void showEmpty() {
        // The empty view's state is switched first; clearing the data and notifying the list then
        // leaves that empty view as the visible content.
        if (statusEmptyView != null) {
            statusEmptyView.showEmpty();
        }
        // getData returns an empty immutable list when the list has no data, and clearing that
        // empty list does nothing.
        getData().clear();
        completeLoadMore();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        if (statusEmptyView != null) {
            statusEmptyView.showError(errorMessage);
        }
        getData().clear();
        completeLoadMore();
    }

    @Override
    public void setMultipleStatusViewContent(int status) {
        switch (status) {
            case MultipleStatusView.STATUS_LOADING:
                statusEmptyView.showEmpty();
                break;
            case MultipleStatusView.STATUS_CONTENT:
                statusEmptyView.showLoading();
                break;
            case MultipleStatusView.STATUS_EMPTY:
                statusEmptyView.showDefaultError();
                break;
            case MultipleStatusView.STATUS_ERROR:
                statusEmptyView.showNetworkError();
                break;
            default:
                break;

        }
    }

    @Override
    public PageInfo getPageInfo() {
        // Requires an adapter wrapper, set through setAdapterAndLayoutManager.
        return recyclerView.getRecyclerAdapterWrapper().getPageInfo();
    }


    @Override
    public List getData() {
        List dataList = recyclerView.getData();
        return dataList == null ? Collections.emptyList() : dataList;
    }


    public LoadMoreRecyclerView getLoadMoreRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        swipeToLoadLayout.setRefreshing(isRefresh);
    }

    @Override
    public void completeLoadMore() {
        if (recyclerView != null) {
            recyclerView.notifyDataChanged();
        }
    }

    @Override
    public void resetContent() {
        // Resetting the content means returning to the loading state, with the list data cleared.
        showLoading();
    }

    @Override
    public void showError() {
        if (statusEmptyView != null) {
            statusEmptyView.showNetworkError();
        }
        getData().clear();
        completeLoadMore();
    }

    public UIRecyclerStatusView(Context context) {
        this(context, null);
    }

    public UIRecyclerStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRecyclerStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @LayoutRes
    protected int getLayoutId() {
        return ResourceIds.Layout.refresh_recyclerview_brvah;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());

        // The root is passed only so the inflated layout gets RelativeLayout params; the view is
        // then added by addView.
        View view = inflater.inflate(getLayoutId(), this, false);
        recyclerView = view.findViewById(ResourceIds.Id.swipe_target);
        recyclerView.addItemDecoration(getItemDecoration());
        swipeToLoadLayout = view.findViewById(ResourceIds.Id.swipeToLoadLayout);
        addView(view);
        // Default retry action: a reload through the controller, which does nothing until
        // setController has run. It is handed to each status empty view created later.
        retryClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.reload(true);
                }
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Toggles this view's enabled flag: enabled only while the first visible position
                // is 0, and disabled once the list scrolls past its first item.
                if (rv instanceof LoadMoreRecyclerView) {
                    LoadMoreRecyclerView loadMoreRecyclerView = (LoadMoreRecyclerView) rv;
                    if (loadMoreRecyclerView.getFirstVisiblePosition() == 0) {
                        //设置可刷新
                        UIRecyclerStatusView.this.setEnabled(true);
                    } else {
                        //有控件隐藏，禁止刷新
                        UIRecyclerStatusView.this.setEnabled(false);
                    }
                }
            }
        });
    }


    protected RecyclerController controller;

    /**
     * Convenience form that wraps a plain quick adapter in a RecyclerAdapterWrapper.
     */
    public void setAdapterAndLayoutManager(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        setAdapterAndLayoutManager(new RecyclerAdapterWrapper(adapter), layoutManager);
    }

    public void setAdapterAndLayoutManager(RecyclerAdapterWrapper adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setAdapterAndLayoutManager(adapter, layoutManager);

        // The header stays visible alongside the empty view; the footer does not.
        adapter.getAdapter().setHeaderFooterEmpty(true, false);

        // A new empty view is built on each call and takes the retry listener current at this
        // moment; later setRetryClickListener calls do not reach it.
        statusEmptyView = new MultipleStatusEmptyView(getContext());
        statusEmptyView.setRetryListener(retryClickListener);
        statusEmptyView.showEmpty();

        adapter.getAdapter().setEmptyView(statusEmptyView);
        // Applies any load-more choice made before an adapter existed.
        getLoadMoreRecyclerView().getRecyclerAdapterWrapper().setLoadMoreEnabled(loadMoreEnabled);
    }

    @Override
    public void showLoading() {
        if (statusEmptyView != null) {
            statusEmptyView.showLoading();
        }
        getData().clear();
        completeLoadMore();
    }

    /**
     * 设置视图重试的Listener
     * @param retryClickListener View.OnClickListener
     */
    public void setRetryClickListener(View.OnClickListener retryClickListener) {
        // Only used by empty views created in later setAdapterAndLayoutManager calls.
        this.retryClickListener = retryClickListener;
    }


    @Override
    public void setController(RecyclerController controller) {
        this.controller = controller;
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while refreshing, so a page load is not started during
                // a refresh; the request callbacks turn it back on.
                recyclerView.getRecyclerAdapterWrapper().getAdapter().setEnableLoadMore(false);
                controller.getLoadListener().onRefresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore(PageInfo page) {
                // In the same way, refresh is locked during a page load.
                swipeToLoadLayout.setRefreshEnabled(false);
                controller.getLoadListener().loadMore(page);
            }
        });
    }
}
