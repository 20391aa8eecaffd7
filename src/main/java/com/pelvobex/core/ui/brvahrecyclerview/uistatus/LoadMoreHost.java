package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import com.pelvobex.core.bean.PageInfo;

import java.util.List;

/**
 * 可加载更多的列表
 */
public interface LoadMoreHost {

    void loadMoreFailed();

    List getData();

    int getRealCount();

    void resetLoadMore();

    void setData(Object data, PageInfo pageInfo);

    void setHasMore(boolean hasMore);

    void appendData(Object data, PageInfo pageInfo);
}
