package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import com.pelvobex.core.bean.PageInfo;

/**********************************************************
 ** Function： 加载更多Listener
 **********************************************************/
public interface OnLoadMoreListener {
    /**
     * 加载数据
     * @param page PageInfo
     */
    void loadMore(PageInfo page);
}
