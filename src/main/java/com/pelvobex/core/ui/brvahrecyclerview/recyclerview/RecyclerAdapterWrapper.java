/*
 * Wraps a BaseQuickAdapter so list changes go through one place that also records the latest
 * PageInfo and can notify subclasses through onDataChanged. setData replaces the list. appendData
 * and addItem add into the list that adapter.getData() returns and pass it to replaceData.
 * updateItem and removeItem find their target with equals.
 */
package com.pelvobex.core.ui.brvahrecyclerview.recyclerview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvobex.core.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *  该类为 RecyclerView 的Adapter提供包装类
 */
public class RecyclerAdapterWrapper {
    protected PageInfo pageInfo;
    private BaseQuickAdapter adapter;
    private boolean loadMoreEnabled=true;

    public RecyclerAdapterWrapper(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    //获取对应的adapter
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void setData(List data, PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        // onDataChanged runs before the adapter gets the new list, so a subclass sees the new data
        // while the adapter still shows the old.
        onDataChanged(data);

        //有页码信息且允许加载更多时用setNewData，否则用replaceData
        if (pageInfo != null && loadMoreEnabled) {
            adapter.setNewData(data);
        } else {
            adapter.replaceData(data);
        }
    }

    //设置是否允许加载更多
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled=loadMoreEnabled;
        adapter.setEnableLoadMore(loadMoreEnabled);
    }

    public void appendData(List data, PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        // The new items go into the list that adapter.getData() returns, and that list is then
        // passed back to replaceData. A null data argument makes addAll throw
        // NullPointerException.
        List rawData = adapter.getData() == null ? new ArrayList() : adapter.getData();
        rawData.addAll(data);
        onDataChanged(rawData);
        adapter.replaceData(rawData);
    }

    /**
     * 更新 item
     */
    public void updateItem(Object item) {
        // The scan runs from the end, so when several items are equal only the last one is
        // replaced by the given instance. With no match nothing changes.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (adapter.getData().get(i).equals(item)) {
                adapter.setData(i, item);
                break;
            }
        }
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }


    /**
     * 在最后增加 item
     */
    public void addItem(Object data, PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        List rawData = null == adapter.getData() ? new ArrayList() : adapter.getData();
        rawData.add(data);
        onDataChanged(rawData);
        adapter.replaceData(rawData);
    }

    public void insertItem(Object data, int position) {
        // Unlike addItem, this neither updates pageInfo nor calls onDataChanged.
        if (adapter.getData() == null) {
            List rawData = new ArrayList();
            // On a new empty list only position 0 is valid. Any other position throws
            // IndexOutOfBoundsException.
            rawData.add(position, data);
            adapter.replaceData(rawData);
        } else {
            adapter.addData(position, data);
        }
    }

    /**
     * 删除 item
     */
    public void removeItem(Object item) {
        // The scan runs from the end, so only the last equal item is removed. With no match the
        // list stays unchanged.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (adapter.getData().get(i).equals(item)) {
                adapter.remove(i);
                break;
            }
        }
    }

    /**
     * 数据变化时的回调，子类可重写
     */
    protected void onDataChanged(List data) {

    }

}
