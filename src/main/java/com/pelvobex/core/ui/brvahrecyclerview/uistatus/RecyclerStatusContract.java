package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.bean.PageInfo;

import java.util.List;

/**********************************************************
 ** Function： 刷新列表UI协议
 **********************************************************/
public class RecyclerStatusContract {
    /**
     * View side of a paged list screen, driven by a RecyclerController. UIRecyclerStatusView
     * implements it.
     */
    public interface RecyclerStatusView {
        void showEmpty(); // 显示空页面

        void showErrorMessage(String errorMessage); // 显示错误提示信息

        void completeLoadMore(); // 结束加载更多

        /**
         * Takes MultipleStatusView status codes. Other values are ignored.
         */
        void setMultipleStatusViewContent(int type); // 设置UI内容

        void resetContent(); // 重置内容

        void showError(); // 显示错误

        void showLoading(); // 显示加载中

        void setRefresh(boolean isRefresh); // 恢复刷新状态

        void setRefreshEnabled(boolean isEnable); // 设置刷新可用

        void setLoadMoreEnable(boolean isEnable); // 设置加载更多可用

        /**
         * Never null in UIRecyclerStatusView.
         */
        List getData(); //获取到所有数据

        PageInfo getPageInfo(); // 获取当前页面信息

        /**
         * The implementation installs the refresh and load-more listeners here, so they call this
         * controller.
         */
        void setController(RecyclerController controller);   // 设置控制器

        /**
         * 网络数据加载成功
         * @param httpResult HttpResult
         */
        void onRequestSuccess(HttpResult httpResult);

        /**
         * 网络数据加载失败
         * @param statusCode int
         * @param value HttpResult
         * @param throwable Throwable
         */
        void onRequestError(int statusCode, HttpResult value, Throwable throwable);

        /**
         * 数据加载完成
         * @param entity 实体对象
         * @param page PageInfo
         * @param isRefresh boolean
         */
        void onDataLoaded(Object entity, PageInfo page, boolean isRefresh);
    }
}
