package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.callback.ResultCallback;


/**********************************************************
 ** Function： 刷新列表的控制器: 首次加载, 下拉刷新, 加载更多, 重试
 **********************************************************/
public class RecyclerController<T> implements ResultCallback<HttpResult<T>> {

    private final RecyclerStatusContract.RecyclerStatusView view;
    private final LoadCallback callback;
    private final LoadListener loadListener = new LoadListener();
    private boolean refresh;

    public RecyclerController(RecyclerStatusContract.RecyclerStatusView view, LoadCallback callback) {
        this.view = view;
        this.callback = callback;
        view.setController(this);
    }

    /**
     * @param refresh true: 清空列表显示加载中, 从第一页加载; false: 加载下一页
     */
    public void loadData(boolean refresh) {
        if (refresh) {
            view.resetContent();
        }
        requestPage(refresh, refresh ? null : view.getPageInfo());
    }

    public void reload(boolean refresh) {
        loadData(refresh);
    }

    public LoadListener getLoadListener() {
        return loadListener;
    }

    private void requestPage(boolean refresh, PageInfo page) {
        this.refresh = refresh;
        callback.loadPage(page == null ? new PageInfo() : page, refresh);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(HttpResult<T> result) {
        onRequestSuccess(result);
    }

    public void onRequestSuccess(HttpResult<T> result) {
        view.onRequestSuccess(result);
        view.setRefresh(false);
        if (result.data instanceof PageInfo) {
            PageInfo page = (PageInfo) result.data;
            view.onDataLoaded(page.content, page, refresh);
        } else {
            view.onDataLoaded(result.data, null, refresh);
        }
        if (refresh && view.getData().isEmpty()) {
            // 空数据: 显示空页面
            view.showEmpty();
        }
        callback.onComplete();
    }

    @Override
    public void onError(int code, HttpResult<T> result, Throwable error) {
        view.onRequestError(code, result, error);
        view.setRefresh(false);
        if (refresh) {
            if (result == null) {
                view.showError();
            } else {
                view.showErrorMessage(result.message);
            }
        }
        callback.onComplete();
    }

    /**
     * 刷新和加载更多的入口
     */
    public class LoadListener {

        public void onRefresh() {
            requestPage(true, null);
        }

        public void loadMore(PageInfo page) {
            requestPage(false, page);
        }
    }

    public static abstract class LoadCallback {

        /**
         * 请求一页数据, 结果交给控制器
         * @param page   当前页信息, 请求 page.getNextPage()
         * @param isInit 是否从第一页开始
         */
        public abstract void loadPage(PageInfo page, boolean isInit);

        /**
         * 一次请求结束
         */
        protected void onComplete() {
        }
    }
}
