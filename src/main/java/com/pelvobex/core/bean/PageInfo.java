package com.pelvobex.core.bean;

import java.util.List;

/**
 * 分页数据 {"content":[..],"pageNum":1,"pageSize":10,"total":25}, 页码从1开始
 */
public class PageInfo<T> {

    public static final int DEFAULT_PAGE_SIZE = 10;

    public List<T> content;
    public int pageNum;
    public int pageSize = DEFAULT_PAGE_SIZE;
    public int total;

    /**
     * 新建的PageInfo(pageNum为0)给出第一页
     */
    public int getNextPage() {
        return pageNum + 1;
    }

    public boolean isEnd() {
        return pageNum * pageSize >= total;
    }
}
