package com.pelvobex.core.ui.loadmore.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pelvobex.core.R;

/**
 * 列表底部的加载更多视图: 加载中, 加载失败(点击重试), 没有更多
 */
public class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.default_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
